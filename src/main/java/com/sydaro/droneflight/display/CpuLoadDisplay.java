package com.sydaro.droneflight.display;

import com.sydaro.droneflight.core.DroneElement;

import de.allevel.fxl.modeling.a_2;
import de.allevel.fxl.modeling.e;
import de.allevel.fxl.modeling.f;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import org.dom4j.QName;

/**
 * Telemetry display with one extra integer child, showedToggleCamera. Any other child falls back
 * to the AbstractTelemetryDisplay names.
 */
public abstract class CpuLoadDisplay extends AbstractTelemetryDisplay
{
  public static final QName qName = new QName("CpuLoadDisplay", namespace);

  @Override
  public Class<? extends DroneElement> a()
  {
    return CpuLoadDisplay.class;
  }

  @Override
  public String a(e child)
  {
    return child == getShowedToggleCamera() 
      ? "showedToggleCamera"
      : super.a(child);
  }

  @Override
  public QName b()
  {
    return qName;
  }

  public String toString()
  {
    IntegerWrapper label = getShowedToggleCamera();
    return label != null 
      ? label.toString() 
      : "New";
  }

  @Override
  public void a(f context, f old)
  {
    super.a(context, old);
  }

  private IntegerWrapper showedToggleCamera;

  /**
   * The old wrapper's index in ar() is kept and the new one is passed at that index, otherwise
   * through the index-less overload.
   */
  public void setShowedToggleCamera(IntegerWrapper showedToggleCamera)
  {
    if (this.showedToggleCamera != showedToggleCamera)
    {
      int i = -1;
      if (this.showedToggleCamera != null)
      {
        i = this.ar().indexOf(this.showedToggleCamera);
        a(i, "showedToggleCamera");
      }
      this.showedToggleCamera = showedToggleCamera;
      if (this.showedToggleCamera != null)
      {
        this.showedToggleCamera.e("showedToggleCamera");
        if (i > -1)
          a(i, this.showedToggleCamera, "showedToggleCamera");
        else
          a((Object) this.showedToggleCamera, "showedToggleCamera");
      }
    }
  }

  public IntegerWrapper getShowedToggleCamera()
  {
    return showedToggleCamera;
  }

  public CpuLoadDisplay(a_2 model)
  {
    super(model);
  }
}
