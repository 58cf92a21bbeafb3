package com.sydaro.droneflight.display;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.core.binding.xml.geometry.ReferenceBinder;
import com.sydaro.droneflight.geometry.XyzCoordinate;

import de.allevel.fxl.modeling.a_2;
import de.allevel.fxl.modeling.e;
import de.allevel.fxl.modeling.f;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import org.dom4j.QName;

/**
 * Base for telemetry displays, holding a position, depth, per-eye flags, visible and
 * hideWhenMenuInvisible.
 */
public abstract class AbstractTelemetryDisplay extends DroneElement
{
  public static final QName qName = new QName("AbstractTelemetryDisplay", namespace);

  @Override
  public Class<? extends DroneElement> a()
  {
    return AbstractTelemetryDisplay.class;
  }

  @Override
  public String a(e child)
  {
    return child == getPosition() 
      ? "position"
      : child == getDepth() 
      ? "depth"
      : child == getShowOnRightEye() 
      ? "showOnRightEye"
      : child == getShowOnLeftEye() 
      ? "showOnLeftEye"
      : child == getVisible() 
      ? "visible"
      : child == getHideWhenMenuInvisible() 
      ? "hideWhenMenuInvisible"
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

  /**
   * Always builds a new coordinate with ReferenceBinder and replaces the current position. An
   * existing one is never reused.
   */
  public XyzCoordinate ensurePosition()
  {
    XyzCoordinate container = ReferenceBinder.newInstance(this);
    setPosition(container);
    return container;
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
   * Unlike the wrapper setters, position already holds the new coordinate when a(i, "position")
   * runs.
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
      // Re-registers at the old index when one was found, otherwise through the index-less
      // overload.
      if (i > -1)
        a(i, position, "position");
      else
        a((Object) position, "position");
    }
  }

  private IntegerWrapper depth;

  /**
   * Reads 0 while no wrapper is set.
   */
  public int getDepthValue()
  {
    return depth != null ? depth.f() : 0;
  }

  /**
   * An existing wrapper is updated in place and only a missing one is created, so its identity and
   * registration stay the same.
   */
  public void setDepthValue(int value)
  {
    if (depth != null) 
    {
      depth.a(value);
      depth.b(true);
    }
    else 
      setDepth(new IntegerWrapper(this, value));
  }

  /**
   * The old wrapper's index in ar() is kept so the replacement is passed at that index. Passing
   * the same instance does nothing.
   */
  public void setDepth(IntegerWrapper depth)
  {
    if (this.depth != depth)
    {
      int i = -1;
      if (this.depth != null)
      {
        i = this.ar().indexOf(this.depth);
        a(i, "depth");
      }
      this.depth = depth;
      if (this.depth != null)
      {
        this.depth.e("depth");
        if (i > -1)
          a(i, this.depth, "depth");
        else
          a((Object) this.depth, "depth");
      }
    }
  }

  public IntegerWrapper getDepth()
  {
    return depth;
  }

  private BooleanWrapper showOnRightEye;

  /**
   * Reads true while no wrapper is set, so a missing wrapper is not the same as false.
   */
  public boolean isShowOnRightEyeValue()
  {
    return showOnRightEye != null ? showOnRightEye.f() : true;
  }

  public void setShowOnRightEyeValue(boolean value)
  {
    if (showOnRightEye != null) 
    {
      showOnRightEye.c(value);
      showOnRightEye.b(true);
    }
    else 
      setShowOnRightEye(new BooleanWrapper(this, value));
  }

  public void setShowOnRightEye(BooleanWrapper showOnRightEye)
  {
    if (this.showOnRightEye != showOnRightEye)
    {
      int i = -1;
      if (this.showOnRightEye != null)
      {
        i = this.ar().indexOf(this.showOnRightEye);
        a(i, "showOnRightEye");
      }
      this.showOnRightEye = showOnRightEye;
      if (this.showOnRightEye != null)
      {
        this.showOnRightEye.e("showOnRightEye");
        if (i > -1)
          a(i, this.showOnRightEye, "showOnRightEye");
        else
          a((Object) this.showOnRightEye, "showOnRightEye");
      }
    }
  }

  public BooleanWrapper getShowOnRightEye()
  {
    return showOnRightEye;
  }

  private BooleanWrapper showOnLeftEye;

  public boolean isShowOnLeftEyeValue()
  {
    // Reads true while no wrapper is set, matching the right-eye default.
    return showOnLeftEye != null ? showOnLeftEye.f() : true;
  }

  public void setShowOnLeftEyeValue(boolean value)
  {
    if (showOnLeftEye != null) 
    {
      showOnLeftEye.c(value);
      showOnLeftEye.b(true);
    }
    else 
      setShowOnLeftEye(new BooleanWrapper(this, value));
  }

  public void setShowOnLeftEye(BooleanWrapper showOnLeftEye)
  {
    if (this.showOnLeftEye != showOnLeftEye)
    {
      int i = -1;
      if (this.showOnLeftEye != null)
      {
        i = this.ar().indexOf(this.showOnLeftEye);
        a(i, "showOnLeftEye");
      }
      this.showOnLeftEye = showOnLeftEye;
      if (this.showOnLeftEye != null)
      {
        this.showOnLeftEye.e("showOnLeftEye");
        if (i > -1)
          a(i, this.showOnLeftEye, "showOnLeftEye");
        else
          a((Object) this.showOnLeftEye, "showOnLeftEye");
      }
    }
  }

  public BooleanWrapper getShowOnLeftEye()
  {
    return showOnLeftEye;
  }

  private BooleanWrapper visible;

  /**
   * visible has only a wrapper setter and getter, with no value accessor and no default.
   */
  public void setVisible(BooleanWrapper visible)
  {
    if (this.visible != visible)
    {
      int i = -1;
      if (this.visible != null)
      {
        i = this.ar().indexOf(this.visible);
        a(i, "visible");
      }
      this.visible = visible;
      if (this.visible != null)
      {
        this.visible.e("visible");
        if (i > -1)
          a(i, this.visible, "visible");
        else
          a((Object) this.visible, "visible");
      }
    }
  }

  public BooleanWrapper getVisible()
  {
    return visible;
  }

  private BooleanWrapper hideWhenMenuInvisible;

  public boolean isHideWhenMenuInvisibleValue()
  {
    // Reads true while no wrapper is set.
    return hideWhenMenuInvisible != null ? hideWhenMenuInvisible.f() : true;
  }

  public void setHideWhenMenuInvisibleValue(boolean value)
  {
    if (hideWhenMenuInvisible != null) 
    {
      hideWhenMenuInvisible.c(value);
      hideWhenMenuInvisible.b(true);
    }
    else 
      setHideWhenMenuInvisible(new BooleanWrapper(this, value));
  }

  public void setHideWhenMenuInvisible(BooleanWrapper hideWhenMenuInvisible)
  {
    if (this.hideWhenMenuInvisible != hideWhenMenuInvisible)
    {
      int i = -1;
      if (this.hideWhenMenuInvisible != null)
      {
        i = this.ar().indexOf(this.hideWhenMenuInvisible);
        a(i, "hideWhenMenuInvisible");
      }
      this.hideWhenMenuInvisible = hideWhenMenuInvisible;
      if (this.hideWhenMenuInvisible != null)
      {
        this.hideWhenMenuInvisible.e("hideWhenMenuInvisible");
        if (i > -1)
          a(i, this.hideWhenMenuInvisible, "hideWhenMenuInvisible");
        else
          a((Object) this.hideWhenMenuInvisible, "hideWhenMenuInvisible");
      }
    }
  }

  public BooleanWrapper getHideWhenMenuInvisible()
  {
    return hideWhenMenuInvisible;
  }

  public AbstractTelemetryDisplay(a_2 model)
  {
    super(model);
  }
}
