/*
 * Converts the application configuration model to and from a dom4j element. toXml fills the
 * configuration's element in two passes over its children: the first adds a child element for each
 * of the three nested settings objects, and the second writes the flags and the current stage as
 * attributes. fromXml reads them back and removes each node it recognizes from the parent, so only
 * unknown content is left behind. The current stage is read only as a placeholder holding a
 * reference. resolveReferences, which propagate calls, later swaps that placeholder for the stage
 * it names.
 */
package com.sydaro.droneflight.settings.xml;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.binding.tree.TreeBinder;
import com.sydaro.droneflight.display.Stage;
import com.sydaro.droneflight.settings.BluetoothControllerSettings;
import com.sydaro.droneflight.settings.Configuration2;
import com.sydaro.droneflight.settings.DroneSettings;
import com.sydaro.droneflight.settings.SmartphoneCameraSettings;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.core.xml.XmlConstants;
import de.allevel.fxl.modeling.base.XmlModel;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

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

public class AppSettingsXml extends Configuration2 {

	public AppSettingsXml(GenericModel genericModel) {
		super(genericModel);
	}
	
	/**
	 * Ensures the configuration has its element under parent, then makes two passes over a
	 * snapshot of the children and returns the element that was filled. That element may differ
	 * from the parent passed in.
	 */
	public static Element toXml(Configuration2 config, Element parent, String parentPath) {
		parent = DroneElement.ensureElement(config, parent, parentPath);
		// A copy of the children is iterated, so saving a child cannot alter the list that the
		// loop walks.
		Iterator iterator = new LinkedList(config.getChildren()).iterator();
		Namespace parentNamespace = parent.getNamespace();
		Object child;
		while( iterator.hasNext() ) {
			child = iterator.next();
			if( config.getSmartphoneCameraSettings() == child ) {
				ModelElement modelElement = (ModelElement)child;
				// Comments attached to the model element are written ahead of its element, so they
				// come before it in the output.
				config.addComments(parent, modelElement);
				Element element = parent.addElement(new QName("smartphonaCameraSettings", parentNamespace));
				// Each getter yields one object, so each settings kind appears at most once per
				// call, and every nested element gets the same "/[0]" path suffix.
				String elementPath = parentPath + "/[0]";
				// The QName is compared by identity. Only when it is exactly the settings type's
				// own QName is the content saved and the xsi:type attribute stripped; otherwise
				// the element is added but left empty.
				if( ((XmlModel)modelElement).defaultQName() == SmartphoneCameraSettings.smartphoneCameraSettingsQName ) {
					TreeBinder.saveSmartphoneCameraSettings((SmartphoneCameraSettings)child, element, elementPath);
					Attribute deleteIt = element.attribute(XmlConstants.XSI_TYPE);
					if( deleteIt != null ) {
						element.remove(deleteIt);
					}
				}
			} else if( config.getDroneSettings() == child ) {
				ModelElement modelElement = (ModelElement)child;
				config.addComments(parent, modelElement);
				Element element = parent.addElement(new QName("droneSettings", parentNamespace));
				String elementPath = parentPath + "/[0]";
				if( ((XmlModel)modelElement).defaultQName() == DroneSettings.droneSettingsQName ) {
					TreeBinder.saveDroneSettings((DroneSettings)child, element, elementPath);
					Attribute deleteIt = element.attribute(XmlConstants.XSI_TYPE);
					if( deleteIt != null ) {
						element.remove(deleteIt);
					}
				}
			} else if( config.getBluetoothControllerSettings() == child ) {
				ModelElement modelElement = (ModelElement)child;
				config.addComments(parent, modelElement);
				Element element = parent.addElement(new QName("bluetoothControllerSettings", parentNamespace));
				String elementPath = parentPath + "/[0]";
				if( ((XmlModel)modelElement).defaultQName() == BluetoothControllerSettings.bluetoothControllerQName ) {
					TreeBinder.saveBluetoothControllerSettings((BluetoothControllerSettings)child, element, elementPath);
					Attribute deleteIt = element.attribute(XmlConstants.XSI_TYPE);
					if( deleteIt != null ) {
						element.remove(deleteIt);
					}
				}
			}
		}
		// In the second pass a matching child only records a pending name and value. That pair is
		// written at the start of the next iteration, and the last one is written after the loop.
		iterator = new LinkedList(config.getChildren()).iterator();
		String attName = null;
		String attValue = null;
		while( iterator.hasNext() ) {
			// Writes the pair left pending by the previous child. If the attribute already exists,
			// its old value is kept in front and joined by a comma, so an existing "true" plus a
			// pending "false" gives "true,false".
			if( attName != null && attValue != null ) {
				QName attributeName = new QName(attName, parent.getNamespace());
				String result = parent.attributeValue(attributeName);
				if( result != null ) {
					attValue = result + "," + attValue;
				}
				parent.addAttribute(attributeName, attValue);
			}
			child = iterator.next();
			if( config.getImperialUnitsWrapper() == child ) {
				ModelElement modelElement = (ModelElement)child;
				// A wrapper is written only when isChanged reports a change. An unchanged wrapper
				// falls through and clears the pending name, so it leaves no attribute.
				if( ((AbstractWrapper)child).isChanged() ) {
					attName = "imperialUnits";
					attValue = ((AbstractWrapper)child).asString();
					continue;
				}
			} else if( config.getCurrentStage() == child ) {
				// The current stage is always written, with no change check.
				ModelElement modelElement = (ModelElement)child;
				attValue = modelElement.getReference(config);
				ModelElement root = modelElement.getRoot();
				// a reference into another root gets that root's path prepended
				if( config.getRoot() != root && attValue.indexOf("#") < 1 ) {
					if( attValue.indexOf("#") == 0 ) {
						attValue = attValue.substring(1);
					}
					String path = modelElement.resolveReference(config);
					attValue = path + attValue;
				}
				// Any remaining leading '#' is dropped, so a same-root reference "#s" is stored as
				// "s".
				if( attValue.indexOf("#") == 0 ) {
					attValue = attValue.substring(1);
				}
				attName = "currentStage";
				continue;
			} else if( config.getDeveloperModeWrapper() == child ) {
				ModelElement modelElement = (ModelElement)child;
				if( ((AbstractWrapper)child).isChanged() ) {
					attName = "developerMode";
					attValue = ((AbstractWrapper)child).asString();
					continue;
				}
			} else if( config.getUseVrGoggles() == child ) {
				ModelElement modelElement = (ModelElement)child;
				if( ((AbstractWrapper)child).isChanged() ) {
					attName = "useVrGoggles";
					attValue = ((AbstractWrapper)child).asString();
					continue;
				}
			} else if( config.getSimulatorModeWrapper() == child ) {
				ModelElement modelElement = (ModelElement)child;
				if( ((AbstractWrapper)child).isChanged() ) {
					attName = "simulatorMode";
					attValue = ((AbstractWrapper)child).asString();
					continue;
				} 
			} else if( config.getShowDummyBackgroundWrapper() == child ) {
				ModelElement modelElement = (ModelElement)child;
				if( ((AbstractWrapper)child).isChanged() ) {
					attName = "showDummyBackground";
					attValue = ((AbstractWrapper)child).asString();
					continue;
				}
			} else if( config.getShowCpuUsageWrapper() == child ) {
				ModelElement modelElement = (ModelElement)child;
				if( ((AbstractWrapper)child).isChanged() ) {
					attName = "showCpuUsage";
					attValue = ((AbstractWrapper)child).asString();
					continue;
				}
			} else if( config.getPhantom3StandardHintShownWrapper() == child ) {
				ModelElement modelElement = (ModelElement)child;
				if( ((AbstractWrapper)child).isChanged() ) {
					attName = "phantom3StandardHintShown";
					attValue = ((AbstractWrapper)child).asString();
					continue;
				}
			} else if( config.getUseGameControllerWrapper() == child ) {
				ModelElement modelElement = (ModelElement)child;
				if( ((AbstractWrapper)child).isChanged() ) {
					attName = "useGameController";
					attValue = ((AbstractWrapper)child).asString();
					continue;
				}
			} else if( config.getHdLiveVideoImageWrapper() == child ) {
				ModelElement modelElement = (ModelElement)child;
				if( ((AbstractWrapper)child).isChanged() ) {
					attName = "hdLiveVideoImage";
					attValue = ((AbstractWrapper)child).asString();
					continue;
				}
			} else if( config.getRotatedSmartphoneCameraWrapper() == child ) {
				ModelElement modelElement = (ModelElement)child;
				if( ((AbstractWrapper)child).isChanged() ) {
					attName = "rotatedSmartphoneCamera";
					attValue = ((AbstractWrapper)child).asString();
					continue;
				}
			} else if( config.getShow3dHudWrapper() == child ) {
				ModelElement modelElement = (ModelElement)child;
				if( ((AbstractWrapper)child).isChanged() ) {
					attName = "show3dHud";
					attValue = ((AbstractWrapper)child).asString();
					continue;
				}
			}
			// Reached only when the child matched nothing or its wrapper was unchanged, so nothing
			// is left pending for the next iteration.
			attName = null;
		}
		// The final pending pair is never reached inside the loop, so it is written here with the
		// same comma joining.
		if( attName != null ) {
			String result = parent.attributeValue(attName);
			if( result != null ) {
				attValue = result + "," + attValue;
			}
			parent.addAttribute(attName, attValue);
		}
		return parent;
	}

	/**
	 * Runs the superclass change handling first, then replaces a current-stage placeholder with
	 * the stage it names.
	 */
	@Override
	public void propagate(ElementLocator from, ElementLocator sourceLocator) {
		super.onChanged(from, sourceLocator);
		resolveReferences(from, sourceLocator, this);
	}

	/**
	 * Replaces a current stage that was only read as a reference placeholder by the stage it refers to.
	 */
	public static final void resolveReferences(ElementLocator from, ElementLocator sourceLocator, Configuration2 me) {
		String stageReference;
		GenericModel result;
		// A copy is walked because setCurrentStage may replace the child being visited.
		for( Object child : new LinkedList(me.getChildren()) ) {
			if( child instanceof ModelElement ) {
				ModelElement modelElement = (ModelElement)child;
				// Wrappers are skipped; only non-wrapper elements flagged as reference
				// placeholders are considered.
				if( modelElement instanceof AbstractWrapper ) {
				} else if( modelElement.isReferencePlaceHolder() ) {
					// Only the current stage is resolved; any other placeholder is left as it is.
					if( me.getCurrentStage() == modelElement ) {
						stageReference = modelElement.getReference(me);
						// The stored reference text is looked up through sourceLocator and limited
						// to the placeholder's element class.
						result = (GenericModel)sourceLocator.find(stageReference, from, modelElement.getElementClass(), me);
						// A failed lookup is logged, and the placeholder stays in place as the
						// current stage.
						if( result == null ) {
							me.getLogger().log(me, modelElement.getResolvedName(), "Reference " + stageReference + " (" + modelElement.getElementClass() + ") not found...");
						} else {
							me.setCurrentStage((Stage)result);
						}
					}
				}
			}
		}
		// Propagation is handed on through DroneElement only after the stage reference has been
		// handled.
		DroneElement.propagateTo(from, sourceLocator, me);
	}
	
	/**
	 * Fills result from parent: child elements become the nested settings, and attributes become
	 * the flags and the current stage. Each recognized node is removed from parent, so whatever
	 * remains afterwards was not understood.
	 */
	public static void fromXml(Configuration2 result, Element parent, String parentPath) {
		if( result == null ) {
			result = TreeBinder.newConfiguration(null);
		}
		// The content is copied before iterating because recognized elements are removed from
		// parent inside the loop.
		Iterator iterator = new LinkedList(parent.content()).iterator();
		Collection comments = new LinkedList();
		Map elementNames = new HashMap();
		String eleNamespace = result.getModNamespace().getURI();
		while( iterator.hasNext() ) {
			Node next = (Node)iterator.next();
			// Comments are collected here and handed to the next recognized settings object
			// through moveTextTo.
			if( next instanceof Comment ) {
				comments.add((Comment)next);
			} else if( next instanceof Element ) {
				Element element = (Element)next;
				String qual = element.getName();
				String namespace = element.getNamespaceURI();
				Integer counter = (Integer)elementNames.get(qual);
				int cnt = counter != null ? counter : 0;
				elementNames.put(qual, ++cnt);
				String location = parentPath + "/@" + qual;
				String type = element.attributeValue(XmlConstants.XSI_TYPE);
				if( type != null ) {
					// Drops the namespace prefix, so "xs:DroneSettings" becomes "DroneSettings". A
					// value without ':' is kept whole, because indexOf returns -1 and substring
					// starts at 0.
					type = type.substring(type.indexOf(":") + 1);
				}
				// An element is taken only when both its local name and its namespace URI match
				// the model namespace. The same name in another namespace counts as unknown.
				if( qual.equals("smartphonaCameraSettings") && namespace.equals(eleNamespace) ) { 
					// A missing xsi:type is accepted. A different type is reported, and the
					// element is skipped and left in parent.
					if( type != null && ! type.equals("SmartphoneCameraSettings") ) {
						System.out.println("!!! Invalid xsi:type -" + type + "- at " + parentPath);
						continue;
					}
					SmartphoneCameraSettings smartphoneCameraSettings = TreeBinder.newSmartphoneCameraSettings(result);
					TreeBinder.loadSmartphoneCameraSettings(smartphoneCameraSettings, element, location);
					result.setSmartphoneCameraSettings(smartphoneCameraSettings);
					XmlModel.moveTextTo(comments, smartphoneCameraSettings);
					parent.remove(next);
				} else if( qual.equals("droneSettings") && namespace.equals(eleNamespace) ) {
					if( type != null && ! type.equals("DroneSettings") ) {
						System.out.println("!!! Invalid xsi:type -" + type + "- at " + parentPath);
						continue;
					}
					DroneSettings droneSettings = TreeBinder.newDroneSettings(result);
					TreeBinder.loadDroneSettings(droneSettings, element, location);
					result.setDroneSettings(droneSettings);
					XmlModel.moveTextTo(comments, droneSettings);
					parent.remove(next);
				} else if( qual.equals("bluetoothControllerSettings") && namespace.equals(eleNamespace) ) {
					if( type != null && ! type.equals("BluetoothControllerSettings") ) {
						System.out.println("!!! Invalid xsi:type -" + type + "- at " + parentPath);
						continue;
					}
					BluetoothControllerSettings bluetoothControllerSettings = TreeBinder.newBluetoothControllerSettings(result);
					TreeBinder.loadBluetoothControllerSettings(bluetoothControllerSettings, element, location);
					result.setBluetoothControllerSettings(bluetoothControllerSettings);
					XmlModel.moveTextTo(comments, bluetoothControllerSettings);
					parent.remove(next);
				} else {
					// Unknown elements are only reported and stay in parent.
					System.out.println(result.getClass() + " !!! Unknown subelement -" + qual + "- at " + parentPath);
				}
			}
		}
		// The attributes are copied for the same reason as the content: matched ones are removed
		// while iterating.
		List<Attribute> attributes = new LinkedList(parent.attributes());
		for( Attribute attribute : attributes ) {
			String name = qualifiedName(attribute.getQName());
			String value = attribute.getText();
			if( name.equals("imperialUnits") ) {
				result.setImperialUnits(new BooleanWrapper(result, value));
				parent.remove(attribute);
			} else if( name.equals("currentStage") ) {
				// The current stage is read as a placeholder Stage that carries only the reference
				// text, until resolveReferences replaces it with the real stage.
				Stage stage = MotionBinder.newStage(result);
				stage.setReference(value);
				stage.setReferencePlaceHolder(true);
				result.setCurrentStage(stage);
				parent.remove(attribute);
			} else if( name.equals("developerMode") ) {
				result.setDeveloperMode(new BooleanWrapper(result, value));
				parent.remove(attribute);
			} else if( name.equals("useVrGoggles") ) {
				result.setUseVrGoggles(new BooleanWrapper(result, value));
				parent.remove(attribute);
			} else if( name.equals("simulatorMode") ) {
				result.setSimulatorMode(new BooleanWrapper(result, value));
				parent.remove(attribute);
			} else if( name.equals("showDummyBackground") ) {
				// showDummyBackground is read into an IntegerWrapper, while every other flag here
				// uses a BooleanWrapper.
				result.setShowDummyBackground(new IntegerWrapper(result, value));
				parent.remove(attribute);
			} else if( name.equals("showCpuUsage") ) {
				result.setShowCpuUsage(new BooleanWrapper(result, value));
				parent.remove(attribute);
			} else if( name.equals("phantom3StandardHintShown") ) {
				result.setPhantom3StandardHintShown(new BooleanWrapper(result, value));
				parent.remove(attribute);
			} else if( name.equals("useGameController") ) {
				result.setUseGameController(new BooleanWrapper(result, value));
				parent.remove(attribute);
			} else if( name.equals("hdLiveVideoImage") ) {
				result.setHdLiveVideoImage(new BooleanWrapper(result, value));
				parent.remove(attribute);
			} else if( name.equals("rotatedSmartphoneCamera") ) {
				result.setRotatedSmartphoneCamera(new BooleanWrapper(result, value));
				parent.remove(attribute);
			} else if( name.equals("show3dHud") ) {
				result.setShow3dHud(new BooleanWrapper(result, value));
				parent.remove(attribute);
			} else if( attribute.getQName().equals(XmlConstants.XSI_TYPE) ) {
				// xsi:type is expected and needs no handling
			} else {
				// Unknown attributes are reported and left on parent.
				System.out.println(result.getClass() + " !!! Unknown attribute -" + name + "- at " + parentPath);
			}
		}
		DroneElement.bindName(result, parent, parentPath);
	}

}
