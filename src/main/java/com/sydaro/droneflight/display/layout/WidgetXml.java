package com.sydaro.droneflight.display.layout;

import com.sydaro.droneflight.binding.motion.MotionBinder;
import com.sydaro.droneflight.display.CloseDisplay;
import com.sydaro.droneflight.display.MenuDisplay;

import de.allevel.fxl.modeling.a_2;
import de.allevel.fxl.modeling.f;

import org.dom4j.Element;

/**
 * Abstract base that adds nothing to the MenuDisplay XML except the type attribute when written
 * under a parent.
 */
public abstract class WidgetXml extends CloseDisplay
{
   public WidgetXml(a_2 model)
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
   public void link(f sourceLocator, f targetLocator)
   {
      super.onChanged(sourceLocator,targetLocator);
      WidgetXml.bindControls(sourceLocator, targetLocator, this);
   }

   public static final void bindControls(f sourceLocator, f targetLocator, CloseDisplay instance)
   {
      // Binds through IconStateXml, while the sibling bindings use StateCopier.
      IconStateXml.attachIconState(sourceLocator,targetLocator,instance);
   }
 /**
  * A null null_target is replaced by a new display from newMenuDisplay; loadWaypoint then reads
  * all content.
  */
 public static void readXml(CloseDisplay null_target, Element element, String path)
   {
      CloseDisplay target = null_target;
      if (target == null)
      {
         target = MotionBinder.newMenuDisplay((a_2)null);
      }
      MotionBinder.loadWaypoint((MenuDisplay)target,element,path);;
   }
}
