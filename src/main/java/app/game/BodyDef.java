package app.game;

/**
 * A body definition (type 1 static, 2 kinematic, 3 dynamic; position, angle, data), and, built by
 * a World, that world's pool: the contact pools by shape kinds, the collision scratch and the stacks
 * of temporary rotations and vectors the joints use.
 */
public class BodyDef {
	public int type = 1;
	public Vector2 position = new Vector2();
	public float angle;
	public boolean awake = true;
	public Object data;

	private final Pool[][] contactPools = new Pool[5][5];
	private ContactSolver solver;
	private Collision collision;
	private RotationStack rotations;
	private VectorStack vectors;

	public BodyDef() {
	}

	BodyDef(World world) {
		// kinds: 1 circle, 2 edge, 3 polygon, 4 chain; the first kind is fixture A of the contact
		contactPools[1][1] = new CircleContactPool(this);
		contactPools[3][1] = new PolygonCircleContactPool(this);
		contactPools[3][3] = new PolygonContactPool(this);
		contactPools[2][1] = new EdgeCircleContactPool(this);
		contactPools[2][3] = new EdgePolygonContactPool(this);
		contactPools[4][1] = new ChainCircleContactPool(this);
		contactPools[4][3] = new ChainPolygonContactPool(this);
		collision = new Collision();
		solver = new ContactSolver(this);
		rotations = new RotationStack(this);
		vectors = new VectorStack(this);
	}

	/** The pool of contacts with a shape of kindA as fixture A and one of kindB as B, or null. */
	final Pool getContactPool(int kindA, int kindB) {
		return contactPools[kindA][kindB];
	}

	public final ContactSolver getSolver() {
		return solver;
	}

	public final Collision getCollision() {
		return collision;
	}

	public final Rotation2 popRot() {
		return (Rotation2) rotations.take();
	}

	public final Vector2 popVec2() {
		return (Vector2) vectors.take();
	}

	public final void pushRot(int count) {
		rotations.release(count);
	}

	public final void pushVec2(int count) {
		vectors.release(count);
	}

	/**
	 * Pool of polygon contacts
	 */
	static final class PolygonContactPool extends GrowingPool {
		private BodyDef body;

		PolygonContactPool(BodyDef body) {
			// super() fills the pool before body is set; Constraint.reset supplies the pool later.
			super(10);
			this.body = body;
		}

		@Override
		protected final Object create() {
			return new EdgeContactSolver(body);
		}
	}

	/**
	 * Pool of Input Object
	 */
	static final class InputStack extends PreallocStack {
		private BodyDef body;

		InputStack(BodyDef body) {
			// super() fills the stack before body is set, so create() cannot use body.
			super();  // call Stack obj's constructor
			this.body = body;
		}

		@Override
		protected final Object create() {
			return new Input();
		}
	}

	/**
	 * Pool of BoundingBox Objects
	 */
	static final class BoundingBoxStack extends PreallocStack {
		private BodyDef body;

		BoundingBoxStack(BodyDef body) {
			// super() fills the stack before body is set, so create() cannot use body.
			super();  // call Stack obj's constructor
			this.body = body;
		}

		@Override
		protected final Object create() {
			return new BoundingBox();
		}
	}

	/**
	 * Pool of Rotation2 Objects
	 */
	static final class RotationStack extends PreallocStack {
		private BodyDef body;

		RotationStack(BodyDef body) {
			// super() fills the stack before body is set, so create() cannot use body.
			super();  // call Stack obj's constructor
			this.body = body;
		}

		@Override
		protected final Object create() {
			return new Rotation2();
		}
	}

	/**
	 * Pool of Matrix3 Objects
	 */
	static final class Matrix3Stack extends PreallocStack {
		private BodyDef body;

		Matrix3Stack(BodyDef body) {
			// super() fills the stack before body is set, so create() cannot use body.
			super();  // call Stack obj's constructor
			this.body = body;
		}

		@Override
		protected final Object create() {
			return new Matrix3();
		}
	}

	/**
	 * Pool of circle contacts
	 */
	static final class CircleContactPool extends GrowingPool {
		private BodyDef body;

		CircleContactPool(BodyDef body) {
			// super() fills the pool before body is set; Constraint.reset supplies the pool later.
			super(10);
			this.body = body;
		}

		@Override
		protected final Object create() {
			return new ForwardingRenderer(body);
		}
	}

	/**
	 * Pool of polygon-circle contacts
	 */
	static final class PolygonCircleContactPool extends GrowingPool {
		private BodyDef body;

		PolygonCircleContactPool(BodyDef body) {
			// super() fills the pool before body is set; Constraint.reset supplies the pool later.
			super(10);
			this.body = body;
		}

		@Override
		protected final Object create() {
			return new PolygonCircleContact(body);
		}
	}

	/**
	 * Pool of edge-circle contacts
	 */
	static final class EdgeCircleContactPool extends GrowingPool {
		private BodyDef body;

		EdgeCircleContactPool(BodyDef body) {
			// super() fills the pool before body is set; Constraint.reset supplies the pool later.
			super(10);
			this.body = body;
		}

		@Override
		protected final Object create() {
			return new BinaryNode(body);
		}
	}

	/**
	 * Pool of edge-polygon contacts
	 */
	static final class EdgePolygonContactPool extends GrowingPool {
		private BodyDef body;

		EdgePolygonContactPool(BodyDef body) {
			// super() fills the pool before body is set; Constraint.reset supplies the pool later.
			super(10);
			this.body = body;
		}

		@Override
		protected final Object create() {
			return new EdgePolygonContact(body);
		}
	}

	/**
	 * Pool of chain-circle contacts
	 */
	static final class ChainCircleContactPool extends GrowingPool {
		private BodyDef body;

		ChainCircleContactPool(BodyDef body) {
			// super() fills the pool before body is set; Constraint.reset supplies the pool later.
			super(10);
			this.body = body;
		}

		@Override
		protected final Object create() {
			return new BoxPhysicsBody(body);
		}
	}

	/**
	 * Pool of chain-polygon contacts
	 */
	static final class ChainPolygonContactPool extends GrowingPool {
		private BodyDef body;

		ChainPolygonContactPool(BodyDef body) {
			// super() fills the pool before body is set; Constraint.reset supplies the pool later.
			super(10);
			this.body = body;
		}

		@Override
		protected final Object create() {
			return new ChainConstraint(body);
		}
	}

	/**
	 * Pool of Vector2 Objects
	 */
	static final class VectorStack extends PreallocStack {
		private BodyDef body;

		VectorStack(BodyDef body) {
			// super() fills the stack before body is set, so create() cannot use body.
			super();  // call Stack obj's constructor
			this.body = body;
		}

		@Override
		protected final Object create() {
			return new Vector2();
		}
	}

	/**
	 * Pool of Events Object
	 */
	static final class EventsStack extends PreallocStack {
		private BodyDef body;

		EventsStack(BodyDef body) {
			// super() fills the stack before body is set, so create() cannot use body.
			super();  // call Stack obj's constructor
			this.body = body;
		}

		@Override
		protected final Object create() {
			return new Events();
		}
	}
}
