/*
 * Converts a Polygon to and from a dom4j element whose points appear as "point" child elements.
 * toElement follows the entity's child order and writes only children that are in the point list.
 * fromElement binds each "point" element in the model's namespace into a new XyzCoordinate and
 * attaches any comments seen before it. Elements it consumes are removed from the input; unknown
 * ones are reported and left in place.
 */
package com.sydaro.droneflight.geometry.xml;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.core.binding.xml.geometry.ReferenceBinder;
import com.sydaro.droneflight.geometry.Polygon;
import com.sydaro.droneflight.geometry.XyzCoordinate;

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

 public class PolygonConverter extends Polygon {
	
	public PolygonConverter(GenericModel model) {
		super(model);
	}
	
	public static Element toElement(Polygon entity, Element input, String path) {
		Element element = DroneElement.ensureElement(entity, input, path);
		Iterator<Object> children = new LinkedList<Object>(entity.getChildren()).iterator();
		int pointIdx = 0;
		Namespace namespace = element.getNamespace();
		while(children.hasNext()) {
			Object child = children.next();
			// Points are matched to children by identity, so the output follows child order rather
			// than list order, and children that are not points produce nothing here.
			for(java.util.Iterator<XyzCoordinate> i = entity.getPoints().iterator(); i.hasNext();) {
				Object subElement = i.next();
				if(subElement == child) {
					ModelElement subElementModel = (ModelElement) subElement;
					entity.addComments(element, subElementModel);
					Element subElt = element.addElement(new QName("point", namespace));
					// pointIdx counts matched points, so the first two get paths such as path/[0]
					// and path/[1]; it advances even when the branch below does not write the
					// point.
					String subPath = path+"/[" + pointIdx + "]";
					QName qName = ((XmlModel) subElementModel).defaultQName();
					// Reference comparison: only a point whose defaultQName is the very
					// XyzCoordinate.QNAME object is written, and any xsi:type it gets is then
					// removed from the point element.
					if(qName == XyzCoordinate.QNAME) {
						ReferenceBinder.writeElement((XyzCoordinate) subElement, subElt, subPath);
						Attribute xsiType = subElt.attribute(XmlConstants.XSI_TYPE);
						if(xsiType != null) {
							subElt.remove(xsiType);
						}
					}
					pointIdx++;
					break;
				}
			}
		}
		return element;
	}

	public static void fromElement(Polygon entity, Element element, String path) {
		if(entity == null) {//create new instance to return
			entity = ReferenceBinder.newLogInstance((GenericModel) null);
		}
		Iterator<Node> children = new LinkedList<Node>(element.content()).iterator();
		
		Collection<Comment> comments = new LinkedList<Comment>();
		Map<String, Integer> subElementMap = new HashMap<String, Integer>();
		String namespace = entity.getModNamespace().getURI();
		while(children.hasNext()) {
			Node child = children.next();
			if(child instanceof Comment) {
				comments.add((Comment) child);
			} else if(child instanceof Element) {
				Element subElement = (Element) child; 
				String subName = subElement.getName();
				String subNamespace = subElement.getNamespaceURI();
				String subPath = path+"/@"+subName;
				String subXsiType = subElement.attributeValue(XmlConstants.XSI_TYPE);
				if(subXsiType != null) {
					// Drops a prefix, so "g:XyzCoordinate" becomes "XyzCoordinate"; with no colon,
					// indexOf gives -1 and the whole value is kept.
					subXsiType = subXsiType.substring(subXsiType.indexOf(":")+1);
				}
				// Counts elements per name, so the second "point" gets idx 1 and the path suffix
				// ".1".
				Integer idx = subElementMap.get(subName);
				idx = (idx != null ? idx : 0);
				subElementMap.put(subName, idx+1);
				if(subName.equals("point") && subNamespace.equals(namespace)){
					if(subXsiType != null && !subXsiType.equals(XyzCoordinate.QNAME.getName())) {
						System.out.println("!!! Invalid xsi:type -"+subXsiType+"- at " + path);
					} else {
						XyzCoordinate subEntity = ReferenceBinder.newInstance(entity);
						ReferenceBinder.bindOrCreate(subEntity, subElement, subPath+"."+idx);
						entity.addPoint(subEntity);
						XmlModel.moveTextTo(comments, subEntity);
						element.remove(child);
					}
				} else {
					System.out.println(entity.getClass() + " !!! Unknown subelement -"+subName+"- at " + path);
				}
			}
		}
		DroneElement.bindName(entity, element, path);
	}
 }
