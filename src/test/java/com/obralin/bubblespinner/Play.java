package com.obralin.bubblespinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.game.AdServer;

/**
 * Starts the game as a launcher does and plays the steps of -Dsteps: "x,y" taps that pixel,
 * "back" presses back, "wait:MS" lets MS of time pass. Each step writes target/play/NN.png and
 * prints the step, the activity, the screen and the dialogs in front. With -Dadserver=true the ad
 * and update server of the tests answers on this machine, where the game's setting points.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	@Test
	public void play() throws Exception {
		AdServer ads = Boolean.getBoolean("adserver") ? new AdServer(8765) : null;
		GameDriver driver = GameDriver.launch();
		report(driver, 0, "start");
		String[] steps = System.getProperty("steps", "").trim().split("\\s+");
		for (int i = 0; i < steps.length && !steps[i].isEmpty(); i++) {
			String step = steps[i];
			if (driver.front() == null) {
				System.out.println(step + " | the game is closed");
				break;
			}
			if (step.equals("back")) {
				driver.back();
			} else if (step.startsWith("wait:")) {
				// The game's own threads (downloads, countdowns) run on real time.
				for (long left = Long.parseLong(step.substring(5)); left > 0; left -= 50) {
					Thread.sleep(Math.min(50, left));
					driver.waitFor(Math.min(50, left));
				}
			} else {
				String[] xy = step.split(",");
				driver.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			}
			report(driver, i + 1, step);
		}
		if (ads != null) {
			ads.stop();
		}
	}

	private static void report(GameDriver driver, int index, String step) throws Exception {
		if (driver.front() == null) {
			System.out.println(step + " | the game is closed");
			return;
		}
		driver.save(new File(String.format("target/play/%02d.png", index)));
		System.out.println(step + " | " + driver.front().getClass().getSimpleName() + " | " + driver.screen()
				+ " | " + driver.dialogs());
	}
}
