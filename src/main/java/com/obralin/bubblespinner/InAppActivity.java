/*
 * Shows a full-screen translucent purchase screen with a background and two buttons, and runs a
 * one-product purchase through the inherited billing helper. A buy tap first queries the inventory
 * and sets purchasing. onInventoryLoaded then either finds the product already owned, refreshing
 * settings and hiding the buy button, or, if a buy tap is pending, launches the purchase flow.
 * onPurchaseFinished refreshes settings when the response code is 0. The exiting flag, set by the
 * back and close paths, makes onPause and onDestroy recycle both bitmaps after a 500 ms delay.
 */
package com.obralin.bubblespinner;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity$2;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obralin.inappbilling.BillingActivity;

import app.game.AdAlarmHelper;
import core.BillingHelper;
import app.game.BitmapRenderer;
import core.ButtonFactory;
import app.game.CachedBitmap;
import app.game.GameBoardController;
import app.game.GameSettings;
import app.game.IabResult;
import app.game.PixelFormat;
import app.game.ResultMaps;

public class InAppActivity extends BillingActivity implements
		View.OnClickListener, BillingHelper.PurchaseListener, BillingHelper.InventoryListener {

	/**
	 * Set by a buy tap so that the next inventory result goes on to launch the purchase flow;
	 * cleared after every inventory result.
	 */
	private boolean purchasing;
	/**
	 * Set only by the back and close paths; it gates the delayed bitmap recycling in onPause and
	 * onDestroy.
	 */
	private boolean exiting;
	private BitmapRenderer bitmapLoader;
	private RelativeLayout layout;
	private CachedBitmap backgroundBitmap;
	private CachedBitmap buyButtonBitmap;
	private ImageButton buyButton;
	/**
	 * Product id looked up in the inventory map and passed to the purchase flow.
	 */
	private String SKU = "abc786";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		bitmapLoader = new BitmapRenderer(this);

		// Both fields are still null at this point, so loadBitmap always performs a fresh load
		// here.
		backgroundBitmap = loadBitmap(backgroundBitmap, "inapp_bg.jpg",
				R.drawable.inapp_bg);
		buyButtonBitmap = loadBitmap(buyButtonBitmap, "buy_btn.png",
				R.drawable.buy_btn);

		layout = new RelativeLayout(this);
		setContentView(layout);
		layout.setBackgroundDrawable(new BitmapDrawable(
				backgroundBitmap.sourceBitmap));

		// The id arguments 124 and 123 are the view ids that onClick switches on to close the
		// screen or start a purchase.
		ImageButton exitButton = ButtonFactory.instance.createButton(this, 124,
				600, 90, FragmentActivity$2.crossButton, this);
		buyButton = ButtonFactory.instance.createButton(this, 123, 200, 900,
				buyButtonBitmap, this);

		layout.addView(exitButton);
		layout.addView(buyButton);
	}

	/**
	 * Returns the given reference unchanged while it exists and neither of its bitmaps is
	 * recycled. Otherwise it reloads as RGB565, trying the named file first and falling back to
	 * the resource id when the file load returns null.
	 */
	private CachedBitmap loadBitmap(CachedBitmap reference, String fileName,
			int resourceID) {
		CachedBitmap cachedBitmap = reference;
		// The null test comes first, so isRecycled is never called on a missing reference.
		if (reference == null || reference.sourceBitmap.isRecycled()
				|| reference.displayBitmap.isRecycled()) {
			// try file IO first and then resources.
			cachedBitmap = bitmapLoader.loadTexture(fileName,
					PixelFormat.RGB565);
			cachedBitmap = cachedBitmap != null ? cachedBitmap : bitmapLoader
					.loadTextureResource(resourceID, PixelFormat.RGB565);
		}
		return cachedBitmap;
	}

	@Override
	public void onBackPressed() {
		exiting = true;
		// Sound defaults to on when the key is absent.
		SharedPreferences preference = getSharedPreferences("GameSetting", 0);
		boolean isSoundon = preference.getBoolean("isSoundOn", true);
		if (isSoundon) {
			FragmentActivity$2.gameMusic.play();
		}
		// The result is set before finish so that it is delivered when the activity closes.
		setResult(Activity.RESULT_OK);
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (exiting) {
			final InAppActivity activity = this;
			// onPause and onDestroy can both post this task. Because each run nulls the fields
			// after recycling them, the null checks make a second run skip the recycle calls.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (activity.backgroundBitmap != null)
						activity.backgroundBitmap.recycle();
					if (activity.buyButtonBitmap != null)
						activity.buyButtonBitmap.recycle();
					activity.backgroundBitmap = null;
					activity.buyButtonBitmap = null;
				}
			}, 500);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (exiting) {
			final InAppActivity activity = this;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (activity.backgroundBitmap != null)
						activity.backgroundBitmap.recycle();
					if (activity.buyButtonBitmap != null)
						activity.buyButtonBitmap.recycle();
					activity.backgroundBitmap = null;
					activity.buyButtonBitmap = null;
				}
			}, 500);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 123:
			// When the service is down, a toast is shown and no query is issued.
			if (!serviceConnected) {
				Toast.makeText(this, "Service not connected", Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Ownership is checked before buying; the answer arrives in onInventoryLoaded.
					billingHelper.queryInventoryAsync(this);
				} catch (IllegalArgumentException exception) {
					Toast.makeText(this, "Please try after some time", Toast.LENGTH_LONG).show();
				}
			}
			// Set whether or not the query was issued.
			purchasing = true;
			GameBoardController.boardReady = true;
			break;
		case 124:
			// Unlike the back path, no result code is set before finishing.
			exiting = true;
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onPurchaseReceived(IabResult result) {
		super.onPurchaseReceived(result);
	}

	@Override
	public final void onPurchaseFinished(IabResult result) {
		// Only response code 0 counts as success; any other code shows a toast.
		boolean success = result.responseCode == 0;
		if (success) {
			GameSettings.instance.refreshState(this);
		} else {
			Toast.makeText(this, "Purchase unsuccessful", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void onInventoryLoaded(ResultMaps result) {
		String sku = SKU;
		// Hiding the button once the product is owned means no second purchase can start from this
		// screen.
		if (result.cacheMap.containsKey(sku)) {
			GameSettings.instance.refreshState(this);
			AdAlarmHelper.applyFlag(getApplicationContext(), false);
			buyButton.setVisibility(View.INVISIBLE);
		} else {
			// Only an inventory load triggered by a buy tap goes on to purchase; other loads only
			// update state.
			if (purchasing) {
				String sku1 = SKU;
				if (!serviceConnected) {
					Toast.makeText(this, "Service not connected", Toast.LENGTH_SHORT).show();
				} else {
					try {
						billingHelper.launchPurchaseFlow(this, sku1);
					} catch (IllegalArgumentException exception) {
						Toast.makeText(this, "Please try after some time", Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		// Cleared every time so that a later inventory load cannot start another purchase.
		purchasing = false;
	}
}
