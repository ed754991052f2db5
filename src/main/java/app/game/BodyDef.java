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
	private Camera2 camera2;
	private BodyDef$4 rotations;
	private BodyDef$12 vectors;

	public BodyDef() {
	}

	BodyDef(World world) {
		// kinds: 1 circle, 2 edge, 3 polygon, 4 chain; the first kind is fixture A of the contact
		contactPools[1][1] = new BodyDef$6(this);
		contactPools[3][1] = new BodyDef$7(this);
		contactPools[3][3] = new BodyDef$1(this);
		contactPools[2][1] = new BodyDef$8(this);
		contactPools[2][3] = new BodyDef$9(this);
		contactPools[4][1] = new BodyDef$10(this);
		contactPools[4][3] = new BodyDef$11(this);
		camera2 = new Camera2();
		solver = new ContactSolver(this);
		rotations = new BodyDef$4(this);
		vectors = new BodyDef$12(this);
	}

	/** The pool of contacts with a shape of kindA as fixture A and one of kindB as B, or null. */
	final Pool getContactPool(int kindA, int kindB) {
		return contactPools[kindA][kindB];
	}

	public final ContactSolver getSolver() {
		return solver;
	}

	public final Camera2 getCamera2() {
		return camera2;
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
}
