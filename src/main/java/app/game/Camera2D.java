/*
 * Maps a point through a 2D camera: it subtracts the origin, applies the matrix that the
 * rotation's invertTo writes into combined, optionally applies the cached inverse of transform,
 * and then adds the translation. setTransform updates the translation and rotation held in the
 * shared CameraState.
 */
package app.game;

public class Camera2D implements Marker {
	
	public static final class CameraState {
		public final Input rotation;
		public final Vector2 translation;
		public final Vector2 origin;
		
		public CameraState() {
			rotation = new Input();
			translation = new Vector2();
			origin = new Vector2();
		}
	};
	
	public final Input transform;
	private final Input inverse;
	public boolean applyInverse;
	private final Input tempMatrix;
	private final Input combined;
	public CameraState state;
	
	public Camera2D() {
		state = new CameraState();
		applyInverse = false;
		transform = new Input((byte) 0);
		
		Input m = transform;
		// The inverse is built once, here, from the 2x2 determinant; for diag(2,4) the determinant
		// is 8, giving diag(0.5,0.25). A zero determinant leaves det at 0, so every entry of the
		// inverse becomes 0.
		float a = m.col1.x, b = m.col2.x, c = m.col1.y, d = m.col2.y;
	    Input out = new Input();
	    float det = a * d - b * c;
	    if (det != 0.0f) {
	      det = 1.0f / det;
	    }
	    out.col1.x = det * d;
	    out.col2.x = -det * b;
	    out.col1.y = -det * c;
	    out.col2.y = det * a;
	    inverse = out;
	    tempMatrix = new Input();
	    combined = new Input();
		// Rotation starts as the identity matrix until setTransform replaces it.
		state.rotation.col1.x = 1;
		state.rotation.col2.x = 0.0f;
		state.rotation.col1.y = 0.0f;
		state.rotation.col2.y = 1;
	}
	
	public void setTransform(float x, float y, float rotation) {
		state.translation.x = x;
		state.translation.y = y;
		Input.createRotation(rotation, state.rotation);
	}
	
	public final void transformPoint(Vector2 point, Vector2 out) {
		out.x = point.x;
		out.y = point.y;
		out.x -= state.origin.x;
		out.y -= state.origin.y;
		state.rotation.invertTo(combined);
		combined.multiply(out, out);
		if (applyInverse)
			inverse.multiply(out, out);
		out.x += state.translation.x;
		out.y += state.translation.y;
	}
}
