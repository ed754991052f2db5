/*
 * Builds a sprite slot at priority 5, marked loaded, with corners spanning x from -1 to 1 and y
 * from 0 to 1, scale 1 and no offset.
 */
package app.game;

public final class QuadSprite extends ViewSlot {
	public float offsetX, offsetY, scale;
	public Vector2 topLeft, topRight, bottomLeft, bottomRight;

	public QuadSprite() {
		priority=5;
		topLeft=new Vector2(-1, 1);
		topRight=new Vector2(1, 1);
		bottomLeft=new Vector2(-1, 0);
		bottomRight=new Vector2(1, 0);
		offsetX = 0;
		offsetY = 0;
		scale = 1;
		loaded=true;
	}
}
