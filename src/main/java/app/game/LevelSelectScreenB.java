/*
 * Shows one page of the level picker: a three-column GridView of twelve tiles starting at level
 * index 24, drawn over a background and two arrow bitmaps that are painted on the game canvas. The
 * constructor positions the shared arrow bitmaps, builds the grid, then queues a UI-thread task
 * that attaches the grid and bounces it in. Type 1 touches on the arrows spin the grid toward
 * LEVEL_SCREEN_TWO or LEVEL_SCREEN_FOUR. The forward move needs a "played" count of at least 35 in
 * the "GameSetting" preferences. A tile tap shakes a locked level or spins into an open one. exit
 * removes the grid and installs a new PlayScene as the current screen.
 */
package app.game;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity$2;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obralin.gameframework.impl.GameActivity;

/**
 *
 * The third level page: the twelve levels 24 to 35.
 * 
 */
public final class LevelSelectScreenB extends GameScreen implements
		OnItemClickListener {
	/**
	 * Chosen once in the constructor as the open or locked arrow bitmap. Its bounds are also the
	 * hit area tested in onInput.
	 */
	private CachedBitmap nextArrow;

	private BitmapRenderer renderer;

	/**
	 * levels is indexed by absolute level number, so tile positions are shifted by levelOffset
	 * first.
	 */
	private SaveData levelDatabase;
	private GridView levelGridView;
	/** Helper to animate locked level tiles. Prevents transition. */
	private ShakeAnimator shakeAnimator;
	/** Helper to animate transitions. */
	private SpinAnimator spinAnimator;
	private GridAdapter levelAdapter;

	/** The level offset of the third page. */
	private int levelOffset = 2 * 12;

	public LevelSelectScreenB(GameActivity activity) {
		super(activity);

		renderer = GameActivity.getBitmapRenderer();
		levelDatabase = SaveData.load(activity);
		
		shakeAnimator = new ShakeAnimator();
		spinAnimator = new SpinAnimator(activity);

		// A missing count reads as 0. Any value below 35, such as 34, gives the locked arrow, and
		// 35 or more gives the open one.
		int played = activity.getSharedPreferences("GameSetting", 0).getInt("played", 0);

		if (played >= LevelSelectScreenB.limitForBackgroundB) {
			nextArrow = FragmentActivity$2.nextArrowButton;
		} else {
			nextArrow = FragmentActivity$2.lockedNextArrowButton;
		}

		// The arrows are static bitmaps also used by other screens, so every screen sets their
		// position in scaled design units itself.
		nextArrow.setLeft(ScreenSize.scaleWidth(250 + 300));
		nextArrow.setTop(ScreenSize.scaleHeight(1350 - 200));
		FragmentActivity$2.previousArrowButton.setLeft(ScreenSize.scaleWidth(100));
		FragmentActivity$2.previousArrowButton.setTop(ScreenSize.scaleHeight(1150));

		// Offset 24 with count 12 makes the grid show indices 24 to 35.
		levelAdapter = new GridAdapter(screenActivity, levelOffset, 12);

		levelGridView = new GridView(screenActivity);
		levelGridView.setNumColumns(3);
		levelGridView.setAdapter(levelAdapter);
		levelGridView.setOnItemClickListener(this);
		// Making grid view see-through.
		levelGridView.setSelector(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));

		final LevelSelectScreenB self = this;

		// Attaching a view and starting its animation must happen on the UI thread, so they run
		// inside this task.
		Runnable action = new Runnable() {
			@Override
			public void run() {
				// Only the y delta changes: the grid begins one screen width lower and bounces up
				// into place over 1.8 seconds.
				Animation transition = new TranslateAnimation(0, 0,
						ScreenSize.getScreenWidth(), 0);
				transition
						.setDuration(1800L);
				transition.setInterpolator(new BounceInterpolator());

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				// A top padding of 140 scaled units keeps the tiles below the top of the
				// background.
				levelGridView.setPadding(
						(int) ScreenSize.scaleWidth(20), 
						(int) ScreenSize.scaleHeight(140),
								(int) ScreenSize.scaleWidth(20),
								(int) ScreenSize.scaleHeight(0));
				screenActivity.addContentView(self.levelGridView, lp);
				self.levelGridView.startAnimation(transition);
			}
		};

		// runOnUiThread executes the task immediately on the UI thread, or posts it from any other
		// thread.
		screenActivity.runOnUiThread(action);
	}

	/**
	 * There is no per-frame state. The grid view animates on its own.
	 */
	@Override
	protected final void update()
	{
		// do nothing
	}

	@Override
	protected final void draw()
	{
		// Background first, then both arrows, so the arrows are painted over it.
		renderer.drawInRect(FragmentActivity$2.levelScreenBackground, 
				FragmentActivity$2.levelScreenBackground.bounds, 
						renderer.paint);
		renderer.drawInRect(nextArrow, 
				nextArrow.bounds, 
						renderer.paint);
		renderer.drawInRect(FragmentActivity$2.previousArrowButton, 
				FragmentActivity$2.previousArrowButton.bounds, 
						renderer.paint);
	}

	@Override
	protected final void exit()
	{
		// The grid must already have been attached by the constructor's task, or getParent gives
		// no group to remove it from.
		levelGridView.clearAnimation();

		((ViewGroup)levelGridView.getParent()).removeView(levelGridView);
		// The current screen, if any, gets releaseListener and onShow. Then the new scene's onExit
		// runs before it is stored as the current screen.
		GameScreen scene = new PlayScene(screenActivity);

		if(GameActivity.currentScreen != null)
		{
			GameScreen.releaseListener();
			GameActivity.currentScreen.onShow();
		}
		scene.onExit();
		GameActivity.currentScreen = scene;
	}

	@Override
	protected final void onExit()
	{
		super.onExit();

		// Menu music restarts and loops when sound is on, which is the default if the setting is
		// absent.
		SharedPreferences settings = screenActivity.getSharedPreferences("GameSetting", 0);
		boolean isSoundOn = settings.getBoolean("isSoundOn", true);
		if(isSoundOn)
		{
			FragmentActivity$2.menuMusic.play();
			FragmentActivity$2.menuMusic.player.setLooping(true);
		}
	}

	@Override
	protected final void onEnter()
	{
		super.onEnter();
		// With sound on, menu music that is currently playing is paused.
		SharedPreferences settings = screenActivity.getSharedPreferences("GameSetting", 0);
		boolean isSoundOn = settings.getBoolean("isSoundOn", true);
		if(isSoundOn)
		{
			MusicPlayer currentPlayer = 
					FragmentActivity$2.menuMusic;
			if(currentPlayer.player.isPlaying())
			{
				currentPlayer.player.pause();
			}
		}
	}

	@Override
	protected final void onInput(ScreenEvent event)
	{
		// Only type 1 events are handled, and the previous arrow wins if both hit areas contain
		// the point.
		if (event.type == 1)
		{
			if (GameScreen.isInside(event, FragmentActivity$2.previousArrowButton.bounds))
			{
				final LevelSelectScreenB self = this;
				screenActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Spins the grid back a full turn toward LEVEL_SCREEN_TWO.
						self.spinAnimator.spinViewBy(self.levelGridView, -360,
								GameConstants.ScreenId.LEVEL_SCREEN, 
										self.levelGridView, GameConstants.ScreenId.LEVEL_SCREEN_TWO);
					}
				});
			} else if (GameScreen.isInside(event, nextArrow.bounds)) {
				final LevelSelectScreenB self = this;

				screenActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The count is read again at tap time, so levels cleared since
						// construction unlock the move while the arrow image stays as chosen
						// earlier.
						int played = self.screenActivity
								.getSharedPreferences("GameSetting", 0)
										.getInt("played", 0);
						int limit = LevelSelectScreenB.limitForBackgroundB;
						if (played >= limit) {
							self.spinAnimator.spinViewBy(self.levelGridView,
									360, GameConstants.ScreenId.LEVEL_SCREEN,
											self.levelGridView, GameConstants.ScreenId.LEVEL_SCREEN_FOUR);
						} else {
							Toast.makeText(self.screenActivity,
									"  Clear previous levels  ",
											Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
	}

	/**
	 * Minimum number of played levels required to open the next level screen from B.
	 */
	private static final int limitForBackgroundB = 35;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The click sound plays only when sound is on.
		SharedPreferences settings = screenActivity.getSharedPreferences("GameSetting", 0);
		boolean isSoundOn = settings.getBoolean("isSoundOn", true);

		if (isSoundOn)
		{
			SoundHandle clickSound = FragmentActivity$2.clickSound;
			// Full volume on both channels, priority 0, no loop, normal playback rate.
			clickSound.soundPool.play(clickSound.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
		}

		// Position 0 to 11 maps to levels 24 to 35. For example, position 7 checks level 31.
		if (levelDatabase.levels[levelOffset + position].locked)
		{
			Toast.makeText(screenActivity, "  Clear previous levels  ",
					Toast.LENGTH_SHORT).show();
			// One shared shake animation from shakeAnimator is attached to the tapped locked tile.
			Animation transition = shakeAnimator.shakeAnimation;
			// Redraw the locked tile with the shake animation.
			view.invalidate();
			view.setAnimation(transition);
		} else {
			// The absolute level index is passed so the spin opens that exact level.
			spinAnimator.spinView(view, GameConstants.ScreenId.LEVEL_SCREEN,
					levelGridView, levelOffset + position);
		}
	}
}
