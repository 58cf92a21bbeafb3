/*
 * Base for model elements; passes the parent to ModelElement.
 */
package de.allevel.fxl.modeling.core;

import de.allevel.fxl.modeling.ModelElement;

public abstract class AbstractModel extends ModelElement {
	public AbstractModel(ModelElement parent) { super(parent); }
}
