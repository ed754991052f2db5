/*
 * Writes any instance as a fixed object whose $ts and $inc are both 0, passing the output to host.
 */
package app.game;

public final class TimestampedSerializer extends ComponentHolder {

    public TimestampedSerializer(JsonSerializer filter) {
        super(filter);
    }


    @Override
    public final void appendTo(Object instance, StringBuilder appendable) {
        NamedValue data = new NamedValue();
        data.put("$ts", Integer.valueOf(0));
        data.put("$inc", Integer.valueOf(0));
        host.appendTo(data, appendable);
    }
}
