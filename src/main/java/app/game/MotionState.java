/*
 * A plain data holder of public scalars, two segments, a vector and two matrices. Every object it
 * holds is allocated at construction, so callers can fill and reuse it without allocating again.
 */
package app.game;

public final class MotionState {
   public int count;
   public float acceleration;
   public float alpha;
   public float depth;
   public float offsetX;
   public float offsetY;
   public int state;
   public int index;
   public float phase;
   public int order;
   public float velocity;
   public Segment[] segments;
   public final Vector2 vector = new Vector2();
   public final Matrix2 firstMatrix = new Matrix2();
   public final Matrix2 secondMatrix = new Matrix2();

   public MotionState() {
      // Exactly two segments are created and filled, so segments[0] and segments[1] are non-null
      // right after construction.
      this.segments = new Segment[2];

      for(int i = 0; i < this.segments.length; ++i) {
         this.segments[i] = new Segment();
      }
   }

   /**
    * Per-segment values plus two points that each segment owns from creation.
    */
   public static final class Segment {

      public float weight;
      public float bias;
      public float start;
      public float end;
      public float scale;
      public final Vector2 pointA = new Vector2();
      public final Vector2 pointB = new Vector2();
   }
}
