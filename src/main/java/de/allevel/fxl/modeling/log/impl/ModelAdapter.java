/*
 * LoggerGroup whose only constructor passes a GenericModel parent up.
 */
package de.allevel.fxl.modeling.log.impl;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.log.LoggerGroup;

public class ModelAdapter extends LoggerGroup{

	public ModelAdapter(GenericModel parent) {
		super(parent);
	}

}
