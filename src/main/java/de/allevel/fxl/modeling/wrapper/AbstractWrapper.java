/*
 * Shared base of the value wrappers that hold one primitive or string value inside the model tree.
 * It keeps a property name, a null flag, a changed flag and whether the value is predefined by the
 * model. fireChange clears the null flag and sends one event to the parent and to the wrapper
 * itself. Subclasses call fireChange only after they have stored a new value.
 */
package de.allevel.fxl.modeling.wrapper;

import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.ModelEvent;

import java.io.Serializable;

public abstract class AbstractWrapper extends ModelElement implements Serializable {

	private String mPropertyName;
	
	/**
	 * Static, so switching it off stops parent notification for all wrappers in the JVM at once.
	 * The wrapper's own listeners are still notified.
	 */
	protected static boolean notifyEnabled = true;
	private boolean m_NullValue;
	/**
	 * Starts true for every new wrapper, and nothing shown here resets it.
	 */
	private boolean isChanged = true;
	private boolean predefinedByModel = false;

	/**
	 * Construktor
	 *
	 * @param parent owner of this element/the model tree
	 * 
	 */
	public AbstractWrapper(ModelElement parent, boolean predefinedByModel) {
		super(parent);
		this.predefinedByModel = predefinedByModel;
	}
	
	

	protected void fireChange(String oldString) {
		setNullValue(false);
		// The event carries the previous string form as its tag, so listeners can compare it with
		// the new value.
		ModelEvent pme = new ModelEvent(2, getParent(), this);
		pme.setTag(oldString);
		if ((notifyEnabled) && (getParent()!=null))
		    getParent().fireEvent(pme);
		fireEvent(pme);
	}	
	

	@Override
	public String getResolvedName() {
		ModelElement parent = getParent();
		if (parent==null) {
			return mPropertyName;
		} else {
			// A name the parent gives this wrapper takes precedence; the stored property name is
			// only the fallback.
			String rn = parent.getNameFor(this);
			if (rn != null)
				return rn;
			else
				return mPropertyName;
		}	
	}



	@Override
	public void setPropertyName(String propertyName) {
		mPropertyName = propertyName;
	}
	
	public String asString() {
		return toString();
		};
	

	public void setNullValue(boolean value) {
		this.m_NullValue = value;
	}

	public boolean isNullValue() {
		return m_NullValue;
	}



	public boolean isChanged() {
		return isChanged;
	}



	public void setChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}



	protected boolean isPredefinedByModel() {
		return predefinedByModel;
	}



	
	
}
