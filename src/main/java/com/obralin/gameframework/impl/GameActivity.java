package com.obralin.gameframework.impl;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.game.BitmapRenderer;
import app.game.GameConfig;
import app.game.GameScreen;
import app.game.GameSurfaceView;
import app.game.MainMenuScene;
import app.game.ScreenSize;
import app.game.SoundLoader;
import app.game.TouchEventCollector;

/**
 * Runs the current GameScreen: a frame, posted on the main looper at GameConfig.frameRate, hands
 * the queued touches to the screen, updates it and draws it into the frame buffer that the surface
 * shows.
 */
public abstract class GameActivity extends Activity {
	public static GameScreen currentScreen;
	private static BitmapRenderer bitmapRenderer;
	private static SoundLoader soundLoader;
	private static boolean paused;
	public GameActivity context;
	public FragmentManager fragmentManager;
	private GameSurfaceView surface;
	private TouchEventCollector touchCollector;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			GameScreen.runFrame(touchCollector.drainEvents(), paused);
			surface.invalidate();
			handler.postDelayed(this, 1000 / GameConfig.frameRate);
		}
	};

	/** Starts the ad library and returns the first screen. */
	public abstract GameScreen createAds();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		context = this;
		fragmentManager = getFragmentManager();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		ScreenSize.init(metrics.widthPixels, metrics.heightPixels);
		bitmapRenderer = new BitmapRenderer(this);
		soundLoader = new SoundLoader(this);
		surface = new GameSurfaceView(this, bitmapRenderer);
		touchCollector = new TouchEventCollector(surface);
		RelativeLayout layout = new RelativeLayout(this);
		layout.addView(surface, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		setContentView(layout);
		paused = false;
		currentScreen = createAds();
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentScreen.resume();
		handler.post(frame);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(frame);
		currentScreen.pause();
		if (isFinishing()) {
			currentScreen.finish();
		}
	}

	/** The back key goes to the screen; on the menu it also closes the game. */
	@Override
	public void onBackPressed() {
		GameScreen screen = currentScreen;
		screen.back();
		if (screen instanceof MainMenuScene) {
			finish();
		}
	}

	/** Switches screens as the screens themselves do. */
	public void setScreen(GameScreen next) {
		if (currentScreen != null) {
			GameScreen.releaseListener();
			currentScreen.leave();
		}
		next.resume();
		currentScreen = next;
	}

	public static BitmapRenderer getBitmapRenderer() {
		return bitmapRenderer;
	}

	public static SoundLoader getSoundLoader() {
		return soundLoader;
	}

	/** Stops input and updates while a dialog is over the game. */
	public static void pauseGame() {
		paused = true;
	}

	public static void resumeGame() {
		paused = false;
	}

	public static boolean isPaused() {
		return paused;
	}
}
