/*
 * Shared static storage with no methods and no instances: every field starts as null under Java
 * defaults and keeps whatever a loader last assigned, so all readers in the process see the same
 * objects.
 */
package android.support.v4.app;

import android.graphics.Typeface;

import app.game.CachedBitmap;
import app.game.MusicPlayer;
import app.game.SoundHandle;

/**
 * Holds the textures, sounds, music and font that HomeScreenLoader loads, for every screen to read.
 */
public final class FragmentActivity$2 {
	/**
	 * Each declaration groups several separate static references; splitting or reordering them
	 * changes nothing.
	 */
	public static CachedBitmap background, helpButton, moreGamesButton, buyButton, promoButtonA, promoButtonB, playButton, soundOnButton;
	public static CachedBitmap soundOffButton, shareButton, pauseButton, settingsButton, okButton, buyProButton, playScreenBackground, levelPanel;
	public static CachedBitmap swapButton, fishImage1, fishImage2, ballFinishedSlot, ballPresentSlot, highScorePanel, lifeIcon, blueBall;
	public static CachedBitmap greenBall, purpleBall, redBall, yellowBall, orangeBall, centerBall, grayBall, zeroBubble;
	public static CachedBitmap oneBubble, twoBubble, threeBubble, fourBubble, closeImage, highScoreImage, backImage, crossButton;
	public static CachedBitmap newGameButton, levelScreenBackground, unlockedLevelTile, lockedLevelTile, smallGoldStar, smallDarkStar, energyImage, modeScreenBackground;
	public static CachedBitmap arcadeButton, classicButton, goldStar, darkStar, arrowImage, nextArrowButton, previousArrowButton, lockedNextArrowButton;
	public static CachedBitmap rateUsPopup, rateUsButton, laterButton, quitGameButton, yesButton, noButton, timerBox, shareScreenshot;
	/**
	 * Longer music tracks are kept apart from the short sounds below, and reading either before
	 * they are assigned yields null.
	 */
	public static MusicPlayer menuMusic, gameMusic, bubbleEntryMusic;
	public static SoundHandle stickSound, destroyGroupSound, gameOverSound, bubbleReleaseSound, clickSound;
	/**
	 * A single shared Typeface, null until set.
	 */
	public static Typeface font;
}
