/*
 * TextAppender that appends the object's toString result; a null object throws
 * NullPointerException.
 */
package app.game;

public final class ObjectStringConverter extends TextAppender {

	private ObjectStringConverter() {}

	public ObjectStringConverter(byte unused) {
		this();
	}

	@Override
	public final void appendTo(Object object, StringBuilder sb) {
		sb.append(object.toString());
	}
}
