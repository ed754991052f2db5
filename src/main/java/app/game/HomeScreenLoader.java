/*
 * Fills a set of static asset fields on FragmentActivity$2 in one pass of update: textures through
 * BitmapRenderer, music and sound effects through SoundLoader, and a Typeface from the app assets.
 * Each field is loaded only while it is still null, so these statics, which outlive any one screen
 * object, are not reloaded when this loader runs again in the same process. Images other than the
 * share screenshot try a named file first and a bundled drawable second, while sounds, music, the
 * screenshot and the font each have a single source. After loading, the method may show a
 * first-connect dialog, then swaps GameActivity.currentScreen to a new MainMenuScene and schedules
 * MainActivity.resetAdState on the UI thread.
 */
package app.game;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity$2;

import com.obralin.bubblespinner.MainActivity;
import com.obralin.bubblespinner.R;
import com.obralin.gameframework.impl.GameActivity;

/**
 * A loading screen that does all of its work in update and draws nothing; it is final, so the
 * loading order below cannot be changed through a subclass.
 */
public final class HomeScreenLoader extends GameScreen {

	/**
	 * The activity is handed to GameScreen; update later reads it back as screenActivity, which is
	 * not declared in this class and so comes from the superclass.
	 */
	public HomeScreenLoader(MainActivity activity) {
		super(activity);
	}

	/**
	 * Runs the whole load in one call. Apart from the dialog check and the screen swap at the end,
	 * every step is guarded by a null check, so a second call repeats only the loads whose fields
	 * are still null after the first.
	 */
	@Override
	protected void update() {
		// Both loaders are fetched once from GameActivity's static accessors into locals and
		// reused for every load below.
		final BitmapRenderer loader = GameActivity.getBitmapRenderer();
		final SoundLoader sLoader = GameActivity
				.getSoundLoader();
		
		// Each asset is first looked up by file name; the bundled drawable is the fallback.
		if (FragmentActivity$2.background == null) {
			// Backgrounds go through the single-argument Rgb565 variants instead of passing a
			// PixelFormat, and the JPEG file name is tried first.
			FragmentActivity$2.background = loader
					.loadTextureRgb565("new_homescreen_bg.jpg");
			// Worked case: if "new_homescreen_bg.jpg" gives null, the field takes
			// R.drawable.new_homescreen_bg instead. If that also gives null, the field stays null
			// and the next call to update tries both sources again.
			if (FragmentActivity$2.background == null) {
				FragmentActivity$2.background = loader
						.loadTextureResourceRgb565(R.drawable.new_homescreen_bg);
			}
		}
		// Each button uses the same two steps: loadTexture with the file name and
		// PixelFormat.RGB565, then loadTextureResource with the matching drawable id and the same
		// format. Whichever source wins, the texture is therefore requested in one format.
		if (FragmentActivity$2.helpButton == null) {
			FragmentActivity$2.helpButton = loader.loadTexture("help_btn.png", PixelFormat.RGB565);
			if (FragmentActivity$2.helpButton == null) {
				FragmentActivity$2.helpButton = loader
						.loadTextureResource(R.drawable.help_btn, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.moreGamesButton == null) {
			FragmentActivity$2.moreGamesButton = loader.loadTexture("get_more_btn.png", PixelFormat.RGB565);
			if (FragmentActivity$2.moreGamesButton == null) {
				FragmentActivity$2.moreGamesButton = loader
						.loadTextureResource(R.drawable.get_more_btn, PixelFormat.RGB565);
			}
		}
		// buyButton is filled from the remove_ads_btn assets; the file and the drawable share that
		// base name even though the field name differs.
		if (FragmentActivity$2.buyButton == null) {
			FragmentActivity$2.buyButton = loader.loadTexture("remove_ads_btn.png", PixelFormat.RGB565);
			if (FragmentActivity$2.buyButton == null) {
				FragmentActivity$2.buyButton = loader
						.loadTextureResource(R.drawable.remove_ads_btn, PixelFormat.RGB565);
			}
		}
		// The two promo images are kept as separate fields A and B, each with its own file and
		// drawable pair.
		if (FragmentActivity$2.promoButtonA == null) {
			FragmentActivity$2.promoButtonA = loader.loadTexture("home_screen_fish.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.promoButtonA == null) {
				FragmentActivity$2.promoButtonA = loader.loadTextureResource(
						R.drawable.home_screen_fish, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.promoButtonB == null) {
			FragmentActivity$2.promoButtonB = loader.loadTexture("close_eye_fish.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.promoButtonB == null) {
				FragmentActivity$2.promoButtonB = loader.loadTextureResource(
						R.drawable.close_eye_fish, PixelFormat.RGB565);
			}
		}
		// The play button, play-screen background, balls, level tiles and dialog images are all
		// loaded in this same pass, not only the home-screen images.
		if (FragmentActivity$2.playButton == null) {
			FragmentActivity$2.playButton = loader.loadTexture("play.png", PixelFormat.RGB565);
			if (FragmentActivity$2.playButton == null) {
				FragmentActivity$2.playButton = loader.loadTextureResource(
						R.drawable.play, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.soundOnButton == null) {
			FragmentActivity$2.soundOnButton = loader.loadTexture("sound_on_btn.png", PixelFormat.RGB565);
			if (FragmentActivity$2.soundOnButton == null) {
				FragmentActivity$2.soundOnButton = loader.loadTextureResource(
						R.drawable.sound_on_btn, PixelFormat.RGB565);
			}
		}
		// Sound on and sound off are two separate textures, both loaded here, rather than one
		// texture that is changed at run time.
		if (FragmentActivity$2.soundOffButton == null) {
			FragmentActivity$2.soundOffButton = loader.loadTexture("sound_off_btn.png", PixelFormat.RGB565);
			if (FragmentActivity$2.soundOffButton == null) {
				FragmentActivity$2.soundOffButton = loader.loadTextureResource(
						R.drawable.sound_off_btn, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.shareButton == null) {
			FragmentActivity$2.shareButton = loader.loadTexture("share_btn.png", PixelFormat.RGB565);
			if (FragmentActivity$2.shareButton == null) {
				FragmentActivity$2.shareButton = loader.loadTextureResource(
						R.drawable.share_btn, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.pauseButton == null) {
			FragmentActivity$2.pauseButton = loader.loadTexture("pause_btn.png", PixelFormat.RGB565);
			if (FragmentActivity$2.pauseButton == null) {
				FragmentActivity$2.pauseButton = loader.loadTextureResource(
						R.drawable.pause_btn, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.settingsButton == null) {
			FragmentActivity$2.settingsButton = loader.loadTexture(
					"settingsbtn.png", PixelFormat.RGB565);
			if (FragmentActivity$2.settingsButton == null) {
				FragmentActivity$2.settingsButton = loader.loadTextureResource(
						R.drawable.settingsbtn, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.okButton == null) {
			FragmentActivity$2.okButton = loader.loadTexture("ok_btn.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.okButton == null) {
				FragmentActivity$2.okButton = loader.loadTextureResource(
						R.drawable.ok_btn, PixelFormat.RGB565);
			}
		}
		// buyProButton is a separate field from buyButton, with its own buypro_btn file and
		// drawable.
		if (FragmentActivity$2.buyProButton == null) {
			FragmentActivity$2.buyProButton = loader.loadTexture("buypro_btn.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.buyProButton == null) {
				FragmentActivity$2.buyProButton = loader.loadTextureResource(
						R.drawable.buypro_btn, PixelFormat.RGB565);
			}
		}
		// This is the second background; like the home background it uses the Rgb565 helpers with
		// a .jpg file.
		if (FragmentActivity$2.playScreenBackground == null) {
			FragmentActivity$2.playScreenBackground = loader
					.loadTextureRgb565("play_screen_bg.jpg");
			if (FragmentActivity$2.playScreenBackground == null) {
				FragmentActivity$2.playScreenBackground = loader
						.loadTextureResourceRgb565(R.drawable.play_screen_bg);
			}
		}
		if (FragmentActivity$2.levelPanel == null) {
			FragmentActivity$2.levelPanel = loader.loadTexture("level.png", PixelFormat.RGB565);
			if (FragmentActivity$2.levelPanel == null) {
				FragmentActivity$2.levelPanel = loader.loadTextureResource(
						R.drawable.level, PixelFormat.RGB565);
			}
		}
		// swapButton comes from a pair load. The pressed file name is passed first and the normal
		// one second, so swapping the two strings changes which image loadTexturePair receives in
		// each position.
		if (FragmentActivity$2.swapButton == null) {
			FragmentActivity$2.swapButton = loader.loadTexturePair(
					"pressed_swap_btn.png", "swap_btn.png", PixelFormat.RGB565);
			if (FragmentActivity$2.swapButton == null) {
				// The fallback takes only a format and no drawable ids, so BitmapRenderer decides
				// which images it builds, not this method.
				FragmentActivity$2.swapButton = loader.loadButtonPair(PixelFormat.RGB565);
			}
		}
		// The two fish frames load as independent fields, so one can come from a file while the
		// other comes from a drawable.
		if (FragmentActivity$2.fishImage1 == null) {
			FragmentActivity$2.fishImage1 = loader.loadTexture("fish1.png", PixelFormat.RGB565);
			if (FragmentActivity$2.fishImage1 == null) {
				FragmentActivity$2.fishImage1 = loader.loadTextureResource(R.drawable.fish1,
						PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.fishImage2 == null) {
			FragmentActivity$2.fishImage2 = loader.loadTexture("fish2.png", PixelFormat.RGB565);
			if (FragmentActivity$2.fishImage2 == null) {
				FragmentActivity$2.fishImage2 = loader.loadTextureResource(R.drawable.fish2,
						PixelFormat.RGB565);
			}

		}

		// Ball slot images come in two states, finished and present, each loaded as a separate
		// texture.
		if (FragmentActivity$2.ballFinishedSlot == null) {
			FragmentActivity$2.ballFinishedSlot = loader.loadTexture(
					"ball_finished.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ballFinishedSlot == null) {
				FragmentActivity$2.ballFinishedSlot = loader.loadTextureResource(
						R.drawable.ball_finished, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ballPresentSlot == null) {
			FragmentActivity$2.ballPresentSlot = loader.loadTexture(
					"ball_present.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ballPresentSlot == null) {
				FragmentActivity$2.ballPresentSlot = loader.loadTextureResource(
						R.drawable.ball_present, PixelFormat.RGB565);

			}
		}
		if (FragmentActivity$2.highScorePanel == null) {
			// The file name and the drawable id share the spelling highsore_play_screen_img; both
			// must match the packaged asset names for either lookup to succeed.
			FragmentActivity$2.highScorePanel = loader.loadTexture(
					"highsore_play_screen_img.png", PixelFormat.RGB565);
			if (FragmentActivity$2.highScorePanel == null) {
				FragmentActivity$2.highScorePanel = loader.loadTextureResource(
						R.drawable.highsore_play_screen_img, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.lifeIcon == null) {
			FragmentActivity$2.lifeIcon = loader.loadTexture("lifes.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.lifeIcon == null) {
				FragmentActivity$2.lifeIcon = loader.loadTextureResource(
						R.drawable.lifes, PixelFormat.RGB565);

			}
		}
		// Six coloured balls follow (blue, green, purple, red, yellow, orange), then center and
		// gray. Each is an independent null-checked load, so adding a colour means adding a field
		// on FragmentActivity$2 and a block like this one.
		if (FragmentActivity$2.blueBall == null) {
			FragmentActivity$2.blueBall = loader.loadTexture("blueball.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.blueBall == null) {
				FragmentActivity$2.blueBall = loader.loadTextureResource(
						R.drawable.blueball, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.greenBall == null) {
			FragmentActivity$2.greenBall = loader.loadTexture("greenball.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.greenBall == null) {
				FragmentActivity$2.greenBall = loader.loadTextureResource(
						R.drawable.greenball, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.purpleBall == null) {
			FragmentActivity$2.purpleBall = loader.loadTexture("purpleball.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.purpleBall == null) {
				FragmentActivity$2.purpleBall = loader.loadTextureResource(
						R.drawable.purpleball, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.redBall == null) {
			FragmentActivity$2.redBall = loader.loadTexture("redball.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.redBall == null) {
				FragmentActivity$2.redBall = loader.loadTextureResource(
						R.drawable.redball, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.yellowBall == null) {
			FragmentActivity$2.yellowBall = loader.loadTexture("yellowball.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.yellowBall == null) {
				FragmentActivity$2.yellowBall = loader.loadTextureResource(
						R.drawable.yellowball, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.orangeBall == null) {
			FragmentActivity$2.orangeBall = loader.loadTexture("orangeball.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.orangeBall == null) {
				FragmentActivity$2.orangeBall = loader.loadTextureResource(
						R.drawable.orangeball, PixelFormat.RGB565);
			}
		}
		// centerBall is loaded alongside the coloured balls, but from center.png and
		// R.drawable.center.
		if (FragmentActivity$2.centerBall == null) {
			FragmentActivity$2.centerBall = loader.loadTexture("center.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.centerBall == null) {
				FragmentActivity$2.centerBall = loader.loadTextureResource(
						R.drawable.center, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.grayBall == null) {
			FragmentActivity$2.grayBall = loader.loadTexture("grayball.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.grayBall == null) {
				FragmentActivity$2.grayBall = loader.loadTextureResource(
						R.drawable.grayball, PixelFormat.RGB565);
			}
		}
		// Five bubble-count images, zero through four, load as separate fields rather than an
		// array, so choosing one by a numeric count needs an explicit mapping to these fields.
		if (FragmentActivity$2.zeroBubble == null) {
			FragmentActivity$2.zeroBubble = loader.loadTexture("zero_bubble.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.zeroBubble == null) {
				FragmentActivity$2.zeroBubble = loader.loadTextureResource(
						R.drawable.zero_bubble, PixelFormat.RGB565);
			}
		}

		if (FragmentActivity$2.oneBubble == null) {
			FragmentActivity$2.oneBubble = loader.loadTexture("one_bubble.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.oneBubble == null) {
				FragmentActivity$2.oneBubble = loader.loadTextureResource(
						R.drawable.one_bubble, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.twoBubble == null) {
			FragmentActivity$2.twoBubble = loader.loadTexture("two_bubble.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.twoBubble == null) {
				FragmentActivity$2.twoBubble = loader.loadTextureResource(
						R.drawable.two_bubble, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.threeBubble == null) {
			FragmentActivity$2.threeBubble = loader.loadTexture("three_bubble.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.threeBubble == null) {
				FragmentActivity$2.threeBubble = loader.loadTextureResource(
						R.drawable.three_bubble, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.fourBubble == null) {
			FragmentActivity$2.fourBubble = loader.loadTexture("four_bubble.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.fourBubble == null) {
				FragmentActivity$2.fourBubble = loader.loadTextureResource(
						R.drawable.four_bubble, PixelFormat.RGB565);
			}
		}
		// These are the dialog and navigation images: close, high score, back, cross and new game.
		if (FragmentActivity$2.closeImage == null) {
			FragmentActivity$2.closeImage = loader.loadTexture("close.png", PixelFormat.RGB565);
			if (FragmentActivity$2.closeImage == null) {
				FragmentActivity$2.closeImage = loader.loadTextureResource(
						R.drawable.close, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.highScoreImage == null) {
			FragmentActivity$2.highScoreImage = loader.loadTexture("high_score_img.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.highScoreImage == null) {
				FragmentActivity$2.highScoreImage = loader.loadTextureResource(
						R.drawable.high_score_img, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.backImage == null) {
			FragmentActivity$2.backImage = loader.loadTexture("back.png", PixelFormat.RGB565);
			if (FragmentActivity$2.backImage == null) {
				FragmentActivity$2.backImage = loader.loadTextureResource(
						R.drawable.back, PixelFormat.RGB565);
			}
			
		}
		if (FragmentActivity$2.crossButton == null) {
			FragmentActivity$2.crossButton = loader.loadTexture("cross_btn.png", PixelFormat.RGB565);
			if (FragmentActivity$2.crossButton == null) {
				FragmentActivity$2.crossButton = loader.loadTextureResource(
						R.drawable.cross_btn, PixelFormat.RGB565);
			}
			
		}
		if (FragmentActivity$2.newGameButton == null) {
			FragmentActivity$2.newGameButton = loader.loadTexture("new_game_btn.png", PixelFormat.RGB565);
			if (FragmentActivity$2.newGameButton == null) {
				FragmentActivity$2.newGameButton = loader.loadTextureResource(
						R.drawable.new_game_btn, PixelFormat.RGB565);
			}
			
		}
		// The level-select assets come next: a third background through the Rgb565 helpers, then
		// unlocked and locked tiles and small gold and dark stars.
		if (FragmentActivity$2.levelScreenBackground == null) {
			FragmentActivity$2.levelScreenBackground = loader
					.loadTextureRgb565("bg_level_screen.jpg");
			if (FragmentActivity$2.levelScreenBackground == null) {
				FragmentActivity$2.levelScreenBackground = loader
						.loadTextureResourceRgb565(R.drawable.bg_level_screen);
			}
		}
		if (FragmentActivity$2.unlockedLevelTile == null) {
			FragmentActivity$2.unlockedLevelTile = loader.loadTexture(
					"unlocked_level.png", PixelFormat.RGB565);
			if (FragmentActivity$2.unlockedLevelTile == null) {
				FragmentActivity$2.unlockedLevelTile = loader.loadTextureResource(
						R.drawable.unlocked_level, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.lockedLevelTile == null) {
			FragmentActivity$2.lockedLevelTile = loader.loadTexture(
					"locked_level.png", PixelFormat.RGB565);
			if (FragmentActivity$2.lockedLevelTile == null) {
				FragmentActivity$2.lockedLevelTile = loader.loadTextureResource(
						R.drawable.locked_level, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.smallGoldStar == null) {
			FragmentActivity$2.smallGoldStar = loader.loadTexture(
					"small_gold_star.png", PixelFormat.RGB565);
			if (FragmentActivity$2.smallGoldStar == null) {
				FragmentActivity$2.smallGoldStar = loader.loadTextureResource(
						R.drawable.small_gold_star, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.smallDarkStar == null) {
			FragmentActivity$2.smallDarkStar = loader.loadTexture(
					"small_dark_star.png", PixelFormat.RGB565);
			if (FragmentActivity$2.smallDarkStar == null) {
				FragmentActivity$2.smallDarkStar = loader.loadTextureResource(
						R.drawable.small_dark_star, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.energyImage == null) {
			FragmentActivity$2.energyImage = loader.loadTexture("energy.png", PixelFormat.RGB565);
			if (FragmentActivity$2.energyImage == null) {
				FragmentActivity$2.energyImage = loader.loadTextureResource(
						R.drawable.energy, PixelFormat.RGB565);
			}
		}
		// Unlike the other backgrounds, this .jpg goes through the generic loadTexture and
		// loadTextureResource calls with an explicit PixelFormat.RGB565.
		if (FragmentActivity$2.modeScreenBackground == null) {
			FragmentActivity$2.modeScreenBackground = loader.loadTexture(
					"bg_mode_screen.jpg", PixelFormat.RGB565);
			if (FragmentActivity$2.modeScreenBackground == null) {
				FragmentActivity$2.modeScreenBackground = loader.loadTextureResource(
						R.drawable.bg_mode_screen, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.arcadeButton == null) {
			FragmentActivity$2.arcadeButton = loader.loadTexture("arcade_btn.png", PixelFormat.RGB565);
			if (FragmentActivity$2.arcadeButton == null) {
				FragmentActivity$2.arcadeButton = loader.loadTextureResource(
						R.drawable.arcade_btn, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.classicButton == null) {
			FragmentActivity$2.classicButton = loader.loadTexture("classic_btn.png", PixelFormat.RGB565);
			if (FragmentActivity$2.classicButton == null) {
				FragmentActivity$2.classicButton = loader.loadTextureResource(
						R.drawable.classic_btn, PixelFormat.RGB565);
			}
		}
		// These full-size stars are separate fields from the small stars loaded above.
		if (FragmentActivity$2.goldStar == null) {
			FragmentActivity$2.goldStar = loader.loadTexture("gold_star.png", PixelFormat.RGB565);
			if (FragmentActivity$2.goldStar == null) {
				FragmentActivity$2.goldStar = loader.loadTextureResource(
						R.drawable.gold_star, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.darkStar == null) {
			FragmentActivity$2.darkStar = loader.loadTexture("dark_star.png", PixelFormat.RGB565);
			if (FragmentActivity$2.darkStar == null) {
				FragmentActivity$2.darkStar = loader.loadTextureResource(
						R.drawable.dark_star, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.arrowImage == null) {
			// The file name "arow.png" and the drawable arow are used as spelled; the field name
			// does not follow that spelling.
			FragmentActivity$2.arrowImage = loader.loadTexture("arow.png", PixelFormat.RGB565);
			if (FragmentActivity$2.arrowImage == null) {
				FragmentActivity$2.arrowImage = loader.loadTextureResource(
						R.drawable.arow, PixelFormat.RGB565);
			}
		}
		// The file name is arrow_next_btn.png but the fallback is R.drawable.arrow_next_btn_ul, so
		// the two sources refer to differently named assets.
		if (FragmentActivity$2.nextArrowButton == null) {
			FragmentActivity$2.nextArrowButton = loader.loadTexture("arrow_next_btn.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.nextArrowButton == null) {
				FragmentActivity$2.nextArrowButton = loader.loadTextureResource(
						R.drawable.arrow_next_btn_ul, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.previousArrowButton == null) {
			FragmentActivity$2.previousArrowButton = loader.loadTexture("arrow_previous_btn.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.previousArrowButton == null) {
				FragmentActivity$2.previousArrowButton = loader.loadTextureResource(
						R.drawable.arrow_previous_btn, PixelFormat.RGB565);
			}
		}
		// This is the locked variant of the next arrow; here the file and drawable names agree as
		// arrow_next_btn_l.
		if (FragmentActivity$2.lockedNextArrowButton == null) {
			FragmentActivity$2.lockedNextArrowButton = loader.loadTexture("arrow_next_btn_l.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.lockedNextArrowButton == null) {
				FragmentActivity$2.lockedNextArrowButton = loader.loadTextureResource(
						R.drawable.arrow_next_btn_l, PixelFormat.RGB565);
			}
		}
		// The rate-us popup and its two buttons load here, followed by the quit confirmation
		// images with yes and no.
		if (FragmentActivity$2.rateUsPopup == null) {
			FragmentActivity$2.rateUsPopup = loader.loadTexture("rate_us_poup.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.rateUsPopup == null) {
				FragmentActivity$2.rateUsPopup = loader.loadTextureResource(
						R.drawable.rate_us_poup, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.rateUsButton == null) {
			FragmentActivity$2.rateUsButton = loader.loadTexture("rate_us_btn.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.rateUsButton == null) {
				FragmentActivity$2.rateUsButton = loader.loadTextureResource(
						R.drawable.rate_us_btn, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.laterButton == null) {
			FragmentActivity$2.laterButton = loader.loadTexture("later_btn.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.laterButton == null) {
				FragmentActivity$2.laterButton = loader.loadTextureResource(
						R.drawable.later_btn, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.quitGameButton == null) {
			FragmentActivity$2.quitGameButton = loader.loadTexture("quit_game_btn.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.quitGameButton == null) {
				FragmentActivity$2.quitGameButton = loader.loadTextureResource(
						R.drawable.quit_game_btn, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.yesButton == null) {
			FragmentActivity$2.yesButton = loader.loadTexture("yes_btn.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.yesButton == null) {
				FragmentActivity$2.yesButton = loader.loadTextureResource(
						R.drawable.yes_btn, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.noButton == null) {
			FragmentActivity$2.noButton = loader.loadTexture("no_btn.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.noButton == null) {
				FragmentActivity$2.noButton = loader.loadTextureResource(
						R.drawable.no_btn, PixelFormat.RGB565);
			}
		}
		
		// Audio has no second source. If loadMusic or loadSound returns null, the field stays null
		// and is retried on the next call to update.
		if (FragmentActivity$2.menuMusic == null) {
			FragmentActivity$2.menuMusic = sLoader
					.loadMusic("background_sound.ogg");
		}
		// Music and sound effects use different loader calls: menuMusic, gameMusic and
		// bubbleEntryMusic go through loadMusic, and the rest go through loadSound.
		if (FragmentActivity$2.gameMusic == null) {
			FragmentActivity$2.gameMusic = sLoader
					.loadMusic("play_background.ogg");
		}
		if (FragmentActivity$2.stickSound == null) {
			FragmentActivity$2.stickSound = sLoader.loadSound("stick.ogg");
		}
		if (FragmentActivity$2.destroyGroupSound == null) {
			FragmentActivity$2.destroyGroupSound = sLoader
					.loadSound("destroy_group.ogg");
		}
		if (FragmentActivity$2.bubbleEntryMusic == null) {
			FragmentActivity$2.bubbleEntryMusic = sLoader
					.loadMusic("entryofbubble.ogg");
		}
		// gameOverSound and bubbleReleaseSound use loadSound, like stickSound and
		// destroyGroupSound.
		if (FragmentActivity$2.gameOverSound == null) {
			FragmentActivity$2.gameOverSound = sLoader.loadSound("gameover.ogg");
		}
		if (FragmentActivity$2.bubbleReleaseSound == null) {
			FragmentActivity$2.bubbleReleaseSound = sLoader
					.loadSound("bubble_release.ogg");
		}
		if (FragmentActivity$2.clickSound == null) {
			// clickSound is the only audio loaded from a .wav file; all the others here are .ogg.
			FragmentActivity$2.clickSound = sLoader.loadSound("bnt_rotation.wav");
		}
		// timerBox is loaded after the audio but follows the same file-then-drawable pattern as
		// the textures above.
		if (FragmentActivity$2.timerBox == null) {
			FragmentActivity$2.timerBox = loader.loadTexture("time_space.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.timerBox == null) {
				FragmentActivity$2.timerBox = loader.loadTextureResource(
						R.drawable.time_space, PixelFormat.RGB565);
			}

		}
		
		// This is the only image with a single source: it comes straight from R.drawable.scrnshot,
		// with no file lookup first.
		if (FragmentActivity$2.shareScreenshot == null) {
			FragmentActivity$2.shareScreenshot = loader.loadTextureResourceRgb565(
					R.drawable.scrnshot);
		}
		if (FragmentActivity$2.font == null) {
			// The font is read from the app's assets through the activity's AssetManager. There is
			// no fallback and no try block, so any exception from createFromAsset propagates out
			// of update.
			FragmentActivity$2.font = Typeface.createFromAsset(screenActivity.getAssets(), "font.ttf");;
		}
		
		
		// The "GameSetting" preferences are opened with mode 0, which is Context.MODE_PRIVATE.
		SharedPreferences settings = screenActivity.getSharedPreferences("GameSetting", 0);
		// The default of false means a missing key counts as not yet shown, so a fresh install
		// takes the dialog branch.
		boolean firstConnectDialogStatus = settings.getBoolean("first_poup_status", false);
		if (!firstConnectDialogStatus) {
			// This method never writes "first_poup_status", so the dialog is requested on every
			// pass through update until that key is stored as true elsewhere. The tag
			// "first_connect_dialog" is passed together with the class name of FirstConnectDialog.
			AndroidUtils.showDialog(screenActivity.fragmentManager, FirstConnectDialog.class.getName(), "first_connect_dialog");
		}
		
		// The menu scene is built after every asset field above has had its load attempt, and
		// before the outgoing screen is touched.
		final GameScreen newScreen = new MainMenuScene(screenActivity);
		// When no screen has been installed yet, the listener release and the onShow call are
		// skipped and only the new screen is set up.
		if (GameActivity.currentScreen != null) {
			GameScreen.releaseListener();
			GameActivity.currentScreen.onShow();
		}

		// onExit is called on the new scene before it is stored in currentScreen. The old screen's
		// calls above run while currentScreen still points at it, so moving the assignment earlier
		// would send those calls to the new scene instead.
		newScreen.onExit();
		GameActivity.currentScreen = newScreen;
		// runOnUiThread runs the task at once when already on the UI thread and otherwise posts
		// it, so resetAdState may execute after update has returned.
		screenActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// This is a static call on MainActivity that takes no reference to this screen or
				// to the new one.
				MainActivity.resetAdState();
			}
		});
	}

	/**
	 * Nothing is drawn while this screen is current; all of its work happens in update.
	 */
	@Override
	protected void draw() {
	}

}
