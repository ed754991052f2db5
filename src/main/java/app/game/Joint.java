package app.game;

/**
 * A joint between two bodies, built from its definition (ViewSlot: primaryView and secondaryView
 * are the bodies). The solver calls it with the step's positions and velocities.
 */
public abstract class Joint {
	public final Body bodyA;
	public final Body bodyB;
	protected final BodyDef pool;

	protected Joint(BodyDef pool, ViewSlot def) {
		this.pool = pool;
		bodyA = (Body) def.primaryView;
		bodyB = (Body) def.secondaryView;
	}

	public abstract void initVelocityConstraints(SpriteAnimation data);

	public abstract void solveVelocityConstraints(SpriteAnimation data);

	/** True when the joint's position error is within tolerance. */
	public abstract boolean solvePositionConstraints(SpriteAnimation data);
}
