/*
 * Binds the altitude telemetry display to XML and to layout controls through shared helpers.
 * writeXml and readXml hand the display to MotionBinder's waypoint save and load. propagate runs
 * the inherited onChanged step and then LayoutBinder.bind.
 */
package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.AltitudeTelemetryDisplay;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ElementLocator;

import org.dom4j.Element;

public class DefaultXml extends AltitudeTelemetryDisplay
{
   public DefaultXml(GenericModel model)
   {
      super(model);
   }

   public static Element writeXml(AltitudeTelemetryDisplay element, Element parent, String idref)
   {
      boolean wasUnbound = (parent == null);
      // The display is saved through the AbstractTelemetryDisplay overload, and the resulting
      // element is returned.
      Element returnee = MotionBinder.saveWaypoint((AbstractTelemetryDisplay)element,parent,idref);
      // Only elements written under a parent get the type attribute
      if (!wasUnbound)
      {
         element.addTypeAttribute(returnee,element.defaultQName().getName());
      }
      return returnee;
    }

   @Override
   public void propagate(ElementLocator sourceLocator, ElementLocator targetLocator)
   {
      // The superclass onChanged runs first, with the same two locators, and the layout binding
      // runs after it.
      super.onChanged(sourceLocator,targetLocator);
      DefaultXml.bindControls(sourceLocator, targetLocator, this);
   }

   public static final void bindControls(ElementLocator sourceLocator, ElementLocator targetLocator, AltitudeTelemetryDisplay instance)
   {
      LayoutBinder.bind(sourceLocator,targetLocator,instance);
   }
 public static void readXml(AltitudeTelemetryDisplay null_target, Element element, String path)
   {
      AltitudeTelemetryDisplay target = null_target;
      // A null null_target is replaced by a new display from newAltitudeTelemetryDisplay before
      // loadWaypoint reads the element.
      if (target == null)
      {
         target = MotionBinder.newAltitudeTelemetryDisplay((GenericModel)null);
      }
      MotionBinder.loadWaypoint((AbstractTelemetryDisplay)target,element,path);
    }
}
