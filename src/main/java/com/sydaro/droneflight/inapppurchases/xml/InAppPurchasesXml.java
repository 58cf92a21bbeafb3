/*
 * Maps AbstractInAppPurchases to and from a dom4j element that holds the base pack and the
 * restored flag as attributes. writeElement walks the view's children and writes each changed
 * wrapper as an attribute, comma-joined onto any value already present. readElement turns
 * recognised attributes into new wrappers through the view's setters and removes them from the
 * element. It prints unknown attributes other than xsi:type to standard output, then binds the
 * name.
 */
package com.sydaro.droneflight.inapppurchases.xml;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.binding.view.ViewBinder;
import com.sydaro.droneflight.inapppurchases.AbstractInAppPurchases;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.base.XmlModel;
import de.allevel.fxl.modeling.wrapper.AbstractWrapper;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class InAppPurchasesXml extends AbstractInAppPurchases
{
  public InAppPurchasesXml(GenericModel model)
  {
    super(model);
  }

  /**
   * Writes the base element first, then basePack and restoredPurchases as attributes. A wrapper
   * whose isChanged() is false writes nothing.
   */
  public static Element writeElement(AbstractInAppPurchases view, Element parent, String relativeXpath)
  {
    // All attributes below are added to this element.
    Element result = DroneElement.ensureElement(view, parent, relativeXpath);
    // Iterates a copy of getChildren(), so later changes to that list do not affect the loop.
    LinkedList<ModelElement> copy = new LinkedList<ModelElement>(view.getChildren());
    Iterator<ModelElement> i = copy.iterator();
    String attrName = null;
    String attrValue = null;
    while (i.hasNext())
    {
      // write the attribute collected in the previous step, appending to an existing value
      if (attrName != null && attrValue != null)
      {
        // A pending attribute is written one pass late, at the top of the next iteration. For
        // example, an existing value "a" plus a new value "b" becomes "a,b".
        QName key = new QName(attrName, result.getNamespace());
        String newValue = result.attributeValue(key);
        if (newValue != null)
          attrValue = newValue + "," + attrValue;
        result.addAttribute(key, attrValue);
      }
      ModelElement child = i.next();
      if (view.getBasePack() == child)
      {
        AbstractWrapper w = (AbstractWrapper)child;
        if (w.isChanged())
        {
          attrName = "purchasedBasePack";
          attrValue = w.asString();
          // continue skips the reset below, so the name stays pending for the next pass or the
          // final block.
          continue;
        }
      }
      else 
      if (view.getRestoredPurchases() == child)
      {
        AbstractWrapper w = (AbstractWrapper)child;
        if (w.isChanged())
        {
          attrName = "restoredPurchasesInitially";
          attrValue = w.asString();
          continue;
        }
      }
      // Reached for any other child or for an unchanged wrapper. It clears the pending name so
      // nothing is written twice.
      attrName = null;
    }
    // Flushes the attribute still pending when the last child was a changed wrapper. This path
    // looks up and adds the attribute by plain string name, not by a namespaced QName.
    if (attrName != null)
    {
      String newValue = result.attributeValue(attrName);
      if (newValue != null)
        newValue += "," + attrValue;
      else
        newValue = attrValue;
      result.addAttribute(attrName, newValue);
    }
    return result;
  }

  public static void readElement(AbstractInAppPurchases view, Element element, String relativeXpath)
  {
    // With a null view, ViewBinder supplies one built with a null model.
    if (view == null)
      view = ViewBinder.newInAppPurchases((GenericModel)null);
    // A copy is iterated because matched attributes are removed from the element inside the loop.
    LinkedList<Attribute> list = new LinkedList<Attribute>(element.attributes());
    for (Iterator<Attribute> i = list.iterator(); i.hasNext(); )
    {
      Attribute attribute = i.next();
      String attrName = qualifiedName(attribute.getQName());
      String value = attribute.getText();
      if (attrName.equals("purchasedBasePack"))
      {
        // The setter replaces any existing wrapper at the same child index. Removing the attribute
        // marks it as consumed.
        view.setBasePack(new StringWrapper(view, value));
        element.remove(attribute);
        continue;
      }
      if (attrName.equals("restoredPurchasesInitially"))
      {
        view.setRestoredPurchases(new BooleanWrapper(view, value));
        element.remove(attribute);
        continue;
      }
      // The xsi:type attribute is skipped without a message and stays on the element.
      if (!attribute.getQName().equals(XmlModel.xsiType))
        System.out.println(view.getClass() + " !!! Unknown attribute -" + attrName + "- at " + relativeXpath);
    }
    // Runs after the recognised attributes have been consumed and removed.
    DroneElement.bindName((ModelElement) view, element, relativeXpath);
  }
}
