/*
 * Holds a string model value and fires a change only when the text or its null-ness differs.
 * Unlike the numeric wrappers, it marks null simply by storing null and never sets the null flag.
 */
package de.allevel.fxl.modeling.wrapper;

import de.allevel.fxl.modeling.ModelElement;

public class StringWrapper extends AbstractWrapper {

    private String value;

    /**
     * Constructor
     *
     * @param parent owner of this element/the model tree
     */
    public StringWrapper(ModelElement parent, String v) {
    	this(parent, v, false);
    }

    public StringWrapper(ModelElement parent, String v, boolean predefinedByModel) {
    	super(parent, predefinedByModel);
        // A null argument matches the initial null value, so construction with null fires no
        // event.
        setValue(v);
    }


    public void setValue(String v) {
    	String oldValue = asString();
        // Catches every case where exactly one side is null or both are non-null and unequal, so
        // two nulls or equal text never fire.
        if (
        		((oldValue == null && v != null) || (oldValue != null && v == null)) ||
        		((oldValue != null && !oldValue.equals(v))) ||
        		((v != null && !v.equals(oldValue)))
        ) {
            value = v;
            fireChange(oldValue);
        }
    }

    public String getValue() {
        return value;
    }

    
    public String asString() {
    	return value;
	}    
    
    /** {@inheritDoc} */
    public String toString() {
    	// Example: abc gives "abc" with quotes, and a null value gives "null" in quotes, never a
    	// real null.
    	return "\"" + asString() + "\"";
    }



}
