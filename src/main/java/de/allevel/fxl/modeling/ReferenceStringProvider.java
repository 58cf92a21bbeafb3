/*
 * Builds the reference string for a pair of elements; resolveReference asks the root's provider.
 */
package de.allevel.fxl.modeling;

public interface ReferenceStringProvider {
	public String provideReference(ModelElement valueOfComposition,
			ModelElement from);
}
