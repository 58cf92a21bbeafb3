/*
 * Base model for a telemetry display: a position coordinate, an integer depth, and boolean flags
 * for each eye, visibility and hiding with the menu, each held as a child of this element. Value
 * getters read through the wrapper and fall back to a default when it is absent. Value setters
 * either update the existing wrapper in place and mark it changed, or create a wrapper through the
 * wrapper setter. The wrapper setters keep the child list and resolveName consistent by reusing
 * the old child's index and setting the property name. ensurePosition creates the coordinate on
 * demand.
 */
package com.sydaro.droneflight.display;

import com.sydaro.droneflight.core.DroneElement;
import com.sydaro.droneflight.core.binding.xml.geometry.ReferenceBinder;
import com.sydaro.droneflight.geometry.XyzCoordinate;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.IntegerWrapper;

import org.dom4j.QName;

public abstract class AbstractTelemetryDisplay extends DroneElement
{
  public static final QName qName = new QName("AbstractTelemetryDisplay", namespace);

  @Override
  public Class<? extends DroneElement> getElementClass()
  {
    return AbstractTelemetryDisplay.class;
  }

  @Override
  public String resolveName(ModelElement child)
  {
    // Each test compares identity against the field currently held, in order. A replaced wrapper
    // no longer matches, and unmatched children go to DroneElement.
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
      : super.resolveName(child);
  }

  @Override
  public QName defaultQName()
  {
    return qName;
  }

  public String toString()
  {
    // Uses the coordinate's own toString. A freshly built display with no position shows "New".
    XyzCoordinate label = getPosition();
    return label != null 
      ? label.toString() 
      : "New";
  }

  /**
   * Returns the current position, or builds a new coordinate with ReferenceBinder and sets it when
   * there is none.
   */
  public XyzCoordinate ensurePosition()
  {
    if (position != null)
      return position;
    // ReferenceBinder receives this display. setPosition then attaches the result as the
    // "position" child, so a second call returns the same object.
    XyzCoordinate container = ReferenceBinder.newInstance(this);
    setPosition(container);
    return container;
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
   * Unlike the wrapper setters, position already holds the new coordinate when removeChildAt(i, "position")
   * runs.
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
      // No null check comes first, so when container is null, null is what insertChild or addChild
      // receives.
      if (i > -1)
        insertChild(i, position, "position");
      else
        addChild(position, "position");
    }
  }

  private IntegerWrapper depth;

  public int getDepthValue()
  {
    // Defaults to 0 when no wrapper exists. Reading never creates one.
    return depth != null ? depth.getValue() : 0;
  }

  public void setDepthValue(int value)
  {
    // An update in place keeps the wrapper's identity and index, so resolveName still maps it to
    // "depth". Only the first call, with no wrapper yet, adds a new child through setDepth.
    if (depth != null) 
    {
      depth.setValue(value);
      depth.setChanged(true);
    }
    else 
      setDepth(new IntegerWrapper(this, value));
  }

  /**
   * The old wrapper's index in getChildren() is kept so the replacement is passed at that index. Passing
   * the same instance does nothing.
   */
  public void setDepth(IntegerWrapper depth)
  {
    if (this.depth != depth)
    {
      int i = -1;
      if (this.depth != null)
      {
        i = this.getChildren().indexOf(this.depth);
        removeChildAt(i, "depth");
      }
      this.depth = depth;
      if (this.depth != null)
      {
        this.depth.setPropertyName("depth");
        if (i > -1)
          insertChild(i, this.depth, "depth");
        else
          addChild(this.depth, "depth");
      }
    }
  }

  public IntegerWrapper getDepth()
  {
    return depth;
  }

  private BooleanWrapper showOnRightEye;

  public boolean isShowOnRightEyeValue()
  {
    // Reads as true when no wrapper exists.
    return showOnRightEye != null ? showOnRightEye.getValue() : true;
  }

  public void setShowOnRightEyeValue(boolean value)
  {
    if (showOnRightEye != null) 
    {
      showOnRightEye.setValue(value);
      showOnRightEye.setChanged(true);
    }
    else 
      setShowOnRightEye(new BooleanWrapper(this, value));
  }

  public void setShowOnRightEye(BooleanWrapper showOnRightEye)
  {
    // Example: with children [position, depth, showOnRightEye], a new wrapper replacing the old
    // one is found at index 2, removed, and inserted back at 2. A null argument just removes the
    // child.
    if (this.showOnRightEye != showOnRightEye)
    {
      int i = -1;
      if (this.showOnRightEye != null)
      {
        i = this.getChildren().indexOf(this.showOnRightEye);
        removeChildAt(i, "showOnRightEye");
      }
      this.showOnRightEye = showOnRightEye;
      if (this.showOnRightEye != null)
      {
        this.showOnRightEye.setPropertyName("showOnRightEye");
        if (i > -1)
          insertChild(i, this.showOnRightEye, "showOnRightEye");
        else
          addChild(this.showOnRightEye, "showOnRightEye");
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
    // Reads as true when no wrapper exists, like the right-eye flag.
    return showOnLeftEye != null ? showOnLeftEye.getValue() : true;
  }

  public void setShowOnLeftEyeValue(boolean value)
  {
    // Same in-place update as setShowOnRightEyeValue. A new BooleanWrapper is created only when
    // none exists.
    if (showOnLeftEye != null) 
    {
      showOnLeftEye.setValue(value);
      showOnLeftEye.setChanged(true);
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
        i = this.getChildren().indexOf(this.showOnLeftEye);
        removeChildAt(i, "showOnLeftEye");
      }
      this.showOnLeftEye = showOnLeftEye;
      if (this.showOnLeftEye != null)
      {
        this.showOnLeftEye.setPropertyName("showOnLeftEye");
        if (i > -1)
          insertChild(i, this.showOnLeftEye, "showOnLeftEye");
        else
          addChild(this.showOnLeftEye, "showOnLeftEye");
      }
    }
  }

  public BooleanWrapper getShowOnLeftEye()
  {
    return showOnLeftEye;
  }

  private BooleanWrapper visible;

  /**
   * visible has only this setter and its getter, with no value accessors. Its child is still named
   * "visible" through resolveName.
   */
  public void setVisible(BooleanWrapper visible)
  {
    if (this.visible != visible)
    {
      int i = -1;
      if (this.visible != null)
      {
        i = this.getChildren().indexOf(this.visible);
        removeChildAt(i, "visible");
      }
      this.visible = visible;
      if (this.visible != null)
      {
        this.visible.setPropertyName("visible");
        if (i > -1)
          insertChild(i, this.visible, "visible");
        else
          addChild(this.visible, "visible");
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
    // Reads as true when no wrapper exists.
    return hideWhenMenuInvisible != null ? hideWhenMenuInvisible.getValue() : true;
  }

  public void setHideWhenMenuInvisibleValue(boolean value)
  {
    // Updates the existing wrapper and marks it changed. Otherwise it adds a wrapper through
    // setHideWhenMenuInvisible.
    if (hideWhenMenuInvisible != null) 
    {
      hideWhenMenuInvisible.setValue(value);
      hideWhenMenuInvisible.setChanged(true);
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
        i = this.getChildren().indexOf(this.hideWhenMenuInvisible);
        removeChildAt(i, "hideWhenMenuInvisible");
      }
      this.hideWhenMenuInvisible = hideWhenMenuInvisible;
      if (this.hideWhenMenuInvisible != null)
      {
        this.hideWhenMenuInvisible.setPropertyName("hideWhenMenuInvisible");
        if (i > -1)
          insertChild(i, this.hideWhenMenuInvisible, "hideWhenMenuInvisible");
        else
          addChild(this.hideWhenMenuInvisible, "hideWhenMenuInvisible");
      }
    }
  }

  public BooleanWrapper getHideWhenMenuInvisible()
  {
    return hideWhenMenuInvisible;
  }

  public AbstractTelemetryDisplay(GenericModel model)
  {
    super(model);
  }
}
