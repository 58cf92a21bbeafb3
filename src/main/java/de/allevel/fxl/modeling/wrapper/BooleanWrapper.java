/*
 * Holds a boolean model value that can be parsed from text or marked as null. Only real changes
 * fire events, through fireChange. toString shows null when the value is null and not predefined.
 */
package de.allevel.fxl.modeling.wrapper;

import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.ModelEvent;

public class BooleanWrapper extends AbstractWrapper {
	private boolean m_Boolean;

	/**
	 * Constructor
	 *
	 * @param parent owner of this element/the model tree
	 */
	public BooleanWrapper(ModelElement parent, String value) {
		this(parent, value, false);
	}

	public BooleanWrapper(ModelElement parent, String value, boolean predefinedByModel) {
		super(parent, predefinedByModel);
        if (value == null) {
        	setNullValue(true);
        } else if (value.equals("")) {
            // An empty string counts as true; the stored value starts false, so this always fires
            // a change and clears the null flag.
            setValue(true);
        } else {
            parseValue(value);
        }
	}

	public BooleanWrapper(ModelElement parent, boolean value) {
		super(parent, false);
		m_Boolean = value;
	}


    public void setValue(boolean value) {
        // Equal values are ignored, so no event fires and the null flag is left as it is.
        if (value != m_Boolean) {
        	String oldString = asString();
            m_Boolean = value;
            fireChange(oldString);
        }
    }

    public boolean getValue() {
        return m_Boolean;
    }

    /** {@inheritDoc} */
    public String toString() {
    	// Example: a null value gives null when not predefined, but "false" when predefined.
    	return (!isPredefinedByModel()) && isNullValue() ? null : m_Boolean + "";
    }

    public void parseValue(String value) {
        // Null or empty input sets the null flag and fires an untagged event, but the stored
        // boolean keeps its old value.
        if ((value == null) || (value.equals(""))) {
        	setNullValue(true);
        	ModelEvent pme = new ModelEvent(2, getParent(), this);
    		if ((notifyEnabled) && (getParent()!=null))
    		    getParent().fireEvent(pme);
    		fireEvent(pme);
        	return;
        }
        // Only "true", in any letter case, parses as true. "yes" gives false, which fires nothing
        // when the value is already false.
        setValue((new Boolean(value)).booleanValue());
    }

}
