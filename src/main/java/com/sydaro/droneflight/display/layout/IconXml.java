/*
 * Maps a HorizontalSpeedDisplay to a dom4j element and back through MotionBinder's waypoint save
 * and load, tagging the written element with the caller's type name when a parent is given.
 * propagate runs superclass change handling and then binds this display via LayoutBinder.
 */
package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.HorizontalSpeedDisplay;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;

import org.dom4j.Element;

public class IconXml
  extends HorizontalSpeedDisplay
{
    public IconXml(GenericModel model)
    {
        super(model);
    }

    /**
     * Returns the element from MotionBinder.saveWaypoint; the type value is the local part of the
     * caller's default QName.
     */
    public static Element writeIcon(HorizontalSpeedDisplay caller, Element parent, String basePath)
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
        // The superclass onChanged step comes before binding through LayoutBinder.
        super.onChanged(e, relativeTo);
        attachIcon(e, relativeTo, this);
    }

    public static final void attachIcon(ElementLocator e, ElementLocator relativeTo, HorizontalSpeedDisplay dst)
    {
        LayoutBinder.bind(e, relativeTo, dst);
    }

    public static void readIcon(HorizontalSpeedDisplay dst, Element parent, String basePath)
    {
        if (dst == null)
        {
            // A null dst is replaced by a model-less display from MotionBinder before loading.
            dst = MotionBinder.newHorizontalSpeedDisplay((GenericModel) null);
        }

        MotionBinder.loadWaypoint((AbstractTelemetryDisplay) dst, parent, basePath);
    }

}
