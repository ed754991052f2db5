package app.game;

import java.util.Set;

/**
 * Store of objects keyed by strings.
 */
public interface KeyValueStore
{
	public Set<String> keySet();

	/**
	 * Keys are strings and values are untyped, so callers cast what get returns.
	 */
	public Object get(String key);

	public Object put(String key, Object json);

	public boolean containsKey(String key);
}
