/*
 * Checks start-up and the screen loop. The launcher path must end on MainActivity's menu with
 * first_connect_dialog showing and the play button drawn where its bounds say. When the play.png
 * asset cannot be loaded, the button falls back to the drawable. A screen switch made during input
 * hands over to the next screen without passing it the rest of that frame's touches.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity$2;

import com.obralin.bubblespinner.GameDriver;
import com.obralin.bubblespinner.MainActivity;
import com.obralin.bubblespinner.R;
import com.obralin.gameframework.impl.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void launcherStartEndsOnTheMenuWithItsButtonsWhereTheCodePlacesThem() {
		MainMenuScene.launchCount = 0;
		GameDriver driver = GameDriver.launch();
		assertTrue(driver.front() instanceof MainActivity);
		assertEquals("MainMenuScene", driver.screen());
		assertEquals(Arrays.asList("first_connect_dialog"), driver.dialogs());
		CachedBitmap play = FragmentActivity$2.playButton;
		// Bounds start at (335, 460), so the button's centre pixel in its own bitmap, at the
		// centre minus that corner, must equal the frame buffer pixel at the centre.
		assertEquals(335, play.bounds.left, 0);
		assertEquals(460, play.bounds.top, 0);
		int x = (int) play.bounds.centerX(), y = (int) play.bounds.centerY();
		assertEquals(play.currentBitmap.getPixel(x - 335, y - 460),
				GameActivity.getBitmapRenderer().frameBuffer.getPixel(x, y));

		driver.tap(530, 845);
		assertTrue(driver.dialogs().isEmpty());
	}

	@Test
	public void aMissingAssetFileFallsBackToItsDrawable() {
		GameDriver.launch();
		// loadTexture returns null for play.png, yet the button's width equals the drawable's
		// width, decoded with inJustDecodeBounds to read the size only.
		assertNull(GameActivity.getBitmapRenderer().loadTexture("play.png", PixelFormat.RGB565));
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.play, size);
		assertEquals(size.outWidth, FragmentActivity$2.playButton.width, 0);
	}

	@Test
	public void aScreenSwitchHandsOverAndDropsTheTouchesLeft() {
		GameDriver.launch();
		final List<String> calls = new ArrayList<>();
		final GameActivity activity = GameActivity.currentScreen.screenActivity;
		final GameScreen next = new GameScreen(activity) {
			@Override
			protected void onExit() {
				calls.add(GameActivity.currentScreen == this ? "next.onExit after the swap" : "next.onExit before the swap");
			}

			@Override
			protected void onInput(ScreenEvent event) {
				calls.add("next.onInput");
			}
		};
		// The old screen switches to next on its first input; runFrame gets two events, and the
		// expected list shows next.onInput never called and next.onExit called while currentScreen
		// is still the old screen.
		GameActivity.currentScreen = new GameScreen(activity) {
			@Override
			protected void onInput(ScreenEvent event) {
				activity.setScreen(next);
			}

			@Override
			protected void onShow() {
				calls.add("old.onShow");
			}
		};
		GameScreen.runFrame(Arrays.asList(new ScreenEvent(), new ScreenEvent()), false);
		assertEquals(Arrays.asList("old.onShow", "next.onExit before the swap"), calls);
		assertSame(next, GameActivity.currentScreen);
	}
}
