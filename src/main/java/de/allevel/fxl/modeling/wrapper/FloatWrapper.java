/*
 * Holds a float model value that can be parsed from text or marked as null. Only real changes fire
 * events, through fireChange. toString shows null when the value is null and not predefined.
 */
package de.allevel.fxl.modeling.wrapper;

import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.ModelEvent;

public class FloatWrapper extends AbstractWrapper {
    
    private float mFloat;

    /**
     * Constructor
     *
     * @param parent owner of this element/the model tree
     */
    public FloatWrapper(ModelElement parent, String value) {
    	this(parent, value, false);
    }

    public FloatWrapper(ModelElement parent, String value, boolean predefinedByModel) {
        super(parent, predefinedByModel);
        if (value == null) {
        	setNullValue(true);
        } else if (value.equals("")) {
            // The stored value starts at 0, so an empty string changes nothing and fires no event.
            setValue(0);
        } else {
            parseValue(value);
        }
    }
    
	public FloatWrapper(ModelElement parent, float value) {
		super(parent, false);
		mFloat = value;
	}

    public void setValue(float value) {
        // Equal values are ignored. For example, setting 1.5 over 0 fires with the tag "0.0",
        // while setting 1.5 a second time fires nothing.
        if (mFloat != value) {
        	String oldString = asString();
            this.mFloat = value;
            fireChange(oldString);
        }
    }

    public float getValue() {
        return mFloat;
    }

    /** {@inheritDoc} */
    public String toString() {
    	return (!isPredefinedByModel()) && isNullValue() ? null : mFloat + "";
    }

    public void parseValue(String value) {
        // Null or empty input sets the null flag and fires an untagged event, but the stored
        // number keeps its old value.
        if ((value == null) || (value.equals(""))) {
        	setNullValue(true);
        ModelEvent pme = new ModelEvent(2, getParent(), this);
        if ((notifyEnabled) && (getParent()!=null))
            getParent().fireEvent(pme);
        fireEvent(pme);
        	return;
        }
        // Text that is not a number throws NumberFormatException before any state changes.
        setValue(new Float(value).floatValue());
    }
}
