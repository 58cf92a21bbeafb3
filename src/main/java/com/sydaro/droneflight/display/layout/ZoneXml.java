/*
 * Converts a RemainingFlightTimeDisplay to and from a dom4j element by delegating to
 * MotionBinder's waypoint save and load. Writing with a non-null parent also adds a type attribute
 * named after the caller. propagate runs superclass change handling, then binds through
 * LayoutBinder.
 */
package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.RemainingFlightTimeDisplay;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;

import org.dom4j.Element;

public class ZoneXml
  extends RemainingFlightTimeDisplay
{
    public ZoneXml(GenericModel model)
    {
        super(model);
    }

    /**
     * Returns the element produced by MotionBinder.saveWaypoint, optionally tagged with the local
     * part of the caller's default QName.
     */
    public static Element writeZone(RemainingFlightTimeDisplay caller, Element parent, String basePath)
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
        // Superclass onChanged runs before this display is bound via LayoutBinder.
        super.onChanged(e, relativeTo);
        attachZone(e, relativeTo, this);
    }

    public static final void attachZone(ElementLocator e, ElementLocator relativeTo, RemainingFlightTimeDisplay dst)
    {
        LayoutBinder.bind(e, relativeTo, dst);
    }

    public static void readZone(RemainingFlightTimeDisplay dst, Element parent, String basePath)
    {
        if (dst == null)
        {
            // A null dst is swapped for a fresh model-less display from MotionBinder before
            // loading.
            dst = MotionBinder.newRemainingFlightTimeDisplay((GenericModel) null);
        }

        MotionBinder.loadWaypoint((AbstractTelemetryDisplay) dst, parent, basePath);
    }

}
