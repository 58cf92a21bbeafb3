/*
 * Converts a FlightTimeDisplay to and from a dom4j element through MotionBinder's waypoint save
 * and load. A non-null parent on write also adds a type attribute from the caller's name.
 * propagate runs superclass change handling, then binds via LayoutBinder.
 */
package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.FlightTimeDisplay;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;

import org.dom4j.Element;

public class ShapeXml
  extends FlightTimeDisplay
{
    public ShapeXml(GenericModel model)
    {
        super(model);
    }

    /**
     * Returns the element from MotionBinder.saveWaypoint, tagged with the caller's default QName
     * local name when parent is non-null.
     */
    public static Element writeShape(FlightTimeDisplay caller, Element parent, String basePath)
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
        // Superclass onChanged handling precedes the LayoutBinder binding of this display.
        super.onChanged(e, relativeTo);
        attachShape(e, relativeTo, this);
    }

    public static final void attachShape(ElementLocator e, ElementLocator relativeTo, FlightTimeDisplay dst)
    {
        LayoutBinder.bind(e, relativeTo, dst);
    }

    public static void readShape(FlightTimeDisplay dst, Element parent, String basePath)
    {
        if (dst == null)
        {
            // A null dst is replaced by a model-less display from MotionBinder before waypoint
            // data is loaded.
            dst = MotionBinder.newFlightTimeDisplay((GenericModel) null);
        }

        MotionBinder.loadWaypoint((AbstractTelemetryDisplay) dst, parent, basePath);
    }

}
