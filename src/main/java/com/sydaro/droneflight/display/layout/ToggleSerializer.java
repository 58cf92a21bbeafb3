/*
 * Writes a tutorial display as XML: the inherited display fields come first, followed by up to six
 * toggle and zoom values stored as attributes on the same element. Reading works in the reverse
 * order. Recognised attributes are parsed into integer or long wrappers, set on the display and
 * removed. Only after that does the base loader run on whatever remains. On a locator change, the
 * inherited handling runs before LayoutBinder.bind.
 */
package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.TutorialDisplay;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.core.xml.XmlConstants;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.LongWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class ToggleSerializer extends TutorialDisplay
{
	public ToggleSerializer(GenericModel aGenericModel) {
		super(aGenericModel);
	}

	/**
	 * The inherited fields are saved first, and the type attribute is added when a parent exists;
	 * after that, only values whose wrapper reports a change become attributes.
	 */
	public static Element serialize(TutorialDisplay model, Element into, String at)
	{
		TutorialDisplay toggleSerializer = model;
		
		Element serialized = MotionBinder.saveTelemetryDisplay(toggleSerializer, into, at);
		if (into != null)
			model.addTypeAttribute(serialized, model.defaultQName().getName());
		
		Iterator iterator1 = new LinkedList(toggleSerializer.getChildren()).iterator();
		String attrName = null;
		String attrValue = null;
		
		// A matched attribute is written on the next pass; repeated values are joined with commas
		while (iterator1.hasNext()) {
			// Take children [toggleCamera changed to "3", other]. Pass one records
			// showedToggleCamera="3". Pass two writes it in the element's namespace, and then
			// clears the pending name because "other" is unmatched.
			if (attrName != null && attrValue != null) {
				QName attrQName = new QName(attrName, serialized.getNamespace());
				String attribute = serialized.attributeValue(attrQName);
				if (attribute != null) {
					attrValue = attribute + "," + attrValue;
				}
				
				serialized.addAttribute(attrQName, attrValue);
			}
			
			Object obj1 = iterator1.next();
			
			// Each branch matches by identity against the getter's current object. A matching but
			// unchanged value falls through and clears the pending name.
			if (toggleSerializer.getToggleCamera() == obj1) {
				ModelElement element = (ModelElement) obj1;
				if (((AbstractWrapper)obj1).isChanged()) {
					attrName = "showedToggleCamera";
					attrValue = ((AbstractWrapper)obj1).asString();
					continue;
				}
			} else if (toggleSerializer.getToggleFocus() == obj1) {
				ModelElement element = (ModelElement) obj1;
				if (((AbstractWrapper)obj1).isChanged()) {
					attrName = "toggledFocus";
					attrValue = ((AbstractWrapper)obj1).asString();
					continue;
				}
			} else if (toggleSerializer.getZoomSmartphone() == obj1) {
				ModelElement element = (ModelElement) obj1;
				if (((AbstractWrapper)obj1).isChanged()) {
					attrName = "zoomedSmartphone";
					attrValue = ((AbstractWrapper)obj1).asString();
					continue;
				}
			} else if (toggleSerializer.getToggleDroneFocus() == obj1) {
				ModelElement element = (ModelElement) obj1;
				if (((AbstractWrapper)obj1).isChanged()) {
					attrName = "toggledDroneFocus";
					attrValue = ((AbstractWrapper)obj1).asString();
					continue;
				}
			} else if (toggleSerializer.getZoomVia5DPad() == obj1) {
				ModelElement element = (ModelElement) obj1;
				if (((AbstractWrapper)obj1).isChanged()) {
					attrName = "zoomedVia5DPad";
					attrValue = ((AbstractWrapper)obj1).asString();
					continue;
				}
			} else if (toggleSerializer.getShowYawHint() == obj1) {
				ModelElement element = (ModelElement) obj1;
				if (((AbstractWrapper)obj1).isChanged()) {
					attrName = "showYawHint";
					attrValue = ((AbstractWrapper)obj1).asString();
					continue;
				}
			}
			
			attrName = null;
		}
		
		// A value matched on the last child is still pending here. It is written under an
		// unqualified name and joined with any existing value.
		if (attrName != null) {
			String attrValue2 = serialized.attributeValue(attrName);
			if (attrValue2 != null) {
				attrValue2 = attrValue2 + "," + attrValue;
			} else {
				attrValue2 = attrValue;
			}
			
			serialized.addAttribute(attrName, attrValue2);
		}
		
		return serialized;
	}

	@Override
	public void onChanged(ElementLocator oldVal, ElementLocator newVal)
	{
		super.onChanged(oldVal, newVal);
		
		copyState(oldVal, newVal, this);
	}

	/**
	 * This is the static form of the layout binding; onChanged passes this instance.
	 */
	public static final void copyState(ElementLocator oldVal, 
								  ElementLocator newVal, 
								  TutorialDisplay model)
	{
		LayoutBinder.bind(oldVal, newVal, model);
	}

	public static void deserialize(TutorialDisplay component, Element into, String at)
	{
		TutorialDisplay serialized;
		if (component != null) {
			serialized = component;
		} else {
			// With no component given, MotionBinder builds a new display from a null argument, and
			// that display receives the values.
			serialized = MotionBinder.newTutorialDisplay(null);
		}
		
		// The attributes are copied because consumed ones are removed from into during the loop.
		Iterator attrIterator = new LinkedList(into.attributes()).iterator();
		Attribute attr = null;
		
		while (attrIterator.hasNext()) {
			attr = (Attribute)attrIterator.next();
			String attrName = qualifiedName(attr.getQName());
			String attrValue = attr.getText();
			
			// Each setter gets a new wrapper built from the raw text: IntegerWrapper for
			// showedToggleCamera and showYawHint, LongWrapper for the other four.
			if (attrName.equals("showedToggleCamera")) {
				serialized.setToggleCamera(new IntegerWrapper(serialized, attrValue));
				into.remove(attr);
				continue;
			}
			
			if (attrName.equals("toggledFocus")) {
				serialized.setToggleFocus(new LongWrapper(serialized, attrValue));
				into.remove(attr);
				continue;
			}
			
			if (attrName.equals("zoomedSmartphone")) {
				serialized.setZoomSmartphone(new LongWrapper(serialized, attrValue));
				into.remove(attr);
				continue;
			}
			
			if (attrName.equals("toggledDroneFocus")) {
				serialized.setToggleDroneFocus(new LongWrapper(serialized, attrValue));
				into.remove(attr);
				continue;
			}
			
			if (attrName.equals("zoomedVia5DPad")) {
				serialized.setZoomVia5DPad(new LongWrapper(serialized, attrValue));
				into.remove(attr);
				continue;
			}
			
			if (attrName.equals("showYawHint")) {
				serialized.setShowYawHint(new IntegerWrapper(serialized, attrValue));
				into.remove(attr);
				continue;
			}
			
			if (!attr.getQName().equals(XmlConstants.XSI_TYPE)) {
			}
		}
		
		// This runs last, so the base loader sees into without the attributes consumed above.
		MotionBinder.loadTelemetryDisplay((AbstractTelemetryDisplay) serialized, into, at);
	}

}
