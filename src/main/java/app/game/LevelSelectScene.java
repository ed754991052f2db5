/*
 * Shows the level choice screen: a three-column Android GridView of level cells laid over a
 * background and an arrow bitmap that draw() paints through the game's BitmapRenderer. The grid is
 * attached to the activity on the UI thread and can slide in with a bounce when introAnimation is
 * set. A tap on a locked level shakes the cell and shows a toast, while a tap on an open level
 * hands the cell to SpinAnimator to open LEVEL_SCREEN. Touching the arrow goes to LEVEL_SCREEN_TWO
 * only after eleven plays. Music and click sounds follow the "isSoundOn" flag in the "GameSetting"
 * preferences.
 */
package app.game;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity$2;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obralin.gameframework.impl.GameActivity;

/**
 * The screen for choosing a level from a grid.
 */
@SuppressLint("NewApi")
public final class LevelSelectScene extends GameScreen implements
		AdapterView.OnItemClickListener {

	private CachedBitmap nextArrow;
	private GridView levelGrid;
	private SaveData levels;
	private GridAdapter adapter;
	private SpinAnimator navigator;
	private ShakeAnimator lockAnimation;
	public static boolean introAnimation;

	public LevelSelectScene(GameActivity a) {

		super(a);

		// onItemClick uses the grid position directly as an index into levels.levels, so the saved
		// data needs an entry for every cell the grid shows.
		levels = SaveData.load(a);

		lockAnimation = new ShakeAnimator();

		// Eleven or more plays selects the open arrow image and also unlocks the second level
		// screen in onInput.
		int playCount = a.getSharedPreferences("GameSetting", 0).getInt(
				"played", 0);
		if (playCount >= 11)
			nextArrow = FragmentActivity$2.nextArrowButton;
		else
			nextArrow = FragmentActivity$2.lockedNextArrowButton;

		// draw() paints the arrow at nextArrow.bounds, and onInput hit-tests the same bounds.
		nextArrow.setLeft(ScreenSize.scaleWidth(550));
		nextArrow.setTop(ScreenSize.scaleHeight(1150));

		navigator = new SpinAnimator(a);

		// Level grid

		adapter = new GridAdapter(screenActivity, 0, 12);

		levelGrid = new GridView(screenActivity);
		levelGrid.setNumColumns(3);
		levelGrid.setAdapter(adapter);
		levelGrid.setOnItemClickListener(this);
		// A transparent selector hides the GridView's default press highlight.
		levelGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		final LevelSelectScene scene = this;
		// addContentView changes the view hierarchy, which Android allows only on the UI thread,
		// so the padding and attach steps are posted there.
		screenActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				
				scene.levelGrid.setPadding((int) ScreenSize.scaleWidth(20),
									  (int) ScreenSize.scaleHeight(140),
									  (int) ScreenSize.scaleWidth(20),
									  (int) ScreenSize.scaleHeight(0));
				
				scene.screenActivity.addContentView(scene.levelGrid, params);
			}
		});

		// The grid starts displaced on the y axis by the screen width and bounces back to its
		// place over 1800 ms.
		if (introAnimation) {

			TranslateAnimation animation = new TranslateAnimation(0f, 0f,
					ScreenSize.getScreenWidth(), 0f);

			animation.setDuration(1800);

			animation.setInterpolator(new BounceInterpolator());

			levelGrid.startAnimation(animation);
		}

	}

	@Override
	protected void update() {
		// Empty implementation
	}

	@Override
	protected void draw() {

		BitmapRenderer g = GameActivity.getBitmapRenderer();

		// The background is drawn first so the arrow drawn after it stays visible on top.
		CachedBitmap background = FragmentActivity$2.levelScreenBackground;

		g.drawInRect(background, background.bounds, g.paint);

		g.drawInRect(nextArrow, nextArrow.bounds, g.paint);
	}

	@Override
	protected void onEnter() {
		super.onEnter();

		// Menu music is paused on entry only when sound is on and it is playing, and onExit
		// restarts it looping.
		if (screenActivity.getSharedPreferences("GameSetting", 0)
				.getBoolean("isSoundOn", true)) {
			if (FragmentActivity$2.menuMusic.player.isPlaying())
				FragmentActivity$2.menuMusic.player.pause();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			final int levelIndex, long i) {

		if (screenActivity.getSharedPreferences("GameSetting", 0).getBoolean(
				"isSoundOn", true))
			FragmentActivity$2.clickSound.soundPool.play(FragmentActivity$2.clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);

		// A locked level shows a toast and shakes its cell, and the scene does not change.
		if (levels.levels[levelIndex].locked) {
			Toast.makeText(screenActivity,
					"  Clear previous levels  ",
					Toast.LENGTH_SHORT).show();
			view.invalidate();

			view.setAnimation(lockAnimation.shakeAnimation);

		} else {
			// The tapped cell itself is spun, and its grid index tells the spin which level to
			// open.
			navigator.spinView(view, GameConstants.ScreenId.LEVEL_SCREEN, levelGrid, levelIndex);
		}

	}

	@Override
	protected void onExit() {
		super.onExit();

		if (screenActivity.getSharedPreferences("GameSetting", 0).getBoolean(
				"isSoundOn", true)) {
			FragmentActivity$2.menuMusic.play();
			FragmentActivity$2.menuMusic.player.setLooping(true);
		}

	}

	@Override
	protected void exit() {
		// The grid was added to the activity's content in the constructor, so it must be detached
		// here or it would stay above the next screen.
		levelGrid.clearAnimation();
		ViewGroup group = (ViewGroup) levelGrid.getParent();
		group.removeView(levelGrid);

		// The current screen's listener is released and its onShow runs before the new PlayScene
		// gets onExit and becomes currentScreen.
		GameScreen nextScreen = new PlayScene(screenActivity);

		if (GameActivity.currentScreen != null) {
			GameScreen.releaseListener();
			GameActivity.currentScreen.onShow();
		}

		nextScreen.onExit();

		GameActivity.currentScreen = nextScreen;
		

	}

	@Override
	protected void onInput(ScreenEvent event) {
		// Events whose type is not 1 are ignored.
		if (event.type != 1)
			return;

		// The arrow is the button to the second level screen.
		if (GameScreen.isInside(event, nextArrow.bounds)) {
			final LevelSelectScene scene = this;
			screenActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// The play count is read again at touch time, but the arrow image chosen in
					// the constructor is not updated.
					int playCount = scene.screenActivity.getSharedPreferences("GameSetting", 0).getInt(
							"played", 0);
					if (playCount >= 11) {
					// The whole grid turns a full 360 degrees while leaving LEVEL_SCREEN for
					// LEVEL_SCREEN_TWO.
					scene.navigator.spinViewBy(levelGrid, 360, GameConstants.ScreenId.LEVEL_SCREEN, levelGrid, GameConstants.ScreenId.LEVEL_SCREEN_TWO);
					} else {
					Toast.makeText(scene.screenActivity,
							"  Clear previous levels  ",
							Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

	}
}
