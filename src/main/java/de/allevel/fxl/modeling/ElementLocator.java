/*
 * Contract for resolving a location string to a model element.
 */
package de.allevel.fxl.modeling;

public interface ElementLocator {
	public ModelElement find(String location,
			ElementLocator elementLocator, Class class1,
			ModelElement mElement);
}
