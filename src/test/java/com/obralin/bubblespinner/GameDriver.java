package com.obralin.bubblespinner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.obralin.gameframework.impl.GameActivity;

import app.game.GameConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Does the host's part for tests and the Play runner: starts the game from its launcher intent,
 * follows each activity that one starts (and its result back), taps, presses back, lets time pass,
 * and draws the screen in front.
 */
public final class GameDriver {
	private static final class Entry {
		final ActivityController<? extends Activity> controller;
		final int requestCode;

		Entry(ActivityController<? extends Activity> controller, int requestCode) {
			this.controller = controller;
			this.requestCode = requestCode;
		}
	}

	private final Deque<Entry> stack = new ArrayDeque<>();
	/** Intents the game sent outside itself: shares, store and web pages. */
	public final List<Intent> outside = new ArrayList<>();

	/** Starts SplashActivity as a launcher does and plays its video to the end. */
	public static GameDriver launch() {
		// Music files stay open while their tracks are loaded, as on a device; don't report them.
		dalvik.system.CloseGuard.setEnabled(false);
		// Tracks outlast any run: at the end of a looping track Robolectric schedules its next end
		// twice, so the queued messages would double with every loop.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
		GameDriver driver = new GameDriver();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		driver.start(launcher, -1);
		VideoView video = find(driver.front().getWindow().getDecorView(), VideoView.class);
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		driver.settle();
		return driver;
	}

	public Activity front() {
		return stack.isEmpty() ? null : stack.peek().controller.get();
	}

	public void tap(int x, int y) {
		View window = frontWindow();
		int[] offset = offset(window);
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(now, now, action, x - offset[0], y - offset[1], 0);
			window.dispatchTouchEvent(event);
			event.recycle();
		}
		// The game reads the touch at its next frame.
		waitFor(1000 / GameConfig.frameRate + 1);
	}

	public void back() {
		Dialog dialog = frontDialog();
		if (dialog != null) {
			dialog.onBackPressed();
		} else {
			front().onBackPressed();
		}
		settle();
	}

	/** The player leaves for the home screen: the game stops in the background. */
	public void home() {
		stack.peek().controller.pause().stop();
	}

	/** Lets the time pass, frame by frame. */
	public void waitFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		settle();
	}

	/** The tags of the dialogs showing over the front activity, other dialogs by class name. */
	public List<String> dialogs() {
		List<String> names = new ArrayList<>();
		for (Dialog dialog : shownDialogs()) {
			String name = dialog.getClass().getSimpleName();
			for (Fragment fragment : front().getFragmentManager().getFragments()) {
				if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() == dialog) {
					name = fragment.getTag();
				}
			}
			names.add(name);
		}
		return names;
	}

	public String screen() {
		return front() instanceof GameActivity && GameActivity.currentScreen != null
				? GameActivity.currentScreen.getClass().getSimpleName() : "-";
	}

	/** Draws the front activity with its dialogs over it. */
	public Bitmap snapshot() {
		View decor = front().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		for (Dialog dialog : shownDialogs()) {
			View window = dialog.getWindow().getDecorView();
			int[] offset = offset(window);
			canvas.save();
			canvas.translate(offset[0], offset[1]);
			window.draw(canvas);
			canvas.restore();
		}
		return bitmap;
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			snapshot().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private void start(Intent intent, int requestCode) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			stack.push(new Entry(controller, requestCode));
			controller.setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs what is due, then follows the started and finished activities until nothing changes. */
	private void settle() {
		shadowOf(Looper.getMainLooper()).idle();
		while (!stack.isEmpty()) {
			Activity activity = front();
			ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
			if (next != null) {
				if (next.intent.getComponent() == null
						|| !next.intent.getComponent().getPackageName().equals(activity.getPackageName())) {
					outside.add(next.intent);
					continue;
				}
				if (!activity.isFinishing()) {
					stack.peek().controller.pause().stop();
				}
				start(next.intent, next.requestCode);
			} else if (activity.isFinishing()) {
				Entry done = stack.pop();
				done.controller.pause().stop().destroy();
				if (!stack.isEmpty()) {
					ShadowActivity shadow = shadowOf(done.controller.get());
					if (done.requestCode >= 0) {
						shadowOf(front()).receiveResult(done.controller.getIntent(), shadow.getResultCode(),
								shadow.getResultIntent());
					}
					stack.peek().controller.restart().resume();
				}
			} else {
				break;
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private View frontWindow() {
		Dialog dialog = frontDialog();
		return dialog != null ? dialog.getWindow().getDecorView() : front().getWindow().getDecorView();
	}

	private Dialog frontDialog() {
		List<Dialog> dialogs = shownDialogs();
		return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
	}

	private List<Dialog> shownDialogs() {
		List<Dialog> shown = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			Context context = dialog.getContext();
			if (dialog.isShowing() && (dialog.getOwnerActivity() == front()
					|| context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() == front())) {
				shown.add(dialog);
			}
		}
		return shown;
	}

	/** A dialog's window is centred on the screen. */
	private int[] offset(View window) {
		View screen = front().getWindow().getDecorView();
		return new int[] {(screen.getWidth() - window.getWidth()) / 2, (screen.getHeight() - window.getHeight()) / 2};
	}

	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
