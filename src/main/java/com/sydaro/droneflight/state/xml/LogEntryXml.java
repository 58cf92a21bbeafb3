/*
 * Converts a FlightDataLog model to and from an XML element holding logEntry children.
 * ensureElement walks the model's children and finds each child's position in the entries
 * collection. It writes that child as a logEntry element through
 * StateBinder.saveFlightDataLogEntry. fromElement reads logEntry children in document order, loads
 * each into a new FlightDataLogEntry added to the log, and removes it from the element before
 * DroneElement.bindName handles what is left.
 */
package com.sydaro.droneflight.state.xml;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.data.flight.FlightDataLog;
import com.sydaro.droneflight.data.flight.FlightDataLogEntry;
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
 * XML adapter of class FlightDataLog.
 * 
 */
public class LogEntryXml extends FlightDataLog {

    /**
     * Passes the generic model straight to the FlightDataLog constructor.
     */
    public LogEntryXml (final GenericModel obj) {
        super(obj);
    }
    
    /**
     * Create an <code>XML element</code> from model element of <code>FlightDataLog</code>.
     * 
     * @param flightDataLog
     *            a  model of type FlightDataLog
     * @param parent
     *            parent XML element
     * @param xPath
     *            path where to add
     * @return <code>Element</code> the newly created element
     */
    public static Element ensureElement(final FlightDataLog flightDataLog, final Element parent, final String xPath) {
        final Element result = DroneElement.ensureElement(flightDataLog, parent, xPath);
        // idx ends up as the position of the current child within getEntries and becomes the index
        // in the child's path.
        int idx = 0;
        final Iterator<?> iter = new LinkedList<Object>(flightDataLog.getChildren()).iterator();
        final Namespace namespace = result.getNamespace();
        while (iter.hasNext()) {
            final Object x = iter.next();
            { // logEntries
                // The position is counted from zero again for each child by scanning the entries
                // until the same object is found by reference. For example, the third entry yields
                // idx 2 and the path xPath/[2].
                idx = 0;
                final Collection<?> logEntrys = flightDataLog.getEntries();
                Iterator<?> iter2 = logEntrys.iterator();
                while (iter2.hasNext()) {
                    final Object obj = iter2.next();
                    if (obj != x) {
                        idx++;
                        continue;
                    }
                    final ModelElement logEntryX = ((ModelElement) obj);
                    // Mark current LogEntry element as converted.
                    flightDataLog.addComments(result, logEntryX);
                    // The logEntry element is added before the QName check, so it stays in the
                    // output even when the save below is skipped.
                    final Element childElement = result.addElement(new QName("logEntry", namespace));
                    final String elementXPath = xPath + "/" + "[" + idx + "]";
                    if (((XmlModel) logEntryX).defaultQName() == FlightDataLogEntry.FLIGHT_DATA_LOG_ENTRY_QNAME) {
                        StateBinder.saveFlightDataLogEntry((FlightDataLogEntry) obj, childElement,
                                elementXPath);
                        // remove LogEntry specific xsi type Attribute 
                        final Attribute xsiAttr = childElement.attribute(XmlConstants.XSI_TYPE);
                        if (xsiAttr != null) {
                            childElement.remove(xsiAttr);
                        }
                    }
                    // Stops the scan after the match; a child that is not among the entries
                    // produces no element at all.
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Fill the model element <code>FlightDataLog</code> from XML element.
     * 
     * @param flightDataLog
     *            a FlightDataLog model
     * @param parent
     *            a parent XML element
     * @param xPath
     *            path of current element
     */
    public static void fromElement(FlightDataLog flightDataLog, final Element parent, final String xPath) {
        if (flightDataLog == null) {
            flightDataLog = StateBinder.newFlightDataLog(null);
        }
        final Iterator<?> iterator = new LinkedList<Node>(parent.content()).iterator();
        final Collection<Comment> precedingComments = new LinkedList<Comment>();
        final Map<String, Integer> indexes = new HashMap<String, Integer>();
        final String namespaceUri = flightDataLog.getModNamespace().getURI();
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
                // The index kept here is the count of earlier children with the same name, so the
                // first logEntry gets 0 and the second gets 1.
                indexes.put(childName, index + 1);
                final String elementXPath = xPath + "/" + "@" + childName;
                String type = child.attributeValue(XmlConstants.XSI_TYPE);
                type = (type != null) ? type.substring(type.indexOf(":") + 1) : null;
                // logEntrys
                if (childName.equals("logEntry") && childUri.equals(namespaceUri)) {
                    // A logEntry child with a wrong xsi:type is reported and skipped; it is not
                    // loaded and stays in parent.
                    if ((type != null) && (!type.equals("FlightDataLogEntry"))) {
                        System.out.println("!!! Invalid xsi:type -" + type + "- at " + xPath);
                        continue;
                    }
                    final FlightDataLogEntry logEntry = StateBinder.newFlightDataLogEntry(flightDataLog);
                    // The index is appended to the path, giving xPath/@logEntry.0, then
                    // xPath/@logEntry.1, which keeps the paths of the entries distinct.
                    StateBinder.loadFlightDataLogEntry(logEntry, child, elementXPath + "." + index);
                    // Entries are added to the log in the order their elements appear in the XML,
                    // each with the comments gathered before it.
                    flightDataLog.addEntry(logEntry);
                    XmlModel.moveTextTo(precedingComments, logEntry);
                    // mark this child as already converted
                    parent.remove(node);
                    continue;
                }
                // unknown sub-element
                System.out.println(flightDataLog.getClass() + " !!! Unknown subelement -" + childName + "- at " + xPath);
            }
        }
        // restore attributes and inner text
        DroneElement.bindName((ModelElement) flightDataLog, parent, xPath);
    }

}
