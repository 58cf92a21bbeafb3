package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.display.CloseDisplay;
import com.sydaro.droneflight.display.MenuDisplay;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ElementLocator;

import org.dom4j.Element;

/**
 * Abstract base that adds nothing to the MenuDisplay XML except the type attribute when written
 * under a parent.
 */
public abstract class WidgetXml extends CloseDisplay
{
   public WidgetXml(GenericModel model)
   {
      super(model);
   }

   public static Element writeXml(CloseDisplay element, Element parent, String idref)
   {
      boolean wasUnbound = (parent == null);
      // The cast picks the saveWaypoint variant taking MenuDisplay.
      Element returnee = MotionBinder.saveWaypoint((MenuDisplay)element,parent,idref);
      // Only elements written under a parent get the type attribute
      if (!wasUnbound)
      {
         element.addTypeAttribute(returnee,element.defaultQName().getName());
      }
      return returnee;
    }

   @Override
   public void propagate(ElementLocator sourceLocator, ElementLocator targetLocator)
   {
      super.onChanged(sourceLocator,targetLocator);
      WidgetXml.bindControls(sourceLocator, targetLocator, this);
   }

   public static final void bindControls(ElementLocator sourceLocator, ElementLocator targetLocator, CloseDisplay instance)
   {
      // Binds through IconStateXml, while the sibling bindings use LayoutBinder.
      IconStateXml.attachIconState(sourceLocator,targetLocator,instance);
   }
 /**
  * A null null_target is replaced by a new display from newCloseDisplay; loadWaypoint then reads
  * all content.
  */
 public static void readXml(CloseDisplay null_target, Element element, String path)
   {
      CloseDisplay target = null_target;
      if (target == null)
      {
         target = MotionBinder.newCloseDisplay((GenericModel)null);
      }
      MotionBinder.loadWaypoint((MenuDisplay)target,element,path);;
   }
}
