/*
 * Appends a value by casting it to String and passing it to GameSettings.Util.appendString; a
 * non-String value throws ClassCastException.
 */
package app.game;

public final class StringAppender extends TextAppender {
    private StringAppender() {}

    public StringAppender(byte ignored) {
        this();
    }

    @Override
    public final void appendTo(Object value, StringBuilder builder) {
        GameSettings.Util.appendString(builder, (String)value);
    }
}
