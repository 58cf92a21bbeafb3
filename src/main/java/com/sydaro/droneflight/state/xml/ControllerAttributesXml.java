/*
 * Converts a FlightSchoolData model to and from the attributes of one XML element. toElement walks
 * the model's children and matches each one by reference against the property getters. It writes
 * only wrappers that report a change, as boolean or double attributes. fromElement walks the
 * element's attributes, builds a new wrapper for each known name, sets it on the model and removes
 * the consumed attribute. It then hands the element to DroneElement.bindName. Both methods use the
 * same set of attribute names, so a name changed in one must be changed in the other.
 */
package com.sydaro.droneflight.state.xml;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.data.flight.FlightSchoolData;
import com.sydaro.droneflight.binding.state.StateBinder;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.core.xml.XmlConstants;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.DoubleWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * XML adapter of class FlightSchoolData.
 * 
 */
public class ControllerAttributesXml extends FlightSchoolData {

    /**
     * Passes the generic model straight to the FlightSchoolData constructor; the static methods
     * below work on any FlightSchoolData and do not create instances of this class.
     */
    public ControllerAttributesXml (final GenericModel obj) {
        super(obj);
    }
    
    /**
     * Create an <code>XML element</code> from model element of <code>FlightSchoolData</code>.
     * 
     * @param flightSchoolData
     *            a  model of type FlightSchoolData
     * @param parent
     *            parent XML element
     * @param xPath
     *            path where to add
     * @return <code>Element</code> the newly created element
     */
    public static Element toElement(final FlightSchoolData flightSchoolData, final Element parent, final String xPath) {
        // Gets the target element for this model from DroneElement.ensureElement; every attribute
        // below is written onto it, and it is the value returned.
        final Element result = DroneElement.ensureElement(flightSchoolData, parent, xPath);
        // Iterates over a copy of the model's children list, so the loop sees the list as it was
        // when the method started.
        final Iterator<?> iter = new LinkedList<Object>(flightSchoolData.getChildren()).iterator();
        // attrKey and attrValue hold one pending attribute. A matched, changed wrapper sets them,
        // and they are written at the top of the next pass or after the loop. Both null means
        // nothing is pending.
        String attrKey = null;
        String attrValue = null;
        while (iter.hasNext()) {
            // Writes the attribute found in the previous pass. For example, if the previous child
            // was the changed leftUpDownMax wrapper and its asString returned 2.5, this pass first
            // adds leftUpDownMax with value 2.5 before looking at the next child.
            if ((attrKey != null) && (attrValue != null)) {
                // The name is qualified with the element's own namespace, so the lookup, the
                // removal and the write all address the same namespaced attribute.
                final QName attrName = new QName(attrKey, result.getNamespace());
                String oldValue = result.attributeValue(attrName);
                // If the attribute already exists, it is removed so that the new value replaces
                // the old one.
                if (oldValue != null) {
                    result.remove(result.attribute(attrName));
                }
                // addAttribute then writes the new value alone.
                result.addAttribute(attrName, attrValue);
            }
            // Clearing the pair right after the write keeps the same attribute from being written
            // again when the next child matches none of the getters.
            attrKey = null;
            attrValue = null;
            // The child taken here is only compared, never cast or read, until one of the blocks
            // below finds it by identity.
            final Object x = iter.next();
            { // InFlightSchoolMode
                // Each block reads the current property value and compares it with the child by
                // reference, so only the very object held in that property matches. A child that
                // matches no block leaves the pair empty, and the loop moves on.
                final BooleanWrapper inFlightSchoolMode = flightSchoolData.getInFlightSchoolMode();
                if (inFlightSchoolMode == x) {
                    final ModelElement InFlightSchoolModeX = ((ModelElement)inFlightSchoolMode);
                    // Only a wrapper flagged as changed becomes an attribute; an unchanged
                    // property writes nothing and leaves any attribute already on the element as
                    // it is.
                    if (((AbstractWrapper) inFlightSchoolMode).isChanged()) {
                        attrKey = "inFlightSchoolMode";
                        attrValue = ((AbstractWrapper) inFlightSchoolMode).asString();
                    }
                    // continue ends the pass for this child; the pair, if set, is written at the
                    // top of the next pass or, for the last child, after the loop.
                    continue;
                }
            }
            { // FlightSchoolModeConfigured
                final BooleanWrapper flightSchoolModeConfigured = flightSchoolData.getFlightSchoolModeConfigured();
                if (flightSchoolModeConfigured == x) {
                    final ModelElement FlightSchoolModeConfiguredX = ((ModelElement)flightSchoolModeConfigured);
                    if (((AbstractWrapper) flightSchoolModeConfigured).isChanged()) {
                        attrKey = "flightSchoolModeConfigured";
                        attrValue = ((AbstractWrapper) flightSchoolModeConfigured).asString();
                    }
                    continue;
                }
            }
            { // FlightSchoolStudentHasControl
                final BooleanWrapper flightSchoolStudentHasControl = flightSchoolData.getFlightSchoolStudentHasControl();
                if (flightSchoolStudentHasControl == x) {
                    final ModelElement FlightSchoolStudentHasControlX = ((ModelElement)flightSchoolStudentHasControl);
                    if (((AbstractWrapper) flightSchoolStudentHasControl).isChanged()) {
                        attrKey = "flightSchoolStudentHasControl";
                        attrValue = ((AbstractWrapper) flightSchoolStudentHasControl).asString();
                    }
                    continue;
                }
            }
            { // LeftUpDownMax
                // Double properties follow the same steps as the boolean ones, with asString
                // giving the text that becomes the attribute value.
                final DoubleWrapper leftUpDownMax = flightSchoolData.getLeftUpDownMax();
                if (leftUpDownMax == x) {
                    final ModelElement LeftUpDownMaxX = ((ModelElement)leftUpDownMax);
                    if (((AbstractWrapper) leftUpDownMax).isChanged()) {
                        attrKey = "leftUpDownMax";
                        attrValue = ((AbstractWrapper) leftUpDownMax).asString();
                    }
                    continue;
                }
            }
            { // LeftLeftRightMax
                final DoubleWrapper leftLeftRightMax = flightSchoolData.getLeftLeftRightMax();
                if (leftLeftRightMax == x) {
                    final ModelElement LeftLeftRightMaxX = ((ModelElement)leftLeftRightMax);
                    if (((AbstractWrapper) leftLeftRightMax).isChanged()) {
                        attrKey = "leftLeftRightMax";
                        attrValue = ((AbstractWrapper) leftLeftRightMax).asString();
                    }
                    continue;
                }
            }
            { // RightUpDownMax
                final DoubleWrapper rightUpDownMax = flightSchoolData.getRightUpDownMax();
                if (rightUpDownMax == x) {
                    final ModelElement RightUpDownMaxX = ((ModelElement)rightUpDownMax);
                    if (((AbstractWrapper) rightUpDownMax).isChanged()) {
                        attrKey = "rightUpDownMax";
                        attrValue = ((AbstractWrapper) rightUpDownMax).asString();
                    }
                    continue;
                }
            }
            { // RightLeftRightMax
                final DoubleWrapper rightLeftRightMax = flightSchoolData.getRightLeftRightMax();
                if (rightLeftRightMax == x) {
                    final ModelElement RightLeftRightMaxX = ((ModelElement)rightLeftRightMax);
                    if (((AbstractWrapper) rightLeftRightMax).isChanged()) {
                        attrKey = "rightLeftRightMax";
                        attrValue = ((AbstractWrapper) rightLeftRightMax).asString();
                    }
                    continue;
                }
            }
            { // LeftUpDownCurrent
                // The Current values are matched and written the same way as the Max values above;
                // only the getter and the attribute name differ.
                final DoubleWrapper leftUpDownCurrent = flightSchoolData.getLeftUpDownCurrent();
                if (leftUpDownCurrent == x) {
                    final ModelElement LeftUpDownCurrentX = ((ModelElement)leftUpDownCurrent);
                    if (((AbstractWrapper) leftUpDownCurrent).isChanged()) {
                        attrKey = "leftUpDownCurrent";
                        attrValue = ((AbstractWrapper) leftUpDownCurrent).asString();
                    }
                    continue;
                }
            }
            { // LeftLeftRightCurrent
                final DoubleWrapper leftLeftRightCurrent = flightSchoolData.getLeftLeftRightCurrent();
                if (leftLeftRightCurrent == x) {
                    final ModelElement LeftLeftRightCurrentX = ((ModelElement)leftLeftRightCurrent);
                    if (((AbstractWrapper) leftLeftRightCurrent).isChanged()) {
                        attrKey = "leftLeftRightCurrent";
                        attrValue = ((AbstractWrapper) leftLeftRightCurrent).asString();
                    }
                    continue;
                }
            }
            { // RightUpDownCurrent
                final DoubleWrapper rightUpDownCurrent = flightSchoolData.getRightUpDownCurrent();
                if (rightUpDownCurrent == x) {
                    final ModelElement RightUpDownCurrentX = ((ModelElement)rightUpDownCurrent);
                    if (((AbstractWrapper) rightUpDownCurrent).isChanged()) {
                        attrKey = "rightUpDownCurrent";
                        attrValue = ((AbstractWrapper) rightUpDownCurrent).asString();
                    }
                    continue;
                }
            }
            { // RightLeftRightCurrent
                final DoubleWrapper rightLeftRightCurrent = flightSchoolData.getRightLeftRightCurrent();
                if (rightLeftRightCurrent == x) {
                    final ModelElement RightLeftRightCurrentX = ((ModelElement)rightLeftRightCurrent);
                    if (((AbstractWrapper) rightLeftRightCurrent).isChanged()) {
                        attrKey = "rightLeftRightCurrent";
                        attrValue = ((AbstractWrapper) rightLeftRightCurrent).asString();
                    }
                    continue;
                }
            }
            { // LeftUpDownStickCurrent
                final DoubleWrapper leftUpDownStickCurrent = flightSchoolData.getLeftUpDownStickCurrent();
                if (leftUpDownStickCurrent == x) {
                    final ModelElement LeftUpDownStickCurrentX = ((ModelElement)leftUpDownStickCurrent);
                    if (((AbstractWrapper) leftUpDownStickCurrent).isChanged()) {
                        attrKey = "leftUpDownStickCurrent";
                        attrValue = ((AbstractWrapper) leftUpDownStickCurrent).asString();
                    }
                    continue;
                }
            }
            { // LeftLeftRightStickCurrent
                final DoubleWrapper leftLeftRightStickCurrent = flightSchoolData.getLeftLeftRightStickCurrent();
                if (leftLeftRightStickCurrent == x) {
                    final ModelElement LeftLeftRightStickCurrentX = ((ModelElement)leftLeftRightStickCurrent);
                    if (((AbstractWrapper) leftLeftRightStickCurrent).isChanged()) {
                        attrKey = "leftLeftRightStickCurrent";
                        attrValue = ((AbstractWrapper) leftLeftRightStickCurrent).asString();
                    }
                    continue;
                }
            }
            { // RightUpDownStickCurrent
                final DoubleWrapper rightUpDownStickCurrent = flightSchoolData.getRightUpDownStickCurrent();
                if (rightUpDownStickCurrent == x) {
                    final ModelElement RightUpDownStickCurrentX = ((ModelElement)rightUpDownStickCurrent);
                    if (((AbstractWrapper) rightUpDownStickCurrent).isChanged()) {
                        attrKey = "rightUpDownStickCurrent";
                        attrValue = ((AbstractWrapper) rightUpDownStickCurrent).asString();
                    }
                    continue;
                }
            }
            { // RightLeftRightStickCurrent
                final DoubleWrapper rightLeftRightStickCurrent = flightSchoolData.getRightLeftRightStickCurrent();
                if (rightLeftRightStickCurrent == x) {
                    final ModelElement RightLeftRightStickCurrentX = ((ModelElement)rightLeftRightStickCurrent);
                    if (((AbstractWrapper) rightLeftRightStickCurrent).isChanged()) {
                        attrKey = "rightLeftRightStickCurrent";
                        attrValue = ((AbstractWrapper) rightLeftRightStickCurrent).asString();
                    }
                    continue;
                }
            }
            { // RightButtonDown
                // The button flags are boolean wrappers again and follow the same pattern as the
                // flight school flags at the top.
                final BooleanWrapper rightButtonDown = flightSchoolData.getRightButtonDown();
                if (rightButtonDown == x) {
                    final ModelElement rightButtonDownX = ((ModelElement)rightButtonDown);
                    if (((AbstractWrapper) rightButtonDown).isChanged()) {
                        attrKey = "rightButtonDown";
                        attrValue = ((AbstractWrapper) rightButtonDown).asString();
                    }
                    continue;
                }
            }
            { // LeftButtonDown
                final BooleanWrapper leftButtonDown = flightSchoolData.getLeftButtonDown();
                if (leftButtonDown == x) {
                    final ModelElement leftButtonDownX = ((ModelElement)leftButtonDown);
                    if (((AbstractWrapper) leftButtonDown).isChanged()) {
                        attrKey = "leftButtonDown";
                        attrValue = ((AbstractWrapper) leftButtonDown).asString();
                    }
                    continue;
                }
            }
        }
        // The loop writes a pair only when another pass begins, so the pair set by the last child
        // is written here. With no children, or when the last child was unchanged or matched
        // nothing, attrKey is null and nothing is added.
        if (attrKey != null) {
            // Here the lookup and the write use the plain attribute name, with the same
            // replacement as above.
            String oldValue = result.attributeValue(attrKey);
            if (oldValue != null) {
                result.remove(result.attribute(attrKey));
            }
            result.addAttribute(attrKey, attrValue);
        }
        // Returns the element from ensureElement, now carrying one attribute per changed wrapper
        // found among the children.
        return result;
    }

    /**
     * Fill the model element <code>FlightSchoolData</code> from XML element.
     * 
     * @param flightSchoolData
     *            a FlightSchoolData model
     * @param parent
     *            a parent XML element
     * @param xPath
     *            path of current element
     */
    public static void fromElement(FlightSchoolData flightSchoolData, final Element parent, final String xPath) {
        // A null model is replaced by a new FlightSchoolData from StateBinder with no parent, so
        // the loop always has a target to fill.
        if (flightSchoolData == null) {
            flightSchoolData = StateBinder.newFlightSchoolData(null);
        }
        // Iterates over a copy of the attribute list because matched attributes are removed from
        // parent inside the loop.
        final Iterator<?> iterator = new LinkedList<Attribute>(parent.attributes()).iterator();
        while (iterator.hasNext()) {
            final Attribute attribute = (Attribute)iterator.next();
            // Matching uses the name that qualifiedName returns for the attribute's QName. The raw
            // attribute text is passed unchanged to the new wrapper.
            final String attributeName = qualifiedName(attribute.getQName());
            final String attributeValue = attribute.getText();
            // inFlightSchoolMode
            if (attributeName.equals("inFlightSchoolMode")) {
                // A matched attribute becomes a new BooleanWrapper owned by this model and is set
                // through the property's setter, replacing the earlier value. The attribute is
                // then removed from the element so that it counts as converted.
                flightSchoolData.setInFlightSchoolModeWrapper(new BooleanWrapper(flightSchoolData, attributeValue));
                    parent.remove(attribute);
                continue;
            }
            // flightSchoolModeConfigured
            if (attributeName.equals("flightSchoolModeConfigured")) {
                flightSchoolData.setFlightSchoolModeConfiguredWrapper(new BooleanWrapper(flightSchoolData, attributeValue));
                    parent.remove(attribute);
                continue;
            }
            // flightSchoolStudentHasControl
            if (attributeName.equals("flightSchoolStudentHasControl")) {
                flightSchoolData.setFlightSchoolStudentHasControlWrapper(new BooleanWrapper(flightSchoolData, attributeValue));
                    parent.remove(attribute);
                continue;
            }
            // leftUpDownMax
            if (attributeName.equals("leftUpDownMax")) {
                // Double attributes get a new DoubleWrapper built from the attribute text, set and
                // removed in the same way as the boolean ones.
                flightSchoolData.setLeftUpDownMax(new DoubleWrapper(flightSchoolData, attributeValue));
                    parent.remove(attribute);
                continue;
            }
            // leftLeftRightMax
            if (attributeName.equals("leftLeftRightMax")) {
                flightSchoolData.setLeftLeftRightMax(new DoubleWrapper(flightSchoolData, attributeValue));
                    parent.remove(attribute);
                continue;
            }
            // rightUpDownMax
            if (attributeName.equals("rightUpDownMax")) {
                flightSchoolData.setRightUpDownMax(new DoubleWrapper(flightSchoolData, attributeValue));
                    parent.remove(attribute);
                continue;
            }
            // rightLeftRightMax
            if (attributeName.equals("rightLeftRightMax")) {
                flightSchoolData.setRightLeftRightMax(new DoubleWrapper(flightSchoolData, attributeValue));
                    parent.remove(attribute);
                continue;
            }
            // leftUpDownCurrent
            if (attributeName.equals("leftUpDownCurrent")) {
                flightSchoolData.setLeftUpDownCurrent(new DoubleWrapper(flightSchoolData, attributeValue));
                    parent.remove(attribute);
                continue;
            }
            // leftLeftRightCurrent
            if (attributeName.equals("leftLeftRightCurrent")) {
                flightSchoolData.setLeftLeftRightCurrent(new DoubleWrapper(flightSchoolData, attributeValue));
                    parent.remove(attribute);
                continue;
            }
            // rightUpDownCurrent
            if (attributeName.equals("rightUpDownCurrent")) {
                flightSchoolData.setRightUpDownCurrent(new DoubleWrapper(flightSchoolData, attributeValue));
                    parent.remove(attribute);
                continue;
            }
            // rightLeftRightCurrent
            if (attributeName.equals("rightLeftRightCurrent")) {
                flightSchoolData.setRightLeftRightCurrent(new DoubleWrapper(flightSchoolData, attributeValue));
                    parent.remove(attribute);
                continue;
            }
            // leftUpDownStickCurrent
            if (attributeName.equals("leftUpDownStickCurrent")) {
                flightSchoolData.setLeftUpDownStickCurrent(new DoubleWrapper(flightSchoolData, attributeValue));
                    parent.remove(attribute);
                continue;
            }
            // leftLeftRightStickCurrent
            if (attributeName.equals("leftLeftRightStickCurrent")) {
                flightSchoolData.setLeftLeftRightStickCurrent(new DoubleWrapper(flightSchoolData, attributeValue));
                    parent.remove(attribute);
                continue;
            }
            // rightUpDownStickCurrent
            if (attributeName.equals("rightUpDownStickCurrent")) {
                flightSchoolData.setRightUpDownStickCurrent(new DoubleWrapper(flightSchoolData, attributeValue));
                    parent.remove(attribute);
                continue;
            }
            // rightLeftRightStickCurrent
            if (attributeName.equals("rightLeftRightStickCurrent")) {
                flightSchoolData.setRightLeftRightStickCurrent(new DoubleWrapper(flightSchoolData, attributeValue));
                    parent.remove(attribute);
                continue;
            }
            // rightButtonDown
            if (attributeName.equals("rightButtonDown")) {
                flightSchoolData.setRightButtonDown(new BooleanWrapper(flightSchoolData, attributeValue));
                    parent.remove(attribute);
                continue;
            }
            // leftButtonDown
            if (attributeName.equals("leftButtonDown")) {
                flightSchoolData.setLeftButtonDown(new BooleanWrapper(flightSchoolData, attributeValue));
                    parent.remove(attribute);
                continue;
            }
            // unknown attribute
            if (!attribute.getQName().equals(XmlConstants.XSI_TYPE)) {
                System.out.println(flightSchoolData.getClass() + " !!! Unknown attribute -" + attributeName + "- at " + xPath);
                continue;
            }
        }
        // restore inner text
        DroneElement.bindName((ModelElement) flightSchoolData, parent, xPath);
    }

}
