/*
 * Saves and loads a toast display as XML through MotionBinder, adding a type attribute to saved
 * elements. On a locator change it runs the inherited handling and then applies LayoutBinder.bind
 * to this instance.
 */
package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.ToastDisplay;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;

import org.dom4j.Element;

public class LayerSerializer extends ToastDisplay
{
	public LayerSerializer(GenericModel aGenericModel) {
		super(aGenericModel);
	}

	/**
	 * The type attribute holds only the local part of the model's default QName, and it is added
	 * only when a parent element was supplied.
	 */
	public static Element serialize(ToastDisplay model, Element into, String at)
	{
		Element serialized = MotionBinder.saveTelemetryDisplay(model, into, at);
		if (into != null)
			model.addTypeAttribute(serialized, model.defaultQName().getName());
			
		return serialized;
	}

	@Override
	public void onChanged(ElementLocator oldVal, ElementLocator newVal)
	{
		super.onChanged(oldVal, newVal);
		
		copyState(oldVal, newVal, this);
	}

	/**
	 * This is the static form of the layout binding, so any toast display can be bound; onChanged
	 * passes itself.
	 */
	public static final void copyState(ElementLocator oldVal, 
								  ElementLocator newVal, 
								  ToastDisplay model)
	{
		LayoutBinder.bind(oldVal, newVal, model);
	}

	public static void deserialize(ToastDisplay component, Element into, String at)
	{
		AbstractTelemetryDisplay serialized;
		if (component != null) {
			serialized = component;
		} else {
			// With no component given, MotionBinder builds a new display from a null argument, and
			// that display receives the loaded values.
			serialized = (AbstractTelemetryDisplay) MotionBinder.newToastDisplay(null);
		}
		
		MotionBinder.loadTelemetryDisplay(serialized, into, at);
	}

}
