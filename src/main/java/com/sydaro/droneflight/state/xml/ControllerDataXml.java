/*
 * Converts a FlightDataLogEntry model to and from an XML element with flightData and
 * smartphoneData child elements. toElement finds each of the two properties among the model's
 * children by reference, adds a child element for it, and passes the content to StateBinder's save
 * method. fromElement scans the element's content in document order and collects comments. It
 * builds a model for each known child through StateBinder's new and load methods, moves the
 * collected comments onto it, and removes the consumed child before calling DroneElement.bindName.
 */
package com.sydaro.droneflight.state.xml;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.data.flight.FlightData;
import com.sydaro.droneflight.data.flight.FlightDataLogEntry;
import com.sydaro.droneflight.data.flight.SmartphoneData;
import com.sydaro.droneflight.binding.state.StateBinder;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.core.xml.XmlConstants;
import de.allevel.fxl.modeling.base.XmlModel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

/**
 * XML adapter of class FlightDataLogEntry.
 * 
 */
public class ControllerDataXml extends FlightDataLogEntry {

    /**
     * Passes the generic model straight to the FlightDataLogEntry constructor.
     */
    public ControllerDataXml (final GenericModel obj) {
        super(obj);
    }
    
    /**
     * Create an <code>XML element</code> from model element of <code>FlightDataLogEntry</code>.
     * 
     * @param flightDataLogEntry
     *            a  model of type FlightDataLogEntry
     * @param parent
     *            parent XML element
     * @param xPath
     *            path where to add
     * @return <code>Element</code> the newly created element
     */
    public static Element toElement(final FlightDataLogEntry flightDataLogEntry, final Element parent, final String xPath) {
        final Element result = DroneElement.ensureElement(flightDataLogEntry, parent, xPath);
        final Iterator<?> iter = new LinkedList<Object>(flightDataLogEntry.getChildren()).iterator();
        // Both child elements are created in the same namespace as the result element.
        final Namespace namespace = result.getNamespace();
        while (iter.hasNext()) {
            final Object x = iter.next();
            { // flightData
                final FlightData flightData = flightDataLogEntry.getFlightData();
                // The comparison is by reference against the current property value, so only the
                // object held in flightData produces a flightData element.
                if (flightData == x) {
                    final ModelElement flightDataX = ((ModelElement) flightData);
                    // Mark current FlightData element as converted.
                    flightDataLogEntry.addComments(result, flightDataX);
                    // The child element is added before the type check, so it stays in the output
                    // even when the save below is skipped.
                    final Element childElement = result.addElement(new QName("flightData", namespace));
                    // Both children get the index [0] in their path because each property holds a
                    // single model rather than a collection.
                    final String elementXPath = xPath + "/" + "[" + 0 + "]";
                    // Only a model whose defaultQName is the very FLIGHT_DATA_QNAME constant is
                    // saved through StateBinder; any other model leaves the added child element
                    // empty.
                    if (((XmlModel) flightDataX).defaultQName() == FlightData.FLIGHT_DATA_QNAME) {
                        StateBinder.saveFlightData((FlightData) flightData, childElement,
                                elementXPath);
                        // remove FlightData specific xsi type Attribute 
                        final Attribute xsiAttr = childElement.attribute(XmlConstants.XSI_TYPE);
                        if (xsiAttr != null) {
                            childElement.remove(xsiAttr);
                        }
                    }
                    continue;
                }
            }
            { // smartphoneData
                final SmartphoneData smartphoneData = flightDataLogEntry.getSmartphoneData();
                // The steps are the same as for flightData, here with SMARTPHONE_DATA_QNAME and
                // saveSmartphoneData.
                if (smartphoneData == x) {
                    final ModelElement smartphoneDataX = ((ModelElement) smartphoneData);
                    // Mark current SmartphoneData element as converted.
                    flightDataLogEntry.addComments(result, smartphoneDataX);
                    final Element childElement = result.addElement(new QName("smartphoneData", namespace));
                    final String elementXPath = xPath + "/" + "[" + 0 + "]";
                    if (((XmlModel) smartphoneDataX).defaultQName() == SmartphoneData.SMARTPHONE_DATA_QNAME) {
                        StateBinder.saveSmartphoneData((SmartphoneData) smartphoneData, childElement,
                                elementXPath);
                        // remove SmartphoneData specific xsi type Attribute 
                        final Attribute xsiAttr = childElement.attribute(XmlConstants.XSI_TYPE);
                        if (xsiAttr != null) {
                            childElement.remove(xsiAttr);
                        }
                    }
                }
            }
            
        }
        return result;
    }

    /**
     * Fill the model element <code>FlightDataLogEntry</code> from XML element.
     * 
     * @param flightDataLogEntry
     *            a FlightDataLogEntry model
     * @param parent
     *            a parent XML element
     * @param xPath
     *            path of current element
     */
    public static void fromElement(FlightDataLogEntry flightDataLogEntry, final Element parent, final String xPath) {
        if (flightDataLogEntry == null) {
            flightDataLogEntry = StateBinder.newFlightDataLogEntry(null);
        }
        // Works on a copy of the content list because consumed children are removed from parent
        // inside the loop.
        final Iterator<?> iterator = new LinkedList<Node>(parent.content()).iterator();
        // Comments met before a child are gathered here and moved onto the next model that is
        // built from a child.
        final Collection<Comment> precedingComments = new LinkedList<Comment>();
        // Counts how often each child name has been seen; the second flightData child, for
        // example, raises its count to 2.
        final Map<String, Integer> indexes = new HashMap<String, Integer>();
        final String namespaceUri = flightDataLogEntry.getModNamespace().getURI();
        while (iterator.hasNext()) {
            final Node node = (Node)iterator.next();
            if (node instanceof Comment) {
                precedingComments.add((Comment) node);
            } else if (node instanceof Element) {
                final Element child = (Element)node;
                final String childName = child.getName();
                final String childUri = child.getNamespaceURI();
                // Resolve the index of the same element name.
                Integer index = (Integer) indexes.get(childName);
                index = (index != null) ? index.intValue() : 0;
                indexes.put(childName, ++index);
                // The child's path is the parent path followed by @ and the element name, for
                // example /entry/@flightData when xPath is /entry.
                final String elementXPath = xPath + "/" + "@" + childName;
                String type = child.attributeValue(XmlConstants.XSI_TYPE);
                // Keeps only the text after the first colon, so ns:FlightData becomes FlightData.
                // A value without a colon is kept whole, since indexOf returns -1 and the
                // substring starts at 0.
                type = (type != null) ? type.substring(type.indexOf(":") + 1) : null;
                // flightData
                if (childName.equals("flightData") && childUri.equals(namespaceUri)) {
                    // A wrong xsi:type is reported, and the child is skipped: it is not loaded and
                    // stays in parent.
                    if ((type != null) && (!type.equals("FlightData"))) {
                        System.out.println("!!! Invalid xsi:type -" + type + "- at " + xPath);
                        continue;
                    }
                    // The new FlightData gets this entry as its parent, is loaded from the child
                    // and then set as the entry's flightData, so a later flightData child would
                    // replace it.
                    final FlightData flightData = StateBinder.newFlightData(flightDataLogEntry);
                    StateBinder.loadFlightData(flightData, child, elementXPath);
                    flightDataLogEntry.setFlightData(flightData);
                    XmlModel.moveTextTo(precedingComments, flightData);
                    // mark this child as already converted
                    parent.remove(node);
                    continue;
                }
                // smartphoneData
                if (childName.equals("smartphoneData") && childUri.equals(namespaceUri)) {
                    if ((type != null) && (!type.equals("SmartphoneData"))) {
                        System.out.println("!!! Invalid xsi:type -" + type + "- at " + xPath);
                        continue;
                    }
                    final SmartphoneData ipr = StateBinder.newSmartphoneData(flightDataLogEntry);
                    StateBinder.loadSmartphoneData(ipr, child, elementXPath);
                    flightDataLogEntry.setSmartphoneData(ipr);
                    XmlModel.moveTextTo(precedingComments, ipr);
                    // mark this child as already converted
                    parent.remove(node);
                    continue;
                }
                // unknown sub-element
                System.out.println(flightDataLogEntry.getClass() + " !!! Unknown subelement -" + childName + "- at " + xPath);
            }
        }
        // restore attributes and inner text
        DroneElement.bindName((ModelElement) flightDataLogEntry, parent, xPath);
    }

}
