/*
 * Telemetry display that adds one integer wrapper child, showedToggleCamera, to the children
 * inherited from AbstractTelemetryDisplay. resolveName checks this child first and then defers to
 * the inherited chain. toString labels the element from this wrapper instead of the position, and
 * the setter uses the same replace-at-index pattern as the parent's wrapper setters.
 */
package com.sydaro.droneflight.display;

import com.sydaro.droneflight.core.DroneElement;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import org.dom4j.QName;

public abstract class CpuLoadDisplay extends AbstractTelemetryDisplay
{
  public static final QName qName = new QName("CpuLoadDisplay", namespace);

  @Override
  public Class<? extends DroneElement> getElementClass()
  {
    return CpuLoadDisplay.class;
  }

  @Override
  public String resolveName(ModelElement child)
  {
    // The identity match is checked before the inherited names, so position, depth and the flags
    // still resolve through the superclass.
    return child == getShowedToggleCamera() 
      ? "showedToggleCamera"
      : super.resolveName(child);
  }

  @Override
  public QName defaultQName()
  {
    return qName;
  }

  public String toString()
  {
    IntegerWrapper label = getShowedToggleCamera();
    // Uses the wrapper's own toString, or "New" when no wrapper is set. The position is not
    // consulted here.
    return label != null 
      ? label.toString() 
      : "New";
  }

  @Override
  public void onChanged(ElementLocator context, ElementLocator old)
  {
    super.onChanged(context, old);
  }

  private IntegerWrapper showedToggleCamera;

  /**
   * The old wrapper's index in getChildren() is kept and the new one is passed at that index, otherwise
   * through the index-less overload.
   */
  public void setShowedToggleCamera(IntegerWrapper showedToggleCamera)
  {
    if (this.showedToggleCamera != showedToggleCamera)
    {
      int i = -1;
      if (this.showedToggleCamera != null)
      {
        i = this.getChildren().indexOf(this.showedToggleCamera);
        removeChildAt(i, "showedToggleCamera");
      }
      this.showedToggleCamera = showedToggleCamera;
      if (this.showedToggleCamera != null)
      {
        this.showedToggleCamera.setPropertyName("showedToggleCamera");
        // When the old wrapper was found, i is its index, e.g. 3, and the new wrapper returns to
        // index 3.
        if (i > -1)
          insertChild(i, this.showedToggleCamera, "showedToggleCamera");
        else
          addChild(this.showedToggleCamera, "showedToggleCamera");
      }
    }
  }

  public IntegerWrapper getShowedToggleCamera()
  {
    return showedToggleCamera;
  }

  public CpuLoadDisplay(GenericModel model)
  {
    super(model);
  }
}
