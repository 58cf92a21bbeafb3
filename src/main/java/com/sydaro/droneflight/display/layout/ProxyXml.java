/*
 * Maps a DroneDirectionDisplay to a dom4j element and back, relying on MotionBinder's waypoint
 * save and load. Writing under a non-null parent adds a type attribute named after the caller.
 * propagate runs superclass change handling and then binds this display through LayoutBinder.
 */
package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.DroneDirectionDisplay;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;

import org.dom4j.Element;

public class ProxyXml
  extends DroneDirectionDisplay
{
    public ProxyXml(GenericModel model)
    {
        super(model);
    }

    /**
     * Gives back the element from MotionBinder.saveWaypoint; the type value is the local part of
     * the caller's default QName.
     */
    public static Element writeProxy(DroneDirectionDisplay caller, Element parent, String basePath)
    {
        boolean isNewElement = parent != null;

        Element e;

        e = MotionBinder.saveWaypoint((AbstractTelemetryDisplay) caller, parent, basePath);

        // Only elements written under a parent get the type attribute
        if (isNewElement)
        {
            caller.addTypeAttribute(e, caller.defaultQName().getName());
        }

        return e;
    }

    @Override
    public void propagate(ElementLocator e, ElementLocator relativeTo)
    {
        // The superclass onChanged step runs before the LayoutBinder binding.
        super.onChanged(e, relativeTo);
        attachProxy(e, relativeTo, this);
    }

    public static final void attachProxy(ElementLocator e, ElementLocator relativeTo, DroneDirectionDisplay dst)
    {
        LayoutBinder.bind(e, relativeTo, dst);
    }

    public static void readProxy(DroneDirectionDisplay dst, Element parent, String basePath)
    {
        if (dst == null)
        {
            // With a null dst, a fresh model-less display from MotionBinder is used for loading.
            dst = MotionBinder.newDroneDirectionDisplay((GenericModel) null);
        }

        MotionBinder.loadWaypoint((AbstractTelemetryDisplay) dst, parent, basePath);
    }

}
