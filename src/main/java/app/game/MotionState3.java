/*
 * Holds mutable motion data, such as position, velocity, direction, speed and timing fields, for a
 * ViewSlot whose inherited priority is set to 3.
 */
package app.game;

public final class MotionState3 extends ViewSlot
{
	public MotionState3()
	{
		this.priority = 3;
		this.position = new Vector2();
		this.velocity = new Vector2();
		// Direction starts as the unit vector along positive x, not zero, while speed starts at 0.
		this.direction = new Vector2(1f, 0f);
		this.speed = 0.0F;
		this.looping = false;
		this.elapsed = 0.0F;
		this.duration = 0.0F;
		this.finished = false;
		this.startTime = 0.0F;
		this.endTime = 0.0F;
	}
	
	public final Vector2 position;
	public final Vector2 velocity;
	public final Vector2 direction;
	public float speed;
	public boolean looping;
	public float elapsed;
	public float duration;
	public boolean finished;
	public float startTime;
	public float endTime;
}
