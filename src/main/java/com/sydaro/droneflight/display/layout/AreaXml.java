/*
 * Converts an area's model to and from a dom4j element. writeXml first adds one deviceInArea child
 * per device, in the order the devices appear among the area's children. It then turns the changed
 * areadId and name wrappers into attributes. readXml goes the other way: it builds a device for
 * each deviceInArea child in the area's namespace and removes every child and attribute it
 * consumes from the element. It prints leftovers on standard output and ends with
 * DroneElement.bindName. Both directions walk copies of the live lists, so the model or the
 * element can change during the walk.
 */
package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.display.AbstractArea;
import com.sydaro.droneflight.display.DeviceInArea;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.base.XmlModel;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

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
 * XML binding for areas; devices are written as deviceInArea child elements.
 */
public class AreaXml extends AbstractArea
{
   public AreaXml(GenericModel model)
   {
      super(model);
   }

   /**
    * ensureElement supplies the element to fill under parent. That element is returned, and idref
    * is the prefix of each device's location string.
    */
   public static Element writeXml(AbstractArea element, Element parent, String idref)
   {
      // Counts device elements written so far
      int elementNo = 0;
      Element returnee = DroneElement.ensureElement(element, parent,idref);
      // The children are copied into a LinkedList before the walk, and the outer loop keeps their
      // order. The inner loop only checks by identity whether the current child is one of
      // getDevices(), so a device that is not among the children is never written.
      Iterator<?> iterator1 = new LinkedList<Object>(element.getChildren()).iterator();
      Namespace myNamespace = returnee.getNamespace();
      while (true)
      {
         if (!iterator1.hasNext())
         {
            break;
         }
         Object node = iterator1.next();
         for (Object item : element.getDevices())
         {
            if (item != node)
            {
               continue;
            }
            ModelElement child = (ModelElement)item;
            // addComments runs before the deviceInArea element is added, so anything it puts on
            // returnee comes ahead of that element.
            element.addComments(returnee, child);
            Element childElement = returnee.addElement(new QName("deviceInArea", myNamespace));
            // elementNo grows once per device written, so indexes are consecutive:
            // devices d0, d1, d2 as the only children give "[0]", "[1]" and "[2]".
            String location = idref + "/[" + elementNo++ + "]";
            // Content is saved only when defaultQName() == DeviceInArea.qName; otherwise the
            // deviceInArea element stays empty.
            if (((XmlModel)child).defaultQName() == DeviceInArea.qName)
            {
               MotionBinder.saveWaypoint((DeviceInArea)item, childElement, location);
               // An xsi:type left by saveWaypoint is dropped, because readXml treats a
               // deviceInArea without xsi:type as DeviceInArea.
               Attribute addedClass = childElement.attribute(XmlModel.xsiType);
               if (addedClass != null)
               {
                  childElement.remove(addedClass);
               }
            }
            // A child is one object, so it can match at most one device, and the inner loop stops
            // at the first hit.
            break;
         }
      }
      // Changed wrapper values become attributes; a pending one is written when the next child is reached
      Iterator<?> iterator = new LinkedList<Object>(element.getChildren()).iterator();
      // A changed wrapper's name and value are held and written at the top of the next iteration.
      // For example, if areadId changed to A7 and another child follows, areadId="A7" is written
      // when that child is reached. If the attribute already held B2, it becomes "B2,A7".
      String lastEmittedAttribute = null;
      String attributeValue = null;
      while (iterator.hasNext())
      {
         if (lastEmittedAttribute != null && attributeValue != null)
         {
            QName qname = new QName(lastEmittedAttribute,returnee.getNamespace());
            String currentText = returnee.attributeValue(qname);
            if (currentText != null)
            {
               attributeValue = currentText + "," + attributeValue;
            }
            returnee.addAttribute(qname,attributeValue);
         }
         Object node = iterator.next();
         // Children are matched by identity against getAreaId() and getNameWrapper(). An unchanged
         // wrapper, or any other child, falls through and clears the pending name, so only changed
         // values are written.
         if (element.getAreaId() == node)
         {
            ModelElement child = (ModelElement)node;
            if (((AbstractWrapper)node).isChanged())
            {
               // readXml looks for this same spelling, areadId, so the two must change together.
               lastEmittedAttribute = "areadId";
               attributeValue = ((AbstractWrapper)node).asString();
               continue;
            }
         } 
         else if (element.getNameWrapper() == node)
         {
            ModelElement child = (ModelElement)node;
            if (((AbstractWrapper)node).isChanged())
            {
               lastEmittedAttribute = "name";
               attributeValue = ((AbstractWrapper)node).asString();
               continue;
            }
         } 
         lastEmittedAttribute = null;
      }
      // A changed wrapper that is the last child is still pending when the loop ends and is
      // written here. It uses the plain name rather than a QName in returnee's namespace.
      if (lastEmittedAttribute != null)
      {
         String currentText = returnee.attributeValue(lastEmittedAttribute);
         if (currentText != null)
         {
            attributeValue = currentText + "," + attributeValue;
         }
         returnee.addAttribute(lastEmittedAttribute,attributeValue);
      }
      return returnee;
    }

   /**
    * A null null_target is replaced by a new area from MotionBinder.newArea. Comments are
    * collected as they are met and passed with XmlModel.moveTextTo to the next device that is
    * read.
    */
   public static void readXml(AbstractArea null_target, Element element, String path)
   {
      AbstractArea target = null_target;
      if (target == null)
      {
         target = MotionBinder.newArea((GenericModel)null);
      }
      Iterator<?> iter;
      iter = new LinkedList<Object>(element.content()).iterator();
      Collection<Comment> comments = new LinkedList<Comment>();
      // offsets counts children per local name, so the Nth deviceInArea gets the subpath
      // path/@deviceInArea.N, counting from 0. The first one is .0 and the second is .1.
      Map<String, Integer> offsets = new HashMap<String, Integer>();
      final String deviceNamespaceUri = target.getModNamespace().getURI();
      while (iter.hasNext())
      {
         Node node = (Node)iter.next();
         if (node instanceof Comment)
         {
            comments.add((Comment)node);
         }
         else if (node instanceof Element)
         {
            Element subelement = (Element)node;
            String name = subelement.getName();
            String subelementNamespace = subelement.getNamespaceURI();
            Integer offset0 = ((Integer)offsets.get(name));
            int offset = (offset0 == null) ? 0 : offset0
            .intValue();
            offsets.put(name, offset + 1);
            String subpath = path + "/@" + name;
            String elementClass = subelement.attributeValue(XmlModel.xsiType);
            if (elementClass != null)
            {
               // Only the text after the first colon of xsi:type is compared, so x:DeviceInArea
               // and DeviceInArea both match. With no colon, indexOf gives -1 and the whole value
               // is kept.
               elementClass = elementClass.substring(elementClass
                                                     .indexOf(":") + 1);
            }
            // A deviceInArea in another namespace, or a child with any other name, is printed as
            // unknown and stays in the element.
            if (name.equals("deviceInArea") 
                && subelementNamespace.equals(deviceNamespaceUri))
            {
               if (elementClass == null || elementClass.equals("DeviceInArea"))
               {
                  // Without an xsi:type the default DeviceInArea is used
                  DeviceInArea subtarget = MotionBinder.newDeviceInArea(target);
                  MotionBinder.loadWaypoint(subtarget, subelement, subpath + "." + offset);
                  target.addDevice(subtarget);
                  XmlModel.moveTextTo(comments,subtarget);
                  element.remove(node);
               }
               else
               {
                  // An unexpected xsi:type is only printed; the child is neither read nor removed.
                  System.out.println("!!! Invalid xsi:type -" + elementClass + "- at " + path);
               }
            }
            else
            {
               System.out.println(target.getClass() + " !!! Unknown subelement -" + name + "- at " + path);
            }
         }
      }
      Attribute attribute;
      iter = new LinkedList<Object>(element.attributes()).iterator();
      while (iter.hasNext())
      {
         attribute = (Attribute)iter.next();
         String attributeName = qualifiedName(attribute.getQName());
         String attributeValue = attribute.getText();
         // Each recognized attribute becomes a new StringWrapper on target and is removed from
         // element. xsi:type is skipped but left in place.
         if (attributeName.equals("areadId"))
         {
            target.setAreaId(new StringWrapper(target, attributeValue));
            element.remove(attribute);
         } 
         else if (attributeName.equals("name"))
         {
            target.setName(new StringWrapper(target, attributeValue));
            element.remove(attribute);
         } 
         else if (attribute.getQName().equals(XmlModel.xsiType))
         {
         } 
         else
         {
            // Any other attribute is printed and left on the element.
            System.out.println(target.getClass() + " !!! Unknown attribute -" + attributeName + "- at " + path);
         }
      }

      // bindName runs after the recognized children and attributes have been removed from the
      // element.
      DroneElement.bindName((ModelElement)target,element,path);;
   }
}
