/*
 * Drives the game from its main menu into the in-app store through GameDriver and checks what each
 * purchase setup leads to. Every test reaches the menu through menu(), which closes the
 * first-connect popup, then openStore() taps the menu's buy button and requires an InAppActivity
 * in front. The paid state is read from the "GameSetting" preferences, where the game keeps it.
 * The owned products and the buy response live in static fields of IInAppBillingService.Stub that
 * the tests set before launch, so they are put back after every test.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.support.v4.app.FragmentActivity$2;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;
import com.obralin.bubblespinner.GameDriver;
import com.obralin.bubblespinner.InAppActivity;
import com.obralin.bubblespinner.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Buy Pro from the menu, with the billing stand-in unpaid (its default) or set by the test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BillingTest {
	@Before
	public void firstMenuVisit() {
		// The count is static, so it is zeroed before each launch to give every test the same
		// menu, whose single popup menu() then closes.
		MainMenuScene.launchCount = 0;
	}

	@After
	public void resetStandIn() {
		// Both fields are static and outlive a test, so the owned list is emptied and the buy
		// response goes back to 1, the value the other tests start from.
		IInAppBillingService.Stub.owned.clear();
		IInAppBillingService.Stub.buyResponse = 1;
	}

	/** The menu, with the first-connect popup closed by "No thanks". */
	static GameDriver menu() {
		GameDriver driver = GameDriver.launch();
		driver.waitFor(2000);
		driver.tap(530, 845);
		driver.waitFor(100);
		assertEquals("MainMenuScene", driver.screen());
		assertTrue(driver.dialogs().isEmpty());
		return driver;
	}

	static void tap(GameDriver driver, RectF bounds) {
		// The float centre is cut to whole pixels, e.g. bounds from 100 to 151 give a tap at 125;
		// the 100 ms wait lets the game handle the tap before the next assertion.
		driver.tap((int) bounds.centerX(), (int) bounds.centerY());
		driver.waitFor(100);
	}

	static void tap(GameDriver driver, View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		// The middle is found from the on-screen position, e.g. a 200 px wide view at x 40 is
		// tapped at x 140; unlike the RectF overload this one does not wait afterwards.
		driver.tap(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
	}

	private static InAppActivity openStore(GameDriver driver) {
		tap(driver, FragmentActivity$2.buyButton.bounds);
		// Any other activity in front fails the test here rather than at the cast below.
		assertTrue(driver.front() instanceof InAppActivity);
		return (InAppActivity) driver.front();
	}

	private static boolean paid() {
		// False is the default, so a game that never wrote the flag counts as unpaid.
		return RuntimeEnvironment.getApplication().getSharedPreferences("GameSetting", 0).getBoolean("paidStatus", false);
	}

	@Test
	public void unpaidPlayerBuysAndIsToldUnsuccessfulThenExitsToMenu() {
		GameDriver driver = menu();
		InAppActivity store = openStore(driver);
		tap(driver, store.findViewById(123));
		assertEquals("Purchase unsuccessful", ShadowToast.getTextOfLatestToast());
		assertFalse(paid());
		tap(driver, store.findViewById(124));
		assertEquals("MainMenuScene", driver.screen());
		// The store still opens from the menu after the failed buy, since the player is still
		// unpaid.
		openStore(driver);
	}

	@Test
	public void ownerGetsThePaidStateAndNoBuyButton() {
		// The product is marked owned before launch, so the store finds it as soon as it opens.
		IInAppBillingService.Stub.owned.add("abc786");
		GameDriver driver = menu();
		InAppActivity store = openStore(driver);
		assertEquals(View.INVISIBLE, store.findViewById(123).getVisibility());
		assertTrue(paid());
		driver.back();
		assertTrue(driver.front() instanceof MainActivity);
		// Once paid, the same buy button leaves the menu in front.
		tap(driver, FragmentActivity$2.buyButton.bounds);
		assertTrue(driver.front() instanceof MainActivity);
	}

	@Test
	public void purchaseAnsweredByPlayMakesThePlayerPaid() {
		// A buy response of 0 lets the buy request go on to an IntentSender launch, which
		// Robolectric's shadow records as the last request.
		IInAppBillingService.Stub.buyResponse = 0;
		GameDriver driver = menu();
		InAppActivity store = openStore(driver);
		tap(driver, store.findViewById(123));
		ShadowActivity.IntentSenderRequest request = shadowOf(store).getLastIntentSenderRequest();
		assertNotNull(request);
		// The result is fed back on the recorded request code with response 0 and purchase data
		// naming the owned product; the player must then be paid with no toast shown.
		shadowOf(store).callOnActivityResult(request.requestCode, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"abc786\",\"purchaseState\":0}"));
		assertTrue(paid());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutTheBillingServiceBuySaysNotConnected() {
		// With the billing bind action made unbindable the store never connects to the service.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
		GameDriver driver = menu();
		InAppActivity store = openStore(driver);
		tap(driver, store.findViewById(123));
		assertEquals("Service not connected", ShadowToast.getTextOfLatestToast());
		assertFalse(paid());
	}
}
