package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.HorizontalSpeedDisplay;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;

import org.dom4j.Element;

/**
 * Display serialised purely as MotionBinder waypoint data, without attributes of its own.
 */
public class IconXml
  extends HorizontalSpeedDisplay
{
    public IconXml(GenericModel model)
    {
        super(model);
    }

    public static Element writeIcon(HorizontalSpeedDisplay caller, Element parent, String basePath)
    {
        boolean isNewElement = parent != null;

        Element e;

        e = MotionBinder.saveWaypoint((AbstractTelemetryDisplay) caller, parent, basePath);

        // The element is registered on the caller, under its default QName name, only when a
        // parent is supplied.
        if (isNewElement)
        {
            caller.addChild(e, caller.defaultQName().getName());
        }

        return e;
    }

    @Override
    public void bindLayout(ElementLocator e, ElementLocator relativeTo)
    {
        // onChanged from the superclass runs before layout binding, with the same locators.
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
            // With a null dst a display from a null model is filled, and it is not handed back.
            dst = MotionBinder.createHorizontalSpeedDisplay((GenericModel) null);
        }

        MotionBinder.loadWaypoint((AbstractTelemetryDisplay) dst, parent, basePath);
    }

}
