/*
 * Solves a single-axis joint between two bodies. It keeps the anchor points on the two bodies from
 * drifting apart along an axis fixed in body A, taken perpendicular to the configured range
 * vector. initVelocityConstraints caches body data, lever arms and the effective mass for the
 * step, and may reapply the carried impulse. solveVelocityConstraints then applies corrective
 * impulses to the step's velocities, and solvePositionConstraints nudges positions and angles
 * until the error along the axis is small. Temporary vectors and rotations come from the shared
 * pool, and each method pushes back as many as it pops.
 */
package app.game;

public final class ContactConstraint extends Joint {
   private int indexA;
   private int indexB;
   private final Vector2 localAnchorA;
   private final Vector2 localAnchorB;
   /**
    * Taken from the config's range; its perpendicular, computed once in the constructor, is the
    * constrained axis.
    */
   private final Vector2 localPointC;
   /**
    * The axis in body A's frame; each step rotates it by A's angle to give normal.
    */
   private final Vector2 rotatedAxis;
   private final Vector2 centerA;
   private final Vector2 centerB;
   private float invMassA;
   private float invMassB;
   private float invInertiaA;
   private float invInertiaB;
   private final Vector2 tangent;
   private final Vector2 normal;
   private final Vector2 rA;
   private final Vector2 rB;
   private final Vector2 deltaP;
   /**
    * After initVelocityConstraints this holds the inverse of the summed mass terms, or zero when
    * that sum is not positive.
    */
   private float effectiveMass;
   private float anchorRnA;
   private float anchorRnB;
   /**
    * The impulse summed along the normal; it is kept across steps so it can be reapplied at the
    * start of the next one.
    */
   private float normalImpulse;
   private float frictionImpulse;
   private float tangentImpulse;
   private float accumulatedNormal;
   private float accumulatedFriction;
   private float accumulatedTangent;
   private float springImpulse;
   private float motorTorque;
   private float motorImpulse;
   private boolean limitEnabled;
   private float lowerImpulse;
   private float upperImpulse;

   protected ContactConstraint(BodyDef pool, AnimatorConfig config) {
      super(pool, config);
      this.localAnchorA = new Vector2();
      this.localAnchorB = new Vector2();
      this.localPointC = new Vector2();
      this.rotatedAxis = new Vector2();
      this.centerA = new Vector2();
      this.centerB = new Vector2();
      this.tangent = new Vector2();
      this.normal = new Vector2();
      this.rA = new Vector2();
      this.rB = new Vector2();
      this.deltaP = new Vector2();
      this.localAnchorA.x = config.start.x;
      this.localAnchorA.y = config.start.y;
      this.localAnchorB.x = config.end.x;
      this.localAnchorB.y = config.end.y;
      this.localPointC.x = config.range.x;
      this.localPointC.y = config.range.y;
      // Computed once here, so a change to localPointC later would not reach the axis unless this
      // is repeated.
      Vector2.crossToOut(1.0F, this.localPointC, this.rotatedAxis);
      this.springImpulse = 0.0F;
      this.frictionImpulse = 0.0F;
      this.motorTorque = 0.0F;
      this.motorImpulse = 0.0F;
      this.limitEnabled = false;
      this.lowerImpulse = 0.0F;
      this.upperImpulse = 0.0F;
   }

   @Override
   public final void initVelocityConstraints(SpriteAnimation step) {
      // Island indices pick this pair's entries in step.sprites and step.frames; all three solver
      // methods use them, so this method must run first in each step.
      this.indexA = this.bodyA.islandIndex;
      this.indexB = this.bodyB.islandIndex;
      // The centres of mass in body coordinates are copied, so later changes to the sweep within
      // the step do not reach this constraint.
      this.centerA.x = this.bodyA.sweep.localCenter.x;
      this.centerA.y = this.bodyA.sweep.localCenter.y;
      this.centerB.x = this.bodyB.sweep.localCenter.x;
      this.centerB.y = this.bodyB.sweep.localCenter.y;
      this.invMassA = this.bodyA.invMass;
      this.invMassB = this.bodyB.invMass;
      this.invInertiaA = this.bodyA.invInertia;
      this.invInertiaB = this.bodyB.invInertia;
      float invMassA = this.invMassA;
      float invMassB = this.invMassB;
      float invInertiaA = this.invInertiaA;
      float invInertiaB = this.invInertiaB;
      // Each body's angle is read from the scale field of its sprite entry.
      Vector2 positionA = step.sprites[this.indexA].position;
      float angleA = step.sprites[this.indexA].scale;
      // The linear velocities are the step's own vectors and change in place, while the angular
      // speeds are copies written back at the end.
      Vector2 velocityA = step.frames[this.indexA].linear;
      float omegaA = step.frames[this.indexA].angular;
      Vector2 positionB = step.sprites[this.indexB].position;
      float angleB = step.sprites[this.indexB].scale;
      Vector2 velocityB = step.frames[this.indexB].linear;
      float omegaB = step.frames[this.indexB].angular;
      Rotation2 qA = this.pool.popRot();
      Rotation2 qB = this.pool.popRot();
      Vector2 temp = this.pool.popVec2();
      qA.cos = MathUtils.cos(angleA);
      qA.sin = MathUtils.sin(angleA);
      qB.cos = MathUtils.cos(angleB);
      qB.sin = MathUtils.sin(angleB);
      temp.x = this.localAnchorA.x;
      temp.y = this.localAnchorA.y;
      temp.x -= this.centerA.x;
      temp.y -= this.centerA.y;
      // rA and rB are the anchors relative to each centre of mass, rotated into world orientation.
      Rotation2.mulToOut(qA, temp, this.rA);
      temp.x = this.localAnchorB.x;
      temp.y = this.localAnchorB.y;
      temp.x -= this.centerB.x;
      temp.y -= this.centerB.y;
      Rotation2.mulToOut(qB, temp, this.rB);
      // deltaP becomes (positionB + rB) - (positionA + rA), the world separation of the two
      // anchors.
      this.deltaP.x = positionB.x;
      this.deltaP.y = positionB.y;
      this.deltaP.x += this.rB.x;
      this.deltaP.y += this.rB.y;
      this.deltaP.x -= positionA.x;
      this.deltaP.y -= positionA.y;
      this.deltaP.x -= this.rA.x;
      this.deltaP.y -= this.rA.y;
      Rotation2.mulToOut(qA, this.rotatedAxis, this.normal);
      temp.x = this.deltaP.x;
      temp.y = this.deltaP.y;
      temp.x += this.rA.x;
      temp.y += this.rA.y;
      // A's lever arm runs from A's centre to B's anchor (deltaP + rA), so A's angular term covers
      // the whole separation.
      this.anchorRnA = Vector2.cross(temp, this.normal);
      this.anchorRnB = Vector2.cross(this.rB, this.normal);
      // Example: inverse masses 1 and 1, anchorRnA 0.5 with invInertiaA 4, and anchorRnB 0 give 1
      // + 1 + 0.5*4*0.5 = 3, stored as 1/3.
      this.effectiveMass = invMassA + invMassB + this.anchorRnA * invInertiaA * this.anchorRnA + this.anchorRnB * invInertiaB * this.anchorRnB;
      // A sum that is not positive, as when both inverse masses and inertias are zero, leaves
      // effectiveMass at zero, so the velocity impulses become zero.
      if(this.effectiveMass > 0.0F) {
         this.effectiveMass = 1.0F / this.effectiveMass;
      }

      // The other accumulators are reset here, but normalImpulse is not, so its value from the
      // previous step stays available.
      this.accumulatedNormal = 0.0F;
      this.accumulatedFriction = 0.0F;
      this.accumulatedTangent = 0.0F;
      this.tangentImpulse = 0.0F;
      this.springImpulse = 0.0F;
      this.frictionImpulse = 0.0F;
      if(step.state.visible) {
         // warm start: apply the impulses scaled by the step ratio
         Vector2 P = this.pool.popVec2();
         // The carried impulse is multiplied by step.state.y before it is reapplied; a ratio
         // of 0.5 halves it.
         this.normalImpulse *= step.state.y;
         this.tangentImpulse *= step.state.y;
         this.frictionImpulse *= step.state.y;
         P.x = this.normalImpulse * this.normal.x + this.tangentImpulse * this.tangent.x;
         P.y = this.normalImpulse * this.normal.y + this.tangentImpulse * this.tangent.y;
         float LA = this.normalImpulse * this.anchorRnA + this.tangentImpulse * 0.0F + this.frictionImpulse;
         float LB = this.normalImpulse * this.anchorRnB + this.tangentImpulse * 0.0F + this.frictionImpulse;
         velocityA.x -= this.invMassA * P.x;
         velocityA.y -= this.invMassA * P.y;
         omegaA -= this.invInertiaA * LA;
         velocityB.x += this.invMassB * P.x;
         velocityB.y += this.invMassB * P.y;
         omegaB += this.invInertiaB * LB;
         this.pool.pushVec2(1);
      } else {
         // Without the carried impulse, the velocity solve starts from zero.
         this.normalImpulse = 0.0F;
         this.tangentImpulse = 0.0F;
         this.frictionImpulse = 0.0F;
      }

      this.pool.pushRot(2);
      this.pool.pushVec2(1);
      // Only the angular speeds need storing; the linear velocities were changed through the
      // shared vectors.
      step.frames[this.indexA].angular = omegaA;
      step.frames[this.indexB].angular = omegaB;
   }

   @Override
   public final void solveVelocityConstraints(SpriteAnimation step) {
      // Reads the velocities left in step.frames by the init pass and by earlier constraints,
      // using the values cached by initVelocityConstraints for this step.
      float invMassA = this.invMassA;
      float invMassB = this.invMassB;
      float invInertiaA = this.invInertiaA;
      float invInertiaB = this.invInertiaB;
      Vector2 velocityA = step.frames[this.indexA].linear;
      float omegaA = step.frames[this.indexA].angular;
      Vector2 velocityB = step.frames[this.indexB].linear;
      float omegaB = step.frames[this.indexB].angular;
      Vector2 temp = this.pool.popVec2();
      Vector2 P = this.pool.popVec2();
      Vector2 axis = this.tangent;
      temp.x = velocityB.x;
      temp.y = velocityB.y;
      temp.x -= velocityA.x;
      temp.y -= velocityA.y;
      float impulse = -0.0F * (0.0F + (Vector2.dot(axis, temp) + 0.0F * omegaB - 0.0F * omegaA) + this.tangentImpulse * 0.0F);
      this.tangentImpulse += impulse;
      P.x = this.tangent.x * impulse;
      P.y = this.tangent.y * impulse;
      velocityA.x -= P.x * invMassA;
      velocityA.y -= P.y * invMassA;
      omegaA -= invInertiaA * (impulse * 0.0F);
      velocityB.x += P.x * invMassB;
      velocityB.y += P.y * invMassB;
      omegaB += invInertiaB * (impulse * 0.0F);
      float Cdot = (omegaB - omegaA) * -0.0F;
      float lastFrictionImpulse = this.frictionImpulse;
      float maxImpulse = step.state.alpha * 0.0F;
      this.frictionImpulse = MathUtils.clamp(this.frictionImpulse + Cdot, -maxImpulse, maxImpulse);
      float frictionDelta = this.frictionImpulse - lastFrictionImpulse;
      omegaA -= invInertiaA * frictionDelta;
      omegaB += invInertiaB * frictionDelta;
      axis = this.normal;
      temp.x = velocityB.x;
      temp.y = velocityB.y;
      temp.x -= velocityA.x;
      temp.y -= velocityA.y;
      // The anchors' relative velocity along the normal, angular terms included, times
      // -effectiveMass gives the impulse that cancels it. Example: a relative speed of 0.6 with
      // effectiveMass 1/3 and no spin gives -0.2.
      float normalLambda = (Vector2.dot(axis, temp) + this.anchorRnB * omegaB - this.anchorRnA * omegaA) * -this.effectiveMass;
      // Summed into normalImpulse so the next step can start from it.
      this.normalImpulse += normalLambda;
      P.x = this.normal.x * normalLambda;
      P.y = this.normal.y * normalLambda;
      float LA = normalLambda * this.anchorRnA;
      float LB = normalLambda * this.anchorRnB;
      velocityA.x -= P.x * invMassA;
      velocityA.y -= P.y * invMassA;
      velocityB.x += P.x * invMassB;
      velocityB.y += P.y * invMassB;
      this.pool.pushVec2(2);
      // The angular change from the normal impulse is folded in as the speeds are written back.
      step.frames[this.indexA].angular = omegaA - invInertiaA * LA;
      step.frames[this.indexB].angular = omegaB + invInertiaB * LB;
   }

   @Override
   public final boolean solvePositionConstraints(SpriteAnimation step) {
      // Rotations, lever arms and separation are worked out again from the current positions,
      // since positions move between iterations; the centres cached by initVelocityConstraints are
      // reused.
      Vector2 positionA = step.sprites[this.indexA].position;
      float angleA = step.sprites[this.indexA].scale;
      Vector2 positionB = step.sprites[this.indexB].position;
      float angleB = step.sprites[this.indexB].scale;
      Rotation2 qA = this.pool.popRot();
      Rotation2 qB = this.pool.popRot();
      Vector2 temp = this.pool.popVec2();
      qA.cos = MathUtils.cos(angleA);
      qA.sin = MathUtils.sin(angleA);
      qB.cos = MathUtils.cos(angleB);
      qB.sin = MathUtils.sin(angleB);
      temp.x = this.localAnchorA.x;
      temp.y = this.localAnchorA.y;
      temp.x -= this.centerA.x;
      temp.y -= this.centerA.y;
      Rotation2.mulToOut(qA, temp, this.rA);
      temp.x = this.localAnchorB.x;
      temp.y = this.localAnchorB.y;
      temp.x -= this.centerB.x;
      temp.y -= this.centerB.y;
      Rotation2.mulToOut(qB, temp, this.rB);
      this.deltaP.x = positionB.x;
      this.deltaP.y = positionB.y;
      this.deltaP.x -= positionA.x;
      this.deltaP.y -= positionA.y;
      this.deltaP.x += this.rB.x;
      this.deltaP.y += this.rB.y;
      this.deltaP.x -= this.rA.x;
      this.deltaP.y -= this.rA.y;
      Vector2 axis = this.pool.popVec2();
      Rotation2.mulToOut(qA, this.rotatedAxis, axis);
      temp.x = this.deltaP.x;
      temp.y = this.deltaP.y;
      temp.x += this.rA.x;
      temp.y += this.rA.y;
      float dpA = Vector2.cross(temp, axis);
      float dpB = Vector2.cross(this.rB, axis);
      // err is the anchor separation projected onto the axis, the quantity driven toward zero.
      float err = Vector2.dot(this.deltaP, axis);
      float k = this.invMassA + this.invMassB + this.invInertiaA * dpA * dpA + this.invInertiaB * dpB * dpB;
      float impulse;
      // Example: err 0.01 with k 2 gives an impulse of -0.005. A k of zero leaves both bodies
      // where they are.
      if(k != 0.0F) {
         impulse = -err / k;
      } else {
         impulse = 0.0F;
      }

      Vector2 P = this.pool.popVec2();
      P.x = axis.x * impulse;
      P.y = axis.y * impulse;
      positionA.x -= this.invMassA * P.x;
      positionA.y -= this.invMassA * P.y;
      angleA -= this.invInertiaA * (dpA * impulse);
      positionB.x += this.invMassB * P.x;
      positionB.y += this.invMassB * P.y;
      angleB += this.invInertiaB * (impulse * dpB);
      this.pool.pushVec2(3);
      this.pool.pushRot(2);
      // Positions moved through the shared vectors; only the angles need storing back into the
      // scale fields.
      step.sprites[this.indexA].scale = angleA;
      step.sprites[this.indexB].scale = angleB;
      // Reports success once the error, measured before this call's correction, is within 0.005.
      return MathUtils.abs(err) <= 0.005F;
   }
}
