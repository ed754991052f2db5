package app.game;

/**
 * A contact between one child of fixture A and one child of fixture B. Subclasses
 * compute the manifold for their pair of shape kinds.
 */
public abstract class Constraint {
	public BodyDef pool;
	public FixtureRef fixtureA;
	public FixtureRef fixtureB;
	public int indexA;
	public int indexB;
	public final ContactData manifold = new ContactData();
	public boolean touching;
	public float friction;
	public float restitution;
	private final ContactData oldManifold = new ContactData();

	public Constraint(BodyDef pool) {
		this.pool = pool;
	}

	public void reset(FixtureRef fixtureA, int indexA, FixtureRef fixtureB, int indexB) {
		// The pools create their contacts before they know the world pool, so it is set here.
		pool = fixtureA.body.world.pool;
		this.fixtureA = fixtureA;
		this.indexA = indexA;
		this.fixtureB = fixtureB;
		this.indexB = indexB;
		manifold.count = 0;
		touching = false;
		friction = MathUtils.sqrt(fixtureA.friction * fixtureB.friction);
		restitution = MathUtils.max(fixtureA.restitution, fixtureB.restitution);
	}

	public abstract void solveConstraints(ContactData manifold, Transform2D transformA, Transform2D transformB);

	/** Writes the world normal and points of this contact into buffer. */
	public final void applyTo(ContactBuffer buffer) {
		buffer.initialize(manifold, fixtureA.body.body, radius(fixtureA.shape), fixtureB.body.body, radius(fixtureB.shape));
	}

	/** A circle's or polygon's radius, an edge's or chain's skin. */
	static float radius(Effect shape) {
		return shape instanceof Shape ? ((Shape) shape).radius : shape.weight;
	}

	/**
	 * Recomputes the manifold (a sensor only tests for overlap), carries the impulses over to the
	 * points that persist, and reports the start and the end of touching.
	 */
	final void update(ConstraintListener listener) {
		oldManifold.set(manifold);
		boolean wasTouching = touching;
		solveConstraints(manifold, fixtureA.body.body, fixtureB.body.body);
		touching = manifold.count > 0;
		if (fixtureA.sensor || fixtureB.sensor) {
			manifold.count = 0;
		} else {
			for (int i = 0; i < manifold.count; i++) {
				ContactSample sample = manifold.points[i];
				sample.normalImpulse = 0.0F;
				sample.tangentImpulse = 0.0F;
				for (int j = 0; j < oldManifold.count; j++) {
					if (oldManifold.points[j].id.key() == sample.id.key()) {
						sample.normalImpulse = oldManifold.points[j].normalImpulse;
						sample.tangentImpulse = oldManifold.points[j].tangentImpulse;
						break;
					}
				}
			}
		}
		if (listener != null && !wasTouching && touching) {
			listener.onActivated(this);
		} else if (listener != null && wasTouching && !touching) {
			listener.onDeactivated(this);
		}
	}
}
