/*
 * Maps a RemoteControllerBatteryDisplay to a dom4j element and back using MotionBinder's waypoint
 * save and load. On write, a non-null parent also gets the element tagged with the caller's type
 * name. propagate runs superclass change handling and then binds this display through
 * LayoutBinder.
 */
package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.RemoteControllerBatteryDisplay;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;

import org.dom4j.Element;

public class TrailXml
  extends RemoteControllerBatteryDisplay
{
    public TrailXml(GenericModel model)
    {
        super(model);
    }

    /**
     * The returned element comes from MotionBinder.saveWaypoint; the type value is the local part
     * of the caller's default QName.
     */
    public static Element writeTrail(RemoteControllerBatteryDisplay caller, Element parent, String basePath)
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
        // The superclass onChanged step runs first, then the binding through LayoutBinder.
        super.onChanged(e, relativeTo);
        attachTrail(e, relativeTo, this);
    }

    public static final void attachTrail(ElementLocator e, ElementLocator relativeTo, RemoteControllerBatteryDisplay dst)
    {
        LayoutBinder.bind(e, relativeTo, dst);
    }

    public static void readTrail(RemoteControllerBatteryDisplay dst, Element parent, String basePath)
    {
        if (dst == null)
        {
            // When dst is null, a new model-less display from MotionBinder is used instead.
            dst = MotionBinder.newRemoteControllerBatteryDisplay((GenericModel) null);
        }

        MotionBinder.loadWaypoint((AbstractTelemetryDisplay) dst, parent, basePath);
    }

}
