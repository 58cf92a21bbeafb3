/*
 * Converts a stage between its model objects and a dom4j XML element, in both directions, and
 * forwards the stage's change notifications. writeDisplay first writes the base area content. It
 * then writes one child element per nested area, telemetry display and primary or secondary video
 * display, and then one attribute per changed stage wrapper. readDisplay reverses this. It turns
 * each recognised child element and attribute into a model object or wrapper and removes it from
 * the XML. It then gives whatever is left to MotionBinder.loadArea. Comments that sit before a
 * child element in the XML are carried over to the model object built from that element.
 */
package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.flightdata.binding.legacy.ElementBinder;
import com.sydaro.droneflight.display.AbstractArea;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.AltitudeTelemetryDisplay;
import com.sydaro.droneflight.display.AndroidBatteryDisplay;
import com.sydaro.droneflight.display.CloseDisplay;
import com.sydaro.droneflight.display.CpuLoadDisplay;
import com.sydaro.droneflight.display.DistanceTelemetryDisplay;
import com.sydaro.droneflight.display.DroneDirectionDisplay;
import com.sydaro.droneflight.display.FlightTimeDisplay;
import com.sydaro.droneflight.display.HorizontalSpeedDisplay;
import com.sydaro.droneflight.display.MenuDisplay;
import com.sydaro.droneflight.display.NumberOfPhotosDisplay;
import com.sydaro.droneflight.display.PhoneDirectionDisplay;
import com.sydaro.droneflight.display.RecordingStateDisplay;
import com.sydaro.droneflight.display.RemainingFlightTimeDisplay;
import com.sydaro.droneflight.display.RemoteControllerBatteryDisplay;
import com.sydaro.droneflight.display.SignalStrengthDisplay;
import com.sydaro.droneflight.display.SimpleTelemetryDisplay;
import com.sydaro.droneflight.display.Stage;
import com.sydaro.droneflight.display.ToastDisplay;
import com.sydaro.droneflight.display.TutorialDisplay;
import com.sydaro.droneflight.display.VerticalSpeedDisplay;
import com.sydaro.droneflight.display.VideoPreviewDisplay;
import com.sydaro.droneflight.display.control.GimbalControl2;
import com.sydaro.droneflight.display.control.SoftStickControl;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.core.xml.XmlConstants;
import de.allevel.fxl.modeling.base.XmlModel;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;
import de.allevel.fxl.modeling.wrapper.FloatWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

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

/**
 * A Stage subclass whose own instances only forward change notifications through propagate; the
 * codec work lives in the two static methods, which take any Stage.
 */
public class DisplayLayoutCodec extends Stage {

  /**
   * Hands the owning model straight to the Stage constructor, with no state of its own.
   */
  public DisplayLayoutCodec(GenericModel owner) {
   super(owner);
  }

  /**
   * Writes parent into element under path and returns the element that was written. The element
   * may be new when the caller passed null, because saveArea supplies it.
   */
  public static Element writeDisplay(Stage parent, Element element, String path) {
    // True when the caller supplied an element. Only in that case is the type attribute added
    // after saveArea has run.
    boolean create = element != null;
    // The base area part is written first and its return value replaces element, so every later
    // write goes to the element saveArea returned.
    element = MotionBinder.saveArea(parent, element, path);
    // Records the stage's own type name as the element's type attribute.
    if (create) parent.addTypeAttribute(element, parent.defaultQName().getName());
    // the path index is counted afresh for each child
    int i = 0;
    // Iteration runs over a snapshot of the children, so the save calls below work against a fixed
    // order.
    List<ModelElement> children = new LinkedList<ModelElement>(parent.getChildren());
    Iterator<ModelElement> I = children.iterator();
    // Child elements reuse the parent element's namespace. On reading, readDisplay accepts a child
    // only if its namespace URI equals the stage's namespace.
    Namespace ns = element.getNamespace();
    // The label lets a match in either the area loop or the telemetry loop jump straight to the
    // next child, skipping the remaining lookups.
    nextChild:
    while (I.hasNext()) {
      ModelElement child = I.next();
      // i grows by one for every area passed over without a match and is reset for each child.
      // If areas A and B are the first two children, A gets "[0]" and B gets "[1]".
      i = 0;
      for (AbstractArea association: parent.getAreas()) {
        if (association == child) {
          // Comments are written before the child element, so on reading they are the comment
          // nodes collected just before that element.
          parent.addComments(element, association);
          Element aElement = element.addElement(new QName("area", ns));
          // For a child that is the second area, the path becomes path + "/[1]".
          String aPath = path + "/[" + i + "]";
          // The QName check uses reference equality, so only the exact constant objects select a
          // branch. An area whose default QName is neither constant gets an empty area element.
          if (association.defaultQName() == Stage.STAGE_QNAME)
            MotionBinder.saveStage((Stage) association, aElement, aPath);
          else if (association.defaultQName() == AbstractArea.qName) {
            MotionBinder.saveArea(association, aElement, aPath);
            // A plain area is written without xsi:type. readDisplay treats a missing xsi:type on
            // an area element as AbstractArea, so the element name alone is enough.
            Attribute xsiType = aElement.attribute(XmlConstants.XSI_TYPE);
            if (xsiType != null) aElement.remove(xsiType);
          }
          // Skips the telemetry and video checks once the child has been written as an area.
          continue nextChild;
        }
        i++;
      }
      // i is not reset between the two loops, so it continues from the area count. With two areas,
      // the first telemetry display gets "/[2]" and the second gets "/[3]".
      for (AbstractTelemetryDisplay association: parent.getTelemetryDisplays()) {
        if (association == child) {
          parent.addComments(element, association);
          Element tElement = element.addElement(new QName("telemetryDisplay", ns));
          String tPath = path + "/[" + i + "]";
          // The soft-stick and gimbal controls are written through ElementBinder. Every other
          // display kind is written through its own MotionBinder save method, chosen by comparing
          // the default QName by reference.
          if (association.defaultQName() == SoftStickControl.SOFT_STICK_CONTROL_DISPLAY)
            ElementBinder.writeElement((SoftStickControl) association, tElement, tPath);
          else if (association.defaultQName() == GimbalControl2.GIMBAL_CONTROL_DISPLAY)
            ElementBinder.writeElement((GimbalControl2) association, tElement, tPath);
          else if (association.defaultQName() == AbstractTelemetryDisplay.qName) {
            MotionBinder.saveTelemetryDisplay(association, tElement, tPath);
            // As with areas, the base telemetry display drops xsi:type, and readDisplay maps a
            // missing xsi:type on telemetryDisplay to AbstractTelemetryDisplay.
            Attribute xsiType = tElement.attribute(XmlConstants.XSI_TYPE);
            if (xsiType != null) tElement.remove(xsiType);
          }
          else if (association.defaultQName() == SimpleTelemetryDisplay.SIMPLE_TELEMETRY_DISPLAY)
            MotionBinder.saveSimpleTelemetryDisplay((SimpleTelemetryDisplay) association, tElement, tPath);
          else if (association.defaultQName() == AltitudeTelemetryDisplay.qName)
            MotionBinder.saveAltitudeTelemetryDisplay((AltitudeTelemetryDisplay) association, tElement, tPath);
          else if (association.defaultQName() == DistanceTelemetryDisplay.qName)
            MotionBinder.saveDistanceTelemetryDisplay((DistanceTelemetryDisplay) association, tElement, tPath);
          else if (association.defaultQName() == ToastDisplay.TOAST_DISPLAY_QNAME)
            MotionBinder.saveToastDisplay((ToastDisplay) association, tElement, tPath);
          else if (association.defaultQName() == RecordingStateDisplay.RECORDING_STATE_DISPLAY)
            MotionBinder.saveRecordingStateDisplay((RecordingStateDisplay) association, tElement, tPath);
          else if (association.defaultQName() == MenuDisplay.MENU_DISPLAY)
            MotionBinder.saveMenuDisplay((MenuDisplay) association, tElement, tPath);
          else if (association.defaultQName() == DroneDirectionDisplay.qName)
            MotionBinder.saveDroneDirectionDisplay((DroneDirectionDisplay) association, tElement, tPath);
          else if (association.defaultQName() == FlightTimeDisplay.qName)
            MotionBinder.saveFlightTimeDisplay((FlightTimeDisplay) association, tElement, tPath);
          else if (association.defaultQName() == RemainingFlightTimeDisplay.REMAINING_FLIGHT_TIME_DISPLAY)
            MotionBinder.saveRemainingFlightTimeDisplay((RemainingFlightTimeDisplay) association, tElement, tPath);
          else if (association.defaultQName() == HorizontalSpeedDisplay.qName)
            MotionBinder.saveHorizontalSpeedDisplay((HorizontalSpeedDisplay) association, tElement, tPath);
          else if (association.defaultQName() == VerticalSpeedDisplay.VERTICAL_SPEED_DISPLAY)
            MotionBinder.saveVerticalSpeedDisplay((VerticalSpeedDisplay) association, tElement, tPath);
          else if (association.defaultQName() == TutorialDisplay.TUTORIAL_DISPLAY)
            MotionBinder.saveTutorialDisplay((TutorialDisplay) association, tElement, tPath);
          else if (association.defaultQName() == NumberOfPhotosDisplay.NUMBER_OF_PHOTOS_DISPLAY)
            MotionBinder.saveNumberOfPhotosDisplay((NumberOfPhotosDisplay) association, tElement, tPath);
          else if (association.defaultQName() == CloseDisplay.qName)
            MotionBinder.saveCloseDisplay((CloseDisplay) association, tElement, tPath);
          else if (association.defaultQName() == SignalStrengthDisplay.SIGNAL_STRENGTH_DISPLAY)
            MotionBinder.saveSignalStrengthDisplay((SignalStrengthDisplay) association, tElement, tPath);
          else if (association.defaultQName() == CpuLoadDisplay.qName)
            MotionBinder.saveCpuLoadDisplay((CpuLoadDisplay) association, tElement, tPath);
          else if (association.defaultQName() == PhoneDirectionDisplay.PHONE_DIRECTION_DISPLAY)
            MotionBinder.savePhoneDirectionDisplay((PhoneDirectionDisplay) association, tElement, tPath);
          else if (association.defaultQName() == RemoteControllerBatteryDisplay.REMOTE_CONTROLLER_BATTERY_DISPLAY)
            MotionBinder.saveRemoteControllerBatteryDisplay((RemoteControllerBatteryDisplay) association, tElement, tPath);
          else if (association.defaultQName() == AndroidBatteryDisplay.qName)
            MotionBinder.saveAndroidBatteryDisplay((AndroidBatteryDisplay) association, tElement, tPath);
          // Once the display is written, the primary and secondary display checks are skipped for
          // this child.
          continue nextChild;
        }
        i++;
      }
      // Here i equals the number of areas plus the number of telemetry displays. For example, with
      // two areas and three displays the primary display's path ends in "/[5]".
      VideoPreviewDisplay association = parent.getPrimaryDisplay();
      if (association == child) {
        parent.addComments(element, association);
        Element aElement = element.addElement(new QName("primaryDisplay", ns));
        String aPath = path + "/[" + i + "]";
        // Content is written only when the display's default QName is the video preview constant.
        // Its xsi:type is then dropped, because readDisplay defaults a missing type to
        // VideoPreviewDisplay.
        if (association.defaultQName() == VideoPreviewDisplay.VIDEO_PREVIEW_DISPLAY) {
          MotionBinder.saveVideoPreviewDisplay(association, aElement, aPath);
          Attribute xsiType = aElement.attribute(XmlConstants.XSI_TYPE);
          if (xsiType != null) aElement.remove(xsiType);
        }
        // Moves on to the next child so the secondary display check is not made for the primary
        // display.
        continue;
      }
      // i is not advanced after the primary check, so the secondary element's path carries the
      // same index value.
      association = parent.getSecondaryDisplay();
      if (association == child) {
        parent.addComments(element, association);
        Element aElement = element.addElement(new QName("secondaryDisplay", ns));
        String aPath = path + "/[" + i + "]";
        if (association.defaultQName() == VideoPreviewDisplay.VIDEO_PREVIEW_DISPLAY) {
          MotionBinder.saveVideoPreviewDisplay(association, aElement, aPath);
          Attribute xsiType = aElement.attribute(XmlConstants.XSI_TYPE);
          if (xsiType != null) aElement.remove(xsiType);
        }
      }
    }
    // A second pass over a fresh snapshot of the children writes the stage's scalar wrappers as
    // attributes on the stage element.
    Iterator<ModelElement> attributes = new LinkedList<ModelElement>(parent.getChildren()).iterator();
    // These hold a pending name and value pair. Each pair is written at the start of the next
    // iteration or after the loop, so writing always lags one child behind.
    String attributeName = null;
    String attributeValue = null;
    while (attributes.hasNext()) {
      // Writes the pair found in the previous iteration. Every branch below reassigns
      // attributeName, so a pair is never written twice.
      if (attributeName != null && attributeValue != null) {
        QName qName = new QName(attributeName, element.getNamespace());
        String oldValue = element.attributeValue(qName);
        // If the attribute already exists, the new value is appended after a comma. For example,
        // an existing scale="2" plus a new value "1.5" becomes scale="2,1.5".
        if (oldValue != null) attributeValue = oldValue + "," + attributeValue;
        element.addAttribute(qName, attributeValue);
      }
      ModelElement atChild = attributes.next();
      // Each known wrapper is matched by identity and cast to AbstractWrapper. Only a wrapper
      // whose isChanged reports true becomes a pending attribute, so unchanged values are left out
      // of the XML.
      if (parent.getIdentifier() == atChild) {
        if (((AbstractWrapper) atChild).isChanged()) {
          attributeName = "identifier";
          attributeValue = ((AbstractWrapper) atChild).asString();
        }
        else attributeName = null;
      }
      else if (parent.getUseGoggles() == atChild) {
        if (((AbstractWrapper) atChild).isChanged()) {
          attributeName = "useGoggles";
          attributeValue = ((AbstractWrapper) atChild).asString();
        }
        else attributeName = null;
      }
      else if (parent.getFlightSchool() == atChild) {
        if (((AbstractWrapper) atChild).isChanged()) {
          attributeName = "flightSchool";
          attributeValue = ((AbstractWrapper) atChild).asString();
        }
        else attributeName = null;
      }
      else if (parent.getScale() == atChild) {
        if (((AbstractWrapper) atChild).isChanged()) {
          attributeName = "scale";
          attributeValue = ((AbstractWrapper) atChild).asString();
        }
        else attributeName = null;
      }
      else if (parent.getStretchCoordinates() == atChild) {
        if (((AbstractWrapper) atChild).isChanged()) {
          attributeName = "stretchCoordinates";
          attributeValue = ((AbstractWrapper) atChild).asString();
        }
        else attributeName = null;
      }
      else if (parent.getSnapSpeakers() == atChild) {
        if (((AbstractWrapper) atChild).isChanged()) {
          attributeName = "snapSpeakers";
          attributeValue = ((AbstractWrapper) atChild).asString();
        }
        else attributeName = null;
      }
      else if (parent.getHudEditingEnabled() == atChild) {
        if (((AbstractWrapper) atChild).isChanged()) {
          attributeName = "hudEditingEnabled";
          attributeValue = ((AbstractWrapper) atChild).asString();
        }
        else attributeName = null;
      }
      else if (parent.getShowsSmartphoneCamera() == atChild) {
        if (((AbstractWrapper) atChild).isChanged()) {
          attributeName = "showsSmartphoneCamera";
          attributeValue = ((AbstractWrapper) atChild).asString();
        }
        else attributeName = null;
      }
      else if (parent.getNumberOfEditings() == atChild) {
        if (((AbstractWrapper) atChild).isChanged()) {
          attributeName = "numberOfEditings";
          attributeValue = ((AbstractWrapper) atChild).asString();
        }
        else attributeName = null;
      }
      else if (parent.getClosedViaButton() == atChild) {
        if (((AbstractWrapper) atChild).isChanged()) {
          attributeName = "closedViaButton";
          attributeValue = ((AbstractWrapper) atChild).asString();
        }
        else attributeName = null;
      }
      else if (parent.getControlGimbalViaSmartphonePitch() == atChild) {
        if (((AbstractWrapper) atChild).isChanged()) {
          attributeName = "controlGimbalViaSmartphonePitch";
          attributeValue = ((AbstractWrapper) atChild).asString();
        }
        else attributeName = null;
      }
      else if (parent.getEyeDistance() == atChild) {
        if (((AbstractWrapper) atChild).isChanged()) {
          attributeName = "eyeDistance";
          attributeValue = ((AbstractWrapper) atChild).asString();
        }
        else attributeName = null;
      }
      else if (parent.getEyeDistanceEditingEnabled() == atChild) {
        if (((AbstractWrapper) atChild).isChanged()) {
          attributeName = "eyeDistanceEditingEnabled";
          attributeValue = ((AbstractWrapper) atChild).asString();
        }
        else attributeName = null;
      }
      else if (parent.getToastMessage() == atChild) {
        if (((AbstractWrapper) atChild).isChanged()) {
          attributeName = "toastMessage";
          attributeValue = ((AbstractWrapper) atChild).asString();
        }
        else attributeName = null;
      }
      else if (parent.getMenuVisible() == atChild) {
        if (((AbstractWrapper) atChild).isChanged()) {
          attributeName = "menuVisible";
          attributeValue = ((AbstractWrapper) atChild).asString();
        }
        else attributeName = null;
      }
      else if (parent.getUseGameController() == atChild) {
        if (((AbstractWrapper) atChild).isChanged()) {
          attributeName = "useGameController";
          attributeValue = ((AbstractWrapper) atChild).asString();
        }
        else attributeName = null;
      }
      else attributeName = null;
    }
    // Flushes the pair left by the last child. Unlike the loop, it looks up and adds the attribute
    // by plain name rather than by a QName in the element's namespace.
    if (attributeName != null) {
      String oldValue = element.attributeValue(attributeName);
      if (oldValue != null) 
        attributeValue = oldValue + "," + attributeValue;
      element.addAttribute(attributeName, attributeValue);
    }
    // The returned element is the one saveArea produced, which may differ from the argument.
    return element;
  }

  /**
   * On a change, the Stage change handling runs first. The same locators are then handed to
   * copyState with this stage as the target.
   */
  @Override
  public void propagate(ElementLocator cursorWithoutRootSegment, ElementLocator rootAttribute) {
    super.onChanged(cursorWithoutRootSegment, rootAttribute);
    copyState(cursorWithoutRootSegment, rootAttribute, this);
  }
  /**
   * Delegates to StageChangeDispatcher with the given stage, so any caller can forward a change to
   * a chosen stage without holding an instance of this class.
   */
  public final static void copyState(ElementLocator cursorWithoutRootSegment, ElementLocator rootAttribute, Stage clone) {
    StageChangeDispatcher.dispatch(cursorWithoutRootSegment, rootAttribute, clone);
  }

  /**
   * Fills root from element, reading stage-specific children and attributes and removing each one
   * it consumes. The base area reader then sees only what is left.
   */
  public static void readDisplay(Stage root, Element element, String path) {
    // With no root supplied, a new top-level stage is created and filled instead.
    if (root == null) 
      root = MotionBinder.newStage(null);
    // The loop removes consumed children from element, so it iterates over a copy of the content
    // list rather than the live one.
    List<Node> children = new LinkedList<Node>(element.content());
    Iterator<Node> I = children.iterator();
    // Collects the comment nodes seen since the last element, to be attached to the next
    // recognised child.
    List<Comment> comments = new LinkedList<Comment>();
    // Counts the elements seen so far for each element name, to give each one a positional path
    // suffix.
    Map<String, Integer> counters = new HashMap<String, Integer>();
    // A child is recognised only if its namespace URI equals this URI, which comes from the root
    // stage.
    String compiledNS = root.getModNamespace().getURI();
    while (I.hasNext()) {
      Node block = I.next();
      // Text nodes other than comments fall through both checks, so whitespace between a comment
      // and its element leaves the collected comments in place.
      if (block instanceof Comment) {
        comments.add((Comment) block);
        continue;
      }
      if (block instanceof Element) {
        Element bElement = (Element) block;
        String name = bElement.getName();
        String ns = bElement.getNamespaceURI();
        // The counter is read before it is incremented, so the third telemetryDisplay element gets
        // the suffix ".2". Unrecognised and rejected elements still advance the count.
        Integer counter0 = counters.get(name);
        int counter = counter0 != null ? counter0 : 0;
        counters.put(name, counter + 1);
        // cpath has the form path + "/@name". The area and telemetry branches add the counter
        // suffix, while primary and secondary displays use cpath alone because each one occurs
        // once.
        String cpath = path + "/@" + name;
        String xsiType = bElement.attributeValue(XmlConstants.XSI_TYPE);
        // The namespace prefix is stripped, so "x:Stage" becomes "Stage". A value without a colon
        // stays whole, because indexOf returns -1 and substring(0) keeps every character.
        if (xsiType != null) xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
        // An area element holds either a nested stage, read recursively through loadStage, or a
        // plain area.
        if (name.equals("area") && ns.equals(compiledNS)) {
          if (xsiType != null && xsiType.equals("Stage")) {
            Stage newStage = MotionBinder.newStage(root);
            MotionBinder.loadStage(newStage, bElement, cpath + "." + counter);
            root.addArea(newStage);
            XmlModel.moveTextTo(comments, newStage);
            element.remove(block);
          }
          else if (xsiType == null || xsiType.equals("AbstractArea")) {
            AbstractArea newArea = MotionBinder.newArea(root);
            MotionBinder.loadArea(newArea, bElement, cpath + "." + counter);
            root.addArea(newArea);
            XmlModel.moveTextTo(comments, newArea);
            element.remove(block);
          }
          else System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + path);
        }
        else if (name.equals("telemetryDisplay") && ns.equals(compiledNS)) {
          // The two control types are checked with an explicit null guard because they come before
          // the null branch.
          if (xsiType != null && xsiType.equals("SoftStickControlDisplay")) {
            SoftStickControl newSoftStickControlDisplay = ElementBinder.newInstance(root);
            ElementBinder.bindOrCreate(newSoftStickControlDisplay, bElement, cpath + "." + counter);
            root.addTelemetryDisplay(newSoftStickControlDisplay);
            XmlModel.moveTextTo(comments, newSoftStickControlDisplay);
            element.remove(block);
          }
          else if (xsiType != null && xsiType.equals("GimbalControlDisplay")) {
            GimbalControl2 newGimbalDisplay = ElementBinder.newGimbalControl(root);
            ElementBinder.bindOrCreate(newGimbalDisplay, bElement, cpath + "." + counter);
            root.addTelemetryDisplay(newGimbalDisplay);
            XmlModel.moveTextTo(comments, newGimbalDisplay);
            element.remove(block);
          }
          else if (xsiType == null || xsiType.equals("AbstractTelemetryDisplay")) {
            AbstractTelemetryDisplay newTelemetryDisplay = MotionBinder.newTelemetryDisplay(root);
            MotionBinder.loadTelemetryDisplay(newTelemetryDisplay, bElement, cpath + "." + counter);
            root.addTelemetryDisplay(newTelemetryDisplay);
            XmlModel.moveTextTo(comments, newTelemetryDisplay);
            element.remove(block);
          }
          else if (xsiType.equals("SimpleTelemetryDisplay")) {
            SimpleTelemetryDisplay newSimpleTelemetryDisplay = MotionBinder.newSimpleTelemetryDisplay(root);
            MotionBinder.loadSimpleTelemetryDisplay(newSimpleTelemetryDisplay, bElement, cpath + "." + counter);
            root.addTelemetryDisplay(newSimpleTelemetryDisplay);
            XmlModel.moveTextTo(comments, newSimpleTelemetryDisplay);
            element.remove(block);
          }
          else if (xsiType.equals("AltitudeTelemetryDisplay")) {
            AltitudeTelemetryDisplay newAltitudeTelemetryDisplay = MotionBinder.newAltitudeTelemetryDisplay(root);
            MotionBinder.loadAltitudeTelemetryDisplay(newAltitudeTelemetryDisplay, bElement, cpath + "." + counter);
            root.addTelemetryDisplay(newAltitudeTelemetryDisplay);
            XmlModel.moveTextTo(comments, newAltitudeTelemetryDisplay);
            element.remove(block);
          }
          else if (xsiType.equals("DistanceTelemetryDisplay")) {
            DistanceTelemetryDisplay newDistanceTelemetryDisplay = MotionBinder.newDistanceTelemetryDisplay(root);
            MotionBinder.loadDistanceTelemetryDisplay(newDistanceTelemetryDisplay, bElement, cpath + "." + counter);
            root.addTelemetryDisplay(newDistanceTelemetryDisplay);
            XmlModel.moveTextTo(comments, newDistanceTelemetryDisplay);
            element.remove(block);
          }
          else if (xsiType.equals("ToastDisplay")) {
            ToastDisplay newToastDisplay = MotionBinder.newToastDisplay(root);
            MotionBinder.loadToastDisplay(newToastDisplay, bElement, cpath + "." + counter);
            root.addTelemetryDisplay(newToastDisplay);
            XmlModel.moveTextTo(comments, newToastDisplay);
            element.remove(block);
          }
          else if (xsiType.equals("RecordingStateDisplay")) {
            RecordingStateDisplay newRecordingStateDisplay = MotionBinder.newRecordingStateDisplay(root);
            MotionBinder.loadRecordingStateDisplay(newRecordingStateDisplay, bElement, cpath + "." + counter);
            root.addTelemetryDisplay(newRecordingStateDisplay);
            XmlModel.moveTextTo(comments, newRecordingStateDisplay);
            element.remove(block);
          }
          else if (xsiType.equals("MenuDisplay")) {
            MenuDisplay newMenuDisplay = MotionBinder.newMenuDisplay(root);
            MotionBinder.loadMenuDisplay(newMenuDisplay, bElement, cpath + "." + counter);
            root.addTelemetryDisplay(newMenuDisplay);
            XmlModel.moveTextTo(comments, newMenuDisplay);
            element.remove(block);
          }
          else if (xsiType.equals("DroneDirectionDisplay")) {
            DroneDirectionDisplay newDroneDirectionDisplay = MotionBinder.newDroneDirectionDisplay(root);
            MotionBinder.loadDroneDirectionDisplay(newDroneDirectionDisplay, bElement, cpath + "." + counter);
            root.addTelemetryDisplay(newDroneDirectionDisplay);
            XmlModel.moveTextTo(comments, newDroneDirectionDisplay);
            element.remove(block);
          }
          else if (xsiType.equals("FlightTimeDisplay")) {
            FlightTimeDisplay newFlightTimeDisplay = MotionBinder.newFlightTimeDisplay(root);
            MotionBinder.loadFlightTimeDisplay(newFlightTimeDisplay, bElement, cpath + "." + counter);
            root.addTelemetryDisplay(newFlightTimeDisplay);
            XmlModel.moveTextTo(comments, newFlightTimeDisplay);
            element.remove(block);
          }
          else if (xsiType.equals("RemainingFlightTimeDisplay")) {
            RemainingFlightTimeDisplay newRemainingFlightTimeDisplay = MotionBinder.newRemainingFlightTimeDisplay(root);
            MotionBinder.loadRemainingFlightTimeDisplay(newRemainingFlightTimeDisplay, bElement, cpath + "." + counter);
            root.addTelemetryDisplay(newRemainingFlightTimeDisplay);
            XmlModel.moveTextTo(comments, newRemainingFlightTimeDisplay);
            element.remove(block);
          }
          else if (xsiType.equals("HorizontalSpeedDisplay")) {
            HorizontalSpeedDisplay newHorizontalSpeedDisplay = MotionBinder.newHorizontalSpeedDisplay(root);
            MotionBinder.loadHorizontalSpeedDisplay(newHorizontalSpeedDisplay, bElement, cpath + "." + counter);
            root.addTelemetryDisplay(newHorizontalSpeedDisplay);
            XmlModel.moveTextTo(comments, newHorizontalSpeedDisplay);
            element.remove(block);
          }
          else if (xsiType.equals("VerticalSpeedDisplay")) {
            VerticalSpeedDisplay newVerticalSpeedDisplay = MotionBinder.newVerticalSpeedDisplay(root);
            MotionBinder.loadVerticalSpeedDisplay(newVerticalSpeedDisplay, bElement, cpath + "." + counter);
            root.addTelemetryDisplay(newVerticalSpeedDisplay);
            XmlModel.moveTextTo(comments, newVerticalSpeedDisplay);
            element.remove(block);
          }
          else if (xsiType.equals("TutorialDisplay")) {
            TutorialDisplay newTutorialDisplay = MotionBinder.newTutorialDisplay(root);
            MotionBinder.loadTutorialDisplay(newTutorialDisplay, bElement, cpath + "." + counter);
            root.addTelemetryDisplay(newTutorialDisplay);
            XmlModel.moveTextTo(comments, newTutorialDisplay);
            element.remove(block);
          }
          else if (xsiType.equals("NumberOfPhotosDisplay")) {
            NumberOfPhotosDisplay newNumberOfPhotosDisplay = MotionBinder.newNumberOfPhotosDisplay(root);
            MotionBinder.loadNumberOfPhotosDisplay(newNumberOfPhotosDisplay, bElement, cpath + "." + counter);
            root.addTelemetryDisplay(newNumberOfPhotosDisplay);
            XmlModel.moveTextTo(comments, newNumberOfPhotosDisplay);
            element.remove(block);
          }
          else if (xsiType.equals("CloseDisplay")) {
            CloseDisplay newCloseDisplay = MotionBinder.newCloseDisplay(root);
            MotionBinder.loadCloseDisplay(newCloseDisplay, bElement, cpath + "." + counter);
            root.addTelemetryDisplay(newCloseDisplay);
            XmlModel.moveTextTo(comments, newCloseDisplay);
            element.remove(block);
          }
          else if (xsiType.equals("SignalStrengthDisplay")) {
            SignalStrengthDisplay newSignalStrengthDisplay = MotionBinder.newSignalStrengthDisplay(root);
            MotionBinder.loadSignalStrengthDisplay(newSignalStrengthDisplay, bElement, cpath + "." + counter);
            root.addTelemetryDisplay(newSignalStrengthDisplay);
            XmlModel.moveTextTo(comments, newSignalStrengthDisplay);
            element.remove(block);
          }
          else if (xsiType.equals("CpuLoadDisplay")) {
            CpuLoadDisplay newCpuLoadDisplay = MotionBinder.newCpuLoadDisplay(root);
            MotionBinder.loadCpuLoadDisplay(newCpuLoadDisplay, bElement, cpath + "." + counter);
            root.addTelemetryDisplay(newCpuLoadDisplay);
            XmlModel.moveTextTo(comments, newCpuLoadDisplay);
            element.remove(block);
          }
          else if (xsiType.equals("PhoneDirectionDisplay")) {
            PhoneDirectionDisplay newPhoneDirectionDisplay = MotionBinder.newPhoneDirectionDisplay(root);
            MotionBinder.loadPhoneDirectionDisplay(newPhoneDirectionDisplay, bElement, cpath + "." + counter);
            root.addTelemetryDisplay(newPhoneDirectionDisplay);
            XmlModel.moveTextTo(comments, newPhoneDirectionDisplay);
            element.remove(block);
          }
          else if (xsiType.equals("RemoteControllerBatteryDisplay")) {
            RemoteControllerBatteryDisplay newRemoteControllerBatteryDisplay = MotionBinder.newRemoteControllerBatteryDisplay(root);
            MotionBinder.loadRemoteControllerBatteryDisplay(newRemoteControllerBatteryDisplay, bElement, cpath + "." + counter);
            root.addTelemetryDisplay(newRemoteControllerBatteryDisplay);
            XmlModel.moveTextTo(comments, newRemoteControllerBatteryDisplay);
            element.remove(block);
          }
          else if (xsiType.equals("AndroidBatteryDisplay")) {
            AndroidBatteryDisplay newAndroidBatteryDisplay = MotionBinder.newAndroidBatteryDisplay(root);
            MotionBinder.loadAndroidBatteryDisplay(newAndroidBatteryDisplay, bElement, cpath + "." + counter);
            root.addTelemetryDisplay(newAndroidBatteryDisplay);
            XmlModel.moveTextTo(comments, newAndroidBatteryDisplay);
            element.remove(block);
          }
          else System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + path);
        }
        else if (name.equals("primaryDisplay") && ns.equals(compiledNS)) {
          if (xsiType == null || xsiType.equals("VideoPreviewDisplay")) {
            VideoPreviewDisplay newPrimaryDisplay = MotionBinder.newVideoPreviewDisplay(root);
            MotionBinder.loadVideoPreviewDisplay(newPrimaryDisplay, bElement, cpath);
            root.setPrimaryDisplay(newPrimaryDisplay);
            XmlModel.moveTextTo(comments, newPrimaryDisplay);
            element.remove(block);
          }
          else System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + path);
        }
        else if (name.equals("secondaryDisplay") && ns.equals(compiledNS)) {
          if (xsiType == null || xsiType.equals("VideoPreviewDisplay")) {
            VideoPreviewDisplay newSecondaryDisplay = MotionBinder.newVideoPreviewDisplay(root);
            MotionBinder.loadVideoPreviewDisplay(newSecondaryDisplay, bElement, cpath);
            root.setSecondaryDisplay(newSecondaryDisplay);
            XmlModel.moveTextTo(comments, newSecondaryDisplay);
            element.remove(block);
          }
          else System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + path);
        }
        else comments.clear();
      }
    }
    // Attributes are also iterated over a copy, because matched ones are removed from element
    // inside the loop.
    Iterator<Attribute> A = new LinkedList<Attribute>(element.attributes()).iterator();
    while (A.hasNext()) {
      Attribute attribute = A.next();
      // Each attribute is matched by the name qualifiedName derives from its QName, and its raw
      // text is passed unchanged to the wrapper constructor.
      String name = qualifiedName(attribute.getQName());
      String value = attribute.getText();
      // Each matched attribute becomes a new wrapper owned by root. Most are Boolean, and
      // identifier and toastMessage are String.
      if (name.equals("identifier")) {
        root.setIdentifier(new StringWrapper(root, value));
        element.remove(attribute);
      }
      else if (name.equals("useGoggles")) {
        root.setUseGoggles(new BooleanWrapper(root, value));
        element.remove(attribute);
      }
      else if (name.equals("flightSchool")) {
        root.setFlightSchool(new BooleanWrapper(root, value));
        element.remove(attribute);
      }
      else if (name.equals("scale")) {
        // scale is parsed into a DoubleWrapper, unlike the Boolean flags around it.
        root.setScale(new DoubleWrapper(root, value));
        element.remove(attribute);
      }
      else if (name.equals("stretchCoordinates")) {
        root.setStretchCoordinates(new BooleanWrapper(root, value));
        element.remove(attribute);
      }
      else if (name.equals("snapSpeakers")) {
        root.setSnapSpeakers(new BooleanWrapper(root, value));
        element.remove(attribute);
      }
      else if (name.equals("hudEditingEnabled")) {
        root.setHudEditingEnabled(new BooleanWrapper(root, value));
        element.remove(attribute);
      }
      else if (name.equals("showsSmartphoneCamera")) {
        root.setShowsSmartphoneCamera(new BooleanWrapper(root, value));
        element.remove(attribute);
      }
      else if (name.equals("numberOfEditings")) {
        // numberOfEditings is the only integer attribute.
        root.setNumberOfEditings(new IntegerWrapper(root, value));
        element.remove(attribute);
      }
      else if (name.equals("closedViaButton")) {
        root.setClosedViaButton(new BooleanWrapper(root, value));
        element.remove(attribute);
      }
      else if (name.equals("controlGimbalViaSmartphonePitch")) {
        root.setControlGimbalViaSmartphonePitch(new BooleanWrapper(root, value));
        element.remove(attribute);
      }
      else if (name.equals("eyeDistance")) {
        // eyeDistance is held as a FloatWrapper, while scale uses a DoubleWrapper.
        root.setEyeDistance(new FloatWrapper(root, value));
        element.remove(attribute);
      }
      else if (name.equals("eyeDistanceEditingEnabled")) {
        root.setEyeDistanceEditingEnabled(new BooleanWrapper(root, value));
        element.remove(attribute);
      }
      else if (name.equals("toastMessage")) {
        root.setToastMessage(new StringWrapper(root, value));
        element.remove(attribute);
      }
      else if (name.equals("menuVisible")) {
        root.setMenuVisible(new BooleanWrapper(root, value));
        element.remove(attribute);
      }
      else if (name.equals("useGameController")) {
        root.setUseGameController(new BooleanWrapper(root, value));
        element.remove(attribute);
      }
      else if (attribute.getQName().equals(XmlConstants.XSI_TYPE));
    }
    // Runs last so the base area loader sees only unconsumed children and attributes, including
    // rejected elements and the xsi:type attribute. This mirrors writeDisplay, which calls
    // saveArea first.
    MotionBinder.loadArea(root, element, path);
  }

}
