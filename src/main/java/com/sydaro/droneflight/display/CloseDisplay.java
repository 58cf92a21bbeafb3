package com.sydaro.droneflight.display;

import com.sydaro.droneflight.core.DroneElement;

import de.allevel.fxl.modeling.a_2;
import de.allevel.fxl.modeling.e;
import de.allevel.fxl.modeling.f;

import org.dom4j.QName;

/**
 * Adds no children of its own. a(e) and a(f, f) only delegate to MenuDisplay, and only a() and b()
 * give this type's class and QName.
 */
public abstract class CloseDisplay extends MenuDisplay
{
  public static final QName qName = new QName("CloseDisplay", namespace);

  @Override
  public Class<? extends DroneElement> a()
  {
    return CloseDisplay.class;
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

  public CloseDisplay(a_2 model)
  {
    super(model);
  }
}
