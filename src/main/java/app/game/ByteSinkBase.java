package app.game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream with a movable write position whose content can be copied out.
 */
public abstract class ByteSinkBase extends OutputStream {

	public abstract int getPosition();

	public abstract void setPosition(int position);

	public abstract int getEnd();

	public abstract int writeTo(ByteArrayOutputStream stream) throws IOException;
}
