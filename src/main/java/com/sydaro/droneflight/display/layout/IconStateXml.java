/*
 * Converts a MenuDisplay to and from a dom4j element, with MotionBinder handling waypoint data and
 * this code handling three values as attributes: iconId, shouldBeDisabled and
 * hideWhenActiveAndProximityNear. On write, each value goes out only when its wrapper reports a
 * change, and is merged with any attribute of the same name already on the element. On read,
 * matching attributes become an IntegerWrapper or BooleanWrappers on dst and are removed before
 * MotionBinder loads the rest. propagate runs superclass change handling, then binds via
 * LayoutBinder.
 */
package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.display.MenuDisplay;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.core.xml.XmlConstants;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public abstract class IconStateXml
  extends MenuDisplay
{
    public IconStateXml(GenericModel model)
    {
        super(model);
    }

    public static Element writeIconState(MenuDisplay caller, Element parent, String basePath)
    {
        boolean isNewElement = parent != null;

        Element e;

        // Waypoint data is saved before the three values, so any same-named attribute left on e is
        // merged rather than overwritten.
        e = MotionBinder.saveWaypoint((AbstractTelemetryDisplay) caller, parent, basePath);

        // Only elements written under a parent get the type attribute
        if (isNewElement)
        {
            caller.addTypeAttribute(e, caller.defaultQName().getName());
        }

        // values of consecutive matching children are joined into one attribute, separated by commas

        LinkedList<Object> breadthFirstChildren = new LinkedList<Object>(caller.getChildren());
        Iterator it = breadthFirstChildren.iterator();
        // Pending name and value from the last changed matching child, written out one iteration
        // later or after the loop.
        String aggregatedAttributeName = null;
        String aggregatedAttributeValue = null;

        while (it.hasNext())
        {
            // Flushes the pending value; e.g. children iconId changed "4", shouldBeDisabled
            // changed "true", then another child: iteration two writes iconId="4", iteration three
            // writes shouldBeDisabled="true" and the third child then clears the pending pair.
            if (aggregatedAttributeName != null && aggregatedAttributeValue != null)
            {
                // An attribute already present keeps its text in front of the new value, joined by
                // a comma.
                QName qname = new QName(aggregatedAttributeName, e.getNamespace());
                String value = e.attributeValue(qname);
                if (value != null)
                {
                    aggregatedAttributeValue = value + "," + aggregatedAttributeValue;
                }

                e.addAttribute(qname, aggregatedAttributeValue);
            }

            Object child = it.next();

            // Getters are checked in order with reference equality; each matched child must be an
            // AbstractWrapper, or the cast throws.
            if (caller.getIconId() == child)
            {
                ModelElement me = (ModelElement) child;

                if (((AbstractWrapper) child).isChanged()) // only changed values are written
                {
                    aggregatedAttributeName = "iconId";
                    aggregatedAttributeValue = ((AbstractWrapper) child).asString();
                    continue; // for aggregation, try next children
                }
            }
            else if (caller.getShouldBeDisabled() == child)
            {
                ModelElement me = (ModelElement) child;

                if (((AbstractWrapper) child).isChanged()) // only changed values are written
                {
                    aggregatedAttributeName = "shouldBeDisabled";
                    aggregatedAttributeValue = ((AbstractWrapper) child).asString();
                    continue; // for aggregation, try next children
                }
            }
            else if (caller.getHideWhenActiveAndProximityNear() == child)
            {
                ModelElement me = (ModelElement) child;

                if (((AbstractWrapper) child).isChanged()) // only changed values are written
                {
                    aggregatedAttributeName = "hideWhenActiveAndProximityNear";
                    aggregatedAttributeValue = ((AbstractWrapper) child).asString();
                    continue; // for aggregation, try next children
                }
            }

            // Non-matching or unchanged children clear the pending pair so nothing stale is
            // written.
            aggregatedAttributeName = null;
            aggregatedAttributeValue = null;
        }

        // A value pending from the final child has not been flushed by the loop, so it is written
        // here.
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
        attachIconState(e, relativeTo, this);
    }

    public static final void attachIconState(ElementLocator e, ElementLocator relativeTo, MenuDisplay dst)
    {
        LayoutBinder.bind(e, relativeTo, dst);
    }

    public static void readIconState(MenuDisplay dst, Element parent, String basePath)
    {
        if (dst == null)
        {
            dst = MotionBinder.newMenuDisplay((GenericModel) null);
        }

        // parent must be non-null.
        LinkedList<Attribute> attributes = new LinkedList<Attribute>(parent.attributes());
        Iterator it = attributes.iterator(); // copy it because current value is being removed
        Attribute attr;

        while (it.hasNext())
        {
            attr = (Attribute) it.next();
            String qName = qualifiedName(attr.getQName());
            String text = attr.getText();

            // Names come from qualifiedName; iconId is parsed into an IntegerWrapper, the two
            // flags into BooleanWrappers, each owned by dst.
            if (qName.equals("iconId"))
            {
                dst.setIconId(new IntegerWrapper(dst, text));
                // Each consumed attribute is taken off parent; unmatched attributes, xsi:type
                // included, stay.
                parent.remove(attr);
            }
            else if (qName.equals("shouldBeDisabled"))
            {
                dst.setShouldBeDisabled(new BooleanWrapper(dst, text));
                parent.remove(attr);
            }
            else if (qName.equals("hideWhenActiveAndProximityNear"))
            {
                dst.setHideWhenActiveAndProximityNear(new BooleanWrapper(dst, text));
                parent.remove(attr);
            }
            else if (attr.getQName().equals(XmlConstants.XSI_TYPE))
            {
                // own xsi:type - nothing to do
            }
        }

        // Runs after the loop, so loading sees parent without the three consumed attributes.
        MotionBinder.loadWaypoint((AbstractTelemetryDisplay) dst, parent, basePath);
    }

}
