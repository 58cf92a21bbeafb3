/*
 * Converts a FlightData model to and from a dom4j XML element. writeState gets or creates the
 * state's element and adds a child element for each nested flight school or Spark controller data
 * object among the state's children. It then writes each changed value wrapper as an attribute on
 * that element. readState walks the element's child nodes and attributes, builds nested data
 * objects and typed wrappers from them, and removes from the element each element and attribute it
 * consumes. Comments, rejected or unknown parts and the xsi:type attribute stay in place. The
 * writer finds parts by object identity against the state's getters, and the reader finds them by
 * XML name, so the names written here must match the names read.
 */
package com.sydaro.droneflight.state.xml;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.binding.state.StateBinder;
import com.sydaro.droneflight.data.flight.FlightData;
import com.sydaro.droneflight.data.flight.FlightSchoolData;
import com.sydaro.droneflight.data.flight.SparkControllerData;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.core.xml.XmlConstants;
import de.allevel.fxl.modeling.base.XmlModel;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;
import de.allevel.fxl.modeling.wrapper.FloatWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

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

/**
 * Declares no fields of its own; the work is done by the two static methods, which take the state
 * to convert as a parameter.
 */
public class FlightStateXml extends FlightData {

	// ------------------------------------------------------------------------
	public FlightStateXml(GenericModel generic) {
		// Passes the generic model straight to the FlightData constructor; no other setup happens
		// here.
		super(generic);
	}

	// ------------------------------------------------------------------------
	@SuppressWarnings("unchecked")
	public static Element writeState(FlightData state, Element parent, String anchor) {
		// DroneElement.ensureElement supplies the element that receives all nested elements and
		// attributes below; this same element is returned.
		Element result = DroneElement.ensureElement(state, parent, anchor);
		// Iterates over a LinkedList copy of the children, so the loop walks a snapshot taken at
		// this point rather than the state's live list.
		Iterator<Object> it4Children = new LinkedList<Object>(state.getChildren()).iterator();
		// Nested elements are created in the same namespace as the state's own element.
		Namespace state4NS = result.getNamespace();
		while (it4Children.hasNext()) {
			Object child = it4Children.next();
			// ------------------------------------------------
			FlightSchoolData flightschoolData = state.getFlightSchoolData();
			if (flightschoolData == child) {
				ModelElement stateX = (ModelElement)flightschoolData;
				state.addComments(result, stateX);
				// The element is always named flightSchoolData, whatever default name the nested
				// object itself has.
				Element stateE = result.addElement(new QName("flightSchoolData", state4NS));
				// The sub-anchor appends "/[0]" to the parent anchor: anchor "/flight" gives
				// "/flight/[0]", and the Spark controller block uses the same suffix.
				String subAnchor4State = anchor + "/[0]";
				// The content is saved only when the nested object's default QName is the
				// FlightSchoolData constant itself, compared by reference and not with equals.
				if (((XmlModel)stateX).defaultQName() == FlightSchoolData.FLIGHT_SCHOOL_DATA_QNAME) {
					// The binder fills stateE first, so the xsi:type lookup that follows sees the
					// element as this save left it.
					StateBinder.saveFlightSchoolData(flightschoolData, stateE, subAnchor4State);
					// default type needs no xsi:type attribute
					Attribute usedTypeA = stateE.attribute(XmlConstants.XSI_TYPE);
					if (usedTypeA != null) {
						stateE.remove(usedTypeA);
					}
				}
				// A child matched here cannot also be an attribute wrapper, so the rest of this
				// pass is skipped for it.
				continue;
			}
			// ------------------------------------------------
			SparkControllerData sparkcontrollerData = state.getSparkControllerData();
			// Same identity test, element layout, QName check and xsi:type handling as the flight
			// school block, with the sparkControllerData element name and the Spark controller
			// binder.
			if (sparkcontrollerData == child) {
				ModelElement stateX = (ModelElement)sparkcontrollerData;
				state.addComments(result, stateX);
				Element stateE = result.addElement(new QName("sparkControllerData", state4NS));
				String subAnchor4State = anchor + "/[0]";
				if (((XmlModel)stateX).defaultQName() == SparkControllerData.SPARK_CONTROLLER_DATA_QNAME) {
					StateBinder.saveSparkControllerData(sparkcontrollerData, stateE, subAnchor4State);
					// default type needs no xsi:type attribute
					Attribute usedTypeA = stateE.attribute(XmlConstants.XSI_TYPE);
					if (usedTypeA != null) {
						stateE.remove(usedTypeA);
					}
				}
				continue;
			}
		}
		// A second pass over a fresh snapshot writes attributes with a one-step delay. Each
		// iteration first writes the pair chosen in the previous iteration, then picks a pair for
		// the current child. Take connected (changed, "true"), altitudeMeters (unchanged) and
		// batteryPercentage (changed, "80"): iteration two writes connected="true", iteration
		// three writes nothing, and the step after the loop writes batteryPercentage="80".
		Iterator<Object> it4Attributes = new LinkedList<Object>(state.getChildren()).iterator();
		// curName is null whenever the previous child produced no attribute; only a non-null name
		// triggers a write.
		String curName = null;
		String curValue = null;
		while (it4Attributes.hasNext()) {
			if (curName != null) {
				if (curValue != null) {
					// Inside the loop the attribute is addressed by a QName in the result
					// element's namespace.
					QName qName = new QName(curName, result.getNamespace());
					String currentValue = result.attributeValue(qName);
					if (currentValue != null) {
						// An attribute already on the element is merged, old value first: an
						// existing "10" and a new "20" give "10,20".
						curValue = currentValue + "," + curValue;
					}
					result.addAttribute(qName, curValue);
				}
			}
			// The current child is fetched only after the pending pair has been written, which is
			// what creates the one-iteration delay.
			Object child = it4Attributes.next();
			// ------------------------------------------------
			if (state.getConnectedWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				// Only wrappers whose isChanged is true produce an attribute. An unchanged wrapper
				// clears curName, so nothing is written for it, and the stale curValue is ignored.
				if (((AbstractWrapper)child).isChanged()) {
					curName = "connected";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getRemoteControllerBatteryPercentageWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "remoteControllerBatteryPercentage";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getBatteryPercentageWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "batteryPercentage";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getAltitudeMetersWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "altitudeMeters";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getDistanceMetersWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "distanceMeters";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getRecordingVideoWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "recordingVideo";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getRecordingVideoDurationWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "recordingVideoDuration";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getDroneHeadDirectionWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "droneHeadDirection";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getFlightTimeWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "flightTime";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getRemainingflightTimeWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "remainingflightTime";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getMotorsOnWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "motorsOn";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getFlyingWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "flying";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getHomeDirectionWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "homeDirection";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getHomeLockedWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "homeLocked";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getHomeLockSkippedWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "homeLockSkipped";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getVerticalSpeedMetersPerSecondWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "verticalSpeedMetersPerSecond";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getHorizontalSpeedMetersPerSecondWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "horizontalSpeedMetersPerSecond";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getNumberOfPhotosTakenWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "numberOfPhotosTaken";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getVideoSignalStrengthWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "videoSignalStrength";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getRemoteControllerSignalStrength() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "remoteControllerSignalStrength";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getTrialTimeOverWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "trialTimeOver";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getTrialTimeStartedWithWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "trialTimeStartedWith";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getTrialModeWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "trialMode";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getSdCardFullWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "sdCardFull";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getSdCardReadyWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "sdCardReady";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getGimbalXPitch() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "gimbal_x_pitch";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getLatHome() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "latHome";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getLonHome() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "lonHome";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getLatDrone() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "latDrone";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getLonDrone() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "lonDrone";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getSimulatorModeActive() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "simulatorModeActive";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getAdvancedControllerWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "advancedController";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getHasRightClickWheelWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "hasRightClickWheel";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			// ------------------------------------------------
			if (state.getHas5dPadWrapper() == child) {
				ModelElement stateX = (ModelElement)child;
				if (((AbstractWrapper)child).isChanged()) {
					curName = "has5dPad";
					curValue = ((AbstractWrapper)child).asString();
				} else {
					curName = null;
				}
			} else
			{
				// A child that no branch matches, including the two nested data objects, clears
				// curName, so the pair already written for an earlier wrapper is not written a
				// second time.
				curName = null;
			}
		}
		// Flushes the pair chosen for the last child, which no further iteration would write; the
		// comma merge applies here too.
		if (curName != null) {
			String currentValue = result.attributeValue(curName);
			if (currentValue != null) {
				curValue = currentValue + "," + curValue;
			}
			result.addAttribute(curName, curValue);
		}
		// The returned element now carries the nested elements and every changed attribute.
		return result;
	}
	
	// ------------------------------------------------------------------------
	public static void readState(FlightData theState, Element fromXml, String anchor) {
		if (theState == null) {
			// A null theState is replaced by a fresh instance from newFlightData, so the parsing below
			// has a target.
			theState = StateBinder.newFlightData((GenericModel)null);
		}
		// Walks a copy of the element's content, because matched child elements are removed from
		// fromXml inside the loop; the copy keeps the walk unaffected by those removals.
		Iterator<Node> it4Children = new LinkedList<Node>(fromXml.content()).iterator();
		// Comments seen so far are gathered here and passed to XmlModel.moveTextTo together with
		// the next nested object that is read.
		Collection<Comment> comments = new LinkedList<Comment>();
		// Counts how often each child tag occurs; a second flightSchoolData element raises its
		// entry to 2.
		Map<String,Integer> directTags = new HashMap<String,Integer>();
		// The URI of the state's own namespace; nested elements are recognised only when they
		// share it.
		String theNS = theState.getModNamespace().getURI();
		while (it4Children.hasNext()) {
			Node child = it4Children.next();
			// Comments are only remembered, not removed from fromXml.
			if (child instanceof Comment) {
				comments.add((Comment)child);
				continue;
			}
			if (child instanceof Element) {
				Element stateE = (Element)child;
				String tag = stateE.getName();
				String subNS = stateE.getNamespaceURI();
				Integer cnt = directTags.get(tag);
				// A missing entry means the tag has not been seen yet, so counting starts at zero
				// and the first occurrence is stored as 1.
				int n = (cnt != null) ? (int)cnt : 0;
				directTags.put(tag, ++n);
				// The sub-anchor uses "/@" and the tag: anchor "/flight" with tag flightSchoolData
				// gives "/flight/@flightSchoolData", unlike the "/[0]" form writeState uses.
				String subAnchor4State = anchor + "/@" + tag;
				String typeName = stateE.attributeValue(XmlConstants.XSI_TYPE);
				if (typeName != null) {
					// Strips any prefix: "ns:FlightSchoolData" becomes "FlightSchoolData"; with no
					// colon indexOf returns -1, so substring(0) keeps the whole string.
					typeName = typeName.substring(typeName.indexOf(":")+1);
				}
				// ------------------------------------------------
				if (tag.equals("flightSchoolData") && subNS.equals(theNS)) {
					// A foreign xsi:type only prints a message; the element is neither loaded nor
					// removed, so it stays in fromXml.
					if (typeName != null && !typeName.equals("FlightSchoolData")) {
						System.out.println("!!! Invalid xsi:type -" + typeName + "- at " + anchor);
						continue;
					}
					// The nested object is created through the binder from theState, filled from
					// the element, and attached with the setter, in that order.
					FlightSchoolData state = StateBinder.newFlightSchoolData(theState);
					StateBinder.loadFlightSchoolData(state, stateE, subAnchor4State);
					theState.setFlightSchoolData(state);
					// Pending comments go to the new object only after it has been loaded and
					// attached.
					XmlModel.moveTextTo(comments, state);
					// Removing the consumed element marks it as handled; only unrecognised or
					// rejected elements remain under fromXml.
					fromXml.remove(child);
					continue;
				}
				// ------------------------------------------------
				if (tag.equals("sparkControllerData") && subNS.equals(theNS)) {
					// Same namespace check, type check and steps as for flightSchoolData, with
					// SparkControllerData as the accepted type name.
					if (typeName != null && !typeName.equals("SparkControllerData")) {
						System.out.println("!!! Invalid xsi:type -" + typeName + "- at " + anchor);
						continue;
					}
					SparkControllerData state = StateBinder.newSparkControllerData(theState);
					StateBinder.loadSparkControllerData(state, stateE, subAnchor4State);
					theState.setSparkControllerData(state);
					XmlModel.moveTextTo(comments, state);
					fromXml.remove(child);
					continue;
				}
				// ------------------------------------------------
				System.out.println(theState.getClass() + " !!! Unknown subelement -" + tag + "- at " + anchor);
			}
		}
		// Attributes are also walked over a copy, since each recognised one is removed from
		// fromXml inside the loop.
		for (Attribute attribute : new LinkedList<Attribute>(fromXml.attributes())) {
			// Matching uses the name from qualifiedName, which must equal the strings writeState
			// writes for the same fields.
			String finalName = qualifiedName(attribute.getQName());
			String text = attribute.getText();
			if (finalName.equals("connected")) {
				// Each attribute text becomes a new wrapper of the field's type, built with
				// theState; flags such as this one use BooleanWrapper.
				theState.setConnectedWrapper(new BooleanWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("remoteControllerBatteryPercentage")) {
				// Percentages, counts, durations, times, directions and signal strengths use
				// IntegerWrapper; altitude, the two speeds and gimbal pitch use FloatWrapper.
				theState.setRemoteControllerBatteryPercentageWrapper(new IntegerWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("batteryPercentage")) {
				theState.setBatteryPercentageWrapper(new IntegerWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("altitudeMeters")) {
				theState.setAltitudeMetersWrapper(new FloatWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("distanceMeters")) {
				theState.setDistanceMetersWrapper(new IntegerWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("recordingVideo")) {
				theState.setRecordingVideoWrapper(new BooleanWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("recordingVideoDuration")) {
				theState.setRecordingVideoDurationWrapper(new IntegerWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("droneHeadDirection")) {
				theState.setDroneHeadDirectionWrapper(new IntegerWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("flightTime")) {
				theState.setFlightTimeWrapper(new IntegerWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("remainingflightTime")) {
				theState.setRemainingflightTimeWrapper(new IntegerWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("motorsOn")) {
				theState.setMotorsOnWrapper(new BooleanWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("flying")) {
				theState.setFlyingWrapper(new BooleanWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("homeDirection")) {
				theState.setHomeDirectionWrapper(new IntegerWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("homeLocked")) {
				theState.setHomeLockedWrapper(new BooleanWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("homeLockSkipped")) {
				theState.setHomeLockSkippedWrapper(new BooleanWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("verticalSpeedMetersPerSecond")) {
				theState.setVerticalSpeedMetersPerSecondWrapper(new FloatWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("horizontalSpeedMetersPerSecond")) {
				theState.setHorizontalSpeedMetersPerSecondWrapper(new FloatWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("numberOfPhotosTaken")) {
				theState.setNumberOfPhotosTakenWrapper(new IntegerWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("videoSignalStrength")) {
				theState.setVideoSignalStrengthWrapper(new IntegerWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("remoteControllerSignalStrength")) {
				theState.setRemoteControllerSignalStrength(new IntegerWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("trialTimeOver")) {
				theState.setTrialTimeOverWrapper(new BooleanWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("trialTimeStartedWith")) {
				theState.setTrialTimeStartedWithWrapper(new IntegerWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("trialMode")) {
				theState.setTrialModeWrapper(new BooleanWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("sdCardFull")) {
				theState.setSdCardFullWrapper(new BooleanWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("sdCardReady")) {
				theState.setSdCardReadyWrapper(new BooleanWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("gimbal_x_pitch")) {
				theState.setGimbalXPitch(new FloatWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("latHome")) {
				// Home and drone latitude and longitude are read as DoubleWrapper through setters
				// that carry the Wrapper suffix.
				theState.setLatHomeWrapper(new DoubleWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("lonHome")) {
				theState.setLonHomeWrapper(new DoubleWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("latDrone")) {
				theState.setLatDroneWrapper(new DoubleWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("lonDrone")) {
				theState.setLonDroneWrapper(new DoubleWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("simulatorModeActive")) {
				theState.setSimulatorModeActiveWrapper(new BooleanWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("advancedController")) {
				theState.setAdvancedControllerWrapper(new BooleanWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("hasRightClickWheel")) {
				theState.setHasRightClickWheelWrapper(new BooleanWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			if (finalName.equals("has5dPad")) {
				theState.setHas5dPadWrapper(new BooleanWrapper(theState,text));
				fromXml.remove(attribute);
			}
			else
			// ------------------------------------------------
			if (!attribute.getQName().equals(XmlConstants.XSI_TYPE)) {
				// The xsi:type attribute is left on the element without a message; any other
				// unmatched attribute is reported and also left in place.
				System.out.println(theState.getClass() + " !!! Unknown attribute -" + finalName + "- at " + anchor);
			}
		}
		// As the last step, DroneElement.bindName receives the state, the element and the anchor.
		DroneElement.bindName((ModelElement)theState, fromXml, anchor);
		
	}

	// ------------------------------------------------------------------------
}
