package app.game;

import java.io.Serializable;

/**
 * A rotation kept as its sine and cosine; new rotations are the identity.
 */
public final class Rotation2 implements Serializable {
	public float sin;
	public float cos = 1.0F;

	public final Rotation2 set(float angle) {
		sin = MathUtils.sin(angle);
		cos = MathUtils.cos(angle);
		return this;
	}

	public final float getAngle() {
		return (float) Math.atan2(sin, cos);
	}

	/** out = q v; out may be v. */
	public static void mulToOut(Rotation2 q, Vector2 v, Vector2 out) {
		float x = q.cos * v.x - q.sin * v.y;
		out.y = q.sin * v.x + q.cos * v.y;
		out.x = x;
	}

	/** out = q^T v, the inverse rotation; out may be v. */
	public static void mulTranspose(Rotation2 q, Vector2 v, Vector2 out) {
		float x = q.cos * v.x + q.sin * v.y;
		out.y = -q.sin * v.x + q.cos * v.y;
		out.x = x;
	}

	@Override
	public final String toString() {
		return "Rot(s:" + sin + ", c:" + cos + ")";
	}
}
