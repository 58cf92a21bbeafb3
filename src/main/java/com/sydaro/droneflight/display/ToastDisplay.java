package com.sydaro.droneflight.display;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;

import org.dom4j.QName;

/**
 * Abstract telemetry display that adds no properties. Only its element class and element name
 * differ from the superclass.
 */
public abstract class ToastDisplay extends AbstractTelemetryDisplay
{
	public static final QName TOAST_DISPLAY_QNAME = new QName("ToastDisplay", namespace);

	public ToastDisplay(GenericModel model)
	{
		super(model);
	}
	
	@Override
	public Class getElementClass()
	{		
		return ToastDisplay.class;
	}
	
	@Override
	public String resolveName(ModelElement element)
	{
		// There are no children of its own, so every name is resolved by the superclass.
		return super.resolveName(element);
	}
	
	@Override
	public QName defaultQName()
	{
		return TOAST_DISPLAY_QNAME;
	}
	
	@Override
	public void onChanged(ElementLocator path, ElementLocator newPath)
	{
		super.onChanged(path, newPath);
	}	

	/**
	 * The toast's offset is its depth offset, which the flight screen shifts it by with goggles and
	 * the 3D HUD on.
	 */
	public void setOffsetValue(int offsetValue)
	{
		setDepthValue(offsetValue);
	}


}
