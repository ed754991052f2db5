/*
 * Shows the second page of level selection: a three-column grid whose first cell maps to level 12,
 * drawn over a background with previous and next arrow bitmaps. The constructor reads the "played"
 * count from the "GameSetting" preferences to pick an unlocked or locked next arrow. It then
 * builds the grid and adds it to the activity on the UI thread with a bouncing slide. Arrow
 * touches spin the grid toward another screen id. Tapping a cell plays a click sound, then either
 * shakes a locked level or spins into an unlocked one. When sound is on, menu music is paused on
 * enter if it is playing and restarted, looping, on exit.
 */
package app.game;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity$2;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obralin.gameframework.impl.GameActivity;

public final class LevelSelectScreen2 extends GameScreen implements AdapterView.OnItemClickListener {

	 private GridView levelGrid;
	   /**
	    * Index of this page's first level: grid position p reads dataStore.levels[12 + p].
	    */
	   private int levelOffset = 12;

	   private SaveData dataStore;

	   private SpinAnimator navigator;
	   private GridAdapter levelAdapter;

	   /**
	    * Chosen once in the constructor; the same bitmap is both drawn and hit-tested, so it keeps
	    * the position set there.
	    */
	   private CachedBitmap nextArrow;
	   private ShakeAnimator shakeAnimation;
	  
	   
	   public LevelSelectScreen2(GameActivity activity) {
		      super(activity);
		      this.dataStore = SaveData.load(activity);
		      this.navigator = new SpinAnimator(activity);
		      this.shakeAnimation = new ShakeAnimator();
		     
		      SharedPreferences sharePref =  activity.getSharedPreferences("GameSetting", Activity.MODE_PRIVATE);
		      
		      int playedCnt = sharePref.getInt("played", 0);
		      // 23 is the threshold: played = 22 gives the locked arrow and played = 23 the
		      // unlocked one.
		      if(playedCnt >= 23)
		    	  nextArrow = FragmentActivity$2.nextArrowButton;
		      else
		    	  nextArrow = FragmentActivity$2.lockedNextArrowButton;
		      
		      // Positions are design units scaled by ScreenSize. previousArrowButton is a shared
		      // object, so each new screen sets its position again.
		      FragmentActivity$2.previousArrowButton.setLeft(ScreenSize.scaleWidth(100));
		      FragmentActivity$2.previousArrowButton.setTop(ScreenSize.scaleHeight(1150));
		      
		      nextArrow.setLeft(ScreenSize.scaleWidth(550));
		      nextArrow.setTop(ScreenSize.scaleHeight(1150));
		      
		      this.levelAdapter = new GridAdapter(this.screenActivity, this.levelOffset, 12);
		      
		      this.levelGrid = new GridView(this.screenActivity);
		      this.levelGrid.setNumColumns(3);
		      this.levelGrid.setAdapter(this.levelAdapter);
		      this.levelGrid.setOnItemClickListener(this);
		      this.levelGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		      
		      final LevelSelectScreen2 self = this;
		      // Views can only be added on the UI thread, so placing and animating the grid is
		      // posted there, and the constructor may return before it happens.
		      this.screenActivity.runOnUiThread(new Runnable() {
		            @Override
		            public void run() {
		               // Only Y moves: the grid starts a screen width's worth of pixels below its
		               // place and bounces up to 0 over 1.8 seconds.
		               Animation gridAnimation = new TranslateAnimation(
		                  Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
		                  Animation.ABSOLUTE, ScreenSize.getScreenWidth(),
		                  Animation.ABSOLUTE, 0);
		               gridAnimation.setDuration(1800);
		               gridAnimation.setInterpolator(new BounceInterpolator());
		               RelativeLayout.LayoutParams gridLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		               // Top padding of 140 scaled units sits above the first row; the bottom
		               // padding is zero.
		               self.levelGrid.setPadding((int) ScreenSize.scaleWidth(20), (int) ScreenSize.scaleHeight(140),
		            		   (int)ScreenSize.scaleWidth(20), (int)ScreenSize.scaleHeight(0));
		               self.screenActivity.addContentView(self.levelGrid, gridLayout);
		               self.levelGrid.startAnimation(gridAnimation);
		            }
		         });
		   }
	  
	   @Override
	   protected final void onEnter() {
	      super.onEnter();
	      // The sound setting counts as on when it was never saved.
	      if (screenActivity.getSharedPreferences("GameSetting", Activity.MODE_PRIVATE).getBoolean("isSoundOn", true)) {
	      MusicPlayer musicPlayer = FragmentActivity$2.menuMusic;
	      if(musicPlayer.player.isPlaying())
	    	  musicPlayer.player.pause();
	      }
	   }

	   @Override
	   protected final void onExit() {
	      super.onExit();
	      if (screenActivity.getSharedPreferences("GameSetting", Activity.MODE_PRIVATE).getBoolean("isSoundOn", true)) {
	      FragmentActivity$2.menuMusic.play();
	      FragmentActivity$2.menuMusic.player.setLooping(true);
	      }
	   }
	  
	/**
	 * Left empty because all motion here comes from Android view animations.
	 */
	@Override
	protected final void update() {
		
		
	}

	@Override
	protected final void draw() {
		// The background is drawn first, so both arrows appear on top of it.
		BitmapRenderer renderer = GameActivity.getBitmapRenderer();
	      CachedBitmap levelBitmap = FragmentActivity$2.levelScreenBackground;
	      renderer.drawInRect(levelBitmap, levelBitmap.bounds, renderer.paint);
	      renderer.drawInRect(nextArrow, nextArrow.bounds, renderer.paint);
	      renderer.drawInRect(FragmentActivity$2.previousArrowButton, FragmentActivity$2.previousArrowButton.bounds, renderer.paint);
	}

	@Override
	protected final void onInput(ScreenEvent event) {
		// Only events of type 1 are handled. The previous arrow is tested first, so a touch inside
		// both arrows' bounds counts as previous.
		if(event.type == 1) {
		      if(GameScreen.isInside(event, FragmentActivity$2.previousArrowButton.bounds)) {
		         final LevelSelectScreen2 self = this;
		         this.screenActivity.runOnUiThread(new Runnable() {
		            @Override
		            public void run() {
		               // Going back spins by -360 degrees with LEVEL_SCREEN as both screen ids;
		               // going forward uses +360 and LEVEL_SCREEN_THREE.
		               self.navigator.spinViewBy(self.levelGrid, -360.0F, GameConstants.ScreenId.LEVEL_SCREEN, self.levelGrid, GameConstants.ScreenId.LEVEL_SCREEN);
		            }
		         });
		      } else if(GameScreen.isInside(event, nextArrow.bounds)) {
		         
		         final LevelSelectScreen2 self = this;
		         this.screenActivity.runOnUiThread(new Runnable() {
		            @Override
		            public void run() {
		            	SharedPreferences sharePref =  self.screenActivity.getSharedPreferences("GameSetting", Activity.MODE_PRIVATE);
		      		      
		      		   // Read again at tap time, so progress made after construction is counted
		      		   // here even though the arrow bitmap stays as it was chosen.
		      		   int playedCnt = sharePref.getInt("played", 0);
		      		   if(playedCnt >= 23)
		            		 self.navigator.spinViewBy(self.levelGrid, 360.0F, GameConstants.ScreenId.LEVEL_SCREEN, self.levelGrid, GameConstants.ScreenId.LEVEL_SCREEN_THREE);
		      		   else
		      			 Toast.makeText(self.screenActivity, "  Clear previous levels  ", Toast.LENGTH_SHORT).show();
		            }
		         });
		      }
		   }	
	}
	
	  @Override
	  protected final void exit() {
	      // The grid must already be attached by the constructor's UI runnable, or getParent
	      // returns null. It is removed before a new PlayScene replaces currentScreen, and the old
	      // screen, if any, gets releaseListener and onShow first.
	      this.levelGrid.clearAnimation();
	      ((ViewGroup)this.levelGrid.getParent()).removeView(this.levelGrid);
	      GameScreen screen = new PlayScene(screenActivity);
	      if(GameActivity.currentScreen != null) {
	         releaseListener();
	         GameActivity.currentScreen.onShow();
	      }

	      screen.onExit();
	      GameActivity.currentScreen = screen;
	   }
	   
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		 // The click sound plays for locked and unlocked cells alike: full volume on both
		 // channels, priority 0, no loop, rate 1.
		 SharedPreferences sharePref =  this.screenActivity.getSharedPreferences("GameSetting", Activity.MODE_PRIVATE);
		 boolean isSoundOn = sharePref.getBoolean("isSoundOn", true);
			if(isSoundOn) {
			SoundHandle soundHandle = FragmentActivity$2.clickSound;
			soundHandle.soundPool.play(soundHandle.soundId, (float)1, (float)1, 0, 0, (float)1);
			}
		 // The grid position is offset into the save data, so tapping cell 4 checks levels[16].
		 if(this.dataStore.levels[this.levelOffset + position].locked) {
			 Toast.makeText(screenActivity, "  Clear previous levels  ", Toast.LENGTH_SHORT).show();
		      ShakeAnimator shake = this.shakeAnimation;
		      view.invalidate();
		      view.setAnimation(shake.shakeAnimation);
		   } else {
		      // Passes the absolute level index, so cell 4 passes 16.
		      this.navigator.spinView(view, GameConstants.ScreenId.LEVEL_SCREEN, this.levelGrid, this.levelOffset + position);
		   }
	}

}
