/*
 * Models in-app purchase state as two wrapper children: a string for the base pack and a boolean
 * for whether purchases were restored. The children's property names, "purchasedBasePack" and
 * "restoredPurchasesInitially", differ from the field names. They are what resolveName returns and
 * what InAppPurchasesXml uses as attribute names. Value setters update an existing wrapper in
 * place and mark it changed, while the first call creates the wrapper through the wrapper setter.
 */
package com.sydaro.droneflight.inapppurchases;

import com.sydaro.droneflight.core.DroneElement;

import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

public abstract class AbstractInAppPurchases extends DroneElement
{
  /**
   * The element is named "InAppPurchases", not after this class.
   */
  public static final QName qName = new QName("InAppPurchases", namespace);

  @Override
  public Class<? extends DroneElement> getElementClass()
  {
    return AbstractInAppPurchases.class;
  }

  @Override
  public String resolveName(ModelElement child)
  {
    // Identity checks against the current wrappers. A wrapper removed by a setter falls through to
    // the superclass.
    return child == getBasePack() 
      ? "purchasedBasePack"
      : child == getRestoredPurchases() 
      ? "restoredPurchasesInitially"
      : super.resolveName(child);
  }

  @Override
  public QName defaultQName()
  {
    return qName;
  }

  public String toString()
  {
    StringWrapper label = getBasePack();
    // Shows the wrapper's own toString, or "New" before any base pack is set.
    return label != null 
      ? label.toString() 
      : "New";
  }

  @Override
  public void onChanged(ElementLocator context, ElementLocator old)
  {
    super.onChanged(context, old);
  }

  private StringWrapper basePack;

  public String getBasePackValue()
  {
    // Null when no wrapper exists. There is no default string.
    return basePack != null ? basePack.getValue() : null;
  }

  /**
   * An existing wrapper is updated in place and keeps its identity, so resolveName still matches it. Only
   * the first call creates a wrapper.
   */
  public void setBasePackValue(String value)
  {
    if (basePack != null) 
    {
      basePack.setValue(value);
      basePack.setChanged(true);
    }
    else 
      setBasePack(new StringWrapper(this, value));
  }

  public void setBasePack(StringWrapper basePack)
  {
    // Passing the same instance does nothing. The old wrapper's index in getChildren() is kept so the
    // replacement is passed to insertChild(i, ...) at that index. With no old wrapper, the index-less
    // overload is used.
    if (this.basePack != basePack)
    {
      int i = -1;
      if (this.basePack != null)
      {
        i = this.getChildren().indexOf(this.basePack);
        removeChildAt(i, "purchasedBasePack");
      }
      this.basePack = basePack;
      if (this.basePack != null)
      {
        this.basePack.setPropertyName("purchasedBasePack");
        if (i > -1)
          insertChild(i, this.basePack, "purchasedBasePack");
        else
          addChild(this.basePack, "purchasedBasePack");
      }
    }
  }

  public StringWrapper getBasePack()
  {
    return basePack;
  }

  private BooleanWrapper restoredPurchases;

  public boolean isRestoredPurchasesValue()
  {
    // Reads as false when no wrapper exists.
    return restoredPurchases != null ? restoredPurchases.getValue() : false;
  }

  public void setRestoredPurchasesValue(boolean value)
  {
    // Same in-place update as setBasePackValue, with setChanged(true) so
    // InAppPurchasesXml.writeElement will emit it. Only the first call creates a BooleanWrapper.
    if (restoredPurchases != null) 
    {
      restoredPurchases.setValue(value);
      restoredPurchases.setChanged(true);
    }
    else 
      setRestoredPurchases(new BooleanWrapper(this, value));
  }

  public void setRestoredPurchases(BooleanWrapper restoredPurchases)
  {
    // Example: if the old wrapper sits at index 1 of getChildren(), the replacement is inserted at
    // index 1 under "restoredPurchasesInitially". A null argument only removes the old child.
    if (this.restoredPurchases != restoredPurchases)
    {
      int i = -1;
      if (this.restoredPurchases != null)
      {
        i = this.getChildren().indexOf(this.restoredPurchases);
        removeChildAt(i, "restoredPurchasesInitially");
      }
      this.restoredPurchases = restoredPurchases;
      if (this.restoredPurchases != null)
      {
        this.restoredPurchases.setPropertyName("restoredPurchasesInitially");
        if (i > -1)
          insertChild(i, this.restoredPurchases, "restoredPurchasesInitially");
        else
          addChild(this.restoredPurchases, "restoredPurchasesInitially");
      }
    }
  }

  public BooleanWrapper getRestoredPurchases()
  {
    return restoredPurchases;
  }

  public AbstractInAppPurchases(GenericModel model)
  {
    super(model);
  }
}
