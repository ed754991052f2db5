/*
 * A LinkedHashMap from String keys to values that keeps insertion order; the two-argument
 * constructor starts it with one entry.
 */
package app.game;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * String-keyed map that keeps insertion order.
 */
public abstract class ValueBase extends LinkedHashMap<String, Object> {

	public ValueBase() {
	}

	public ValueBase(String name, Serializable value) {
		put(name, value);
	}

	public Object get(String key) {
		return super.get(key);
	}

	public boolean containsKey(String key) {
		return super.containsKey(key);
	}
}
