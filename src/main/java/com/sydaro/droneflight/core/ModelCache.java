package com.sydaro.droneflight.core;

import de.allevel.fxl.modeling.ModelElement;

import java.util.HashMap;
import java.util.Map;

/**
 * A cache for storing {@link ModelElement ModelElement instances}.
 */
public class ModelCache {

	/** A reference to the shared instance of this class. */
	private static ModelCache instance;

	/** The actual entries stored in the cache. */
	private Map<String, ModelElement> entries;

	/**
	 * Retrieves the shared instance of this class.
	 * 
	 * @return The shared instance of this class.
	 */
	public static synchronized ModelCache getInstance() {
		// The shared instance is created lazily under the class lock, so concurrent first calls
		// share one instance.
		if (instance == null) {
			instance = new ModelCache();
		}
		return instance;
	}

	/**
	 * Constructor for instances of this class.
	 */
	public ModelCache() {
		// The constructor is public, so instances besides the shared one can exist, each with its
		// own entries.
		entries = new HashMap<String, ModelElement>();
	}

	/**
	 * Retrieves the {@link ModelElement} that was cached, or {@code null}
	 * if none could be found.
	 * 
	 * @param identifier
	 *            The identifier of the element.
	 * @param type
	 *            The type of the element.
	 * @return The retrieved {@link ModelElement ModelElement instance}
	 *         (whether {@code null} or known).
	 */
	public ModelElement get(String identifier, Class type) {
		// The key is built outside the lock because it depends only on the arguments.
		String cacheKey = cacheKey(identifier, type);
		ModelElement cached;
		synchronized (this) {
			cached = entries.get(cacheKey);
			if (cached == null) {
				// An element does not exist
				return null;
			}
		}

		return cached;
	}

	/**
	 * Stores a new entry in the cache.
	 * 
	 * @param identifier
	 *            The identifier of the element.
	 * @param type
	 *            The type of the element.
	 * @param element
	 *            The {@link ModelElement} to store.
	 */
	public void put(String identifier, Class type, ModelElement element) {
		synchronized (this) {
			if (entries == null) {
				entries = new HashMap<String, ModelElement>();
			}
			String cacheKey = cacheKey(identifier, type);
			entries.put(cacheKey, element);
		}
	}

	/**
	 * Returns the key that is used to store items in the cache.
	 * 
	 * @param identifier
	 *            The identifier of the element.
	 * @param type
	 *            The type of the element.
	 * @return The computed key.
	 */
	private String cacheKey(String identifier, Class type) {
		// Joins the type's toString with the identifier, for example "class Foo#a". A null type
		// throws, and a null identifier becomes "null".
		return type.toString() + "#" + identifier;
	}

}
