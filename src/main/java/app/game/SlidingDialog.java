/*
 * Serves as the base for dialogs that slide their content down from above on create and further
 * down on the way out before dismissing. Subclasses supply the view through createContentView;
 * onCreate installs it and starts the entry slide. Back presses route through
 * dismissWithAnimation. contentShown becomes true only when the entry slide ends and false when
 * either slide starts. dismiss runs from onAnimationEnd once the exit slide ends.
 */
package app.game;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

abstract class SlidingDialog extends Dialog implements Animation.AnimationListener {
   protected ViewGroup contentView;
   protected boolean contentShown;
   protected Context context;
   private TranslateAnimation inAnimation;
   private TranslateAnimation outAnimation;

   public SlidingDialog(Context context, int theme) {
      super(context, theme);
      this.context = context;
      int portrait;
      // 600 ms in portrait, 350 ms otherwise.
      if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
         portrait = 1;
      } else {
         portrait = 0;
      }

      int duration;
      if(portrait != 0) {
         duration = 600;
      } else {
         duration = 350;
      }

      // Relative to the parent: entering moves from one parent height above to rest;
      // leaving moves from rest to one height below.
      this.inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, -1.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
      // Both slides share one duration chosen from the orientation at construction.
      this.inAnimation.setDuration((long)duration);
      this.outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F);
      this.outAnimation.setDuration((long)duration);
   }

   public void onAnimationEnd(Animation animation) {
      // The listener is shared by both slides, so they are told apart by identity.
      if(animation == this.inAnimation) {
         this.contentShown = true;
      } else if(animation == this.outAnimation) {
         // Dismissing only after the slide ends keeps the content visible for the whole exit.
         this.dismiss();
      }
   }

   public void onAnimationRepeat(Animation animation) {}

   public void onAnimationStart(Animation animation) {
      if(animation == this.inAnimation) {
         this.contentShown = false;
      } else if(animation == this.outAnimation) {
         this.contentShown = false;
      }
   }

   public void onBackPressed() {
      this.dismissWithAnimation();
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Called once per onCreate; it must return a non-null view, since the animation is started
      // on it.
      this.contentView = this.createContentView();
      this.setContentView(this.contentView);
      this.contentView.startAnimation(this.inAnimation);
      // Attaching the listener lets onAnimationEnd set contentShown once the entry slide finishes.
      this.inAnimation.setAnimationListener(this);
   }

   public abstract ViewGroup createContentView();

   /**
    * Does nothing while the exit slide is the view's current animation, so repeated back presses
    * do not restart it. Without a content view the dialog is dismissed at once.
    */
   protected final void dismissWithAnimation() {
      if(this.contentView != null) {
         if(this.contentView.getAnimation() != this.outAnimation) {
            this.contentView.startAnimation(this.outAnimation);
            this.outAnimation.setAnimationListener(this);
         }
      } else {
         this.dismiss();
      }
   }
}
