/*
 * Models a device placed in an area, with a position coordinate as its only child of its own.
 * resolveName maps that coordinate to "position", and toString shows it, or "New" when it is
 * absent. setPosition swaps the child while keeping its index in the children list. AbstractArea
 * collects these elements in its device list.
 */
package com.sydaro.droneflight.display;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.geometry.XyzCoordinate;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.ElementLocator;

import org.dom4j.QName;

public abstract class DeviceInArea extends DroneElement
{
  public static final QName qName = new QName("DeviceInArea", namespace);

  @Override
  public Class<? extends DroneElement> getElementClass()
  {
    return DeviceInArea.class;
  }

  @Override
  public String resolveName(ModelElement child)
  {
    // Identity match against the current coordinate. Other children go to DroneElement.
    return child == getPosition() 
      ? "position"
      : super.resolveName(child);
  }

  @Override
  public QName defaultQName()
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
  public void onChanged(ElementLocator context, ElementLocator old)
  {
    super.onChanged(context, old);
  }

  private XyzCoordinate position;
  public XyzCoordinate getPosition()
  {
    return position;
  }

  /**
   * position already holds the new coordinate when removeChildAt(i, "position") runs, and the old index is
   * reused when one was found.
   */
  public void setPosition(XyzCoordinate container)
  {
    if (position != container)
    {
      int i = -1;
      if (position != null)
      {
        i = this.getChildren().indexOf(position);
        position = container;
        removeChildAt(i, "position");
      }
      else
        position = container;
      // With no earlier position, i stays -1 and the coordinate is appended. With one found at,
      // e.g., index 0, the new coordinate goes back to index 0.
      if (i > -1)
        insertChild(i, position, "position");
      else
        addChild(position, "position");
    }
  }

  public DeviceInArea(GenericModel model)
  {
    super(model);
  }
}
