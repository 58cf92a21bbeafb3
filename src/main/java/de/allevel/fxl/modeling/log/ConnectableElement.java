package de.allevel.fxl.modeling.log;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;

/**
 * Log entry that can be linked to the elements of a resolved reference.
 */
public abstract class ConnectableElement extends ReferenceNotFoundLogEntry {

	public ConnectableElement(GenericModel parent) {
		super(parent);
	}

	public abstract void connect(ElementLocator source, ElementLocator target);

}
