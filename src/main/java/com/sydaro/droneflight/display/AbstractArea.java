/*
 * Models an area element with two string children, an id and a name, plus a list of DeviceInArea
 * entries. Each wrapper setter swaps the old child out of the inherited children list and puts the
 * new one back at the same index. It also tags the new child with the property name that
 * resolveName returns for it, which keeps the child list and name lookup consistent. The device
 * list is created on first access and filled only through addIfAbsent.
 */
package com.sydaro.droneflight.display;

import com.sydaro.droneflight.core.DroneElement;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class AbstractArea extends DroneElement
{
  /**
   * Returned by defaultQName(), built in the namespace inherited from DroneElement.
   */
  public static final QName qName = new QName("AbstractArea", namespace);

  @Override
  public Class<? extends DroneElement> getElementClass()
  {
    return AbstractArea.class;
  }

  @Override
  public String resolveName(ModelElement child)
  {
    // The wrappers are matched by identity, so only the exact instance held in the field maps to
    // its name. Devices are matched with List.contains, which uses equals. Any other child goes to
    // the superclass.
    return child == getAreaId() 
      ? "areadId"
      : child == getNameWrapper() 
      ? "name"
      : getDevices().contains(child)
      ? "deviceInArea"
      : super.resolveName(child);
  }

  @Override
  public QName defaultQName()
  {
    return qName;
  }

  public String toString()
  {
    // A null id gives an empty label.
    String label = getAreaIdValue();
    return label != null ? label : "";
  }

  public String getReference(ModelElement child)
  {
    // A non-placeholder answers with its own reference and ignores child. A placeholder defers to
    // the superclass.
    return !isReferencePlaceHolder() ? getOwnReference() : super.getReference(child);
  }

  @Override
  public void onChanged(ElementLocator context, ElementLocator old)
  {
    super.onChanged(context, old);
  }

  private StringWrapper areaId;

  public String getAreaIdValue()
  {
    // Null when no id wrapper is set. toString turns that null into an empty label.
    return areaId != null ? areaId.getValue() : null;
  }

  /**
   * The old child's index in getChildren() is kept so the new one is passed at the same index. Otherwise
   * the index-less overload is used.
   */
  public void setAreaId(StringWrapper areaId)
  {
    if (this.areaId != areaId)
    {
      int i = -1;
      if (this.areaId != null)
      {
        i = this.getChildren().indexOf(this.areaId);
        removeChildAt(i, "areadId");
      }
      this.areaId = areaId;
      if (this.areaId != null)
      {
        this.areaId.setPropertyName("areadId");
        if (i > -1)
          insertChild(i, this.areaId, "areadId");
        else
          addChild(this.areaId, "areadId");
      }
    }
  }

  public StringWrapper getAreaId()
  {
    return areaId;
  }

  private StringWrapper name;

  public void setName(StringWrapper name)
  {
    // Follows the same replace-at-index pattern as setAreaId, under "name". Passing null removes
    // the old child and adds nothing.
    if (this.name != name)
    {
      int i = -1;
      if (this.name != null)
      {
        i = this.getChildren().indexOf(this.name);
        removeChildAt(i, "name");
      }
      this.name = name;
      if (this.name != null)
      {
        this.name.setPropertyName("name");
        if (i > -1)
          insertChild(i, this.name, "name");
        else
          addChild(this.name, "name");
      }
    }
  }

  public StringWrapper getNameWrapper()
  {
    return name;
  }

  private List<DeviceInArea> devices;
  public List<DeviceInArea> getDevices()
  {
    // Built lazily, so callers of getDevices() never receive null.
    if (devices == null)
      devices = new LinkedList<DeviceInArea>();
    return devices;
  }

  /**
   * Goes through getDevices() so the list exists before addIfAbsent(...) receives it.
   */
  public void addDevice(DeviceInArea device)
  {
    addIfAbsent(this, device, getDevices(), "deviceInArea");
  }

  public AbstractArea(GenericModel model)
  {
    super(model);
  }
}
