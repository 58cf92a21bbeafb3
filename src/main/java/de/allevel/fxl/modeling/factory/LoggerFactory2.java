/*
 * Builds the logging model objects: a ModelAdapter as the logger group and a ConnectedModel as an
 * entry for an unresolved reference, each given the passed model as parent.
 */
package de.allevel.fxl.modeling.factory;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.log.LoggerGroup;
import de.allevel.fxl.modeling.log.ReferenceNotFoundLogEntry;
import de.allevel.fxl.modeling.log.impl.ConnectedModel;
import de.allevel.fxl.modeling.log.impl.ModelAdapter;

public class LoggerFactory2 {

	public static LoggerGroup createLogger(GenericModel parent) {
		return new ModelAdapter(parent);
	}

	public static ReferenceNotFoundLogEntry createReferenceNotFoundEntry(GenericModel model) {
		return new ConnectedModel(model);
	}

}
