package app.game;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the player's state to the "GameSetting" preferences, and reads JSON and text files for
 * the ad library.
 */
public final class GameSettings {
	public static final GameSettings instance = new GameSettings();

	private static SharedPreferences.Editor edit(Context context) {
		return context.getSharedPreferences("GameSetting", 0).edit();
	}

	public void setLives(Context context, int lives) {
		edit(context).putInt("no_of_lifes_avilable23", lives).commit();
	}

	/** The time the last life went, or the time lives were last counted for the refill. */
	public void setLifeFinishTime(Context context, long time) {
		edit(context).putLong("time_of_life_finish", time).commit();
	}

	/** Marks that the player waits for lives to come back; saveState clears it. */
	public void startLifeTimer(Context context) {
		edit(context).putBoolean("life_timer", true).commit();
	}

	/** Lives are back: the life alarms have nothing left to announce. */
	public void saveState(Context context) {
		edit(context).putBoolean("life_timer", false).commit();
	}

	public void setScore(Context context, int score) {
		edit(context).putInt("score", score).commit();
	}

	public void saveHighScore(Context context, int score) {
		edit(context).putInt("highscore", score).commit();
	}

	/** The pro version was bought or found owned. */
	public void refreshState(Context context) {
		edit(context).putBoolean("paidStatus", true).commit();
	}

	public void setAdDays(Context context, int days) {
		edit(context).putInt("adstime", days).commit();
	}

	public void setAdFlag(Context context, boolean wait) {
		edit(context).putBoolean("wait", wait).commit();
	}

	/** Sizes in the 720x1280 design space as screen pixels. */
	public float toPixelsX(Context context, float x) {
		return ScreenSize.scaleWidth(x);
	}

	public float toPixelsY(Context context, float y) {
		return ScreenSize.scaleHeight(y);
	}

	public float getFontScale(Context context) {
		return ScreenSize.scaleFit(1);
	}

	/** The ad library's string settings, kept in its preferences (AdScheduler.attachContext). */
	public static final class FeatureFlags {
		static SharedPreferences prefs;

		public static void put(String key, String value) {
			prefs.edit().putString(key, value).commit();
		}
	}

	/** Reads JSON values without throwing: a missing key gives null, the default, 0 or false. */
	public static final class Util {
		public static String getString(JSONObject json, String key) {
			return json.isNull(key) ? null : json.optString(key);
		}

		public static int getInt(JSONObject json, String key, int defaultValue) {
			return json.optInt(key, defaultValue);
		}

		public static long getLong(JSONObject json, String key) {
			return json.optLong(key);
		}

		public static boolean getBoolean(JSONObject json, String key) {
			return json.optBoolean(key);
		}

		/** Appends the text as a quoted JSON string. */
		public static void appendString(StringBuilder builder, String text) {
			builder.append(JSONObject.quote(text));
		}

		public static String readFile(File file) throws IOException {
			InputStream in = new FileInputStream(file);
			try {
				byte[] data = new byte[(int) file.length()];
				int read = 0;
				while (read < data.length) {
					int n = in.read(data, read, data.length - read);
					if (n < 0) {
						break;
					}
					read += n;
				}
				return new String(data, 0, read, "UTF-8");
			} finally {
				in.close();
			}
		}

		/** OneShotLayoutListener's hand-over after its first layout; nothing constructs that listener. */
		public static void show(Owner owner, Callback callback, Extra extra, Boolean flag) {
		}

		public static void writeFile(File file, String text) {
			try {
				OutputStream out = new FileOutputStream(file);
				try {
					out.write(text.getBytes("UTF-8"));
				} finally {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** The JSON text of a value, as the JSON writers produce it. */
	public static final class Printer {
		public static String toText(Object value) {
			StringBuilder builder = new StringBuilder();
			new JsonSerializer().appendTo(value, builder);
			return builder.toString();
		}
	}
}
