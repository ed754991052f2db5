/*
 * Keeps a static table mapping ASCII codes to one-character strings for digits and letters, plus
 * fixed 1024-byte buffers and a ChunkedByteBuffer.
 */
package app.game;

public final class AlphabetCodec implements Marker {

	private static String[] charTable;
    static {
		// Codes outside 0-9, a-z and A-Z stay null.
		charTable = new String[128];
		fillRange((byte) '0', (byte) '9');
		fillRange((byte) 'a', (byte) 'z');
		fillRange((byte) 'A', (byte) 'Z');
	}

	private static void fillRange(byte start, byte end) {
		for (; start <= end; ++start) {
			String str = "";
			str += (char) start;
			charTable[start] = str;
		}
	}
	
	private byte[] inputBuffer = new byte[1024];
	private byte[] outputBuffer = new byte[1024];
	private ChunkedByteBuffer state = new ChunkedByteBuffer();
}
