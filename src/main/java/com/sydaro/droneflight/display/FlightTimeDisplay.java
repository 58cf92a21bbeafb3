package com.sydaro.droneflight.display;

import com.sydaro.droneflight.core.DroneElement;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.ElementLocator;

import org.dom4j.QName;

/**
 * Adds no children of its own. resolveName and onChanged only delegate to AbstractTelemetryDisplay,
 * and only getElementClass() and defaultQName() identify this type.
 */
public abstract class FlightTimeDisplay extends AbstractTelemetryDisplay
{
  public static final QName qName = new QName("FlightTimeDisplay", namespace);

  @Override
  public Class<? extends DroneElement> getElementClass()
  {
    return FlightTimeDisplay.class;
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

  public FlightTimeDisplay(GenericModel model)
  {
    super(model);
  }
}
