/*
 * Holds plain settings for a revolute joint: two local anchors, an angle range, motor torque and
 * speed, a reference angle, and flags for limit and motor.
 */
package app.game;

public final class RevoluteJointDef extends ViewSlot {
	
	public Vector2 localAnchorA;
	public Vector2 localAnchorB;
	public float lowerAngle;
	public float upperAngle;
	public float maxMotorTorque;
	public float motorSpeed;
	public float referenceAngle;
	public boolean enableLimit;
	public boolean enableMotor;

	// FIXME BAD CAPSULATION!
	
	public RevoluteJointDef() {
		// The inherited priority field is set to 2.
		priority = 2;
		localAnchorA = new Vector2(0, 0);
		localAnchorB = new Vector2(0, 0);
		lowerAngle = 0;
		upperAngle = 0;
		maxMotorTorque = 0;
		motorSpeed = 0;
		referenceAngle = 0;
		enableLimit = false;
		enableMotor = false;
	}
	
}
