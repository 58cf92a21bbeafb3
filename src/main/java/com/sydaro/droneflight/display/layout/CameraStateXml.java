/*
 * Converts a NumberOfPhotosDisplay to and from a dom4j element: MotionBinder handles the waypoint
 * data, while this code writes or reads the showedToggleCamera value as an attribute. On write the
 * value goes out only when its wrapper reports a change; on read the attribute becomes an
 * IntegerWrapper and is taken off the element before MotionBinder loads the rest. propagate runs
 * superclass change handling, then binds through LayoutBinder.
 */
package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.NumberOfPhotosDisplay;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.core.xml.XmlConstants;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class CameraStateXml
  extends NumberOfPhotosDisplay
{
    public CameraStateXml(GenericModel model)
    {
        super(model);
    }

    public static Element writeCameraState(NumberOfPhotosDisplay caller, Element parent, String basePath)
    {
        boolean isNewElement = parent != null;

        Element e;

        // The waypoint save comes first, so an attribute already on e after it is merged with the
        // value added below rather than overwritten.
        e = MotionBinder.saveWaypoint((AbstractTelemetryDisplay) caller, parent, basePath);

        // Only elements written under a parent get the type attribute
        if (isNewElement)
        {
            caller.addTypeAttribute(e, caller.defaultQName().getName());
        }

        // values of consecutive matching children are joined into one attribute, separated by commas

        LinkedList<Object> breadthFirstChildren = new LinkedList<Object>(caller.getChildren());
        Iterator it = breadthFirstChildren.iterator();
        // Pending name and value, set by a changed matching child and written at the start of the
        // next iteration or after the loop.
        String aggregatedAttributeName = null;
        String aggregatedAttributeValue = null;

        while (it.hasNext())
        {
            // Flushes the value held over from the previous child; an existing attribute keeps its
            // text in front, e.g. existing "3" and pending "5" give "3,5".
            if (aggregatedAttributeName != null && aggregatedAttributeValue != null)
            {
                QName qname = new QName(aggregatedAttributeName, e.getNamespace());
                String value = e.attributeValue(qname);
                if (value != null)
                {
                    aggregatedAttributeValue = value + "," + aggregatedAttributeValue;
                }

                e.addAttribute(qname, aggregatedAttributeValue);
            }

            Object child = it.next();

            // Matching is by identity with the object from getShowedToggleCamera, which must be an
            // AbstractWrapper or the cast throws.
            if (caller.getShowedToggleCamera() == child)
            {
                ModelElement me = (ModelElement) child;

                if (((AbstractWrapper) child).isChanged()) // only changed values are written
                {
                    aggregatedAttributeName = "showedToggleCamera";
                    aggregatedAttributeValue = ((AbstractWrapper) child).asString();
                    continue; // for aggregation, try next children
                }
            }

            // A child that does not match, or matches but is unchanged, clears the pending value.
            aggregatedAttributeName = null;
            aggregatedAttributeValue = null;
        }

        // A value set by the last child was never flushed inside the loop, so it is written here.
        if (aggregatedAttributeName != null)
        {
            String value = e.attributeValue(aggregatedAttributeName); // same as above
            if (value != null)
            {
                aggregatedAttributeValue = value + "," + aggregatedAttributeValue;
            }

            e.addAttribute(aggregatedAttributeName, aggregatedAttributeValue);
        }

        return e;
    }

    @Override
    public void propagate(ElementLocator e, ElementLocator relativeTo)
    {
        super.onChanged(e, relativeTo);
        attachCameraState(e, relativeTo, this);
    }

    public static final void attachCameraState(ElementLocator e, ElementLocator relativeTo, NumberOfPhotosDisplay dst)
    {
        LayoutBinder.bind(e, relativeTo, dst);
    }

    public static void readCameraState(NumberOfPhotosDisplay dst, Element parent, String basePath)
    {
        if (dst == null)
        {
            dst = MotionBinder.newNumberOfPhotosDisplay((GenericModel) null);
        }

        // parent must be non-null, as its attributes are read straight away.
        LinkedList<Attribute> attributes = new LinkedList<Attribute>(parent.attributes());
        Iterator it = attributes.iterator(); // copy it because current value is being removed
        Attribute attr;

        while (it.hasNext())
        {
            attr = (Attribute) it.next();
            String qName = qualifiedName(attr.getQName());
            String text = attr.getText();

            // Only an attribute whose qualifiedName is exactly "showedToggleCamera" is consumed;
            // xsi:type and all other attributes stay on parent.
            if (qName.equals("showedToggleCamera"))
            {
                dst.setShowedToggleCamera(new IntegerWrapper(dst, text));
                parent.remove(attr);
            }
            else if (attr.getQName().equals(XmlConstants.XSI_TYPE))
            {
                // own xsi:type - nothing to do
            }
        }

        // Runs after the loop, so it sees parent without the attributes consumed above.
        MotionBinder.loadWaypoint((AbstractTelemetryDisplay) dst, parent, basePath);
    }

}
