package app.game;

/**
 * Appends a textual form of an object to a {@link StringBuilder}.
 */
public abstract class TextAppender {

	/**
	 * The package-private constructor limits subclasses to this package.
	 */
	TextAppender() {
	}

	/**
	 * Appends a textual form of {@code value} to {@code builder}.
	 *
	 * @param value
	 *            the object to append
	 * @param builder
	 *            the builder to append to
	 */
	public abstract void appendTo(Object value, StringBuilder builder);

}
