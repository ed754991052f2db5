package app.game;

import java.io.Serializable;

/**
 * A 3D vector, the column type of Matrix3.
 */
public final class Events implements Serializable {
	public float x;
	public float y;
	public float z;

	public Events() {
	}

	public Events(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** out = a x b; out must differ from a and b. */
	public static void cross(Events a, Events b, Events out) {
		out.x = a.y * b.z - a.z * b.y;
		out.y = a.z * b.x - a.x * b.z;
		out.z = a.x * b.y - a.y * b.x;
	}

	public static float dot(Events a, Events b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}
}
