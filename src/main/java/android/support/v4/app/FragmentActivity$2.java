package android.support.v4.app;

import android.graphics.Typeface;

import app.game.CachedBitmap;
import app.game.MusicPlayer;
import app.game.SoundHandle;

/**
 * Holds the textures, sounds, music and font that HomeScreenLoader loads, for every screen to read.
 */
public final class FragmentActivity$2 {
	public static CachedBitmap background, helpButton, moreGamesButton, buyButton, promoButtonA, promoButtonB, playButton, ˎ;
	public static CachedBitmap ᐝ, shareButton, ـ, settingsButton, เ, ۦ, ۥ, ᕀ;
	public static CachedBitmap ᵔ, ᐣ, ᐠ, ᐩ, ᑊ, ı, ו, ʿ;
	public static CachedBitmap ˈ, ʾ, ι, ͺ, ˉ, ˌ, ː, ᐧ;
	public static CachedBitmap ᐨ, ﹳ, ﾞ, ʹ, ՙ, י, ٴ, ᴵ;
	public static CachedBitmap ˍ, ﹺ, ｰ, ʳ, ʴ, ˆ, ᵎ, ᵢ;
	public static CachedBitmap ⁱ, ﹶ, ᵕ, ᵣ, יִ, ˇ, ˡ, ˮ;
	public static CachedBitmap ᐟ, ᐡ, ᐪ, ᒽ, ᔇ, ᔈ, Ꭵ, ᐤ;
	public static MusicPlayer ᵗ, ᴶ, ᵀ;
	public static SoundHandle ᗮ, ᴸ, ᵋ, ﾟ, ʲ;
	public static Typeface ǃ;
}
