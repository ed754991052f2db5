/*
 * Moves the bodies forward one step at a time: step runs collide, which refreshes each fixture
 * child's box and the contact list, and then runs solve only when dt is positive. Bodies form a
 * doubly linked list headed by bodies. Each contact is kept both in the contacts list and in the
 * pairs map under its fixture-and-child key, so addPairs skips a pair that is already held. Solve
 * copies each body's centre, angle and velocities into the arrays of data, indexed by islandIndex,
 * works only on those copies and writes them back at the end. The listener hears contact changes
 * through Constraint.update and through onDeactivated.
 */
package app.game;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The physics world: its bodies, their contacts and the step. Contacts are found by testing the
 * boxes of every pair of fixture children on bodies that may collide; a contact lasts while the
 * boxes overlap and the filters agree (filters are tested every step, since the game writes them
 * directly). The solver is sequential impulses over the touching, non-sensor contacts.
 */
public final class World {
	/**
	 * MARGIN widens each box on every side; SLOP is the overlap left uncorrected; BAUMGARTE is the
	 * share of the remaining overlap removed per position pass, capped at MAX_CORRECTION.
	 */
	private static final float MARGIN = 0.1F, SLOP = 0.005F, BAUMGARTE = 0.2F, MAX_CORRECTION = 0.2F;
	/**
	 * Within one step a body moves at most MAX_TRANSLATION world units and turns at most a quarter
	 * turn; restitution applies only to approach speeds above VELOCITY_THRESHOLD.
	 */
	private static final float MAX_TRANSLATION = 2.0F, MAX_ROTATION = 0.5F * (float) Math.PI, VELOCITY_THRESHOLD = 1.0F;

	public final Vector2 gravity = new Vector2();
	public Body bodies;
	/**
	 * Kept equal to the length of the bodies list; solve sizes its per-body arrays from it.
	 */
	public int bodyCount;
	/**
	 * Hands out the contact pool for a pair of shape kinds, or null when that pair of kinds has
	 * none.
	 */
	final BodyDef pool;
	int nextFixtureId;
	private ConstraintListener listener;
	private final ArrayList<Constraint> contacts = new ArrayList<Constraint>();
	/**
	 * Finds a contact by key so the same fixture children are never joined twice.
	 */
	private final HashMap<Long, Constraint> pairs = new HashMap<Long, Constraint>();
	/**
	 * The touching, non-sensor contacts of the current step; entry j is solved with
	 * constraints[j].
	 */
	private final ArrayList<Constraint> active = new ArrayList<Constraint>();
	/**
	 * Reused across steps and only grown, so a step with fewer contacts allocates nothing.
	 */
	private MotionState[] constraints = new MotionState[0];
	private final SpriteAnimation data = new SpriteAnimation();
	private final ContactBuffer worldManifold = new ContactBuffer();
	private final Transform2D xfA = new Transform2D(), xfB = new Transform2D();
	/**
	 * The inverse of the previous dt, 0 before the first step, which turns off warm starting on
	 * that step.
	 */
	private float inverseDt0;

	public World(Vector2 gravity) {
		this.gravity.set(gravity);
		pool = new BodyDef(this);
		data.state = new FrameState();
		// Empty arrays make the first solve allocate them at the size of bodyCount.
		data.sprites = new BodyPosition[0];
		data.frames = new FrameData[0];
	}

	public final void setListener(ConstraintListener listener) {
		this.listener = listener;
	}

	public final Body createBody(BodyDef def) {
		// The new body is pushed at the head of the list, so a walk of the list meets the newest
		// body first.
		Body body = new Body(def, this);
		body.next = bodies;
		if (bodies != null) {
			bodies.prev = body;
		}
		bodies = body;
		++bodyCount;
		return body;
	}

	/**
	 * Removes the body with its fixtures and contacts. A body already destroyed is left alone, and
	 * its next link is kept, so a walk of the list may destroy the body it stands on.
	 */
	public final void destroyBody(Body body) {
		if (body == null || body.world != this) {
			return;
		}
		// Contacts are dropped before shape is cleared, because destroyContact reads both shapes'
		// kinds to pick the pool it frees to.
		for (FixtureRef f = body.fixtures; f != null; f = f.next) {
			destroyContacts(f);
			f.shape = null;
		}
		body.fixtures = null;
		body.fixtureCount = 0;
		if (body.prev != null) {
			body.prev.next = body.next;
		}
		if (body.next != null) {
			body.next.prev = body.prev;
		}
		if (body == bodies) {
			bodies = body.next;
		}
		--bodyCount;
		body.world = null;
	}

	final void destroyContacts(FixtureRef fixture) {
		// The walk runs backwards so that removing index i does not shift contacts that have not
		// been checked yet.
		for (int i = contacts.size() - 1; i >= 0; i--) {
			Constraint c = contacts.get(i);
			if (c.fixtureA == fixture || c.fixtureB == fixture) {
				destroyContact(i);
			}
		}
	}

	private void destroyContact(int index) {
		Constraint c = contacts.remove(index);
		pairs.remove(key(c.fixtureA, c.indexA, c.fixtureB, c.indexB));
		// Only a contact that was touching is reported, pairing each onDeactivated with an earlier
		// activation.
		if (c.touching && listener != null) {
			listener.onDeactivated(c);
		}
		pool.getContactPool(c.fixtureA.shape.kind, c.fixtureB.shape.kind).free(c);
	}

	public final void step(float dt, int velocityIterations, int positionIterations) {
		collide();
		// With dt of 0 the contacts and listener are still updated, but no body moves.
		if (dt > 0.0F) {
			solve(dt, velocityIterations, positionIterations);
		}
	}

	private static long key(FixtureRef a, int indexA, FixtureRef b, int indexB) {
		// Each side packs id*1024 plus the child index, so child indices must stay below 1024;
		// fixture 3 child 1 gives 3073 in the high half. Swapping a and b gives a different key.
		return (long) (a.id * 1024 + indexA) << 32 | (b.id * 1024 + indexB);
	}

	private static boolean overlap(BoundingBox a, BoundingBox b) {
		// Boxes that only share an edge count as overlapping.
		return a.min.x <= b.max.x && b.min.x <= a.max.x && a.min.y <= b.max.y && b.min.y <= a.max.y;
	}

	private static boolean mayCollide(Body a, Body b) {
		// A body never collides with itself, and a pair collides only when at least one of the two
		// bodies has type 3.
		return a != b && (a.type == 3 || b.type == 3);
	}

	/** Updates the boxes, drops the contacts that ended, updates the rest and adds the new ones. */
	private void collide() {
		for (Body b = bodies; b != null; b = b.next) {
			for (FixtureRef f = b.fixtures; f != null; f = f.next) {
				// getKind() gives the number of children; the box array is replaced only when that
				// number changes.
				int children = f.shape.getKind();
				if (f.boxes.length != children) {
					f.boxes = new BoundingBox[children];
					for (int i = 0; i < children; i++) {
						f.boxes[i] = new BoundingBox();
					}
				}
				for (int i = 0; i < children; i++) {
					BoundingBox box = f.boxes[i];
					f.shape.draw(box, b.body, i);
					// The widened boxes let a contact begin a little before the shapes meet and
					// last a little after they part.
					box.min.set(box.min.x - MARGIN, box.min.y - MARGIN);
					box.max.set(box.max.x + MARGIN, box.max.y + MARGIN);
				}
			}
		}
		// Ended contacts are removed first, backwards, so that the add pass below can create the
		// same pair again under a free key.
		for (int i = contacts.size() - 1; i >= 0; i--) {
			Constraint c = contacts.get(i);
			FixtureRef a = c.fixtureA, b = c.fixtureB;
			if (!a.filter.collides(b.filter) || !mayCollide(a.body, b.body) || !overlap(a.boxes[c.indexA], b.boxes[c.indexB])) {
				destroyContact(i);
			} else {
				c.update(listener);
			}
		}
		// Each unordered body pair is visited once, because bodyB starts after bodyA in the list.
		for (Body bodyA = bodies; bodyA != null; bodyA = bodyA.next) {
			for (Body bodyB = bodyA.next; bodyB != null; bodyB = bodyB.next) {
				if (!mayCollide(bodyA, bodyB)) {
					continue;
				}
				for (FixtureRef a = bodyA.fixtures; a != null; a = a.next) {
					for (FixtureRef b = bodyB.fixtures; b != null; b = b.next) {
						if (a.filter.collides(b.filter)) {
							addPairs(a, b);
						}
					}
				}
			}
		}
	}

	private void addPairs(FixtureRef a, FixtureRef b) {
		// Pools exist only for one order of kinds, so the fixtures are swapped when the given
		// order has none; if neither order has a pool the pair is ignored.
		if (pool.getContactPool(a.shape.kind, b.shape.kind) == null) {
			FixtureRef swap = a;
			a = b;
			b = swap;
		}
		Pool contactPool = pool.getContactPool(a.shape.kind, b.shape.kind);
		if (contactPool == null) {
			return;
		}
		for (int i = 0; i < a.boxes.length; i++) {
			for (int j = 0; j < b.boxes.length; j++) {
				if (overlap(a.boxes[i], b.boxes[j]) && !pairs.containsKey(key(a, i, b, j))) {
					Constraint c = (Constraint) contactPool.obtain();
					c.reset(a, i, b, j);
					contacts.add(c);
					pairs.put(key(a, i, b, j), c);
					c.update(listener);
				}
			}
		}
	}

	/**
	 * One step of the solver: gravity (times each body's gravityScale), the
	 * contact impulses, the new positions and the position correction of the contacts.
	 */
	private void solve(float dt, int velocityIterations, int positionIterations) {
		FrameState step = data.state;
		step.alpha = dt;
		step.x = 1.0F / dt;
		// The ratio of this dt to the previous one scales the stored impulses; two steps of 1/60
		// give 1, and the first step gives 0.
		step.y = inverseDt0 * dt;
		step.visible = true;
		step.frameCount = velocityIterations;
		step.frameIndex = positionIterations;
		inverseDt0 = step.x;
		if (data.sprites.length < bodyCount) {
			data.sprites = new BodyPosition[bodyCount];
			data.frames = new FrameData[bodyCount];
			for (int i = 0; i < bodyCount; i++) {
				data.sprites[i] = new BodyPosition();
				data.frames[i] = new FrameData();
			}
		}
		int n = 0;
		for (Body b = bodies; b != null; b = b.next, n++) {
			// islandIndex is the body's position in the list and is used to index data.sprites,
			// data.frames and the constraints.
			b.islandIndex = n;
			b.sweep.center0.set(b.sweep.center);
			b.sweep.angle0 = b.sweep.angle;
			data.sprites[n].position.set(b.sweep.center);
			data.sprites[n].scale = b.sweep.angle;
			Vector2 v = data.frames[n].linear.set(b.linearVelocity);
			if (b.type == 3) {
				// Only type 3 bodies gain gravity: with gravity (0,-10), dt 1/60 and gravityScale
				// 1, v.y drops by 1/6.
				v.set(v.x + dt * b.gravityScale * gravity.x, v.y + dt * b.gravityScale * gravity.y);
			}
			data.frames[n].angular = b.angularVelocity;
		}
		prepareContacts();
		for (int i = 0; i < velocityIterations; i++) {
			for (int j = 0; j < active.size(); j++) {
				solveVelocity(constraints[j]);
			}
		}
		// The final accumulated impulses are stored in the manifold points, where the next
		// prepareContacts reads them for warm starting.
		for (int j = 0; j < active.size(); j++) {
			MotionState vc = constraints[j];
			for (int k = 0; k < vc.count; k++) {
				ContactSample sample = active.get(j).manifold.points[k];
				sample.normalImpulse = vc.segments[k].weight;
				sample.tangentImpulse = vc.segments[k].bias;
			}
		}
		for (int i = 0; i < n; i++) {
			Vector2 c = data.sprites[i].position, v = data.frames[i].linear;
			float w = data.frames[i].angular;
			float translation = dt * v.length();
			// For example, v of (300,0) at dt 1/60 moves 5 units, so v is scaled by 2/5 to
			// (120,0), and the clamped value is the velocity written back.
			if (translation > MAX_TRANSLATION) {
				v.set(v.x * MAX_TRANSLATION / translation, v.y * MAX_TRANSLATION / translation);
			}
			if (dt * MathUtils.abs(w) > MAX_ROTATION) {
				w *= MAX_ROTATION / (dt * MathUtils.abs(w));
			}
			c.set(c.x + dt * v.x, c.y + dt * v.y);
			data.sprites[i].scale += dt * w;
			data.frames[i].angular = w;
		}
		for (int i = 0; i < positionIterations; i++) {
			float minSeparation = 0.0F;
			for (int j = 0; j < active.size(); j++) {
				minSeparation = MathUtils.min(minSeparation, solvePosition(active.get(j), constraints[j]));
			}
			// Position passes stop early once no contact overlaps by more than three times SLOP,
			// 0.015.
			if (minSeparation >= -3.0F * SLOP) {
				break;
			}
		}
		for (Body b = bodies; b != null; b = b.next) {
			b.sweep.center.set(data.sprites[b.islandIndex].position);
			b.sweep.angle = data.sprites[b.islandIndex].scale;
			b.linearVelocity.set(data.frames[b.islandIndex].linear);
			b.angularVelocity = data.frames[b.islandIndex].angular;
			// After this the body's transform matches its new centre and angle.
			b.synchronizeTransform();
		}
	}

	/**
	 * Builds the velocity constraint of every touching contact that is not a sensor (MotionState:
	 * count points, state/index the bodies, acceleration/alpha their inverse masses, depth/offsetX
	 * their inverse inertias, phase the friction, velocity the restitution, vector the normal; per
	 * point pointA/pointB the arms, start/end the normal and tangent masses, weight/bias the normal
	 * and tangent impulses, scale the velocity bias), then applies the impulses of the last step.
	 */
	private void prepareContacts() {
		active.clear();
		for (int i = 0; i < contacts.size(); i++) {
			Constraint c = contacts.get(i);
			if (c.touching && !c.fixtureA.sensor && !c.fixtureB.sensor) {
				active.add(c);
			}
		}
		if (constraints.length < active.size()) {
			// Twice the needed size leaves room for more contacts before the array has to be
			// rebuilt.
			constraints = new MotionState[active.size() * 2];
			for (int i = 0; i < constraints.length; i++) {
				constraints[i] = new MotionState();
			}
		}
		for (int j = 0; j < active.size(); j++) {
			Constraint c = active.get(j);
			MotionState vc = constraints[j];
			Body a = c.fixtureA.body, b = c.fixtureB.body;
			vc.state = a.islandIndex;
			vc.index = b.islandIndex;
			vc.acceleration = a.invMass;
			vc.alpha = b.invMass;
			vc.depth = a.invInertia;
			vc.offsetX = b.invInertia;
			vc.phase = c.friction;
			vc.velocity = c.restitution;
			vc.count = c.manifold.count;
			worldManifold.initialize(c.manifold, a.body, Constraint.radius(c.fixtureA.shape), b.body, Constraint.radius(c.fixtureB.shape));
			Vector2 normal = vc.vector.set(worldManifold.normal);
			Vector2 vA = data.frames[vc.state].linear, vB = data.frames[vc.index].linear;
			float wA = data.frames[vc.state].angular, wB = data.frames[vc.index].angular;
			for (int k = 0; k < vc.count; k++) {
				MotionState.Segment p = vc.segments[k];
				Vector2 point = worldManifold.points[k];
				p.pointA.set(point.x - a.sweep.center.x, point.y - a.sweep.center.y);
				p.pointB.set(point.x - b.sweep.center.x, point.y - b.sweep.center.y);
				float rnA = Vector2.cross(p.pointA, normal), rnB = Vector2.cross(p.pointB, normal);
				float k1 = vc.acceleration + vc.alpha + vc.depth * rnA * rnA + vc.offsetX * rnB * rnB;
				// The effective mass is 0 when neither body can move, so no impulse is applied at
				// that point.
				p.start = k1 > 0.0F ? 1.0F / k1 : 0.0F;
				float rtA = p.pointA.x * -normal.x - p.pointA.y * normal.y, rtB = p.pointB.x * -normal.x - p.pointB.y * normal.y;
				float k2 = vc.acceleration + vc.alpha + vc.depth * rtA * rtA + vc.offsetX * rtB * rtB;
				p.end = k2 > 0.0F ? 1.0F / k2 : 0.0F;
				float vRel = normal.x * (vB.x - wB * p.pointB.y - vA.x + wA * p.pointA.y) + normal.y * (vB.y + wB * p.pointB.x - vA.y - wA * p.pointA.x);
				// The bounce target is used only for fast approaches: vRel of -3 with restitution
				// 0.5 gives 1.5, while vRel of -0.5 gives 0.
				p.scale = vRel < -VELOCITY_THRESHOLD ? -vc.velocity * vRel : 0.0F;
				p.weight = data.state.y * c.manifold.points[k].normalImpulse;
				p.bias = data.state.y * c.manifold.points[k].tangentImpulse;
				// warm start: tangent = (normal.y, -normal.x)
				float px = p.weight * normal.x + p.bias * normal.y, py = p.weight * normal.y - p.bias * normal.x;
				applyImpulse(vc, p, px, py);
			}
		}
	}

	private void applyImpulse(MotionState vc, MotionState.Segment p, float px, float py) {
		// The impulse is applied positively to body B and negatively to body A, turning each body
		// by the cross product of its arm and the impulse.
		FrameData a = data.frames[vc.state], b = data.frames[vc.index];
		a.linear.set(a.linear.x - vc.acceleration * px, a.linear.y - vc.acceleration * py);
		a.angular -= vc.depth * (p.pointA.x * py - p.pointA.y * px);
		b.linear.set(b.linear.x + vc.alpha * px, b.linear.y + vc.alpha * py);
		b.angular += vc.offsetX * (p.pointB.x * py - p.pointB.y * px);
	}

	/** The relative velocity of the two bodies at the point p along (dx, dy). */
	private float relativeVelocity(MotionState vc, MotionState.Segment p, float dx, float dy) {
		FrameData a = data.frames[vc.state], b = data.frames[vc.index];
		// The velocity of B's point minus A's point, where the cross product of w and r is
		// (-w*r.y, w*r.x).
		float vx = b.linear.x - b.angular * p.pointB.y - a.linear.x + a.angular * p.pointA.y;
		float vy = b.linear.y + b.angular * p.pointB.x - a.linear.y - a.angular * p.pointA.x;
		return vx * dx + vy * dy;
	}

	private void solveVelocity(MotionState vc) {
		Vector2 normal = vc.vector;
		for (int k = 0; k < vc.count; k++) {
			MotionState.Segment p = vc.segments[k];
			// Friction is solved before the normal impulse and is bounded by the friction
			// coefficient times the normal impulse accumulated so far.
			float maxFriction = vc.phase * p.weight;
			float impulse = MathUtils.clamp(p.bias - p.end * relativeVelocity(vc, p, normal.y, -normal.x), -maxFriction, maxFriction);
			// Only the change in the accumulated impulse is applied, so the clamp acts on the
			// total rather than on each pass.
			float lambda = impulse - p.bias;
			p.bias = impulse;
			applyImpulse(vc, p, lambda * normal.y, -lambda * normal.x);
		}
		for (int k = 0; k < vc.count; k++) {
			MotionState.Segment p = vc.segments[k];
			// The accumulated normal impulse never goes below 0: an accumulated 0.5 whose new
			// value would be -0.2 is clamped to 0, so lambda of -0.5 removes the earlier push and
			// the bodies are never pulled together.
			float impulse = MathUtils.max(p.weight - p.start * (relativeVelocity(vc, p, normal.x, normal.y) - p.scale), 0.0F);
			float lambda = impulse - p.weight;
			p.weight = impulse;
			applyImpulse(vc, p, lambda * normal.x, lambda * normal.y);
		}
	}

	/** Pushes the bodies apart along the normal of each point; returns the deepest separation. */
	private float solvePosition(Constraint c, MotionState vc) {
		Body a = c.fixtureA.body, b = c.fixtureB.body;
		BodyPosition positionA = data.sprites[vc.state], positionB = data.sprites[vc.index];
		float radiusA = Constraint.radius(c.fixtureA.shape), radiusB = Constraint.radius(c.fixtureB.shape);
		ContactData m = c.manifold;
		float minSeparation = 0.0F;
		for (int k = 0; k < vc.count; k++) {
			// Transforms are rebuilt for every point because each point's correction has already
			// moved the bodies.
			place(xfA, positionA, a.sweep.localCenter);
			place(xfB, positionB, b.sweep.localCenter);
			Vector2 normal = new Vector2(), point = new Vector2(), plane = new Vector2();
			float separation;
			if (m.type == 1) {
				// In type 1 the normal runs from A's point to B's point, and the contact point is
				// taken halfway between the two.
				Transform2D.transformPoint(xfA, m.midpoint, plane);
				Transform2D.transformPoint(xfB, m.points[0].point, point);
				normal.set(point.x - plane.x, point.y - plane.y);
				normal.normalize();
				separation = (point.x - plane.x) * normal.x + (point.y - plane.y) * normal.y - radiusA - radiusB;
				point.set(0.5F * (plane.x + point.x), 0.5F * (plane.y + point.y));
			} else {
				boolean faceA = m.type == 2;
				Rotation2.mulToOut((faceA ? xfA : xfB).rotation, m.normal, normal);
				Transform2D.transformPoint(faceA ? xfA : xfB, m.midpoint, plane);
				Transform2D.transformPoint(faceA ? xfB : xfA, m.points[k].point, point);
				separation = (point.x - plane.x) * normal.x + (point.y - plane.y) * normal.y - radiusA - radiusB;
				if (!faceA) {
					// With the face on B the normal is flipped so that a positive impulse still
					// pushes B along it and A against it.
					normal.set(-normal.x, -normal.y);
				}
			}
			MotionState.Segment p = vc.segments[k];
			p.pointA.set(point.x - positionA.position.x, point.y - positionA.position.y);
			p.pointB.set(point.x - positionB.position.x, point.y - positionB.position.y);
			minSeparation = MathUtils.min(minSeparation, separation);
			// Corrections only push apart: separation -0.02 gives 0.2 times -0.015, which is
			// -0.003 and inside the cap, while a separation above -SLOP gives 0.
			float correction = MathUtils.clamp(BAUMGARTE * (separation + SLOP), -MAX_CORRECTION, 0.0F);
			float rnA = Vector2.cross(p.pointA, normal), rnB = Vector2.cross(p.pointB, normal);
			float k1 = vc.acceleration + vc.alpha + vc.depth * rnA * rnA + vc.offsetX * rnB * rnB;
			float impulse = k1 > 0.0F ? -correction / k1 : 0.0F;
			float px = impulse * normal.x, py = impulse * normal.y;
			positionA.position.set(positionA.position.x - vc.acceleration * px, positionA.position.y - vc.acceleration * py);
			positionA.scale -= vc.depth * (p.pointA.x * py - p.pointA.y * px);
			positionB.position.set(positionB.position.x + vc.alpha * px, positionB.position.y + vc.alpha * py);
			positionB.scale += vc.offsetX * (p.pointB.x * py - p.pointB.y * px);
		}
		return minSeparation;
	}

	/** The transform of a body whose centre of mass and angle are given by position. */
	private static void place(Transform2D xf, BodyPosition position, Vector2 localCenter) {
		xf.rotation.set(position.scale);
		// The body origin is the centre of mass minus the rotated localCenter.
		Rotation2.mulToOut(xf.rotation, localCenter, xf.position);
		xf.position.set(position.position.x - xf.position.x, position.position.y - xf.position.y);
	}
}
