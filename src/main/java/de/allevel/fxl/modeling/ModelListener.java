/*
 * Callbacks that fireEvent chooses by event type: add, remove or change.
 */
package de.allevel.fxl.modeling;

public interface ModelListener {
	public void onAdd(ModelEvent evt);
	public void onRemove(ModelEvent evt);
	public void onChange(ModelEvent evt);
}
