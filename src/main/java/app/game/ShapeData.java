/*
 * Plain data holder for shape geometry, colours, physics body and indices. Only colors is
 * preallocated, with four slots.
 */
package app.game;

public final class ShapeData {
	String name;
	String label;
	int vertexCount;
	int id;
	int[] colors = new int[4];
	float originX;
	float originY;
	boolean closed;
	float scale;
	float density;
	Vector2[] vertices;
	int flags;
	short[] indices;
	Vector2 center;
	Body body;
	float[] xs;
	float[] ys;
	float radius;
}
