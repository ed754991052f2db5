/*
 * Handles contact between one edge of a chain shape and a polygon. reset stores the fixtures and
 * then checks their shape kinds, and solveConstraints copies the edge at indexA into a reused box
 * buffer before handing it, the polygon and both transforms to the pool's solver.
 */
package app.game;

public class ChainConstraint extends Constraint {

   /**
    * Reused scratch shape: each solveConstraints call overwrites it with edge indexA, so no shape
    * is allocated per call.
    */
   private final BoxShape buffer;

   public ChainConstraint(BodyDef def) {
      super(def);
      this.buffer = new BoxShape();
   }

   @Override
   public final void reset(FixtureRef fixtureA, int indexA, FixtureRef fixtureB, int indexB) {
      // The superclass stores the fixtures first, because the kind checks below read this.fixtureA
      // and this.fixtureB.
      super.reset(fixtureA, indexA, fixtureB, indexB);
      // fixture A must hold a chain shape (type 4), fixture B a polygon shape (type 3)
      if(!assertionsDisabled && ((this.fixtureA.shape.kind != 4))) {
         throw new AssertionError();
      }
      if(!assertionsDisabled && ((this.fixtureB.shape.kind != 3))) {
         throw new AssertionError();
      }
   }

   @Override
   public final void solveConstraints(ContactData cp, Transform2D st, Transform2D et) {
      ChainShape chain = (ChainShape)this.fixtureA.shape;
      chain.getChildEdge(this.buffer, this.indexA);
      this.pool.getSolver().solve(cp, this.buffer, st, (Polygon)this.fixtureB.shape, et);
   }

   /**
    * The checks in reset run only when assertions are enabled for this class; otherwise this flag
    * is true and they are skipped.
    */
   private static boolean assertionsDisabled = !ChainConstraint.class.desiredAssertionStatus();
}
