package com.sydaro.droneflight.display;

import com.sydaro.droneflight.core.DroneElement;

import de.allevel.fxl.modeling.a_2;
import de.allevel.fxl.modeling.e;
import de.allevel.fxl.modeling.f;

import org.dom4j.QName;

/**
 * Adds no children of its own. a(e) and a(f, f) only delegate to AbstractTelemetryDisplay, and
 * only a() and b() give this type's class and QName.
 */
public abstract class HorizontalSpeedDisplay extends AbstractTelemetryDisplay
{
  public static final QName qName = new QName("HorizontalSpeedDisplay", namespace);

  @Override
  public Class<? extends DroneElement> a()
  {
    return HorizontalSpeedDisplay.class;
  }

  @Override
  public String a(e child)
  {
    return super.a(child);
  }

  @Override
  public QName b()
  {
    return qName;
  }

  @Override
  public void a(f context, f old)
  {
    super.a(context, old);
  }

  public HorizontalSpeedDisplay(a_2 model)
  {
    super(model);
  }
}
