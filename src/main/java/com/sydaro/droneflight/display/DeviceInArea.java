package com.sydaro.droneflight.display;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.geometry.XyzCoordinate;

import de.allevel.fxl.modeling.a_2;
import de.allevel.fxl.modeling.e;
import de.allevel.fxl.modeling.f;

import org.dom4j.QName;

/**
 * A device inside an area, and AbstractArea names each one "deviceInArea". Its only own child is
 * position.
 */
public abstract class DeviceInArea extends DroneElement
{
  public static final QName qName = new QName("DeviceInArea", namespace);

  @Override
  public Class<? extends DroneElement> a()
  {
    return DeviceInArea.class;
  }

  @Override
  public String a(e child)
  {
    return child == getPosition() 
      ? "position"
      : super.a(child);
  }

  @Override
  public QName b()
  {
    return qName;
  }

  public String toString()
  {
    XyzCoordinate label = getPosition();
    return label != null 
      ? label.toString() 
      : "New";
  }

  @Override
  public void a(f context, f old)
  {
    super.a(context, old);
  }

  private XyzCoordinate position;
  public XyzCoordinate getPosition()
  {
    return position;
  }

  /**
   * position already holds the new coordinate when a(i, "position") runs, and the old index is
   * reused when one was found.
   */
  public void setPosition(XyzCoordinate container)
  {
    if (position != container)
    {
      int i = -1;
      if (position != null)
      {
        i = this.ar().indexOf(position);
        position = container;
        a(i, "position");
      }
      else
        position = container;
      if (i > -1)
        a(i, position, "position");
      else
        a((Object) position, "position");
    }
  }

  public DeviceInArea(a_2 model)
  {
    super(model);
  }
}
