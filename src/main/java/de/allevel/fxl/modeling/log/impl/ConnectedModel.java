/*
 * Model element whose connect step first reports the change through onChanged, then links the
 * source and target locators by handing itself to ModelStub's static connect.
 */
package de.allevel.fxl.modeling.log.impl;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.log.ConnectableElement;

public class ConnectedModel extends ConnectableElement{

	public ConnectedModel(GenericModel parent) {
		super(parent);
	}
	
	@Override
	public void connect(ElementLocator source, ElementLocator target) {
		// onChanged runs before the link is made.
		super.onChanged(source, target);
        connect(source, target, this);
    }
	
    public static final void connect(ElementLocator source, ElementLocator target, ConnectableElement modelElement) {
    	ModelStub.connect(source, target, modelElement);
    }

}
