package app.game;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * Shows the frame buffer that the current screen draws into.
 */
public final class GameSurfaceView extends View {
	private final BitmapRenderer renderer;

	public GameSurfaceView(Context context, BitmapRenderer renderer) {
		super(context);
		this.renderer = renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(renderer.frameBuffer, 0, 0, null);
	}
}
