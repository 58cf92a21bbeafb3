/*
 * Binds a gimbal control to XML by adding a leftControl attribute on top of the telemetry display
 * format that MotionBinder writes and reads. writeXml lets saveTelemetryDisplay build the element,
 * adds a type attribute when there is a parent, and writes leftControl when its wrapper is
 * changed. readXml takes leftControl off the element first and hands the rest to
 * loadTelemetryDisplay. propagate runs the inherited onChanged and then LayoutBinder.bind.
 */
package com.sydaro.droneflight.xml.control;

import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.flightdata.binding.legacy.ElementBinder;
import com.sydaro.droneflight.display.control.GimbalControl2;
import com.sydaro.droneflight.display.layout.LayoutBinder;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.base.XmlModel;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class LegacyReferenceBinder extends GimbalControl2
{
   public LegacyReferenceBinder(GenericModel model)
   {
      super(model);
   }

   public static Element writeXml(GimbalControl2 element, Element parent, String idref)
   {
      boolean wasUnbound = (parent == null);
      // saveTelemetryDisplay builds the element with the shared telemetry display content, and
      // this method only adds to it before returning it.
      Element returnee = MotionBinder.saveTelemetryDisplay(element,parent,idref);
      // Only elements written under a parent get the type attribute
      if (!wasUnbound)
      {
         element.addTypeAttribute(returnee,element.defaultQName().getName());
      }
      // Changed wrapper values become attributes; a pending one is written when the next child is reached
      Iterator<?> iterator = new LinkedList<Object>(element.getChildren()).iterator();
      // When the changed leftControl wrapper is seen, its name and value are held and written when
      // the next child is reached. For example, an existing value false followed by a new true
      // gives leftControl="false,true".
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
         if (element.getLeftControl() == node)
         {
            ModelElement child = (ModelElement)node;
            // The value is written only when isChanged() is true; otherwise control falls through and
            // clears the pending name.
            if (((AbstractWrapper)node).isChanged())
            {
               lastEmittedAttribute = "leftControl";
               attributeValue = ((AbstractWrapper)node).asString();
               continue;
            }
         } 
         lastEmittedAttribute = null;
      }
      // If leftControl was the last child, it is still pending after the loop and is written here
      // under its plain name rather than a QName in returnee's namespace.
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

   @Override
   public void propagate(ElementLocator sourceLocator, ElementLocator targetLocator)
   {
      super.onChanged(sourceLocator,targetLocator);
      // Runs after super.onChanged, with the same two locators.
      LegacyReferenceBinder.bindControls(sourceLocator, targetLocator, this);
   }

   public static final void bindControls(ElementLocator sourceLocator, ElementLocator targetLocator, GimbalControl2 instance)
   {
      LayoutBinder.bind(sourceLocator,targetLocator,instance);
   }
 public static void readXml(GimbalControl2 null_target, Element element, String path)
   {
      GimbalControl2 target = null_target;
      // A null null_target is replaced by a new control from ElementBinder.newGimbalControl before
      // the attributes are read.
      if (target == null)
      {
         target = ElementBinder.newGimbalControl((GenericModel)null);
      }
      Attribute attribute;
      Iterator<?> iter = new LinkedList<Object>(element.attributes()).iterator();
      while (iter.hasNext())
      {
         attribute = (Attribute)iter.next();
         String attributeName = qualifiedName(attribute.getQName());
         String attributeValue = attribute.getText();
         // Only leftControl is read here, into a BooleanWrapper. xsi:type and every other
         // attribute stay on the element without a message, so loadTelemetryDisplay can read them.
         if (attributeName.equals("leftControl"))
         {
            target.setLeftControl(new BooleanWrapper(target, attributeValue));
            // Consumed attributes are taken off element so loadTelemetryDisplay does not read them
            // again.
            element.remove(attribute);
         } 
         else if (attribute.getQName().equals(XmlModel.xsiType))
         {
         } 
         else
         {
         }
      }

      // loadTelemetryDisplay reads what remains of the element. It comes after the loop so that
      // leftControl has already been removed.
      MotionBinder.loadTelemetryDisplay(target,element,path);;
    }
}
