/*
 * Writes a video preview display as one element whose changed settings become attributes, and
 * reads those attributes back into the display. Serialization walks the display's children,
 * matches each by identity to a setting getter, and queues the attribute for the next pass.
 * Deserialization parses each recognised attribute into a boolean or float wrapper, removes it,
 * reports unknown ones, and then binds the name.
 */
package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.display.VideoPreviewDisplay;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.core.xml.XmlConstants;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.FloatWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class VideoSettingsSerializer extends VideoPreviewDisplay
{
	public VideoSettingsSerializer(GenericModel aGenericModel) {
		super(aGenericModel);
		
	}

	public static Element serialize(VideoPreviewDisplay model, Element into, String at)
	{
		VideoPreviewDisplay videoSettingSerializer = model;
		
		// Only ensureElement is used here, so no inherited display fields and no type attribute
		// are written.
		Element serialized = DroneElement.ensureElement(videoSettingSerializer, into, at);
		
		Iterator iterator1 = new LinkedList(videoSettingSerializer.getChildren()).iterator();
		String attrName = null;
		String attrValue = null;
		
		// A matched attribute is written on the next pass; repeated values are joined with commas
		while (iterator1.hasNext()) {
			// Take children [enabled changed to "true", videoScale changed to "1.5"]. Pass two
			// writes enabled="true" and records videoScale, which only the block after the loop
			// writes.
			if (attrName != null && attrValue != null) {
				QName attrQName = new QName(attrName, serialized.getNamespace());
				String attribute = serialized.attributeValue(attrQName);
				if (attribute != null) {
					attrValue = attribute + "," + attrValue;
				}
				
				serialized.addAttribute(attrQName, attrValue);
			}
			
			Object obj1 = iterator1.next();
			
			// Each branch matches by identity against the getter's current wrapper; unchanged
			// values produce no attribute.
			if (videoSettingSerializer.getEnabled() == obj1) {
				ModelElement element = (ModelElement) obj1;
				if (((AbstractWrapper)obj1).isChanged()) {
					attrName = "enabled";
					attrValue = ((AbstractWrapper)obj1).asString();
					continue;
				}
			} else if (videoSettingSerializer.getEditingEnabled() == obj1) {
				ModelElement element = (ModelElement) obj1;
				if (((AbstractWrapper)obj1).isChanged()) {
					attrName = "editingEnabled";
					attrValue = ((AbstractWrapper)obj1).asString();
					continue;
				}
			} else if (videoSettingSerializer.getVideoOffsetY() == obj1) {
				ModelElement element = (ModelElement) obj1;
				if (((AbstractWrapper)obj1).isChanged()) {
					attrName = "videoOffsetY";
					attrValue = ((AbstractWrapper)obj1).asString();
					continue;
				}
			} else if (videoSettingSerializer.getVideoOffsetX() == obj1) {
				ModelElement element = (ModelElement) obj1;
				if (((AbstractWrapper)obj1).isChanged()) {
					attrName = "videoOffsetX";
					attrValue = ((AbstractWrapper)obj1).asString();
					continue;
				}
			} else if (videoSettingSerializer.getVideoScale() == obj1) {
				ModelElement element = (ModelElement) obj1;
				if (((AbstractWrapper)obj1).isChanged()) {
					attrName = "videoScale";
					attrValue = ((AbstractWrapper)obj1).asString();
					continue;
				}
			}
			
			attrName = null;
		}
		
		// This final write uses an unqualified name, while the writes inside the loop use the
		// element's namespace.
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

	/**
	 * Populate the component with the given XML model.
	 * 
	 */
	public static void deserialize(VideoPreviewDisplay component, Element into, String at)
	{
		VideoPreviewDisplay serialized;
		if (component != null) {
			serialized = component;
		} else {
			// With no component given, a new display is created from a null argument and filled in
			// place.
			serialized = MotionBinder.newVideoPreviewDisplay(null);
		}
		
		// The attributes are copied because recognised ones are removed from into as they are
		// applied.
		Iterator attrIterator = new LinkedList(into.attributes()).iterator();
		Attribute attr = null;
		
		while (attrIterator.hasNext()) {
			attr = (Attribute)attrIterator.next();
			String attrName = qualifiedName(attr.getQName());
			String attrValue = attr.getText();
			
			// enabled and editingEnabled are parsed as booleans, and the two offsets and the scale
			// as floats; each wrapper is built from the display and the raw text.
			if (attrName.equals("enabled")) {
				serialized.setEnabled(new BooleanWrapper(serialized, attrValue));
				into.remove(attr);
				continue;
			}
			
			if (attrName.equals("editingEnabled")) {
				serialized.setEditingEnabled(new BooleanWrapper(serialized, attrValue));
				into.remove(attr);
				continue;
			}
			
			if (attrName.equals("videoOffsetY")) {
				serialized.setVideoOffsetY(new FloatWrapper(serialized, attrValue));
				into.remove(attr);
				continue;
			}
			
			if (attrName.equals("videoOffsetX")) {
				serialized.setVideoOffsetX(new FloatWrapper(serialized, attrValue));
				into.remove(attr);
				continue;
			}
			
			if (attrName.equals("videoScale")) {
				serialized.setVideoScale(new FloatWrapper(serialized, attrValue));
				into.remove(attr);
				continue;
			}
			
			// Unrecognised attributes other than xsi:type are printed to standard output and left
			// on the element.
			if (!attr.getQName().equals(XmlConstants.XSI_TYPE)) {
				System.out.println(serialized.getClass() + " !!! Unknown attribute -" + attrName + "- at " + at);
			}
		}
		
		// The name is bound only after the loop, once the recognised attributes have been removed.
		DroneElement.bindName((ModelElement) serialized, into, at);
	}

}
