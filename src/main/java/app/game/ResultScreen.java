/*
 * Shows the score after a game, with home and share buttons and, on the game-over variant only, a
 * replay button, and routes taps to them. The constructor loads bitmaps, creates a HighscoreView
 * and attaches its web view on the UI thread; onShow detaches it again. Every button path first
 * saves the score when it beats the previous high score. Screen changes either call setScreen or
 * replace GameActivity.currentScreen directly, calling releaseListener, the old screen's onShow
 * and the new screen's onExit in that order.
 */
package app.game;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;

import com.obralin.bubblespinner.R;
import com.obralin.gameframework.impl.GameActivity;

public final class ResultScreen extends GameScreen {
	public enum ScreenType {
		HIGHSCORE_SCREEN,
		GAMEOVER_SCREEN
	}

	private int score;
	private int highScore;
	private boolean replayRequested;
	private Paint textPaint;
	private ScreenType screen;
	
	private BitmapRenderer painter = GameActivity.getBitmapRenderer();
	private CachedBitmap scoreImage;
	CachedBitmap homeButton;
	CachedBitmap playButton;
	private CachedBitmap bragButton;
	CachedBitmap gameOverImage;

	private HighscoreView shareController;

	/**
	 * Loads only when the cached image is null or either of its bitmaps has been recycled. It
	 * tries the named asset first and falls back to the packaged resource when that returns null.
	 * During construction the fields are still null, so each call there loads.
	 */
	private CachedBitmap loadImage(CachedBitmap image, String assetName, int resourceId) {
		if (image == null || image.sourceBitmap.isRecycled() || image.displayBitmap.isRecycled()) {
			image = painter.loadTexture(assetName, PixelFormat.RGB565);
			if (image == null) {
				image = painter.loadTextureResource(resourceId, PixelFormat.RGB565);
			}
		}
		
		return image;
	}

	public ResultScreen(GameActivity activity, ResultScreen.ScreenType screen, int currentScore, int previousHighScore) {
		super(activity);

		scoreImage = loadImage(scoreImage, "score.png", R.drawable.score);
		homeButton = loadImage(homeButton, "home_btn.png", R.drawable.home_btn);
		playButton = loadImage(playButton, "brag_play_btn.png", R.drawable.brag_play_btn);
		bragButton = loadImage(bragButton, "brag_btn.png", R.drawable.brag_btn);
		gameOverImage = loadImage(gameOverImage, "game_over_screen.png", R.drawable.game_over_screen);

		this.screen = screen;
		this.score = currentScore;
		this.highScore = previousHighScore;

		shareController = new HighscoreView(activity, currentScore, previousHighScore);
		
		// Attaches the controller's web view on the UI thread and, when autoPost is set, posts the
		// result right away.
		HighscoreView controller = shareController;
		controller.activity.runOnUiThread(new HighscoreView.WebViewAttacher(controller));
		if (controller.autoPost) {
			controller.post(controller.createPost());
		}

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(ScreenSize.scaleFit(80));

		homeButton.setLeft(ScreenSize.scaleWidth(100));
		homeButton.setTop(ScreenSize.scaleHeight(1150));

		playButton.setLeft(ScreenSize.scaleWidth(400));
		playButton.setTop(ScreenSize.scaleHeight(1150));
		
		bragButton.setLeft(ScreenSize.scaleWidth(500));
		bragButton.setTop(ScreenSize.scaleHeight(20));


		scoreImage.setLeft(ScreenSize.scaleWidth(150));
		scoreImage.setTop(ScreenSize.scaleHeight(380));

	}

	@Override
	protected final void update() {
	}

	@Override
	protected final void draw() {

		// The background goes first so the buttons, score image and score text paint over it.
		painter.drawInRect(gameOverImage, gameOverImage.bounds, painter.paint);
		painter.drawInRect(bragButton, bragButton.bounds, painter.paint);
		painter.drawInRect(homeButton, homeButton.bounds, painter.paint);

		if(screen == ScreenType.GAMEOVER_SCREEN) {
			painter.drawInRect(playButton, playButton.bounds, painter.paint);
		}

		painter.drawInRect(scoreImage, scoreImage.bounds, painter.paint);
		
		// The score is drawn as text over the score image, using the white paint sized in the
		// constructor.
		painter.drawText("" + score, ScreenSize.scaleWidth(455), ScreenSize.scaleHeight(470), textPaint);
	}
	@Override
	protected final void onInput(ScreenEvent event) {
		// Only type 1 events are handled. Buttons are tested in the order home, share, play, so
		// overlapping bounds resolve to the earlier one.
		if (event.type == 1) {
			if (isInside(event, homeButton.bounds)) {
				MainMenuScene.launchCount = 0;

				if (score > highScore) {
					GameSettings.instance.saveHighScore(screenActivity, score);
				}
				
				screenActivity.setScreen(new MainMenuScene(screenActivity));
			}
			
			else if(isInside(event, bragButton.bounds))
			{
				if (score > highScore) {
					GameSettings.instance.saveHighScore(screenActivity, score);
				}
	                InterstitialPresenter.postFeed(shareController.activity,
	                		shareController.activity.getString(R.string.feed_name),
	                        "https://images.example/feed_icon.png",
	                        shareController.activity.getString(R.string.feed_url),
	                        "Caption ",
	                        shareController.activity.getString(R.string.feed_description), new HighscoreView.FeedPostedCallback(shareController));
			}
			
			else if(isInside(event, playButton.bounds))
			{
				if (score > highScore) {
					GameSettings.instance.saveHighScore(screenActivity, score);
				}
				// The high-score variant never draws the play button, so a tap there only saves
				// the score.
				if (screen == ScreenType.HIGHSCORE_SCREEN)
					return;
				// switch the active screen directly
				GameScreen nextScreen = new BubbleGameScreen(screenActivity);
				// Replaces the screen without setScreen: the current screen's onShow runs before
				// the new screen's onExit, then currentScreen is reassigned.
				if (GameActivity.currentScreen != null) {
					GameScreen.releaseListener();
					GameActivity.currentScreen.onShow();
				}
				nextScreen.onExit();
				GameActivity.currentScreen = nextScreen;
			}
		}
	}

	@Override
	protected final void exit() {
		// Marks the screen so that the next onShow schedules recycling of its bitmaps.
		replayRequested = true;
		MainMenuScene.launchCount = 0;

		// switch the active screen directly
		GameScreen nextScreen = new MainMenuScene(screenActivity);
		if (GameActivity.currentScreen != null) {
			GameScreen.releaseListener();
			GameActivity.currentScreen.onShow();
		}
		nextScreen.onExit();
		GameActivity.currentScreen = nextScreen;

	}

	@Override
	protected final void onShow() {
		super.onShow();
		HighscoreView controller = shareController;
		shareController.activity.runOnUiThread(new HighscoreView.WebViewDetacher(controller));
		
		// Recycling waits 500 ms on a Handler and then nulls the fields, so a later loadImage call
		// would load them again.
		if(replayRequested) {
			new Handler().postDelayed(new Runnable() {

	            public void run() {
	                if (homeButton != null) {
	                	homeButton.recycle();
	                }
	                if (playButton != null) {
	                	playButton.recycle();
	                }
	                if (gameOverImage != null) {
	                	gameOverImage.recycle();
	                }
	                homeButton = null;
	                playButton = null;
	                gameOverImage = null;
	            }
	        }, 500);
		}
		
	}
}
