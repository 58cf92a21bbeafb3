package com.sydaro.droneflight.display;

import com.sydaro.droneflight.core.DroneElement;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.ElementLocator;

import org.dom4j.QName;

/**
 * Adds no children of its own. resolveName and onChanged only delegate to MenuDisplay, and only
 * getElementClass() and defaultQName() give this type's class and QName.
 */
public abstract class CloseDisplay extends MenuDisplay
{
  public static final QName qName = new QName("CloseDisplay", namespace);

  @Override
  public Class<? extends DroneElement> getElementClass()
  {
    return CloseDisplay.class;
  }

  @Override
  public String resolveName(ModelElement child)
  {
    return super.resolveName(child);
  }

  @Override
  public QName defaultQName()
  {
    return qName;
  }

  @Override
  public void onChanged(ElementLocator context, ElementLocator old)
  {
    super.onChanged(context, old);
  }

  public CloseDisplay(GenericModel model)
  {
    super(model);
  }
}
