package app.game;

import java.io.Serializable;

/**
 * Holds a 3x3 matrix
 */
public class Matrix3 implements Serializable {
	/** the 3 columns **/
	public final Events column0 = new Events();
	public final Events column1 = new Events();
	public final Events column2 = new Events();

	static {
		new Events(1, 0, 0);
		new Events(0, 1, 0);
		new Events(0, 0, 1);
	}

	/**
	 * transform position and order the output in result, which cannot equal input
	 * 
	 * @param m
	 * @param input
	 * @param result
	 */
	public final static void transform(Matrix3 m, Events input, Events result) {
		// Each component of result is written while input is still being read, so aliasing would
		// corrupt the later components.
		assert (result != input);
		// Columns are stored separately, so this computes m times input with input as a column
		// vector.
		result.x = input.x * m.column0.x + input.y * m.column1.x + input.z * m.column2.x;
		result.y = input.x * m.column0.y + input.y * m.column1.y + input.z * m.column2.y;
		result.z = input.x * m.column0.z + input.y * m.column1.z + input.z * m.column2.z;
	}

	/**
	 * for performance only works for 2d
	 * 
	 * @param input
	 * @param output
	 */
	public final void inverseTransform(Vector2 input, Vector2 output) {
		// Only the upper-left 2x2 block is used; z and the third column are ignored.
		float m00 = column0.x;
		float m10 = column1.x;
		float m01 = column0.y;
		float m11 = column1.y;

		float det = m00 * m11 - m10 * m01;
		// A zero determinant leaves det at 0, so the output becomes (0, 0) instead of Infinity or
		// NaN.
		if (det != 0) {
			det = 1 / det;
		}
		output.x = det * (m11 * input.x - m10 * input.y);
		output.y = det * (m00 * input.y - m01 * input.x);
	}

	/**
	 * applies the inverse of this to input and puts the result in output
	 * (solved with Cramer's rule)
	 * 
	 * @param input
	 * @param output
	 *            can not be input
	 */
	public final void invert(Events input, Events output) {
		assert (input != output);
		// output doubles as scratch space for the cross products, which is why it must differ from
		// input.
		Events.cross(column1, column2, output);
		float det = Events.dot(column0, output);
		if (det != 0.0f) {
			det = 1.0f / det;
		}
		Events.cross(column1, column2, output);
		// Cramer's rule: each component is det(M with that column replaced by input) divided by
		// det(M). A singular matrix yields (0, 0, 0).
		float x = det * Events.dot(input, output);
		Events.cross(input, column2, output);
		float y = det * Events.dot(column0, output);
		Events.cross(column1, input, output);
		float z = det * Events.dot(column0, output);

		output.x = x;
		output.y = y;
		output.z = z;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + column0.hashCode();
		result = prime * result + column1.hashCode();
		result = prime * result + column2.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Matrix3 other = (Matrix3) obj;
		if (!column0.equals(other.column0))
			return false;
		if (!column1.equals(other.column1))
			return false;
		if (!column2.equals(other.column2))
			return false;
		return true;
	}

}
