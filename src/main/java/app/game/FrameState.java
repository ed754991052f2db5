/*
 * Plain mutable holder for a frame's visibility, alpha, frame counters and x/y position.
 */
package app.game;

public final class FrameState {
    public boolean visible;
    public float alpha;
    public int frameCount;
    public int frameIndex;
    public float x;
    public float y;
}
