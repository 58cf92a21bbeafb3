package com.sydaro.droneflight.display;

import com.sydaro.droneflight.core.DroneElement;

import de.allevel.fxl.modeling.a_2;
import de.allevel.fxl.modeling.e;
import de.allevel.fxl.modeling.f;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

/**
 * Area element with an id, a name and a list of devices.
 */
public abstract class AbstractArea extends DroneElement
{
  public static final QName qName = new QName("AbstractArea", namespace);

  @Override
  public Class<? extends DroneElement> a()
  {
    return AbstractArea.class;
  }

  @Override
  public String a(e child)
  {
    return child == getAreaId() 
      ? "areadId"
      : child == getNameWrapper() 
      ? "name"
      : getDevices().contains(child)
      ? "deviceInArea"
      : super.a(child);
  }

  @Override
  public QName b()
  {
    return qName;
  }

  public String toString()
  {
    // A null id concatenates to the string "null".
    String label = "" + getAreaIdValue();
    return label != null ? label : "";
  }

  public String b(e child)
  {
    return !av() ? as() : super.b(child);
  }

  @Override
  public void a(f context, f old)
  {
    super.a(context, old);
  }

  private StringWrapper areaId;

  public String getAreaIdValue()
  {
    return areaId != null ? areaId.f() : null;
  }

  /**
   * The old child's index in ar() is kept so the new one is passed at the same index. Otherwise
   * the index-less overload is used.
   */
  public void setAreaId(StringWrapper areaId)
  {
    if (this.areaId != areaId)
    {
      int i = -1;
      if (this.areaId != null)
      {
        i = this.ar().indexOf(this.areaId);
        a(i, "areadId");
      }
      this.areaId = areaId;
      if (this.areaId != null)
      {
        this.areaId.e("areadId");
        if (i > -1)
          a(i, this.areaId, "areadId");
        else
          a((Object) this.areaId, "areadId");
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
    if (this.name != name)
    {
      int i = -1;
      if (this.name != null)
      {
        i = this.ar().indexOf(this.name);
        a(i, "name");
      }
      this.name = name;
      if (this.name != null)
      {
        this.name.e("name");
        if (i > -1)
          a(i, this.name, "name");
        else
          a((Object) this.name, "name");
      }
    }
  }

  public StringWrapper getNameWrapper()
  {
    return name;
  }

  private List<DeviceInArea> devices;
  /**
   * The list is created lazily, so this never returns null.
   */
  public List<DeviceInArea> getDevices()
  {
    if (devices == null)
      devices = new LinkedList<DeviceInArea>();
    return devices;
  }

  /**
   * Goes through getDevices() so the list exists before a(...) receives it.
   */
  public void addDevice(DeviceInArea device)
  {
    a(this, device, getDevices(), "deviceInArea");
  }

  public AbstractArea(a_2 model)
  {
    super(model);
  }
}
