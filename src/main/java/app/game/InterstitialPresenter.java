/*
 * Shows and removes full-screen views on an activity for two kinds of result: a loading overlay
 * and an ad impression. handleShowResult adds the view, dismissImpression starts the closing
 * animation with a DismissListener, and DismissTask, which finishImpression runs directly,
 * detaches the view and releases the impression's references. The flags isShowing (loading overlay
 * up), isDisplayed (impression up) and dismissedByUser decide in onDismissed and DismissTask
 * whether the host activity is finished. Static helpers start the FacebookShare activity to post a
 * feed or read scores, and check the stored access token's expiry.
 */
package app.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.chartboost.sdk.CBImpressionActivity;
import com.obralin.gameframework.facebook.FacebookShare;
import com.obralin.gameframework.impl.GameActivity;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

public final class InterstitialPresenter {
   /**
    * Supplies finishOnDismiss, the listener and the pending result; it stays null after the public
    * constructor.
    */
   public LayoutUtil session;
   /**
    * True while an impression view is on screen; while set, handleShowResult drops any further
    * impression.
    */
   boolean isDisplayed;
   /**
    * Set when a dismissal was not automatic; it keeps onDismissed from finishing the activity, and
    * DismissTask clears it.
    */
   boolean dismissedByUser;
   /**
    * Weak so the presenter does not keep the activity alive; each use checks get() for null.
    */
   WeakReference<Activity> activityRef;
   InterstitialView currentView;
   /**
    * True while the loading overlay is attached; onDismissed acts only then.
    */
   public boolean isShowing;
   private LoadingView loadingView;
   private InterstitialView defaultContentView;

   /**
    * Leaves session and activityRef null; the display and dismiss methods read both, so they need
    * the protected constructor.
    */
   public InterstitialPresenter() {
      this.isShowing = this.isDisplayed = this.dismissedByUser = false;
   }

   protected InterstitialPresenter(LayoutUtil session, Activity activity) {
      this.isShowing = this.isDisplayed = this.dismissedByUser = false;
      this.session = session;
      this.activityRef = new WeakReference<>(activity);
   }

   protected final void handleShowResult(InterstitialPresenter.ImpressionResult impressionResult) {
      // isLoaded is true only for results built with ImpressionResult(byte), which carry no
      // impression.
      if(impressionResult.isLoaded) {
         final Activity activity = this.activityRef.get();
         if(activity != null) {
            this.loadingView = new LoadingView(activity);
            this.defaultContentView = new InterstitialView(activity, this.loadingView);
            ViewHelper animationHelper = this.defaultContentView.helper;
            animationHelper.enabled = true;
            animationHelper.animator.start();
            activity.addContentView(this.defaultContentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ViewHelper.prepare(this.defaultContentView.helper.animator);
            ViewHelper.prepare((View)this.loadingView.getParent());
            this.isShowing = true;
         }
      } else if(impressionResult.impression != null) {
         final Impression impression = impressionResult.impression;
         // Only one impression is shown at a time; a new one is dropped while another is
         // displayed, and its state is left unchanged.
         if(this.isDisplayed) {
            return;
         }

         impression.state = Impression.ImpressionState.CBImpressionStateWaitingForDisplay;
         final Activity activity = this.activityRef.get();
         // If the ad unit is not ready or the activity is gone, the callback reports completion
         // and the impression stays waiting for display.
         if(!impression.adUnit.isReady() || activity == null) {
            if(impression.adUnit.callback != null) {
               impression.adUnit.callback.onComplete();
            }

            return;
         }

         // The flag is cleared, so this path, which adds the view with no appear animation, is
         // taken only once per impression.
         if(impression.useDefaultController) {
            impression.useDefaultController = false;
            this.currentView = new InterstitialView(activity, impression.adUnit.content);
            activity.addContentView(this.currentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            impression.state = Impression.ImpressionState.CBImpressionStateDisplayedByDefaultController;
            impression.controller = this.currentView;
            this.isDisplayed = true;
         } else {
            this.currentView = new InterstitialView(activity, impression.adUnit.content);
            activity.addContentView(this.currentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ViewHelper.prepare(this.currentView.helper.animator);
            // Animation choice: perspective rotate by default and perspective zoom for more-apps
            // impressions; any config "animation" value that fromValue maps to a type overrides
            // both. dismissImpression picks its animation the same way.
            AnimationType animationType = AnimationType.CBAnimationTypePerspectiveRotate;
            if(impression.type == Impression.ImpressionType.CBImpressionTypeMoreApps) {
               animationType = AnimationType.CBAnimationTypePerspectiveZoom;
            }

            AnimationType configuredType;
            if((configuredType = AnimationType.fromValue(impression.config.optInt("animation"))) != null) {
               animationType = configuredType;
            }

            impression.state = Impression.ImpressionState.CBImpressionStateDisplayedByDefaultController;
            impression.controller = this.currentView;
            Boolean useParentDimensions = true;
            // With no animation, or with no content view, the view is shown as is and no layout
            // listener is attached.
            if(animationType != AnimationType.CBAnimationTypeNone && (impression != null && impression.controller != null)) {
               View contentView = impression.controller.contentView;
               if(contentView != null) {
                  ViewTreeObserver observer = contentView.getViewTreeObserver();
                  if(observer.isAlive()) {
                     // start the appear animation once the content has been laid out
                     observer.addOnGlobalLayoutListener(new AppearAnimationListener(contentView, animationType, impression, useParentDimensions));
                  }
               }
            }

            this.isDisplayed = true;
            if(this.session.listener != null && impression.type != Impression.ImpressionType.CBImpressionTypeInterstitial) {
               Impression.ImpressionType moreAppsType = Impression.ImpressionType.CBImpressionTypeMoreApps;
            }
         }
      }
   }

   /**
    * Returns without effect for an invalid activity. The callback is registered as FacebookShare's
    * listener before the activity is started, and the extras carry the post fields, the POST_FEED
    * action and notifications turned off.
    */
   public static void postFeed(GameActivity activity, String name, String picture, String link, String caption, String description, ActionCallback actionCallback) {
      if(!AndroidUtils.isActivityValid(activity)) {
         return;
      }

      System.out.println("Facebook.postFeed()");
      FacebookShare.setListener(actionCallback);
      Bundle bundle;
      (bundle = new Bundle()).putString("name", name);
      bundle.putString("picture", picture);
      bundle.putString("link", link);
      bundle.putString("caption", caption);
      bundle.putString("description", description);
      Intent intent = AndroidUtils.createIntent(activity, FacebookShare.class);
      intent.putExtras(bundle);
      intent.putExtra("action", FacebookShare.Action.POST_FEED);
      intent.putExtra("show_Notifications", false);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      activity.startActivity(intent);
   }

   /**
    * isAutomatic false marks the dismissal as the user's, which later keeps onDismissed from
    * finishing the activity. The state moves to waiting-for-dismissal because DismissTask acts
    * only in that state.
    */
   public final void dismissImpression(Impression impression, boolean isAutomatic) {
      this.isDisplayed = false;
      if(!isAutomatic) {
         this.dismissedByUser = true;
      }

      impression.state = Impression.ImpressionState.CBImpressionStateWaitingForDismissal;
      AnimationType defaultAnimType = AnimationType.CBAnimationTypePerspectiveRotate;
      if(impression.type == Impression.ImpressionType.CBImpressionTypeMoreApps) {
         defaultAnimType = AnimationType.CBAnimationTypePerspectiveZoom;
      }

      AnimationType overrideAnimType;
      if((overrideAnimType = AnimationType.fromValue(impression.config.optInt("animation"))) != null) {
         defaultAnimType = overrideAnimType;
      }

      // Plays the same animation type that was chosen on display and hands this presenter to the
      // DismissListener.
      ImpressionHelpers.helper.animate(defaultAnimType, impression, new DismissListener(this), Boolean.valueOf(false));
   }

   /**
    * Tears the impression down at once. DismissTask runs synchronously with animated true, so it
    * never finishes the activity, and it cleans up only if the state was already
    * waiting-for-dismissal.
    */
   public final void finishImpression(Impression impression) {
      this.isDisplayed = false;
      (new InterstitialPresenter.DismissTask(impression, true)).run();
      // An impression still shown by the default controller goes back to waiting-for-display; any
      // other state becomes other.
      if(impression.state == Impression.ImpressionState.CBImpressionStateDisplayedByDefaultController) {
         impression.state = Impression.ImpressionState.CBImpressionStateWaitingForDisplay;
      } else {
         impression.state = Impression.ImpressionState.CBImpressionStateOther;
      }

      impression.finish();

      // Any exception while detaching currentView is printed and ignored, and the field is cleared
      // anyway.
      try {
         ((ViewGroup)this.currentView.getParent()).removeView(this.currentView);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.currentView = null;
   }

   /**
    * Removes the loading overlay and clears its fields; does nothing when the overlay is not
    * showing.
    */
   public final void onDismissed(boolean animated) {
      if(this.isShowing) {
         try {
            ((ViewGroup)this.defaultContentView.getParent()).removeView(this.defaultContentView);
         } catch (Exception e) {
            e.printStackTrace();
         }

         this.loadingView = null;
         this.defaultContentView = null;
         this.isShowing = false;
         Activity activity = this.activityRef.get();
         // The activity is finished only when all of these hold: the dismissal was not the user's,
         // animated is true, finishOnDismiss is set, no impression is displayed, and a live
         // CBImpressionActivity is present. Any pending result is dropped first.
         if(!this.dismissedByUser && animated && this.session.finishOnDismiss && !this.isDisplayed && activity != null && activity instanceof CBImpressionActivity) {
            LayoutUtil imp = this.session;
            if(imp.hasPendingResult) {
               imp.pendingResult = null;
               imp.hasPendingResult = false;
            }

            activity.finish();
         }

      }
   }

   /**
    * Detaches and releases one impression. It runs only when the impression is waiting for
    * dismissal and moves it to other first, so a second run does nothing.
    */
   public final class DismissTask implements Runnable {
      private boolean animated;
      private Impression impression;
      private InterstitialPresenter outer = InterstitialPresenter.this;

      public DismissTask(Impression imp, boolean animated) {
         this.impression = imp;
         this.animated = animated;
      }

      @Override
      public final void run() {
         if(this.impression.state == Impression.ImpressionState.CBImpressionStateWaitingForDismissal) {
            this.impression.state = Impression.ImpressionState.CBImpressionStateOther;
            InterstitialPresenter presenter = outer;
            Impression dismissed = this.impression;
            boolean keepActivity = this.animated;
            // Cleanup happens only while a view is attached; otherwise only the state changes.
            if(presenter.currentView != null) {
               try {
                  ((ViewGroup)presenter.currentView.getParent()).removeView(presenter.currentView);
               } catch (Exception e) {
                  e.printStackTrace();
               }

               if(dismissed.controller != null) {
                  InterstitialView controller = dismissed.controller;
                  if(controller.orientationListener != null) {
                     controller.orientationListener.disable();
                     controller.orientationListener = null;
                  }

                  try {
                     if(dismissed.adUnit.content.getParent() != null) {
                        dismissed.controller.removeView(dismissed.adUnit.content);
                     }
                  } catch (Exception e) {
                  }
               }

               if(dismissed.adUnit != null) {
                  dismissed.adUnit.destroy();
               }

               // The references are nulled so the impression holds no views or ad data after
               // dismissal, and dismissedByUser is reset for the next impression.
               dismissed.config = null;
               dismissed.requestData = null;
               dismissed.delegate = null;
               dismissed.adUnit = null;
               dismissed.controller = null;
               presenter.currentView = null;
               presenter.dismissedByUser = false;
               // Finishes the activity only for non-animated dismissals with finishOnDismiss set
               // and no loading overlay showing.
               if(presenter.session.finishOnDismiss && !keepActivity && !presenter.isShowing) {
                  Activity activity = presenter.activityRef.get();
                  if(activity != null && activity instanceof CBImpressionActivity) {
                     activity.finish();
                  }
               }
            }
         }
         
      }
   }

   /**
    * Input to handleShowResult. The byte constructor marks a loading result and the Impression
    * constructor marks an impression result; the no-arg one sets neither, and handleShowResult
    * then does nothing.
    */
   public static final class ImpressionResult {
      protected boolean isLoaded;
      protected Impression impression;

      public ImpressionResult() {
      }

      protected ImpressionResult(byte unused) {
         this.isLoaded = true;
         this.impression = null;
      }

      public ImpressionResult(Impression impression) {
         this.isLoaded = false;
         this.impression = impression;
      }
   }

   /**
    * Follows the same launch steps as postFeed: it skips invalid activities, registers the
    * listener, then starts FacebookShare with the app id and the READ_ALL_SCORE action.
    */
   public static void requestReadScores(final GameActivity parentActivity,final String applicationID,final HighscoreView listener) {
		if(!AndroidUtils.isActivityValid(parentActivity)) {
			return;
		}

		FacebookShare.setListener(listener);
		Intent intent = AndroidUtils.createIntent(parentActivity, FacebookShare.class);
		intent.putExtra("app_id", applicationID);
		intent.putExtra("action", FacebookShare.Action.READ_ALL_SCORE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		parentActivity.startActivity(intent);
   }

	/**
	 * True only when a token is stored and its expiration is not before now. A token expiring
	 * exactly now still counts as valid, because before is strict.
	 */
	public static boolean hasValidAccessToken(final GameActivity parentActivity) {

		final AccessToken accessToken = (AccessToken) ImpressionHelpers.helper.get(
				parentActivity, "facebook_access_token");
		if (accessToken != null) {
			final Calendar calDate = Calendar.getInstance();
			final Date nowDate = calDate.getTime();
			if (accessToken.expiration.before(nowDate)) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}
}
