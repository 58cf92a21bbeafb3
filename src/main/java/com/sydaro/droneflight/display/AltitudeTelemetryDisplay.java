package com.sydaro.droneflight.display;

import com.sydaro.droneflight.core.DroneElement;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.ElementLocator;

import org.dom4j.QName;

/**
 * Adds no children of its own. resolveName and onChanged only delegate, so names and defaults come
 * from AbstractTelemetryDisplay, and only getElementClass() and defaultQName() identify this type.
 */
public abstract class AltitudeTelemetryDisplay extends AbstractTelemetryDisplay
{
  public static final QName qName = new QName("AltitudeTelemetryDisplay", namespace);

  @Override
  public Class<? extends DroneElement> getElementClass()
  {
    return AltitudeTelemetryDisplay.class;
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

  public AltitudeTelemetryDisplay(GenericModel model)
  {
    super(model);
  }
}
