package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.core.binding.xml.geometry.ReferenceBinder;
import com.sydaro.droneflight.display.DeviceInArea;
import com.sydaro.droneflight.geometry.XyzCoordinate;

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
 * Stores one position child element holding an XyzCoordinate, on top of what DroneElement writes
 * and reads.
 */
public class PositionXml
  extends DeviceInArea
{
    public PositionXml(GenericModel model)
    {
        super(model);
    }

    /**
     * Writes a DeviceInArea and its position into an XML element.
     *
     * @param caller The DeviceInArea to be written into an XML tree.
     * @param parent The element to add / update.
     * @param basePath The XPath to the parent element as a string.
     * @return The resulting element.
     */
    public static Element writePosition(DeviceInArea caller, Element parent, String basePath)
    {
        Element e = DroneElement.ensureElement(caller, parent, basePath);

        LinkedList<Object> breadthFirstChildren = new LinkedList<Object>(caller.getChildren());
        Iterator it = breadthFirstChildren.iterator();

        Namespace ns = e.getNamespace();

        while (it.hasNext())
        {
            Object child = it.next();
            XyzCoordinate we = caller.getPosition();

            // Identity match: only the exact object returned by getPosition() produces a position
            // element.
            if (we == child)
            {
                ModelElement me = (ModelElement) we;

                caller.addComments(e, me);

                Element coordElement = e.addElement(new QName("position", ns));
                String path = basePath + "/[0]";
                // Compared by reference: only a coordinate whose default QName is
                // XyzCoordinate.QNAME itself is filled in and stripped of xsi:type. For any other
                // coordinate the position element is added but gets no content here.
                if (((XmlModel) me).defaultQName() == XyzCoordinate.QNAME)
                {
                    ReferenceBinder.writeElement(we, coordElement, path);

                    // remove the xsi:type attribute which has been created from default name
                    Attribute attr;
                    if ((attr = coordElement.attribute(XmlConstants.XSI_TYPE)) != null)
                    {
                        coordElement.remove(attr);
                    }
                }
            }
        }

        return e;
    }

    /**
     * Reads an XML element into a DeviceInArea.
     *
     * @param dst The DeviceInArea to set values on; a new one is created if null.
     * @param parent The element to read.
     * @param basePath The XPath to the parent element as a string for error messages.
     */
    public static void readPosition(DeviceInArea dst, Element parent, String basePath)
    {
        // A null dst is replaced by a display built from a null model, and that display is not
        // returned.
        if (dst == null)
        {
            dst = MotionBinder.newDeviceInArea((GenericModel) null);
        }

        // Works on a copy of the content so that parent.remove(node) below does not disturb the
        // iteration.
        LinkedList<Node> breadthFirstChildren = new LinkedList<Node>(parent.content());
        Iterator it = breadthFirstChildren.iterator();
        Collection<Comment> comments = new LinkedList<Comment>();

        Node node = null;
        Element element = null;
        String eName = null;
        String eNamespaceUri = null;
        Map<String, Integer> indexByElementName = new HashMap<String, Integer>();
        Integer eIdx;
        String subPath;
        int index;

        String xsiType;
        String uri = dst.getModNamespace().getURI();

        while (it.hasNext())
        { // content including comments
            node = (Node) it.next();
            // Comments pile up until the next accepted position, where they are moved onto that
            // coordinate, so comments placed before a position travel with it.
            if (node instanceof Comment)
            {
                Comment comment = (Comment) node;

                comments.add(comment);
                continue;
            }

            // Text and other non-element nodes are skipped.
            if (!(node instanceof Element))
            {
                continue;
            }

            element = (Element) node;
            eName = element.getName();
            eNamespaceUri = element.getNamespaceURI();
            // Per-name occurrence count: the first <position> records 1 and a second records 2.
            eIdx = indexByElementName.get(eName);
            index = eIdx != null ? eIdx : 0;
            indexByElementName.put(eName, ++index);

            subPath = basePath + "/@" + eName;

            xsiType = element.attributeValue(XmlConstants.XSI_TYPE);
            if (xsiType != null)
            {
                // Drops a namespace prefix, so "geo:XyzCoordinate" becomes "XyzCoordinate". With
                // no colon, indexOf gives -1 and the whole value is kept.
                int lastColon = xsiType.indexOf(":");
                xsiType = xsiType.substring(lastColon + 1);
            }

            // Both the local name and dst's model namespace URI must match. A position in any
            // other namespace is reported as unknown.
            if (eName.equals("position") && eNamespaceUri.equals(uri))
            {
                // A missing xsi:type counts as XyzCoordinate.
                if (xsiType == null || xsiType.equals("XyzCoordinate"))
                {
                    XyzCoordinate v = ReferenceBinder.newInstance(dst);

                    ReferenceBinder.bindOrCreate(v, element, subPath);

                    dst.setPosition(v);

                    XmlModel.moveTextTo(comments, v);

                    // Only accepted positions are removed, so invalid or unknown elements remain
                    // on parent for DroneElement.read.
                    parent.remove(node);
                }
                else
                {
                    System.out.println("!!! Invalid xsi:type -" + xsiType + "- at " + basePath);
                }

            }
            else
            {
                System.out.println(dst.getClass() + " !!! Unknown subelement -" + eName + "- at " + basePath);
            }
        }

        DroneElement.bindName((ModelElement) dst, parent, basePath);
    }

}
