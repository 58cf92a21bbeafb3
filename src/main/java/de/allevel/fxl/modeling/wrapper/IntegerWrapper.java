/*
 * Holds an int model value that can be parsed from text or marked as null. Only real changes fire
 * events, through fireChange. toString shows null when the value is null and not predefined.
 */
package de.allevel.fxl.modeling.wrapper;

import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.ModelEvent;

public class IntegerWrapper extends AbstractWrapper {

    private int m_int;
    
    /**
     * Constructor
     *
     * @param parent owner of this element/the model tree
     */
    public IntegerWrapper(ModelElement parent, String value) {
    	this(parent, value, false);
    }

    public IntegerWrapper(ModelElement parent, String value, boolean predefinedByModel) {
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

	public IntegerWrapper(ModelElement parent, int value) {
		super(parent, false);
		m_int = value;
	}

    public void setValue(int value) {
        // Example: parsing "42" on a fresh wrapper fires one event tagged "0" and stores 42.
        if (value != m_int) {
        	String oldString = asString();
            this.m_int = value;
            fireChange(oldString);
        }
    }

    public int getValue() {
        return m_int;
    }

    /** {@inheritDoc} */
    public String toString() {
    	return (!isPredefinedByModel()) && isNullValue() ? null : m_int + "";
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
        // Decimal or out-of-range text, such as "4.2" or "2147483648", throws
        // NumberFormatException.
        setValue((new Integer(value)).intValue());
    }



}
