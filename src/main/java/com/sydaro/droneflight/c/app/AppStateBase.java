/*
 * Writes an application-state model to a dom4j element and reads it back. addAppStateAttributes
 * emits the configuration, each stage and the in-app purchases as child elements through the tree,
 * motion and view binders, then writes the changed showWelcome, appCrashDetected and online flags
 * as attributes. readAppStateAttributes goes the other way: it builds child models for recognized
 * elements, parses the three flags into boolean wrappers and removes everything it consumes, so
 * that leftovers can be reported. Writing starts from DroneElement.ensureElement and reading ends
 * in DroneElement.bindName.
 */
package com.sydaro.droneflight.c.app;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.core.DroneFlightModel;
import com.sydaro.droneflight.binding.FlightBinder;
import com.sydaro.droneflight.binding.tree.TreeBinder;
import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.binding.view.ViewBinder;
import com.sydaro.droneflight.settings.Configuration2;
import com.sydaro.droneflight.display.Stage;
import com.sydaro.droneflight.inapppurchases.AbstractInAppPurchases;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.core.xml.XmlConstants;
import de.allevel.fxl.modeling.base.XmlModel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public abstract class AppStateBase extends DroneFlightModel {
	public AppStateBase(GenericModel _model) {  super(_model);}

	/**
	 * Children are visited in getChildren order, so the XML child order follows the model's child
	 * order rather than the order of the checks below.
	 */
	public static Element addAppStateAttributes(DroneFlightModel _model, Element _element, String _path) {
		Element e = DroneElement.ensureElement(_model, _element, _path);
		List l = new LinkedList(_model.getChildren());
		Iterator it = l.iterator();
		Namespace ns = e.getNamespace();
		int i = 0;
		children: while (it.hasNext()) {
			Object o = it.next();
			// i is reset for each child and used only as the bracketed index in the child path. It
			// is 0 for the configuration and the position in getStages for a stage. For the in-app
			// purchases it is the total stage count, because the stage loop runs to its end first:
			// with two stages, the second is written at "/[1]" and the purchases at "/[2]".
			i = 0;
			// This is an identity comparison, so a child counts as the configuration only if it is
			// the very object the model returns.
			if (_model.getConfiguration() == o) {
				ModelElement me = (ModelElement)o;
				_model.addComments(e, me);
				Element e0 = e.addElement(new QName("configuration", ns));
				String path0 = _path + "/[" + i + "]";
				// The child is saved through TreeBinder and stripped of xsi:type only when its
				// default name is the configuration name; otherwise the configuration element
				// stays empty.
				if (((XmlModel)me).defaultQName() == Configuration2.configurationQName) {
					TreeBinder.saveConfiguration((Configuration2)me, e0, path0);
					// Dropping xsi:type works with the reader, which accepts an element that has
					// none.
					Attribute a0 = e0.attribute(XmlConstants.XSI_TYPE);
					if (a0 != null) {
						e0.remove(a0);
					}
				} 
				continue;
			}
			Iterator it0 = _model.getStages().iterator();
			while (it0.hasNext()) {
				Object o0 = it0.next();
				if (o0 == o) {
					ModelElement me = (ModelElement)o0;
					_model.addComments(e, me);
					Element e0 = e.addElement(new QName("stage", ns));
					String path0 = _path + "/[" + i + "]";
					if (((XmlModel)me).defaultQName() == Stage.STAGE_QNAME) {
						MotionBinder.saveStage((Stage)me, e0, path0);
						Attribute a0 = e0.attribute(XmlConstants.XSI_TYPE);
						if (a0 != null) {
							e0.remove(a0);
						}
					} 
					// Moving straight to the next child means a stage is never also tested as the
					// in-app purchases.
					continue children;
				}
				++i;
			}
			if (_model.getInAppPurchases() == o) {
				ModelElement me = (ModelElement)o;
				_model.addComments(e, me);
				Element e0 = e.addElement(new QName("inAppPurchases", ns));
				String path0 = _path + "/[" + i + "]";
				if (((XmlModel)me).defaultQName() == AbstractInAppPurchases.qName) {
					ViewBinder.saveInAppPurchases((AbstractInAppPurchases)me, e0, path0);
					Attribute a0 = e0.attribute(XmlConstants.XSI_TYPE);
					if (a0 != null) {
						e0.remove(a0);
					}
				} 
			}
		}
		// A second pass over a fresh copy of the children writes the flag wrappers as attributes
		// after all child elements exist.
		List l0 = new LinkedList(_model.getChildren());
		Iterator it0 = l0.iterator();
		String prevAttributeName = null;
		String prevAttributeValue = null;
		while (it0.hasNext()) {
			// repeated attributes are joined into one comma separated value
			if (prevAttributeName != null && prevAttributeValue != null) {
				QName qname0 = new QName(prevAttributeName, e.getNamespace());
				String v0 = e.attributeValue(qname0);
				if (v0 != null) {
					prevAttributeValue = v0 + "," + prevAttributeValue;
				}
				e.addAttribute(qname0, prevAttributeValue);
			} 
			Object o0 = it0.next();
			// A flag becomes pending only if its wrapper reports a change; an unchanged flag falls
			// through, clears the pending name and is never written.
			if (_model.getShowWelcome() == o0) {
				ModelElement me = (ModelElement)o0;
				if (((AbstractWrapper)o0).isChanged()) {
					prevAttributeName = "showWelcome";
					prevAttributeValue = ((AbstractWrapper)o0).asString();
					continue;
				}
			} else 
			if (_model.getAppCrashDetected() == o0) {
				ModelElement me = (ModelElement)o0;
				if (((AbstractWrapper)o0).isChanged()) {
					prevAttributeName = "appCrashDetected";
					prevAttributeValue = ((AbstractWrapper)o0).asString();
					continue;
				}
			} else 
			if (_model.getOnline() == o0) {
				ModelElement me = (ModelElement)o0;
				if (((AbstractWrapper)o0).isChanged()) {
					prevAttributeName = "online";
					prevAttributeValue = ((AbstractWrapper)o0).asString();
					continue;
				}
			}
			// Clearing here stops the flush at the top of the loop from writing the same attribute
			// again and appending a duplicate value.
			prevAttributeName = null;
		}
		// The last pending flag has no following iteration to flush it, so it is written here:
		// online changed to true with no later child gives online="true".
		if (prevAttributeName != null) {
			String v0 = e.attributeValue(prevAttributeName);
			if (v0 != null) {
				prevAttributeValue = v0 + "," + prevAttributeValue;
			}
			e.addAttribute(prevAttributeName, prevAttributeValue);
		}
		return e;
	}

	
	/**
	 * Consumes recognized child elements and attributes into the model and removes each one from
	 * the element. Unknown or mistyped entries are printed to standard output instead of raising
	 * an error.
	 */
	public static void readAppStateAttributes(DroneFlightModel _model, Element _element, String _path) {
		DroneFlightModel model = _model;
		// A null model is replaced by a fresh one from FlightBinder, so the parsing below always
		// has a target.
		if (model == null) {
			model = FlightBinder.newDroneFlightModel((GenericModel) null); 
		}
		Element element = _element;
		// The content is copied first because recognized nodes are removed from the element while
		// iterating.
		List l = new LinkedList(element.content());
		Iterator it = l.iterator();
		// Comments seen so far are collected and handed to the next recognized child model through
		// moveTextTo.
		Collection comments = new LinkedList();
		Map names = new HashMap();
		String nsUri = model.getModNamespace().getURI();
		while (it.hasNext()) {
			Node node = (Node)it.next();
			if (node instanceof Comment) {
				comments.add((Comment)node);
				continue;
			}
			if (node instanceof Element) {
				Element e = (Element)node;
				String name = e.getName();
				String nodeUri = e.getNamespaceURI();
				// names counts occurrences of each element name, and j is this element's
				// zero-based occurrence. It is used only in stage paths, so the second stage is
				// loaded at the path plus "/@stage.1".
				Integer j0 = (Integer)names.get(name);
				int j = j0 == null ? 0 : j0;
				names.put(name, j + 1);
				String path = _path + "/@" + name;
				String t = e.attributeValue(XmlConstants.XSI_TYPE);
				if (t != null) {
					// The namespace prefix is cut off. With no colon, indexOf gives -1 and the
					// whole value is kept: "x:Stage" becomes "Stage", and "Stage" stays "Stage".
					t = t.substring(t.indexOf(":") + 1);
				}
				// A child matches only by local name plus the model's namespace URI; the same name
				// in another namespace falls through to the unknown-element message.
				if (name.equals("configuration") && nodeUri.equals(nsUri)) {
					// A missing xsi:type is accepted. A different type is printed, and the element
					// is left in place without being loaded.
					if (t != null && !t.equals("Configuration")) {
						System.out.println("!!! Invalid xsi:type -" + t + "- at " + _path);
						continue;
					}
					Configuration2 model0 = TreeBinder.newConfiguration(model);
					TreeBinder.loadConfiguration(model0, e, path);
					model.setConfiguration(model0);
					XmlModel.moveTextTo(comments, model0);
					// Removing each consumed node leaves only unrecognized content in the element.
					element.remove(node);
					continue;
				}
				if (name.equals("stage") && nodeUri.equals(nsUri)) {
					if (t != null && !t.equals("Stage")) {
						System.out.println("!!! Invalid xsi:type -" + t + "- at " + _path);
						continue;
					}
					Stage model0 = MotionBinder.newStage(model);
					MotionBinder.loadStage(model0, e, path + "." + j);
					model.addStage(model0);
					XmlModel.moveTextTo(comments, model0);
					element.remove(node);
					continue;
				}
				if (name.equals("inAppPurchases") && nodeUri.equals(nsUri)) {
					if (t != null && !t.equals("InAppPurchases")) {
						System.out.println("!!! Invalid xsi:type -" + t + "- at " + _path);
						continue;
					}
					AbstractInAppPurchases model0 = ViewBinder.newInAppPurchases(model);
					ViewBinder.loadInAppPurchases(model0, e, path);
					model.setInAppPurchases(model0);
					XmlModel.moveTextTo(comments, model0);
					element.remove(node);
					continue;
				}
				System.out.println(model.getClass() + " !!! Unknown subelement -" + name + "- at " + _path);
			}
		}
		// The attributes are copied too, since matched ones are removed during the loop.
		List l0 = new LinkedList(element.attributes());
		Iterator it0 = l0.iterator();
		while (it0.hasNext()) {
			Attribute attr = (Attribute)it0.next();
			String localName0 = qualifiedName(attr.getQName());
			String value0 = attr.getText();
			if (localName0.equals("showWelcome")) {
				model.setShowWelcome(new BooleanWrapper(model, value0));
				element.remove(attr);
			} else if (localName0.equals("appCrashDetected")) {
				model.setAppCrashDetected(new BooleanWrapper(model, value0));
				element.remove(attr);
			} else if (localName0.equals("online")) {
				model.setOnline(new BooleanWrapper(model, value0));
				element.remove(attr);
			} else
			if (!attr.getQName().equals(XmlConstants.XSI_TYPE)) {
				System.out.println(model.getClass() + " !!! Unknown attribute -" + localName0 + "- at " + _path);
			} 	
		}
		DroneElement.bindName((ModelElement) model, _element, _path);
	}
}
