/*
 * Holds a double model value that can be parsed from text or marked as null. Only real changes
 * fire events, through fireChange. toString shows null when the value is null and not predefined.
 */
package de.allevel.fxl.modeling.wrapper;

import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.ModelEvent;

public class DoubleWrapper extends AbstractWrapper {
    
    private double mDouble;

    /**
     * Constructor
     *
     * @param parent owner of this element/the model tree
     */
    public DoubleWrapper(ModelElement parent, String value) {
    	this(parent, value, false);
    }

    public DoubleWrapper(ModelElement parent, String value, boolean predefinedByModel) {
        super(parent, predefinedByModel);
        if (value == null) {
        	setNullValue(true);
        } else if (value.equals("")) {
            // The stored value starts at 0.0, so an empty string causes no change and no event;
            // toString then gives "0.0".
            setValue(0.0);
        } else {
            parseValue(value);
        }
    }

	public DoubleWrapper(ModelElement parent, double value) {
		super(parent, false);
		mDouble = value;
	}

    public void setValue(double value) {
        // Since NaN never equals itself, setting NaN fires a change every time, even when NaN is
        // already stored.
        if (mDouble != value) {
        	String oldString = asString();
            this.mDouble = value;
            fireChange(oldString);
        }
    }

    public double getValue() {
        return mDouble;
    }

    /** {@inheritDoc} */
    public String toString() {
    	return (!isPredefinedByModel()) && isNullValue() ? null : mDouble + "";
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
        // Text that is not a number, such as "abc", throws NumberFormatException, and nothing is
        // changed.
        setValue((new Double(value)).doubleValue());
    }

}
