package app.game;

/**
 * Rectangular bounding box with corners.
 */
public final class BoundingBox
{
	/** Minimum corner. */
	public final Vector2 min;
	/** Maximum corner. */
	public final Vector2 max;
	
	public BoundingBox()
	{
		min = new Vector2();
		max = new Vector2();
	}
	
	/**
	 * Calculates bounding box enclosing two given bounding boxes.
	 * @param one	One box to enclose.
	 * @param two	Other box to enclose.
	 */
	public final void enclose(BoundingBox one, BoundingBox two)
	{
		// Each line reads only the same component of the inputs, so this box may itself be passed
		// as one or two.
		min.x = one.min.x < two.min.x ? one.min.x : two.min.x;
		min.y = one.min.y < two.min.y ? one.min.y : two.min.y;
		max.x = one.max.x > two.max.x ? one.max.x : two.max.x;
		max.y = one.max.y > two.max.y ? one.max.y : two.max.y;
	}
	
	/**
	 * Gets the perimeter of the bounding box.
	 * @return perimeter of the bounding box.
	 */
	public final float perimeter()
	{
		// Example: min (0, 0) and max (3, 2) give (3 + 2) * 2 = 10. Corners are not checked, so an
		// inverted box yields less.
		float perimeter = (max.x - min.x + max.y - min.y) * 2.0f;
		return perimeter;
	}
	
	@Override
	public final String toString()
	{
		return "AABB[" + min + " . " + max + "]";
	}
}
