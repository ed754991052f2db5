/*
 * Exercises the game's own physics World without Android. Bodies carry a circle fixture (a
 * BodyHolder with a radius) and can meet a static chain loop. A ConstraintListener logs each
 * contact's begin and end into events and copies each contact that begins into buffer. Zero-length
 * steps test contact detection alone, and timed runs at 1/240 s test a bounce and a sensor passing
 * through the wall.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The contacts the board rests on: circle-circle, chain-circle, and the filter bits. */
public class PhysicsContactTest {
	private static final float STEP = 1.0F / 240.0F;
	private final List<String> events = new ArrayList<String>();
	private final ContactBuffer buffer = new ContactBuffer();
	private World world;

	@Before
	public void setUp() {
		world = new World(new Vector2());
		world.setListener(new ConstraintListener() {
			@Override
			public void onActivated(Constraint contact) {
				events.add("begin");
				// The buffer is filled only on begin, so after a run it holds the geometry of the
				// last contact that began.
				contact.applyTo(buffer);
			}

			@Override
			public void onDeactivated(Constraint contact) {
				events.add("end");
			}
		});
	}

	private Body ball(float x, float y, boolean sensor, int category, int mask) {
		BodyDef def = new BodyDef();
		def.type = 3;
		def.position = new Vector2(x, y);
		Body body = world.createBody(def);
		BodyHolder shape = new BodyHolder();
		shape.radius = 0.25F;
		FixtureDef fixture = new FixtureDef();
		fixture.shape = shape;
		fixture.sensor = sensor;
		fixture.filter.categoryBits = category;
		fixture.filter.maskBits = mask;
		body.createFixture(fixture);
		return body;
	}

	/** A static loop from (-3,-4) to (3,4), frictionless, that gives a ball its speed back. */
	private void wall() {
		Body body = world.createBody(new BodyDef());
		ChainShape chain = new ChainShape();
		// Four corners with a count of 4, closed as a loop, so the top edge lies at y = 4 and the
		// bottom edge at y = -4.
		chain.createLoop(new Vector2[] { new Vector2(-3, 4), new Vector2(-3, -4), new Vector2(3, -4), new Vector2(3, 4) }, 4);
		FixtureDef fixture = new FixtureDef();
		fixture.shape = chain;
		fixture.friction = 0.0F;
		fixture.restitution = 1.0F;
		body.createFixture(fixture);
	}

	private void run(float seconds) {
		// For example, 0.25 s divided by 1/240 s rounds to 60 steps.
		for (int i = 0; i < Math.round(seconds / STEP); i++) {
			world.step(STEP, 8, 3);
		}
	}

	@Test
	public void touchingCirclesMeetMidwayBetweenTheirSurfacesAndPartWhenApart() {
		ball(0, 0, false, 1, 0xFFFF);
		Body b = ball(0.45F, 0, false, 1, 0xFFFF);
		// A zero step finds contacts without moving anything: centres 0.45 apart with radii of
		// 0.25 overlap by 0.05, and the point 0.225 lies midway between the surfaces at 0.20 and
		// 0.25.
		world.step(0, 8, 3);
		assertEquals("[begin]", events.toString());
		assertEquals(1.0F, Math.abs(buffer.normal.x), 1e-6F);
		assertEquals(0.225F, buffer.points[0].x, 1e-6F);
		// Centres 0.6 apart leave a 0.1 gap, so the next step ends the contact.
		b.setTransform(new Vector2(0.6F, 0), 0);
		world.step(0, 8, 3);
		assertEquals("[begin, end]", events.toString());
	}

	@Test
	public void ballBouncesOffTheChainWallWithItsSpeed() {
		wall();
		Body ball = ball(0, 3, false, 1, 0xFFFF);
		// The top of the ball starts at 3.25 and reaches the wall at y = 4 after 0.075 s; zero
		// friction keeps x at 2, and restitution 1 returns y to -10.
		ball.setLinearVelocity(new Vector2(2, 10));
		run(0.25F);
		assertEquals("[begin, end]", events.toString());
		assertEquals(4.0F, buffer.points[0].y, 0.02F);
		assertEquals(2.0F, ball.linearVelocity.x, 1e-3F);
		assertEquals(-10.0F, ball.linearVelocity.y, 0.05F);
		assertTrue(ball.body.position.y < 3.75F);
	}

	@Test
	public void sensorCrossesTheChainWallReportingBeginAndEnd() {
		wall();
		// In 0.1 s at 10 per second the sensor moves from -4.5 to -3.5 and clears the bottom edge,
		// whose begin and end are reported while its speed stays 10.
		Body ball = ball(0, -4.5F, true, 1, 0xFFFF);
		ball.setLinearVelocity(new Vector2(0, 10));
		run(0.1F);
		assertEquals("[begin, end]", events.toString());
		assertEquals(10.0F, ball.linearVelocity.y, 1e-3F);
		assertEquals(-3.5F, ball.body.position.y, 0.01F);
	}

	@Test
	public void fixturesMeetOnlyWhenEachMaskHasTheOthersCategory() {
		// a launched ball (category 1, mask 6) against a board piece (4, mask 3) and a popped ball (8)
		ball(0, 0, false, 1, 6);
		ball(0.4F, 0, false, 4, 3);
		ball(-0.4F, 0, false, 8, 2);
		world.step(0, 8, 3);
		assertEquals("[begin]", events.toString());
		assertEquals(0.2F, buffer.points[0].x, 1e-6F);
	}

	@Test
	public void filterBitsWrittenDuringAContactEndItAtTheNextStep() {
		Body a = ball(0, 0, false, 1, 6);
		ball(0.4F, 0, false, 4, 3);
		world.step(0, 8, 3);
		// Category 8 is not in the other ball's mask 3, so the contact ends at the next step, not
		// at the moment the bits are written.
		a.fixtures.filter.categoryBits = 8;
		world.step(0, 8, 3);
		assertEquals("[begin, end]", events.toString());
	}
}
