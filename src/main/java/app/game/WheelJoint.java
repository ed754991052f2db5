/*
 * Solves a one-sided length constraint between two bodies in three phases that must run in order.
 * initVelocityConstraints caches indices, masses, rotated anchor offsets, the unit direction, the
 * current length and the effective mass. solveVelocityConstraints reuses those cached values on
 * each iteration, and solvePositionConstraints then adjusts positions and angles. Each phase
 * borrows temporaries from pool and returns the same counts before it leaves.
 */
package app.game;

/**
 * Distance constraint between two anchors. The accumulated impulse is kept at or below zero, and
 * position correction acts only while the length exceeds restLength.
 */
public final class WheelJoint extends Joint {
	// Solver shared
	private int indexA, indexB;
	private final Vector2 localAnchorA = new Vector2(), localAnchorB = new Vector2();
	private float invMassA, invMassB;
	private float invIA, invIB;
	private final Vector2 tempDelta = new Vector2();
	/**
	 * accumulatedImpulse carries over between steps for warm starting; springMass and
	 * currentLength are set in init and read by both solve phases.
	 */
	private float accumulatedImpulse, springMass, currentLength;
	private final Vector2 axisA = new Vector2();
	private final Vector2 worldAnchorA = new Vector2();
	private final Vector2 axisB = new Vector2();
	private final Vector2 worldAnchorB = new Vector2();
	/**
	 * Becomes 3 when the measured length exceeds restLength in init, and 1 otherwise.
	 */
	private int mode;
	private float restLength;

	/**
	 * Anchor components are copied rather than the vectors, so later edits to the definition do
	 * not reach the joint.
	 */
	protected WheelJoint(BodyDef pool, JointDefData local) {
		super(pool, local);
		
		localAnchorA.x = local.localAnchorA.x;
		localAnchorA.y = local.localAnchorA.y;
		localAnchorB.x = local.localAnchorB.x;
		localAnchorB.y = local.localAnchorB.y;
		restLength = local.restLength;
		
		springMass = 0.0f;
		accumulatedImpulse = 0.0f;

		mode = 1;
		currentLength = 0;
	}
	
	@Override
	public final void initVelocityConstraints(SpriteAnimation sprites) {
		indexA = bodyA.islandIndex;
		indexB = bodyB.islandIndex;
		// These fields hold each body's local center; subtracting them from the local anchors
		// gives offsets from the center of mass.
		worldAnchorA.x = bodyA.sweep.localCenter.x;
		worldAnchorA.y = bodyA.sweep.localCenter.y;
		worldAnchorB.x = bodyB.sweep.localCenter.x;
		worldAnchorB.y = bodyB.sweep.localCenter.y;
		invMassA = bodyA.invMass;
		invMassB = bodyB.invMass;
		invIA = bodyA.invInertia;
		invIB = bodyB.invInertia;

		Vector2 posA = sprites.sprites[indexA].position; float aA = sprites.sprites[indexA].scale;
		// vA and vB are references, so changes to linear velocity write through; wA and wB are
		// copies and are stored back at the end.
		Vector2 vA = sprites.frames[indexA].linear; float wA = sprites.frames[indexA].angular;

		Vector2 posB = sprites.sprites[indexB].position; float aB = sprites.sprites[indexB].scale;
		Vector2 vB = sprites.frames[indexB].linear; float wB = sprites.frames[indexB].angular;

		// Two rotations and one vector are borrowed here and returned by pushRot(2) and
		// pushVec2(1); the counts must match.
		Rotation2 qA = pool.popRot(), qB = pool.popRot();
		Vector2 temp = pool.popVec2();
		
		qA.sin = MathUtils.sin(aA);
		qA.cos = MathUtils.cos(aA);
		qB.sin = MathUtils.sin(aB);
		qB.cos = MathUtils.cos(aB);

		// Anchor offsets relative to the body centers.
		temp.x = localAnchorA.x;
		temp.y = localAnchorA.y;
		temp.x -= worldAnchorA.x;
		temp.y -= worldAnchorA.y;
		Rotation2.mulToOut(qA, temp, axisA);

		temp.x = localAnchorB.x;
		temp.y = localAnchorB.y;
		temp.x -= worldAnchorB.x;
		temp.y -= worldAnchorB.y;
		Rotation2.mulToOut(qB, temp, axisB);

		// Get the current length of the rope.
		tempDelta.x = posB.x;
		tempDelta.y = posB.y;
		tempDelta.x += axisB.x;
		tempDelta.y += axisB.y;
		tempDelta.x -= posA.x;
		tempDelta.y -= posA.y;
		tempDelta.x -= axisA.x;
		tempDelta.y -= axisA.y;
		
		// Example: posA (0,0), posB (3,4) and zero offsets give a length of 5; with restLength 4
		// the excess is 1, so mode becomes 3.
		currentLength = MathUtils.sqrt(tempDelta.x * tempDelta.x + tempDelta.y * tempDelta.y);

		final float minLength = 0.005f;
		final float length = currentLength - restLength;
		
		if (length > 0 ) {
			mode = 3;
		} else {
			mode = 1;
		}

		// Skip when the anchors nearly coincide.
		if (currentLength > minLength) {
			
			// Normalize the rope direction.
			final float inv_length = 1f / currentLength;
			tempDelta.x *= inv_length;
			tempDelta.y *= inv_length;

			final float crA = Vector2.cross(axisA,tempDelta);
			final float crB = Vector2.cross(axisB,tempDelta);

			// Example: inverse masses of 1 with crA and crB at 0 give 2, so springMass is 0.5; if
			// every inverse mass and inertia is 0, springMass is 0 and every later impulse is
			// zero.
			float invEffectiveMass = invMassA + invIA * crA * crA + invMassB + invIB * crB * crB;
			springMass = invEffectiveMass != 0f ? 1f / invEffectiveMass : 0f;
			// When sprites.state.visible is true, the previous impulse, scaled by sprites.state.y,
			// is applied at once; otherwise it is reset to zero.
			if (sprites.state.visible) {
				accumulatedImpulse *= sprites.state.y;

				float P_X = accumulatedImpulse * tempDelta.x;
				float P_Y = accumulatedImpulse * tempDelta.y;

				vA.x -= invMassA * P_X;
				vA.y -= invMassA * P_Y;
				wA -= invIA * (axisA.x * P_Y - axisA.y * P_X);

				vB.x += invMassB * P_X;
				vB.y += invMassB * P_Y;
				wB += invIB * (axisB.x * P_Y - axisB.y * P_X);
				
			} else
				accumulatedImpulse = 0.0f;
		} else {
			// With a zero direction and zero mass, both solve phases apply no impulse for this
			// step.
			springMass = 0f;
			accumulatedImpulse = 0f;
			tempDelta.x = tempDelta.y = 0f;
		}
		pool.pushRot(2);
		pool.pushVec2(1);
		sprites.frames[indexA].angular = wA;
		sprites.frames[indexB].angular = wB;
	}
	
	@Override
	public final void solveVelocityConstraints(SpriteAnimation sprites) {
		Vector2 vA = sprites.frames[indexA].linear; float wA = sprites.frames[indexA].angular;

		Vector2 vB = sprites.frames[indexB].linear; float wB = sprites.frames[indexB].angular;

		Vector2 tmpAxisA = pool.popVec2();
		Vector2 tmpAxisB = pool.popVec2();
		Vector2 deltaVA = pool.popVec2();

		// Cdot = dot(u, v + cross(w, r))
		Vector2.crossToOut(wA, axisA, tmpAxisA);
		tmpAxisA.x += vA.x;
		tmpAxisA.y += vA.y;

		Vector2.crossToOut(wB, axisB, tmpAxisB);
		tmpAxisB.x += vB.x;
		tmpAxisB.y += vB.y;

		// currentLength comes from init and stays fixed across iterations; only Cdot follows the
		// changing velocities.
		float C = currentLength - restLength;

		deltaVA.x = tmpAxisB.x;
		deltaVA.y = tmpAxisB.y;
		deltaVA.x -= tmpAxisA.x;
		deltaVA.y -= tmpAxisA.y;
		float Cdot = Vector2.dot(tempDelta, deltaVA);

		// Predictive damping
		if (C < 0f) {
			// Example: Cdot 0.5, C -0.1 and sprites.state.x 10 give Cdot -0.5, so impulse is +0.5
			// times springMass, and from an accumulated 0 the clamp below drops it.
			Cdot += sprites.state.x * C;
		}
		float impulse = -springMass * Cdot;
		float oldImpulse = accumulatedImpulse;
		// Clamping the running total rather than each step's impulse lets later iterations take
		// back earlier impulse, up to zero.
		accumulatedImpulse = MathUtils.min(0.0f, accumulatedImpulse + impulse);
		// impulse becomes the change actually applied: an accumulated -2 plus +3 clamps to 0, so
		// +2 is applied.
		impulse = accumulatedImpulse - oldImpulse;

		float impulseX = impulse * tempDelta.x;
		float impulseY = impulse * tempDelta.y;

		vA.x -= invMassA * impulseX;
		vA.y -= invMassA * impulseY;
		wA -= invIA * (axisA.x * impulseY - axisA.y * impulseX);

		vB.x += invMassB * impulseX;
		vB.y += invMassB * impulseY;
		wB += invIB * (axisB.x * impulseY - axisB.y * impulseX);

		pool.pushVec2(3);
		sprites.frames[indexA].angular = wA;
		sprites.frames[indexB].angular = wB;
	}
	
	@Override
	public final boolean solvePositionConstraints(SpriteAnimation sprites) {
		Vector2 cA = sprites.sprites[indexA].position;
		float aA = sprites.sprites[indexA].scale;
		Vector2 cB = sprites.sprites[indexB].position;
		float aB = sprites.sprites[indexB].scale;

		Rotation2 qA = pool.popRot(), qB = pool.popRot();
		Vector2 rA = pool.popVec2(), rB = pool.popVec2();
		Vector2 u = pool.popVec2();
		Vector2 temp = pool.popVec2();
		qA.sin = MathUtils.sin(aA);
		qA.cos = MathUtils.cos(aA);
		qB.sin = MathUtils.sin(aB);
		qB.cos = MathUtils.cos(aB);

		float linearError = 0;

		temp.x = localAnchorA.x;
		temp.y = localAnchorA.y;
		temp.x -= worldAnchorA.x;
		temp.y -= worldAnchorA.y;
		Rotation2.mulToOut(qA, temp, rA);

		temp.x = localAnchorB.x;
		temp.y = localAnchorB.y;
		temp.x -= worldAnchorB.x;
		temp.y -= worldAnchorB.y;
		Rotation2.mulToOut(qB, temp, rB);

		u.x = cB.x + rB.x - cA.x - rA.x;
		u.y = cB.y + rB.y - cA.y - rA.y;

		// Normalizes u and returns its former length.
		final float length = u.normalize();
		final float maxCorrection = 0.2f;
		final float deltalength = 0.005f;

		float C = length - restLength;
		// Slack (a negative C) is clamped to 0, so nothing moves; a stretch of 1 is capped at 0.2
		// per call.
		C = MathUtils.clamp(C, 0.0f, maxCorrection);

		// springMass is the value computed in init, not recomputed from these positions.
		float impulse = -springMass * C;

		float PX = impulse * u.x;
		float PY = impulse * u.y;

		cA.x -= invMassA * PX;
		cA.y -= invMassA * PY;
		aA -= invIA * (rA.x * PY - rA.y * PX);

		cB.x += invMassB * PX;
		cB.y += invMassB * PY;
		aB += invIB * (rB.x * PY - rB.y * PX);

		linearError = length - restLength;

		pool.pushRot(2);
		pool.pushVec2(4);
		
		// cA and cB were changed in place, so only the angle copies need storing back.
		sprites.sprites[indexA].scale = aA;
		sprites.sprites[indexB].scale = aB;

		// linearError is unclamped, so any slack counts as solved; a stretch of 0.004 passes and
		// 0.006 does not.
		return linearError < deltalength;
	}

}
