package com.sydaro.droneflight.display.layout;

import de.allevel.fxl.modeling.GenericModel;

/**
 * Never active and always visible; refresh leaves the button unchanged.
 */
public class ActionButtonBase extends IconStateXml
{
   public ActionButtonBase(GenericModel model)
   {
      super(model);
   }

   @Override
   public boolean isActive()
   {
      return false;
   }

   @Override
   public void refresh()
   {
   }

   @Override
   public boolean isVisible()
   {
      return true;
   }
}
