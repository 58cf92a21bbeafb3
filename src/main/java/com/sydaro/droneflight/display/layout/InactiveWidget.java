package com.sydaro.droneflight.display.layout;

import de.allevel.fxl.modeling.GenericModel;

/**
 * Never active and always visible; refresh leaves the widget unchanged.
 */
public class InactiveWidget extends WidgetXml
{
   public InactiveWidget(GenericModel model)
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
