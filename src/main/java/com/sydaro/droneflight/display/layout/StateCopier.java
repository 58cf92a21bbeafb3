/*
 * Converts a telemetry display to and from a dom4j element. writeXml writes the position
 * coordinate as a position child through ReferenceBinder. It then writes the changed depth,
 * showOnRightEye, showOnLeftEye, visible and hideWhenMenuInvisible wrappers as attributes. readXml
 * reads a position child in the display's namespace and those same five attributes back into
 * wrappers. It removes what it consumes, prints whatever it does not know, and calls
 * DroneElement.bindName last.
 */
package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.core.binding.xml.geometry.ReferenceBinder;
import com.sydaro.droneflight.display.AbstractTelemetryDisplay;
import com.sydaro.droneflight.geometry.XyzCoordinate;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.base.XmlModel;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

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

public class StateCopier extends AbstractTelemetryDisplay
{
   public StateCopier(GenericModel model)
   {
      super(model);
   }

   /**
    * ensureElement supplies the element under parent, which is filled and returned. idref is the
    * prefix of the location passed for the position.
    */
   public static Element writeXml(AbstractTelemetryDisplay element, Element parent, String idref)
   {
      Element returnee = DroneElement.ensureElement(element, parent, idref);
      Iterator<?> iterator1 = new LinkedList<Object>(element.getChildren()).iterator();
      Namespace myNamespace = returnee.getNamespace();
      while (true)
      {
         if (!iterator1.hasNext())
         {
            break;
         }
         Object node = iterator1.next();
         // getPosition() is fetched for every child and compared by identity, so only the child
         // that is the position object gets an element. The loop has no break and walks the rest
         // of the children.
         XyzCoordinate item = element.getPosition();
         if (item != node)
         {
            continue;
         }
         ModelElement child = (ModelElement)item;
         element.addComments(returnee, child);
         Element childElement = returnee.addElement(new QName("position", myNamespace));
         // The position is the only child written, so its location always ends in /[0]. For
         // example, idref p gives p/[0].
         String location = idref + "/[" + 0 + "]";
         // Content is written only when defaultQName() == XyzCoordinate.QNAME; otherwise the
         // position element stays empty.
         if (((XmlModel)child).defaultQName() == XyzCoordinate.QNAME)
         {
            ReferenceBinder.writeElement((XyzCoordinate)item, childElement, location);
            // An xsi:type left by writeElement is dropped, because readXml uses XyzCoordinate when
            // none is given.
            Attribute addedClass = childElement.attribute(XmlModel.xsiType);
            if (addedClass != null)
               childElement.remove(addedClass);
         }
      }
      // Changed wrapper values become attributes; a pending one is written when the next child is reached
      Iterator<?> iterator = new LinkedList<Object>(element.getChildren()).iterator();
      // A changed wrapper is flushed one step late, when the next child is reached. For example, a
      // changed depth of 3 followed by another child gives depth="3", and if depth already held 1
      // the result is "1,3".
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
         // The five wrappers are matched by identity. An unchanged wrapper, or any other child,
         // reaches the bottom of the loop and clears the pending name, so only changed values
         // become attributes.
         if (element.getDepth() == node)
         {
            ModelElement child = (ModelElement)node;
            if (((AbstractWrapper)node).isChanged())
            {
               lastEmittedAttribute = "depth";
               attributeValue = ((AbstractWrapper)node).asString();
               continue;
            }
         } 
         else if (element.getShowOnRightEye() == node)
         {
            ModelElement child = (ModelElement)node;
            if (((AbstractWrapper)node).isChanged())
            {
               lastEmittedAttribute = "showOnRightEye";
               attributeValue = ((AbstractWrapper)node).asString();
               continue;
            }
         } 
         else if (element.getShowOnLeftEye() == node)
         {
            ModelElement child = (ModelElement)node;
            if (((AbstractWrapper)node).isChanged())
            {
               lastEmittedAttribute = "showOnLeftEye";
               attributeValue = ((AbstractWrapper)node).asString();
               continue;
            }
         } 
         else if (element.getVisible() == node)
         {
            ModelElement child = (ModelElement)node;
            if (((AbstractWrapper)node).isChanged())
            {
               lastEmittedAttribute = "visible";
               attributeValue = ((AbstractWrapper)node).asString();
               continue;
            }
         } 
         else if (element.getHideWhenMenuInvisible() == node)
         {
            ModelElement child = (ModelElement)node;
            if (((AbstractWrapper)node).isChanged())
            {
               lastEmittedAttribute = "hideWhenMenuInvisible";
               attributeValue = ((AbstractWrapper)node).asString();
               continue;
            }
         } 
         lastEmittedAttribute = null;
      }
      // A changed wrapper that is the last child is still pending here. It is written under its
      // plain name, not as a QName in returnee's namespace.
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
    * A null null_target is replaced by a new display from newTelemetryDisplay. Comments met before
    * a position child are passed to the new coordinate with moveTextTo.
    */
   public static void readXml(AbstractTelemetryDisplay null_target, Element element, String path)
   {
      AbstractTelemetryDisplay target = null_target;
      if (target == null)
      {
         target = MotionBinder.newTelemetryDisplay((GenericModel)null);
      }
      Iterator<?> iter;
      iter = new LinkedList<Object>(element.content()).iterator();
      Collection<Comment> comments = new LinkedList<Comment>();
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
            offsets.put(name, ++offset);
            String subpath = path + "/@" + name;
            String elementClass = subelement.attributeValue(XmlModel.xsiType);
            if (elementClass != null)
            {
               // Only the text after the first colon of xsi:type is compared. With no colon,
               // indexOf gives -1 and the whole value is kept.
               elementClass = elementClass.substring(elementClass
                                                     .indexOf(":") + 1);
            }
            if (name.equals("position") 
                && subelementNamespace.equals(deviceNamespaceUri))
            {
               // A missing xsi:type, or XyzCoordinate, leads to a coordinate from
               // ReferenceBinder.newInstance. It is filled by bindOrCreate and set as the
               // position, and the child is removed from the element.
               if (elementClass == null || elementClass.equals("XyzCoordinate"))
               {
                  // Without an xsi:type the default XyzCoordinate is used
                  XyzCoordinate subtarget = ReferenceBinder.newInstance(target);
                  ReferenceBinder.bindOrCreate(subtarget,subelement,subpath);
                  target.setPosition(subtarget);
                  XmlModel.moveTextTo(comments,subtarget);
                  element.remove(node);
               }
               else
               {
                  // Any other xsi:type is only printed; the position child is not read and stays
                  // in the element.
                  System.out.println("!!! Invalid xsi:type -" + elementClass + "- at " + path);
               }
            }
            else
            {
               // Children with another name or namespace are printed and remain in the element.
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
         // depth becomes an IntegerWrapper, and the two eye flags, visible and
         // hideWhenMenuInvisible become BooleanWrappers. Each attribute is removed from element
         // once it is set.
         if (attributeName.equals("depth"))
         {
            target.setDepth(new IntegerWrapper(target, attributeValue));
            element.remove(attribute);
         } 
         else if (attributeName.equals("showOnRightEye"))
         {
            target.setShowOnRightEye(new BooleanWrapper(target, attributeValue));
            element.remove(attribute);
         } 
         else if (attributeName.equals("showOnLeftEye"))
         {
            target.setShowOnLeftEye(new BooleanWrapper(target, attributeValue));
            element.remove(attribute);
         } 
         else if (attributeName.equals("visible"))
         {
            target.setVisible(new BooleanWrapper(target, attributeValue));
            element.remove(attribute);
         } 
         else if (attributeName.equals("hideWhenMenuInvisible"))
         {
            target.setHideWhenMenuInvisible(new BooleanWrapper(target, attributeValue));
            element.remove(attribute);
         } 
         else if (attribute.getQName().equals(XmlModel.xsiType))
         {
         } 
         else
         {
            // Unrecognized attributes are printed and left on element. xsi:type is skipped without
            // a message and also stays.
            System.out.println(target.getClass() + " !!! Unknown attribute -" + attributeName + "- at " + path);
         }
      }

      // bindName runs after the recognized children and attributes have been taken off the
      // element.
      DroneElement.bindName((ModelElement)target,element,path);;
   }
}
