/*
 * Bundles a frame state with arrays of body positions and frame data.
 */
package app.game;

public final class SpriteAnimation {
    public FrameState state;
    public BodyPosition[] sprites;
    public FrameData[] frames;
}
