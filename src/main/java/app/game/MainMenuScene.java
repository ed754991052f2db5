/*
 * Runs the main menu: the constructor places the menu buttons held on FragmentActivity$2 at scaled
 * positions and, based on a static launch counter, may show an ad, a banner dialog or a rate-us
 * dialog. update rereads the sound and paid flags from the GameSetting preferences each frame, and
 * draw paints the background, the buttons and a promo button that alternates between two images.
 * onInput maps taps on button bounds to play, share, store page, dialogs or in-app purchase, with
 * the play path gated on saved lives.
 */
package app.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.app.FragmentActivity$2;

import com.obralin.bubblespinner.InAppActivity;
import com.obralin.bubblespinner.MainActivity;
import com.obralin.bubblespinner.R;
import com.obralin.gameframework.impl.GameActivity;

public final class MainMenuScene extends GameScreen implements Marker {
	private static int inAppRequestCode = 1;
	private boolean paidUser, soundOn;
	private Background renderer;
	/**
	 * Counts update calls; draw uses it to alternate the promo images and resets it once it passes
	 * 70.
	 */
	private int frameCount;
	private Paint paint = new Paint();
	/**
	 * Static, so it counts menu constructions across the process; exit() sets it to 1 rather than
	 * 0.
	 */
	static int launchCount;

	public MainMenuScene(GameActivity activity) {
		super(activity);
		GameConfig.frameRate = 60;
		renderer = new Background();

		// Positions are given in design coordinates and converted per axis through
		// ScreenSize.scaleWidth and scaleHeight.
		FragmentActivity$2.playButton.setLeft(ScreenSize.scaleWidth(335));
		FragmentActivity$2.playButton.setTop(ScreenSize.scaleHeight(460));

		FragmentActivity$2.helpButton.setLeft(ScreenSize.scaleWidth(500));
		FragmentActivity$2.helpButton.setTop(ScreenSize.scaleHeight(560));
		FragmentActivity$2.moreGamesButton.setLeft(ScreenSize.scaleWidth(570));
		FragmentActivity$2.moreGamesButton.setTop(ScreenSize.scaleHeight(750));
		FragmentActivity$2.buyButton.setLeft(ScreenSize.scaleWidth(460));
		FragmentActivity$2.buyButton.setTop(ScreenSize.scaleHeight(950));
		FragmentActivity$2.shareButton.setLeft(ScreenSize.scaleWidth(10));
		FragmentActivity$2.shareButton.setTop(ScreenSize.scaleHeight(10));
		FragmentActivity$2.settingsButton.setLeft(ScreenSize.scaleWidth(640));
		FragmentActivity$2.settingsButton.setTop(ScreenSize.scaleHeight(10));

		// Both promo buttons share one spot; draw paints exactly one of them per frame.
		FragmentActivity$2.promoButtonA.setLeft(ScreenSize.scaleWidth(20));
		FragmentActivity$2.promoButtonA.setTop(ScreenSize.scaleHeight(550));
		FragmentActivity$2.promoButtonB.setLeft(ScreenSize.scaleWidth(20));
		FragmentActivity$2.promoButtonB.setTop(ScreenSize.scaleHeight(550));

		// Counts 1, 2, 4, 5 and so on go to the ad branch for unpaid users; 3, 6, 9 show rate-us
		// unless review_status is set; count 0 (the first construction) shows nothing.
		if (launchCount != 0 && launchCount % 3 != 0
				&& !activity.getSharedPreferences("GameSetting", 0).getBoolean("paidStatus", false)) {
			Typeface typeface = Typeface.createFromAsset(screenActivity.getAssets(), "font.ttf");
			GameScreenLauncher launcher = new GameScreenLauncher(activity, new TextStyle(ScreenSize.toScreenPixels(20)),
					new TextStyle(typeface));
			// With ads enabled and not blocked, a sharedState reporting "Default" showing is
			// dismissed and then shown again; otherwise the banner dialog is shown.
			if (AdAlarmHelper.adsEnabled && !AdScheduler.adsBlocked) {
				if (GameScreenLauncher.sharedState != null) {
					if (GameScreenLauncher.sharedState.isShowing("Default")) {
						GameScreenLauncher.sharedState.dismiss();
					}
					GameScreenLauncher.sharedState.show();
				}
			} else {
				GameScreenLauncher.dialog.show(launcher.activity.fragmentManager, "BANNER_DIALOG");
			}
		} else if (launchCount != 0 && launchCount % 3 == 0
				&& !activity.getSharedPreferences("GameSetting", 0).getBoolean("review_status", false)) {
			AndroidUtils.showDialog(activity.fragmentManager, RateUsDialogFragment.class.getName(), "rate_us_dialog");
		}
		// Incremented after the checks, so they see only the count of earlier constructions.
		launchCount++;

	}

	@Override
	protected void onShow() {
		super.onShow();
	}

	@Override
	protected void update() {
		// Reread every frame so draw drops the buy button soon after paidStatus turns true.
		soundOn = screenActivity.getSharedPreferences("GameSetting", 0).getBoolean("isSoundOn", true);
		paidUser = screenActivity.getSharedPreferences("GameSetting", 0).getBoolean("paidStatus", false);
		frameCount++;
	}

	@Override
	protected void onHide() {
		super.onHide();
	}

	@Override
	protected void draw() {
		BitmapRenderer loader = GameActivity.getBitmapRenderer();
		loader.clearCanvas();

		// START DRAW CALLS//
		loader.drawScaled(FragmentActivity$2.background, GameConstants.screenWidth, GameConstants.screenHeight);
		loader.drawInRect(FragmentActivity$2.shareButton, FragmentActivity$2.shareButton.bounds, loader.paint);
		loader.drawInRect(FragmentActivity$2.playButton, FragmentActivity$2.playButton.bounds, loader.paint);
		loader.drawInRect(FragmentActivity$2.helpButton, FragmentActivity$2.helpButton.bounds, loader.paint);
		loader.drawInRect(FragmentActivity$2.moreGamesButton, FragmentActivity$2.moreGamesButton.bounds, loader.paint);
		loader.drawInRect(FragmentActivity$2.settingsButton, FragmentActivity$2.settingsButton.bounds, loader.paint);
		// Values up to 50 show promo A and 51 to 70 show B; at 71 B is drawn once more and the
		// counter returns to 0, a cycle of about 50 frames of A and 21 of B.
		if (frameCount > 50) {
			loader.drawInRect(FragmentActivity$2.promoButtonB, FragmentActivity$2.promoButtonB.bounds, loader.paint);
			if (frameCount > 70) {
				frameCount = 0;
			}
		} else {
			loader.drawInRect(FragmentActivity$2.promoButtonA, FragmentActivity$2.promoButtonA.bounds, loader.paint);
		}
		if (!paidUser) {
			loader.drawInRect(FragmentActivity$2.buyButton, FragmentActivity$2.buyButton.bounds, loader.paint);
		}
		// Drawn last, so its output lies over the background and buttons.
		renderer.draw(loader, paint, GameConstants.screenHeight);

	}

	@Override
	protected void onInput(ScreenEvent event) {
		// Only event type 1 is handled; the first button whose bounds contain the event wins,
		// tested in order play, share, more games, help, settings, buy.
		switch (event.type) {
		case 1:
			if (isInside(event, FragmentActivity$2.playButton.bounds)) {
				// The sound preference is reread on each tap rather than taken from the soundOn
				// field.
				boolean sound = screenActivity.getSharedPreferences("GameSetting", Context.MODE_PRIVATE).getBoolean("isSoundOn", true);
				if (sound) {
					FragmentActivity$2.clickSound.soundPool.play(FragmentActivity$2.clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
				}
				if (!paidUser) {
					if (screenActivity.getSharedPreferences("GameSetting", 0).getInt("no_of_lifes_avilable23", 3) <= 0) {
						// Whole minutes since lives ran out; a stored time 12 minutes ago gives
						// 12, leading to the upsell dialog and return, while 45 leads to lives
						// reset to 3.
						int minutesGone = (int) ((System.currentTimeMillis() - screenActivity.getSharedPreferences("GameSetting", 0).getLong("time_of_life_finish", 0)) / (1000 * 60));
						if (minutesGone >= 30) {
							System.out.println("cond 1");
							GameSettings.instance.setLives((Context) screenActivity, 3);
						}
						// Lives are reread after the possible reset; the upsell blocks play only
						// while they are still at most 0 and under 30 minutes have passed.
						if (screenActivity.getSharedPreferences("GameSetting", 0).getInt("no_of_lifes_avilable23", 3) <= 0) {
							if (minutesGone < 30) {
								ProUpsellDialog dialog = new ProUpsellDialog();
								dialog.show(screenActivity.fragmentManager, "DIALOG_TAG");
								return;
							}
						}
						// Refills to 3 and saves state before play starts; the 30-minute branch
						// above may already have done the same refill.
						GameSettings.instance.setLives((Context) screenActivity, 3);
						GameSettings.instance.saveState(screenActivity);
					}
				}

				// replace the current screen with the game screen
				GameScreen nextScreen = new PlayScene(screenActivity);
				if (GameActivity.currentScreen != null) {
					GameScreen.releaseListener();
					GameActivity.currentScreen.onShow();
				}
				nextScreen.onExit();
				GameActivity.currentScreen = nextScreen;
			} else if (GameScreen.isInside(event, FragmentActivity$2.shareButton.bounds)) {
				boolean sound = screenActivity.getSharedPreferences("GameSetting", Context.MODE_PRIVATE).getBoolean("isSoundOn", true);
				if (sound) {
					FragmentActivity$2.clickSound.soundPool.play(FragmentActivity$2.clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
				}
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");

				sendIntent.putExtra(Intent.EXTRA_TEXT, screenActivity.getResources().getString(R.string.feed_description));
				screenActivity.startActivity(Intent.createChooser(sendIntent, "Share Via.."));
			} else if (GameScreen.isInside(event, FragmentActivity$2.moreGamesButton.bounds)) {
				// The store page opens only with a network connection and when isRestricted is
				// false; the click sound plays either way, after the attempt.
				boolean verifyConnection = AndroidUtils.isNetworkAvailable(screenActivity);
				if (verifyConnection) {
					if (!AndroidUtils.isRestricted())
						screenActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
				}
				boolean sound = screenActivity.getSharedPreferences("GameSetting", Context.MODE_PRIVATE).getBoolean("isSoundOn", true);
				if (sound) {
					FragmentActivity$2.clickSound.soundPool.play(FragmentActivity$2.clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
				}

			} else if (GameScreen.isInside(event, FragmentActivity$2.helpButton.bounds)) {
				boolean sound = screenActivity.getSharedPreferences("GameSetting", Context.MODE_PRIVATE).getBoolean("isSoundOn", true);
				if (sound) {
					FragmentActivity$2.clickSound.soundPool.play(FragmentActivity$2.clickSound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
				}
				AndroidUtils.showDialog(screenActivity.fragmentManager, HelpDialog.class.getName(), "help_dialog");
			}

			else if (GameScreen.isInside(event, FragmentActivity$2.settingsButton.bounds)) {
				// Settings and buy play no click sound, unlike the other buttons.
				AndroidUtils.showDialog(screenActivity.fragmentManager, MenuDialogFragment.class.getName(), "setting_dialog");
			}

			else if (GameScreen.isInside(event, FragmentActivity$2.buyButton.bounds)) {
				// Checked again because the buy button's bounds still receive taps while it is not
				// drawn for paid users.
				if (!paidUser) {
					// boardReady is cleared before the purchase activity starts; its result comes
					// back tagged with inAppRequestCode.
					GameBoardController.boardReady = false;
					Intent intent = new Intent((MainActivity) screenActivity, InAppActivity.class);
					screenActivity.startActivityForResult(intent, inAppRequestCode);
				}
			}

		}
	}

	@Override
	protected void onEnter() {
		super.onEnter();
		boolean sound = screenActivity.getSharedPreferences("GameSetting", Context.MODE_PRIVATE).getBoolean("isSoundOn", true);
		if (sound) {
			if (FragmentActivity$2.menuMusic.player.isPlaying()) {
				FragmentActivity$2.menuMusic.player.pause();
			}
		}
	}

	@Override
	protected void onExit() {
		super.onExit();
		screenActivity.getSharedPreferences("GameSetting", 0).getBoolean("paidStatus", false);
		// Menu music starts and loops only when the sound preference is on.
		soundOn = screenActivity.getSharedPreferences("GameSetting", Context.MODE_PRIVATE).getBoolean("isSoundOn", true);
		if (soundOn) {
			FragmentActivity$2.menuMusic.play();
			FragmentActivity$2.menuMusic.player.setLooping(true);
		}
	}

	@Override
	protected void exit() {
		if (FragmentActivity$2.menuMusic.player.isPlaying()) {
			FragmentActivity$2.menuMusic.player.pause();
		}
		// Zeroes the saved lives and sets launchCount to 1, so the next menu construction takes
		// the ad branch for an unpaid user.
		GameSettings.instance.setLives(screenActivity, 0);
		launchCount = 1;
	}

}
