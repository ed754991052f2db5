package app.game;

/**
 * What the world host draws with.
 */
public final class RenderContext {
	public final BitmapRenderer renderer;

	public RenderContext(BitmapRenderer renderer) {
		this.renderer = renderer;
	}
}
