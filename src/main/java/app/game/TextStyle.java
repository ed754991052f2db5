package app.game;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * A text size, typeface and colour for the banner texts.
 */
public final class TextStyle {
	public float textSize;
	public Typeface typeface;
	public int textColor = Color.WHITE;

	public TextStyle(float textSize) {
		this.textSize = textSize;
	}

	/** A typeface at the message text's size, so that the text stays readable. */
	public TextStyle(Typeface typeface) {
		this(ScreenSize.toScreenPixels(20));
		this.typeface = typeface;
	}
}
