package app.game;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.util.Random;

/**
 * Android helpers shared by the screens, the dialogs and the ad library.
 */
public final class AndroidUtils {
	/** The game is published on Google Play, so store links go there. */
	public static boolean isMarket = true;
	private static final Random random = new Random();

	/** Creates the dialog fragment by its class name and shows it under the tag. */
	public static void showDialog(FragmentManager fragmentManager, String className, String tag) {
		try {
			((DialogFragment) Class.forName(className).newInstance()).show(fragmentManager, tag);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Store links are restricted where the game isn't on Google Play. */
	public static boolean isRestricted() {
		return !isMarket;
	}

	public static boolean isActivityValid(Activity activity) {
		return activity != null && !activity.isFinishing();
	}

	public static boolean canShare(Activity activity) {
		return isActivityValid(activity) && isNetworkAvailable(activity);
	}

	public static Intent createIntent(Context context, Class<?> target) {
		return new Intent(context, target);
	}

	public static void openPlayStore(Activity activity, String packageName) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
	}

	public static byte[] toByteArray(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** A random index in [0, count). */
	public static int getColorIndex(int count) {
		return random.nextInt(count);
	}
}
