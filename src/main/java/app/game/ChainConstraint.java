package app.game;

/**
 * The fixture type checks in reset run only when assertions are enabled; otherwise a wrong fixture
 * fails at the casts in solveConstraints.
 */
public class ChainConstraint extends Constraint {

   private final BoxShape buffer;

   public ChainConstraint(BodyDef def) {
      super(def);
      this.buffer = new BoxShape();
   }

   @Override
   public final void reset(FixtureRef startLayer, int startIndex, FixtureRef endLayer, int endIndex) {
      super.reset(startLayer, startIndex, endLayer, endIndex);
      // the start fixture must hold a chain shape (type 4), the end fixture a polygon shape (type 3)
      if(!checksEnabled && ((this.startLayer.shape.kind != 4))) {
         throw new AssertionError();
      }
      if(!checksEnabled && ((this.endLayer.shape.kind != 3))) {
         throw new AssertionError();
      }
   }

   @Override
   public final void solveConstraints(ContactData cp, Transform2D st, Transform2D et) {
      ChainShape chain = (ChainShape)this.startLayer.shape;
      // The buffer is allocated once in the constructor and passed to getChildEdge on every solve
      // call.
      chain.getChildEdge(this.buffer, this.startIndex);
      this.engine.getSolver().solve(cp, this.buffer, st, (Polygon)this.endLayer.shape, et);
   }

   /**
    * True when assertions are disabled for this class.
    */
   private static boolean checksEnabled = !ChainConstraint.class.desiredAssertionStatus();
}
