package com.sydaro.droneflight.inapppurchases;

import com.sydaro.droneflight.core.DroneElement;

import de.allevel.fxl.modeling.a_2;
import de.allevel.fxl.modeling.e;
import de.allevel.fxl.modeling.f;
import de.allevel.fxl.modeling.wrapper.BooleanWrapper;
import de.allevel.fxl.modeling.wrapper.StringWrapper;

import org.dom4j.QName;

/**
 * Model element for in-app purchase state. Each child wrapper is registered under the same name
 * that InAppPurchasesXml uses as its XML attribute name.
 */
public abstract class AbstractInAppPurchases extends DroneElement
{
  public static final QName qName = new QName("InAppPurchases", namespace);

  @Override
  public Class<? extends DroneElement> a()
  {
    return AbstractInAppPurchases.class;
  }

  @Override
  public String a(e child)
  {
    return child == getBasePack() 
      ? "purchasedBasePack"
      : child == getRestoredPurchases() 
      ? "restoredPurchasesInitially"
      : super.a(child);
  }

  @Override
  public QName b()
  {
    return qName;
  }

  public String toString()
  {
    StringWrapper label = getBasePack();
    return label != null 
      ? label.toString() 
      : "New";
  }

  @Override
  public void a(f context, f old)
  {
    super.a(context, old);
  }

  private StringWrapper basePack;

  public String getBasePackValue()
  {
    return basePack != null ? basePack.f() : null;
  }

  /**
   * An existing wrapper is updated in place and keeps its identity, so a(e) still matches it. Only
   * the first call creates a wrapper.
   */
  public void setBasePackValue(String value)
  {
    if (basePack != null) 
    {
      basePack.b(value);
      basePack.b(true);
    }
    else 
      setBasePack(new StringWrapper(this, value));
  }

  public void setBasePack(StringWrapper basePack)
  {
    // Passing the same instance does nothing. The old wrapper's index in ar() is kept so the
    // replacement is passed to a(i, ...) at that index. With no old wrapper, the index-less
    // overload is used.
    if (this.basePack != basePack)
    {
      int i = -1;
      if (this.basePack != null)
      {
        i = this.ar().indexOf(this.basePack);
        a(i, "purchasedBasePack");
      }
      this.basePack = basePack;
      if (this.basePack != null)
      {
        this.basePack.e("purchasedBasePack");
        if (i > -1)
          a(i, this.basePack, "purchasedBasePack");
        else
          a((Object) this.basePack, "purchasedBasePack");
      }
    }
  }

  public StringWrapper getBasePack()
  {
    return basePack;
  }

  private BooleanWrapper restoredPurchases;

  /**
   * Reads false while no wrapper is set.
   */
  public boolean isRestoredPurchasesValue()
  {
    return restoredPurchases != null ? restoredPurchases.f() : false;
  }

  public void setRestoredPurchasesValue(boolean value)
  {
    if (restoredPurchases != null) 
    {
      restoredPurchases.c(value);
      restoredPurchases.b(true);
    }
    else 
      setRestoredPurchases(new BooleanWrapper(this, value));
  }

  /**
   * Follows the same replacement pattern as setBasePack, under the name
   * "restoredPurchasesInitially".
   */
  public void setRestoredPurchases(BooleanWrapper restoredPurchases)
  {
    if (this.restoredPurchases != restoredPurchases)
    {
      int i = -1;
      if (this.restoredPurchases != null)
      {
        i = this.ar().indexOf(this.restoredPurchases);
        a(i, "restoredPurchasesInitially");
      }
      this.restoredPurchases = restoredPurchases;
      if (this.restoredPurchases != null)
      {
        this.restoredPurchases.e("restoredPurchasesInitially");
        if (i > -1)
          a(i, this.restoredPurchases, "restoredPurchasesInitially");
        else
          a((Object) this.restoredPurchases, "restoredPurchasesInitially");
      }
    }
  }

  public BooleanWrapper getRestoredPurchases()
  {
    return restoredPurchases;
  }

  public AbstractInAppPurchases(a_2 model)
  {
    super(model);
  }
}
