/*
 * Converts a RecordingStateDisplay to and from a dom4j element by delegating to MotionBinder's
 * waypoint save and load. Writing can add a type attribute named after the caller. propagate runs
 * superclass change handling and then binds this display through LayoutBinder.
 */
package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.RecordingStateDisplay;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;

import org.dom4j.Element;

public class BeaconXml
  extends RecordingStateDisplay
{
    public BeaconXml(GenericModel model)
    {
        super(model);
    }

    /**
     * The element returned is the one from MotionBinder.saveWaypoint; when parent is non-null it
     * also gets the caller's default QName local name as its type.
     */
    public static Element writeBeacon(RecordingStateDisplay caller, Element parent, String basePath)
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
        // Superclass onChanged runs before the LayoutBinder binding, so binding sees the already
        // handled change.
        super.onChanged(e, relativeTo);
        attachBeacon(e, relativeTo, this);
    }

    public static final void attachBeacon(ElementLocator e, ElementLocator relativeTo, RecordingStateDisplay dst)
    {
        LayoutBinder.bind(e, relativeTo, dst);
    }

    public static void readBeacon(RecordingStateDisplay dst, Element parent, String basePath)
    {
        // When dst is null a new model-less display from MotionBinder takes its place before
        // loading.
        if (dst == null)
        {
            dst = MotionBinder.newRecordingStateDisplay((GenericModel) null);
        }

        MotionBinder.loadWaypoint((AbstractTelemetryDisplay) dst, parent, basePath);
    }

}
