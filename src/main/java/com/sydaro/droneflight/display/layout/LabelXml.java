/*
 * Converts a PhoneDirectionDisplay to and from a dom4j element by delegating to MotionBinder's
 * waypoint save and load. On write, a non-null parent also causes a type attribute named after the
 * caller. propagate runs superclass change handling, then binds via LayoutBinder.
 */
package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.PhoneDirectionDisplay;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;

import org.dom4j.Element;

public class LabelXml
  extends PhoneDirectionDisplay
{
    public LabelXml(GenericModel model)
    {
        super(model);
    }

    /**
     * The returned element is the one MotionBinder.saveWaypoint produces, optionally tagged with
     * the caller's default QName local name.
     */
    public static Element writeLabel(PhoneDirectionDisplay caller, Element parent, String basePath)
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
        // Superclass onChanged is handled before this display is bound through LayoutBinder.
        super.onChanged(e, relativeTo);
        attachLabel(e, relativeTo, this);
    }

    public static final void attachLabel(ElementLocator e, ElementLocator relativeTo, PhoneDirectionDisplay dst)
    {
        LayoutBinder.bind(e, relativeTo, dst);
    }

    public static void readLabel(PhoneDirectionDisplay dst, Element parent, String basePath)
    {
        if (dst == null)
        {
            // A null dst is replaced with a new model-less display from MotionBinder.
            dst = MotionBinder.newPhoneDirectionDisplay((GenericModel) null);
        }

        MotionBinder.loadWaypoint((AbstractTelemetryDisplay) dst, parent, basePath);
    }

}
