/*
 * Writes a stage list as one "stage" child element per stage and reads those elements back into
 * Stage objects. Reading counts elements by name to build each child's path, passes the comments
 * collected so far on to each new stage, and removes consumed elements before the name is bound.
 */
package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.display.Stage;
import com.sydaro.droneflight.display.Stages;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.core.xml.XmlConstants;
import de.allevel.fxl.modeling.base.XmlModel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public class StageListSerializer extends Stages
{
	public StageListSerializer(GenericModel aGenericModel) {
		super(aGenericModel);
	}

	public static Element serialize(Stages model, Element into, String at)
	{
		Stages root = model;
		
		Element serialized = DroneElement.ensureElement(root, into, at);
		
		int index = 0;
		// Output order follows getChildren, but the index comes from getStages, and children that
		// are not stages produce nothing. With stages [A, B] and children [B, A], the paths end in
		// /[1] and then /[0].
		Iterator iterator1 = new LinkedList(root.getChildren()).iterator();
		Namespace nsDrone = serialized.getNamespace();
		
		while (iterator1.hasNext()) {
			Object obj1 = iterator1.next();
			index = 0;
		
			Iterator iterator2 = root.getStages().iterator();
			while (iterator2.hasNext()) {
				Object obj = iterator2.next();
				if (obj != obj1) {
					index++;
					continue;
				}
				
				ModelElement element = (ModelElement) obj;
				
				root.addComments(serialized, element);
				
				int id = index;
				
				// The stage element is added in the parent's namespace before the QName test, so
				// it exists even when that test fails.
				Element serialized2 = serialized.addElement(new QName("stage", nsDrone));
		
				String at2 = at + "/[" + id + "]";
				
				// This is an identity comparison, so only the STAGE_QNAME instance itself leads to
				// saveStage, after which any xsi:type attribute is stripped.
				if (((XmlModel) element).defaultQName() == Stage.STAGE_QNAME) {
					
					MotionBinder.saveStage((Stage) obj, serialized2, at2);
					Attribute attr = serialized2.attribute(XmlConstants.XSI_TYPE);
					if (attr != null)
						serialized2.remove(attr);
				}
				
				break;
			}
		}
		
		return serialized;
	}

	public static void deserialize(Stages component, Element into, String at)
	{
		Stages serialized;
		if (component != null)
			serialized = component;
		else
			serialized = MotionBinder.newStages(null);
		
		// The content is copied because matched elements are removed from into inside the loop.
		Iterator iterator = new LinkedList(into.content()).iterator();
		Collection commentCollector = new LinkedList();
		Map collector = new HashMap();
		String ns = serialized.getModNamespace().getURI();
		
		while (iterator.hasNext()) {
			Node obj = (Node) iterator.next();
			if (obj instanceof Comment) {
				commentCollector.add((Comment)obj);
				continue;
			}
			if (obj instanceof Element) {
				Element element = (Element) obj;
				String name = element.getName();
				String nsURI = element.getNamespaceURI();
				
				Integer intValue = (Integer) collector.get(name);
				int id = 0;
				if (intValue == null) {
					id = 0;
				} else {
					id = intValue.intValue();
				}
				collector.put(name, Integer.valueOf(id + 1));
				
				String s4 = at + "/@" + name;
				
				String xsiType = element.attributeValue(XmlConstants.XSI_TYPE);
				if (xsiType != null)
					xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
				
				if (name.equals("stage") && nsURI.equals(ns)) {
					if (xsiType != null && !xsiType.equals("Stage")) {
						System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + at);
						continue;
					}
					
					Stage child = MotionBinder.newStage(serialized);
					// The counter is raised before the checks, so with at "/r" the first stage
					// loads at "/r/@stage.0". An element skipped for its type still uses up a
					// number.
					MotionBinder.loadStage(child, element, s4 + "." + id);
					
					serialized.addStage(child);
					
					XmlModel.moveTextTo(commentCollector, child);
					
					into.remove(obj);
					continue;
				}
				
				System.out.println(serialized.getClass() + " !!! Unknown subelement -" + name + "- at " + at);
			}
		}
		
		DroneElement.bindName((ModelElement) serialized, into, at);
	}

}
