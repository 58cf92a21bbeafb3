package com.sydaro.droneflight.core;

import de.allevel.fxl.modeling.ElementLocator;
import de.allevel.fxl.modeling.GenericModel;
import de.allevel.fxl.modeling.ModelElement;
import de.allevel.fxl.modeling.ModelEvent;

public class DroneElement extends GenericModel {

	/**
	 * See the {@link GenericModel#GenericModel(ModelElement)} constructor for
	 * an explanation.
	 * 
	 * @param parent
	 *            The {@link ModelElement} that is the parent of this instance.
	 */
	public DroneElement(ModelElement parent) {
		super(parent);
	}

	/**
	 * Events for the drone and home coordinates are not fired; all other
	 * events are fired and passed on to the parent.
	 */
	@Override
	public void fireEvent(ModelEvent event) {
		String propertyName = event.getName();
		if (propertyName == "latDrone") {
			/** no doing anything here */
		} else if (propertyName == "lonDrone") {
			/** no doing anything here */
		} else if (propertyName == "latHome") {
			/** no doing anything here */
		} else if (propertyName == "lonHome") {
			/** no doing anything here */
		} else {
			// The event is handled here first and then passed to the parent.
			super.fireEvent(event);
			if (getParent() != null) {
				getParent().fireEvent(event);
			}
		}
	}

	/**
	 * With the cache off, every lookup goes to the superclass search.
	 */
	private boolean cacheEnabled = false;

	@Override
	public ModelElement find(String identifier, ElementLocator origin, Class type, ModelElement filter) {
		ModelElement located;
		if (cacheEnabled) {
			ModelCache cache = ModelCache.getInstance();

			// The cache is shared and keyed only by identifier and type, so origin and filter do
			// not affect a cached hit.
			located = cache.get(identifier, type);

			// Check if the element was already cached
			if (located == null || located.isReferencePlaceHolder()) {
				// Misses and placeholder hits are searched again, and a non-null result replaces
				// the cached entry.
				located = super.find(identifier, origin, type, filter);
				// Verify we actually found something that makes sense to cache
				if (located != null) {
					cache.put(identifier, type, located);
				}
			}
		} else {
			located = super.find(identifier, origin, type, filter);
		}

		return located;
	}

}
