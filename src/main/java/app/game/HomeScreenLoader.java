package app.game;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity$2;

import com.obralin.bubblespinner.MainActivity;
import com.obralin.bubblespinner.R;
import com.obralin.gameframework.impl.GameActivity;

/**
 * Loading screen that fills the shared static texture, sound and font fields in one update() and
 * then hands control to MainMenuScene. It has nothing to draw.
 */
public final class HomeScreenLoader extends GameScreen {

	public HomeScreenLoader(MainActivity activity) {
		super(activity);
	}

	/**
	 * Does all loading in a single synchronous call, so the pass blocks until every asset has been
	 * attempted. Each field is loaded only while it is null. A second pass, for example after the
	 * screen is created again, keeps assets already in memory and retries only the ones that are
	 * still null. If both the file lookup and the drawable fallback return null, the field stays
	 * null and the next pass tries again.
	 */
	@Override
	protected void update() {
		// Both loaders come from GameActivity's static accessors, not from the activity passed in.
		// That activity is used only for assets, preferences and the UI thread.
		final BitmapRenderer loader = GameActivity.getBitmapRenderer();
		final SoundLoader sLoader = GameActivity
				.getSoundLoader();
		
		// Each asset is first looked up by file name; the bundled drawable is the fallback.
		if (FragmentActivity$2.background == null) {
			// Full-screen .jpg backgrounds go through the Rgb565 helpers. Buttons and sprites
			// below use loadTexture with an explicit PixelFormat.
			FragmentActivity$2.background = loader
					.loadTextureRgb565("new_homescreen_bg.jpg");
			if (FragmentActivity$2.background == null) {
				FragmentActivity$2.background = loader
						.loadTextureResourceRgb565(R.drawable.new_homescreen_bg);
			}
		}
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
		if (FragmentActivity$2.buyButton == null) {
			FragmentActivity$2.buyButton = loader.loadTexture("remove_ads_btn.png", PixelFormat.RGB565);
			if (FragmentActivity$2.buyButton == null) {
				FragmentActivity$2.buyButton = loader
						.loadTextureResource(R.drawable.remove_ads_btn, PixelFormat.RGB565);
			}
		}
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
		if (FragmentActivity$2.playButton == null) {
			FragmentActivity$2.playButton = loader.loadTexture("play.png", PixelFormat.RGB565);
			if (FragmentActivity$2.playButton == null) {
				FragmentActivity$2.playButton = loader.loadTextureResource(
						R.drawable.play, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ˎ == null) {
			FragmentActivity$2.ˎ = loader.loadTexture("sound_on_btn.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ˎ == null) {
				FragmentActivity$2.ˎ = loader.loadTextureResource(
						R.drawable.sound_on_btn, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ᐝ == null) {
			FragmentActivity$2.ᐝ = loader.loadTexture("sound_off_btn.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ᐝ == null) {
				FragmentActivity$2.ᐝ = loader.loadTextureResource(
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
		if (FragmentActivity$2.ـ == null) {
			FragmentActivity$2.ـ = loader.loadTexture("pause_btn.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ـ == null) {
				FragmentActivity$2.ـ = loader.loadTextureResource(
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
		if (FragmentActivity$2.เ == null) {
			FragmentActivity$2.เ = loader.loadTexture("ok_btn.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.เ == null) {
				FragmentActivity$2.เ = loader.loadTextureResource(
						R.drawable.ok_btn, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ۦ == null) {
			FragmentActivity$2.ۦ = loader.loadTexture("buypro_btn.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ۦ == null) {
				FragmentActivity$2.ۦ = loader.loadTextureResource(
						R.drawable.buypro_btn, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ۥ == null) {
			FragmentActivity$2.ۥ = loader
					.loadTextureRgb565("play_screen_bg.jpg");
			if (FragmentActivity$2.ۥ == null) {
				FragmentActivity$2.ۥ = loader
						.loadTextureResourceRgb565(R.drawable.play_screen_bg);
			}
		}
		if (FragmentActivity$2.ᕀ == null) {
			FragmentActivity$2.ᕀ = loader.loadTexture("level.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ᕀ == null) {
				FragmentActivity$2.ᕀ = loader.loadTextureResource(
						R.drawable.level, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ᵔ == null) {
			// Loads two files into one field. The fallback takes no resource ids, so it cannot
			// show which drawables it uses. Renaming either file only affects the first attempt.
			FragmentActivity$2.ᵔ = loader.loadTexturePair(
					"pressed_swap_btn.png", "swap_btn.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ᵔ == null) {
				FragmentActivity$2.ᵔ = loader.loadButtonPair(PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ᐣ == null) {
			FragmentActivity$2.ᐣ = loader.loadTexture("fish1.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ᐣ == null) {
				FragmentActivity$2.ᐣ = loader.loadTextureResource(R.drawable.fish1,
						PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ᐠ == null) {
			FragmentActivity$2.ᐠ = loader.loadTexture("fish2.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ᐠ == null) {
				FragmentActivity$2.ᐠ = loader.loadTextureResource(R.drawable.fish2,
						PixelFormat.RGB565);
			}

		}

		if (FragmentActivity$2.ᐩ == null) {
			FragmentActivity$2.ᐩ = loader.loadTexture(
					"ball_finished.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ᐩ == null) {
				FragmentActivity$2.ᐩ = loader.loadTextureResource(
						R.drawable.ball_finished, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ᑊ == null) {
			FragmentActivity$2.ᑊ = loader.loadTexture(
					"ball_present.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ᑊ == null) {
				FragmentActivity$2.ᑊ = loader.loadTextureResource(
						R.drawable.ball_present, PixelFormat.RGB565);

			}
		}
		if (FragmentActivity$2.ı == null) {
			FragmentActivity$2.ı = loader.loadTexture(
					"highsore_play_screen_img.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ı == null) {
				FragmentActivity$2.ı = loader.loadTextureResource(
						R.drawable.highsore_play_screen_img, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ו == null) {
			FragmentActivity$2.ו = loader.loadTexture("lifes.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ו == null) {
				FragmentActivity$2.ו = loader.loadTextureResource(
						R.drawable.lifes, PixelFormat.RGB565);

			}
		}
		if (FragmentActivity$2.ʿ == null) {
			FragmentActivity$2.ʿ = loader.loadTexture("blueball.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ʿ == null) {
				FragmentActivity$2.ʿ = loader.loadTextureResource(
						R.drawable.blueball, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ˈ == null) {
			FragmentActivity$2.ˈ = loader.loadTexture("greenball.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ˈ == null) {
				FragmentActivity$2.ˈ = loader.loadTextureResource(
						R.drawable.greenball, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ʾ == null) {
			FragmentActivity$2.ʾ = loader.loadTexture("purpleball.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ʾ == null) {
				FragmentActivity$2.ʾ = loader.loadTextureResource(
						R.drawable.purpleball, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ι == null) {
			FragmentActivity$2.ι = loader.loadTexture("redball.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ι == null) {
				FragmentActivity$2.ι = loader.loadTextureResource(
						R.drawable.redball, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ͺ == null) {
			FragmentActivity$2.ͺ = loader.loadTexture("yellowball.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ͺ == null) {
				FragmentActivity$2.ͺ = loader.loadTextureResource(
						R.drawable.yellowball, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ˉ == null) {
			FragmentActivity$2.ˉ = loader.loadTexture("orangeball.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ˉ == null) {
				FragmentActivity$2.ˉ = loader.loadTextureResource(
						R.drawable.orangeball, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ˌ == null) {
			FragmentActivity$2.ˌ = loader.loadTexture("center.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ˌ == null) {
				FragmentActivity$2.ˌ = loader.loadTextureResource(
						R.drawable.center, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ː == null) {
			FragmentActivity$2.ː = loader.loadTexture("grayball.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ː == null) {
				FragmentActivity$2.ː = loader.loadTextureResource(
						R.drawable.grayball, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ᐧ == null) {
			FragmentActivity$2.ᐧ = loader.loadTexture("zero_bubble.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ᐧ == null) {
				FragmentActivity$2.ᐧ = loader.loadTextureResource(
						R.drawable.zero_bubble, PixelFormat.RGB565);
			}
		}

		if (FragmentActivity$2.ᐨ == null) {
			FragmentActivity$2.ᐨ = loader.loadTexture("one_bubble.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ᐨ == null) {
				FragmentActivity$2.ᐨ = loader.loadTextureResource(
						R.drawable.one_bubble, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ﹳ == null) {
			FragmentActivity$2.ﹳ = loader.loadTexture("two_bubble.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ﹳ == null) {
				FragmentActivity$2.ﹳ = loader.loadTextureResource(
						R.drawable.two_bubble, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ﾞ == null) {
			FragmentActivity$2.ﾞ = loader.loadTexture("three_bubble.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ﾞ == null) {
				FragmentActivity$2.ﾞ = loader.loadTextureResource(
						R.drawable.three_bubble, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ʹ == null) {
			FragmentActivity$2.ʹ = loader.loadTexture("four_bubble.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ʹ == null) {
				FragmentActivity$2.ʹ = loader.loadTextureResource(
						R.drawable.four_bubble, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ՙ == null) {
			FragmentActivity$2.ՙ = loader.loadTexture("close.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ՙ == null) {
				FragmentActivity$2.ՙ = loader.loadTextureResource(
						R.drawable.close, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.י == null) {
			FragmentActivity$2.י = loader.loadTexture("high_score_img.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.י == null) {
				FragmentActivity$2.י = loader.loadTextureResource(
						R.drawable.high_score_img, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ٴ == null) {
			FragmentActivity$2.ٴ = loader.loadTexture("back.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ٴ == null) {
				FragmentActivity$2.ٴ = loader.loadTextureResource(
						R.drawable.back, PixelFormat.RGB565);
			}
			
		}
		if (FragmentActivity$2.ᴵ == null) {
			FragmentActivity$2.ᴵ = loader.loadTexture("cross_btn.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ᴵ == null) {
				FragmentActivity$2.ᴵ = loader.loadTextureResource(
						R.drawable.cross_btn, PixelFormat.RGB565);
			}
			
		}
		if (FragmentActivity$2.ˍ == null) {
			FragmentActivity$2.ˍ = loader.loadTexture("new_game_btn.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ˍ == null) {
				FragmentActivity$2.ˍ = loader.loadTextureResource(
						R.drawable.new_game_btn, PixelFormat.RGB565);
			}
			
		}
		if (FragmentActivity$2.ﹺ == null) {
			FragmentActivity$2.ﹺ = loader
					.loadTextureRgb565("bg_level_screen.jpg");
			if (FragmentActivity$2.ﹺ == null) {
				FragmentActivity$2.ﹺ = loader
						.loadTextureResourceRgb565(R.drawable.bg_level_screen);
			}
		}
		if (FragmentActivity$2.ｰ == null) {
			FragmentActivity$2.ｰ = loader.loadTexture(
					"unlocked_level.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ｰ == null) {
				FragmentActivity$2.ｰ = loader.loadTextureResource(
						R.drawable.unlocked_level, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ʳ == null) {
			FragmentActivity$2.ʳ = loader.loadTexture(
					"locked_level.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ʳ == null) {
				FragmentActivity$2.ʳ = loader.loadTextureResource(
						R.drawable.locked_level, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ʴ == null) {
			FragmentActivity$2.ʴ = loader.loadTexture(
					"small_gold_star.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ʴ == null) {
				FragmentActivity$2.ʴ = loader.loadTextureResource(
						R.drawable.small_gold_star, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ˆ == null) {
			FragmentActivity$2.ˆ = loader.loadTexture(
					"small_dark_star.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ˆ == null) {
				FragmentActivity$2.ˆ = loader.loadTextureResource(
						R.drawable.small_dark_star, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ᵎ == null) {
			FragmentActivity$2.ᵎ = loader.loadTexture("energy.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ᵎ == null) {
				FragmentActivity$2.ᵎ = loader.loadTextureResource(
						R.drawable.energy, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ᵢ == null) {
			FragmentActivity$2.ᵢ = loader.loadTexture(
					"bg_mode_screen.jpg", PixelFormat.RGB565);
			if (FragmentActivity$2.ᵢ == null) {
				FragmentActivity$2.ᵢ = loader.loadTextureResource(
						R.drawable.bg_mode_screen, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ⁱ == null) {
			FragmentActivity$2.ⁱ = loader.loadTexture("arcade_btn.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ⁱ == null) {
				FragmentActivity$2.ⁱ = loader.loadTextureResource(
						R.drawable.arcade_btn, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ﹶ == null) {
			FragmentActivity$2.ﹶ = loader.loadTexture("classic_btn.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ﹶ == null) {
				FragmentActivity$2.ﹶ = loader.loadTextureResource(
						R.drawable.classic_btn, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ᵕ == null) {
			FragmentActivity$2.ᵕ = loader.loadTexture("gold_star.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ᵕ == null) {
				FragmentActivity$2.ᵕ = loader.loadTextureResource(
						R.drawable.gold_star, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ᵣ == null) {
			FragmentActivity$2.ᵣ = loader.loadTexture("dark_star.png", PixelFormat.RGB565);
			if (FragmentActivity$2.ᵣ == null) {
				FragmentActivity$2.ᵣ = loader.loadTextureResource(
						R.drawable.dark_star, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.יִ == null) {
			FragmentActivity$2.יִ = loader.loadTexture("arow.png", PixelFormat.RGB565);
			if (FragmentActivity$2.יִ == null) {
				FragmentActivity$2.יִ = loader.loadTextureResource(
						R.drawable.arow, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ˇ == null) {
			FragmentActivity$2.ˇ = loader.loadTexture("arrow_next_btn.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ˇ == null) {
				// The fallback drawable name, arrow_next_btn_ul, differs from the file name,
				// arrow_next_btn.png. Both names must be kept in step separately when either asset
				// is renamed.
				FragmentActivity$2.ˇ = loader.loadTextureResource(
						R.drawable.arrow_next_btn_ul, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ˡ == null) {
			FragmentActivity$2.ˡ = loader.loadTexture("arrow_previous_btn.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ˡ == null) {
				FragmentActivity$2.ˡ = loader.loadTextureResource(
						R.drawable.arrow_previous_btn, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ˮ == null) {
			FragmentActivity$2.ˮ = loader.loadTexture("arrow_next_btn_l.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ˮ == null) {
				FragmentActivity$2.ˮ = loader.loadTextureResource(
						R.drawable.arrow_next_btn_l, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ᐟ == null) {
			FragmentActivity$2.ᐟ = loader.loadTexture("rate_us_poup.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ᐟ == null) {
				FragmentActivity$2.ᐟ = loader.loadTextureResource(
						R.drawable.rate_us_poup, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ᐡ == null) {
			FragmentActivity$2.ᐡ = loader.loadTexture("rate_us_btn.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ᐡ == null) {
				FragmentActivity$2.ᐡ = loader.loadTextureResource(
						R.drawable.rate_us_btn, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ᐪ == null) {
			FragmentActivity$2.ᐪ = loader.loadTexture("later_btn.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ᐪ == null) {
				FragmentActivity$2.ᐪ = loader.loadTextureResource(
						R.drawable.later_btn, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ᒽ == null) {
			FragmentActivity$2.ᒽ = loader.loadTexture("quit_game_btn.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ᒽ == null) {
				FragmentActivity$2.ᒽ = loader.loadTextureResource(
						R.drawable.quit_game_btn, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ᔇ == null) {
			FragmentActivity$2.ᔇ = loader.loadTexture("yes_btn.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ᔇ == null) {
				FragmentActivity$2.ᔇ = loader.loadTextureResource(
						R.drawable.yes_btn, PixelFormat.RGB565);
			}
		}
		if (FragmentActivity$2.ᔈ == null) {
			FragmentActivity$2.ᔈ = loader.loadTexture("no_btn.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.ᔈ == null) {
				FragmentActivity$2.ᔈ = loader.loadTextureResource(
						R.drawable.no_btn, PixelFormat.RGB565);
			}
		}
		
		// Audio has no bundled fallback. A failed load leaves the field null, and it is retried on
		// the next pass. Long tracks use loadMusic and short effects use loadSound, so moving a
		// file from one list to the other changes which loader handles it.
		if (FragmentActivity$2.ᵗ == null) {
			FragmentActivity$2.ᵗ = sLoader
					.loadMusic("background_sound.ogg");
		}
		if (FragmentActivity$2.ᴶ == null) {
			FragmentActivity$2.ᴶ = sLoader
					.loadMusic("play_background.ogg");
		}
		if (FragmentActivity$2.ᗮ == null) {
			FragmentActivity$2.ᗮ = sLoader.loadSound("stick.ogg");
		}
		if (FragmentActivity$2.ᴸ == null) {
			FragmentActivity$2.ᴸ = sLoader
					.loadSound("destroy_group.ogg");
		}
		if (FragmentActivity$2.ᵀ == null) {
			FragmentActivity$2.ᵀ = sLoader
					.loadMusic("entryofbubble.ogg");
		}
		if (FragmentActivity$2.ᵋ == null) {
			FragmentActivity$2.ᵋ = sLoader.loadSound("gameover.ogg");
		}
		if (FragmentActivity$2.ﾟ == null) {
			FragmentActivity$2.ﾟ = sLoader
					.loadSound("bubble_release.ogg");
		}
		if (FragmentActivity$2.ʲ == null) {
			// This is the only .wav file. Every other audio file here is .ogg.
			FragmentActivity$2.ʲ = sLoader.loadSound("bnt_rotation.wav");
		}
		// This is loaded after the audio, but it follows the same file-then-drawable rule as the
		// textures above it.
		if (FragmentActivity$2.Ꭵ == null) {
			FragmentActivity$2.Ꭵ = loader.loadTexture("time_space.png",
					PixelFormat.RGB565);
			if (FragmentActivity$2.Ꭵ == null) {
				FragmentActivity$2.Ꭵ = loader.loadTextureResource(
						R.drawable.time_space, PixelFormat.RGB565);
			}

		}
		
		// Comes only from the bundled drawable, with no file-name lookup first.
		if (FragmentActivity$2.ᐤ == null) {
			FragmentActivity$2.ᐤ = loader.loadTextureResourceRgb565(
					R.drawable.scrnshot);
		}
		// Typeface.createFromAsset throws instead of returning null when the font cannot be built.
		// A missing font.ttf therefore ends update() here, and the menu switch below never runs.
		if (FragmentActivity$2.ǃ == null) {
			FragmentActivity$2.ǃ = Typeface.createFromAsset(screenActivity.getAssets(), "font.ttf");;
		}
		
		
		// Mode 0 is Context.MODE_PRIVATE. This preferences file name and key must match wherever
		// the flag is written.
		SharedPreferences settings = screenActivity.getSharedPreferences("GameSetting", 0);
		// A missing key reads as false, so the dialog is shown on every pass until true is stored
		// under first_poup_status. Nothing in this method writes it.
		boolean firstConnectDialogStatus = settings.getBoolean("first_poup_status", false);
		if (!firstConnectDialogStatus) {
			// The tag "first_connect_dialog" identifies the dialog in the fragment manager. Code
			// that looks the dialog up or dismisses it must use the same string.
			AndroidUtils.showDialog(screenActivity.fragmentManager, FirstConnectDialog.class.getName(), "first_connect_dialog");
		}
		
		// The next screen is built before the current one is touched. Its constructor therefore
		// runs while GameActivity.currentScreen still points at the previous screen.
		final GameScreen newScreen = new MainMenuScene(screenActivity);
		// The null check covers start-up, when no screen has been installed yet. In that case the
		// listener release and onShow are skipped.
		if (GameActivity.currentScreen != null) {
			// The listener is released before onShow is called on the outgoing screen. These calls
			// reach that screen because currentScreen has not been reassigned yet.
			GameScreen.releaseListener();
			GameActivity.currentScreen.onShow();
		}

		// onExit is called on the new screen before it is installed, while currentScreen still
		// refers to the old one.
		newScreen.onExit();
		// The swap comes last. Any earlier code that reads currentScreen sees the previous screen,
		// not MainMenuScene.
		GameActivity.currentScreen = newScreen;
		// update() may run off the UI thread. runOnUiThread posts the ad reset to the UI thread,
		// or runs it at once if the call is already there, so it happens after the screen swap.
		screenActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				MainActivity.resetAdState();
			}
		});
	}

	/**
	 * Draws nothing. This screen replaces itself at the end of its first update(), so any frame
	 * drawn before that shows no content from it.
	 */
	@Override
	protected void draw() {
	}

}
