package app.game;

/**
 * Base class for appenders that keep a serializer.
 */
abstract class ComponentHolder extends TextAppender
{
	// The serializer given on construction
	protected final JsonSerializer host;

	// Internal constructor to attach the given serializer
	ComponentHolder(JsonSerializer source)
	{
		// The serializer is set once here and cannot be replaced afterwards.
		host = source;
	}
}
