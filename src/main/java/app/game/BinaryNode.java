package app.game;

public class BinaryNode extends Constraint {
   /**
    * Set once in the static block. It is true when assertions are off for this class, which skips
    * the checks in reset.
    */
   private static boolean assertionsDisabled;


   public BinaryNode(BodyDef bodyDef) {
      super(bodyDef);
   }

   @Override
   public final void reset(FixtureRef first, int firstIndex, FixtureRef second, int secondIndex) {
      super.reset(first, firstIndex, second, secondIndex);
      // After reset, the start layer's node must have startIndex 2 and the end layer's node
      // startIndex 1.
      if(!assertionsDisabled && this.startLayer.startNode.startIndex != 2) {
         throw new AssertionError();
      } else if(!assertionsDisabled && this.endLayer.startNode.startIndex != 1) {
         throw new AssertionError();
      }
   }

   @Override
   public final void solveConstraints(ContactData contactData, Transform2D firstTransform, Transform2D secondTransform) {
      // The casts rely on that order. A node of the wrong type throws ClassCastException.
      this.owner.getSolver().solve(contactData, (BoxShape)this.startLayer.startNode, firstTransform, (BodyHolder)this.endLayer.startNode, secondTransform);
   }

   static {
      boolean disabled;
      if(!BinaryNode.class.desiredAssertionStatus()) {
         disabled = true;
      } else {
         disabled = false;
      }

      assertionsDisabled = disabled;
   }
}
