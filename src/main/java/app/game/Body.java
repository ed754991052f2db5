package app.game;

/**
 * A rigid body. body is its transform and sweep its centre of mass and angle; linearVelocity and
 * angularVelocity its motion; gravityScale scales the world's gravity for it.
 * type: 1 static, 2 kinematic, 3 dynamic. flags: 2 awake, 4 may sleep, 8 bullet.
 */
public final class Body extends ContentView {
	public final Transform2D body = new Transform2D();
	public final Sweep sweep = new Sweep();
	public final Vector2 linearVelocity = new Vector2();
	public float angularVelocity;
	public float gravityScale = 1.0F;
	public int type;
	public int flags;
	public FixtureRef fixtures;
	public int fixtureCount;
	public Body prev;
	public Body next;
	public Object data;
	public World world;
	public float mass;
	public float invMass;
	public float inertia;
	public float invInertia;
	public int islandIndex;

	Body(BodyDef def, World world) {
		this.world = world;
		type = def.type;
		data = def.data;
		flags = def.awake ? 6 : 4;
		setTransform(def.position, def.angle);
		if (type == 3) {
			mass = 1.0F;
			invMass = 1.0F;
		}
	}

	public final void setTransform(Vector2 position, float angle) {
		body.rotation.set(angle);
		body.position.set(position);
		Transform2D.transformPoint(body, sweep.localCenter, sweep.center);
		sweep.center0.set(sweep.center);
		sweep.angle = sweep.angle0 = angle;
	}

	public final void setAwake(boolean awake) {
		flags = awake ? flags | 2 : flags & ~2;
	}

	/** A static body keeps still. */
	public final void setLinearVelocity(Vector2 velocity) {
		if (type != 1) {
			linearVelocity.set(velocity);
		}
	}

	/** Changes the velocity at once by impulse / mass, and the spin by the impulse's moment at point. */
	public final void applyImpulse(Vector2 impulse, Vector2 point) {
		if (type != 3) {
			return;
		}
		linearVelocity.set(linearVelocity.x + invMass * impulse.x, linearVelocity.y + invMass * impulse.y);
		angularVelocity += invInertia * ((point.x - sweep.center.x) * impulse.y - (point.y - sweep.center.y) * impulse.x);
	}

	public final FixtureRef createFixture(FixtureDef def) {
		FixtureRef fixture = new FixtureRef();
		fixture.shape = def.shape.copy();
		fixture.density = def.density;
		fixture.friction = def.friction;
		fixture.restitution = def.restitution;
		fixture.sensor = def.sensor;
		fixture.filter.categoryBits = def.filter.categoryBits;
		fixture.filter.maskBits = def.filter.maskBits;
		fixture.userData = def.userData;
		fixture.body = this;
		fixture.id = world.nextFixtureId++;
		fixture.next = fixtures;
		fixtures = fixture;
		++fixtureCount;
		if (fixture.density > 0.0F) {
			resetMassData();
		}
		return fixture;
	}

	/** Removes the fixture and ends its contacts; its shape is dropped. */
	public final void destroyFixture(FixtureRef fixture) {
		FixtureRef previous = null;
		for (FixtureRef f = fixtures; f != fixture; f = f.next) {
			if (f == null) {
				return;
			}
			previous = f;
		}
		if (previous == null) {
			fixtures = fixture.next;
		} else {
			previous.next = fixture.next;
		}
		--fixtureCount;
		world.destroyContacts(fixture);
		fixture.shape = null;
		fixture.next = null;
		resetMassData();
	}

	/** Mass, centre of mass and inertia from the fixtures; a dynamic body weighs at least 1. */
	final void resetMassData() {
		mass = invMass = inertia = invInertia = 0.0F;
		sweep.localCenter.set(0.0F, 0.0F);
		if (type == 3) {
			Transform massData = new Transform();
			float cx = 0.0F, cy = 0.0F;
			for (FixtureRef f = fixtures; f != null; f = f.next) {
				if (f.density > 0.0F) {
					f.shape.applyTransform(massData, f.density);
					mass += massData.cos;
					cx += massData.cos * massData.position.x;
					cy += massData.cos * massData.position.y;
					inertia += massData.sin;
				}
			}
			if (mass > 0.0F) {
				invMass = 1.0F / mass;
				sweep.localCenter.set(cx * invMass, cy * invMass);
			} else {
				mass = invMass = 1.0F;
			}
			inertia -= mass * Vector2.dot(sweep.localCenter, sweep.localCenter);
			if (inertia > 0.0F) {
				invInertia = 1.0F / inertia;
			} else {
				inertia = 0.0F;
			}
		}
		Transform2D.transformPoint(body, sweep.localCenter, sweep.center);
		sweep.center0.set(sweep.center);
	}

	/** Puts the transform where the sweep's centre and angle say. */
	final void synchronizeTransform() {
		body.rotation.set(sweep.angle);
		Rotation2.mulToOut(body.rotation, sweep.localCenter, body.position);
		body.position.set(sweep.center.x - body.position.x, sweep.center.y - body.position.y);
	}
}
