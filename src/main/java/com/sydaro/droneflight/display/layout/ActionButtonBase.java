package com.sydaro.droneflight.display.layout;

import de.allevel.fxl.modeling.a_2;

/**
 * Never editable and always static; reset leaves the button unchanged.
 */
public class ActionButtonBase extends IconStateXml
{
   public ActionButtonBase(a_2 model)
   {
      super(model);
   }

   @Override
   public boolean isEditable()
   {
      return false;
   }

   @Override
   public void reset()
   {
   }

   @Override
   public boolean isStatic()
   {
      return true;
   }
}
