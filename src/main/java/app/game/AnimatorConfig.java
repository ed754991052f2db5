/*
 * Holds animation settings on top of ViewSlot: priority 8, start and end vectors, and a range
 * vector, with running cleared.
 */
package app.game;

public final class AnimatorConfig extends ViewSlot {
    private boolean running;
    private float offset;
    private float scale;
    public final Vector2 start = new Vector2();
    public final Vector2 end = new Vector2();
    public final Vector2 range = new Vector2();

    public AnimatorConfig() {
        this.priority = 8;
        // range starts at (1, 0), and offset and scale start at zero.
        this.range.x = 1.0f;
        this.range.y = 0.0f;
        this.running = false;
        this.offset = 0.0f;
        this.scale = 0.0f;
    }
}
