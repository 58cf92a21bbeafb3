/*
 * Holds a long model value that can be parsed from text or marked as null. Only real changes fire
 * events, through fireChange. toString shows null when the value is null and not predefined.
 */
package de.allevel.fxl.modeling.wrapper;

import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.ModelEvent;

public class LongWrapper extends AbstractWrapper {
	    
    private long m_long;

    /**
     * Constructor
     *
     * @param parent owner of this element/the model tree
     */
    public LongWrapper(ModelElement parent, String value) {
    	this(parent, value, false);
    }

    public LongWrapper(ModelElement parent, String value, boolean predefinedByModel) {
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

	public LongWrapper(ModelElement parent, long value) {
		super(parent, false);
		m_long = value;
	}


    public void setValue(long value) {
        // Equal values are ignored, so no event fires and the null flag stays as it is.
        if (value != m_long) {
        	String oldString = asString();
            this.m_long = value;
            fireChange(oldString);
        }
    }

    public long getValue() {
        return m_long;
    }

    /** {@inheritDoc} */
    public String toString() {
    	return (!isPredefinedByModel()) && isNullValue() ? null : m_long + "";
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
        // Text outside the long range, such as "9223372036854775808", throws
        // NumberFormatException.
        setValue(new Long(value).longValue());
    }

}
