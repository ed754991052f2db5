/*
 * Writes values as JSON text by looking up a TextAppender for the value's runtime class in a
 * TypeKeyedMap. The constructor registers appenders for numbers, booleans, strings, maps, UUIDs,
 * Timestamp and CodeScope, and several of them are given this serializer.
 */
package app.game;

import java.util.Map;
import java.util.UUID;

/**
 * Writes a value as JSON text with the appender registered for its class or nearest supertype.
 */
public final class JsonSerializer {

	final TypeKeyedMap<TextAppender> appenders = new TypeKeyedMap<TextAppender>();

	public JsonSerializer() {
		appenders.put(Number.class, new ObjectStringConverter((byte) 0));
		appenders.put(Boolean.class, new ObjectStringConverter((byte) 0));
		appenders.put(String.class, new StringAppender((byte) 0));
		appenders.put(Map.class, new MapJsonWriter(this));
		appenders.put(UUID.class, new UuidJsonWriter(this));
		appenders.put(Timestamp.class, new TimestampedSerializer(this));
		appenders.put(CodeScope.class, new CodeScopeWriter(this));
	}

	/**
	 * Null is written as the literal null before the lookup, since calling getClass on null would
	 * throw.
	 */
	public void appendTo(Object value, StringBuilder builder) {
		if (value == null) {
			builder.append("null");
			return;
		}
		((TextAppender) appenders.cache.get(value.getClass())).appendTo(value, builder);
	}
}
