/*
 * Specializes Constraint for one pair of shape kinds. When assertions are on, reset checks that
 * fixture A's shape has kind 2 and fixture B's has kind 1. solveConstraints then hands both shapes
 * and transforms to the pool's solver. The assertion flag is fixed once, when the class loads.
 */
package app.game;

public class BinaryNode extends Constraint {
   private static boolean assertionsDisabled;


   public BinaryNode(BodyDef bodyDef) {
      super(bodyDef);
   }

   @Override
   public final void reset(FixtureRef first, int firstIndex, FixtureRef second, int secondIndex) {
      super.reset(first, firstIndex, second, secondIndex);
      // After reset, fixture A's shape must have kind 2 (edge) and fixture B's shape
      // kind 1 (circle).
      if(!assertionsDisabled && this.fixtureA.shape.kind != 2) {
         throw new AssertionError();
      } else if(!assertionsDisabled && this.fixtureB.shape.kind != 1) {
         throw new AssertionError();
      }
   }

   @Override
   public final void solveConstraints(ContactData contactData, Transform2D firstTransform, Transform2D secondTransform) {
      // These casts rely on the kinds checked in reset: fixture A's shape is passed as a BoxShape
      // and fixture B's as a BodyHolder.
      this.pool.getSolver().solve(contactData, (BoxShape)this.fixtureA.shape, firstTransform, (BodyHolder)this.fixtureB.shape, secondTransform);
   }

   static {
      // Mirrors the JVM's assertion setting for this class, so the checks in reset run only when
      // assertions are enabled.
      boolean disabled;
      if(!BinaryNode.class.desiredAssertionStatus()) {
         disabled = true;
      } else {
         disabled = false;
      }

      assertionsDisabled = disabled;
   }
}
