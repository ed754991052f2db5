/*
 * Builds the mode select screen: a one-column GridView of two image buttons over a background that
 * draw paints each frame. The adapter makes a new ImageView on every call and ignores convertView.
 * A click plays the click sound if it is enabled, then passes the view, the grid and the chosen
 * mode to the spin animator. The grid is attached on the UI thread and detached in exit before the
 * main menu is set. Menu music pauses on enter and loops again on exit when sound is on.
 */
package app.game;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity$2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obralin.gameframework.impl.GameActivity;

/**
 * The mode select: Arcade and Classic in a one-column grid over the mode background. A tap spins
 * the button, and ScreenTransitionListener opens the mode's screen.
 */
public final class PlayScene extends GameScreen implements AdapterView.OnItemClickListener {
	private final GridView modeGrid;
	private final SpinAnimator navigator;

	public PlayScene(GameActivity activity) {
		super(activity);
		navigator = new SpinAnimator(activity);
		modeGrid = new GridView(screenActivity);
		modeGrid.setNumColumns(1);
		modeGrid.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		modeGrid.setOnItemClickListener(this);
		modeGrid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// There are exactly two items. Position 0 is Arcade and 1 is Classic, the same
				// mapping that onItemClick uses.
				return 2;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView button = new ImageView(screenActivity);
				button.setImageBitmap((position == 0 ? FragmentActivity$2.arcadeButton : FragmentActivity$2.classicButton).sourceBitmap);
				return button;
			}
		});
		screenActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A top padding of 450 design pixels and a spacing of 60, both scaled to the
				// screen height, place the buttons lower on the background.
				modeGrid.setPadding(0, (int) ScreenSize.scaleHeight(450), 0, 0);
				modeGrid.setVerticalSpacing((int) ScreenSize.scaleHeight(60));
				screenActivity.addContentView(modeGrid, new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			}
		});
	}

	@Override
	protected void draw() {
		BitmapRenderer renderer = GameActivity.getBitmapRenderer();
		// The background is stretched to the full screen size on every frame.
		renderer.drawScaled(FragmentActivity$2.modeScreenBackground, GameConstants.screenWidth, GameConstants.screenHeight);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (screenActivity.getSharedPreferences("GameSetting", 0).getBoolean("isSoundOn", true)) {
			FragmentActivity$2.clickSound.play();
		}
		navigator.spinViewToSide(view, GameConstants.ScreenId.MODE_SCREEN, modeGrid,
				position == 0 ? GameConstants.GameMode.ARCADE_MODE : GameConstants.GameMode.CLASSIC_MODE);
	}

	@Override
	protected void onEnter() {
		super.onEnter();
		// Unlike LevelSelectScreen, this pauses the music whatever the sound setting is, as long
		// as it is playing.
		if (FragmentActivity$2.menuMusic.player.isPlaying()) {
			FragmentActivity$2.menuMusic.player.pause();
		}
	}

	@Override
	protected void onExit() {
		super.onExit();
		if (screenActivity.getSharedPreferences("GameSetting", 0).getBoolean("isSoundOn", true)) {
			FragmentActivity$2.menuMusic.play();
			FragmentActivity$2.menuMusic.player.setLooping(true);
		}
	}

	/** Back leaves the mode select for the menu. */
	@Override
	protected void exit() {
		((ViewGroup) modeGrid.getParent()).removeView(modeGrid);
		// The grid was detached just before, so it does not stay on screen over the new
		// MainMenuScene.
		screenActivity.setScreen(new MainMenuScene(screenActivity));
	}
}
