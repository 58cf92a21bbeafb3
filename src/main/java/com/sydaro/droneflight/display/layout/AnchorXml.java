/*
 * Maps a DistanceTelemetryDisplay to a dom4j element and back through MotionBinder's waypoint save
 * and load. Writing can also tag the element with the caller's type name. propagate runs the
 * superclass change handling first and then binds this display through LayoutBinder.
 */
package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.DistanceTelemetryDisplay;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;

import org.dom4j.Element;

public class AnchorXml
  extends DistanceTelemetryDisplay
{
    public AnchorXml(GenericModel model)
    {
        super(model);
    }

    /**
     * Returns the element that MotionBinder.saveWaypoint gives back for the caller; the type tag
     * uses the local part of the caller's default QName.
     */
    public static Element writeAnchor(DistanceTelemetryDisplay caller, Element parent, String basePath)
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
        super.onChanged(e, relativeTo);
        // Binding happens only after the superclass onChanged step has run for the same locators.
        attachAnchor(e, relativeTo, this);
    }

    public static final void attachAnchor(ElementLocator e, ElementLocator relativeTo, DistanceTelemetryDisplay dst)
    {
        LayoutBinder.bind(e, relativeTo, dst);
    }

    public static void readAnchor(DistanceTelemetryDisplay dst, Element parent, String basePath)
    {
        // A null dst is swapped for a display built by MotionBinder with no model, then waypoint
        // data is loaded into it.
        if (dst == null)
        {
            dst = MotionBinder.newDistanceTelemetryDisplay((GenericModel) null);
        }

        MotionBinder.loadWaypoint((AbstractTelemetryDisplay) dst, parent, basePath);
    }

}
