package app.game;

/**
 * Definition of the rope joint (WheelJoint): anchors on both bodies and the longest distance.
 */
public final class JointDefData extends ViewSlot {
	public final Vector2 localAnchorA = new Vector2(-1.0F, 0.0F);
	public final Vector2 localAnchorB = new Vector2(1.0F, 0.0F);
	public float restLength;

	public JointDefData() {
		priority = 11;
	}
}
