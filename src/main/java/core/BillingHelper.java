/*
 * Drives Play billing API 3 for one BillingActivity: setService accepts a binder that supports
 * in-app billing, then queryInventoryAsync and launchPurchaseFlow each claim a single busy slot
 * through start(), freed when their result is handed on. Inventory pages are read in a Runnable on
 * the main looper; a purchase goes out as Play's buy intent and returns through
 * handleActivityResult, checked against the sku saved at launch.
 */
package core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.obralin.inappbilling.BillingActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.game.IabResult;
import app.game.ResultMaps;

/**
 * Talks to the Play billing service (API 3) for a BillingActivity. Inventory and purchase results
 * are posted to the main thread, never delivered inside the call that asked for them.
 */
public final class BillingHelper {
	public interface PurchaseListener {
		void onPurchaseFinished(IabResult result);
	}

	public interface InventoryListener {
		void onInventoryLoaded(ResultMaps result);
	}

	private static final int API = 3, OK = 0, USER_CANCELED = 1, ERROR = 6, REQUEST_CODE = 10001;
	private final BillingActivity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private IInAppBillingService service;
	/**
	 * One call at a time; it is cleared before each result is handed on, so a listener may start
	 * the next call.
	 */
	private boolean busy;
	private String purchaseSku;

	public BillingHelper(BillingActivity activity) {
		this.activity = activity;
	}

	/** Takes the bound service; false when it offers no in-app billing. */
	public boolean setService(IInAppBillingService service) {
		try {
			this.service = service != null && service.isBillingSupported(API, activity.getPackageName(), "inapp") == OK ? service : null;
		} catch (RemoteException e) {
			this.service = null;
		}
		return this.service != null;
	}

	private void start() {
		// Throws instead of queueing, so callers must wait for the previous result or for a
		// connection.
		if (service == null || busy) throw new IllegalArgumentException(service == null ? "Billing not set up" : "Billing busy");
		busy = true;
	}

	/** Reads the owned items into cacheMap (sku -> purchase JSON). */
	public void queryInventoryAsync(final InventoryListener listener) {
		start();
		handler.post(new Runnable() {
			@Override
			public void run() {
				ResultMaps maps = new ResultMaps();
				try {
					String token = null;
					do {
						Bundle owned = service.getPurchases(API, activity.getPackageName(), "inapp", token);
						// A non-OK page ends the loop and the listener still gets what earlier
						// pages added; a null continuation token ends it after the last page.
						if (owned.getInt("RESPONSE_CODE") != OK) break;
						ArrayList<String> skus = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
						ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
						for (int i = 0; i < skus.size(); i++) maps.cacheMap.put(skus.get(i), data.get(i));
						token = owned.getString("INAPP_CONTINUATION_TOKEN");
					} while (token != null);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				busy = false;
				listener.onInventoryLoaded(maps);
			}
		});
	}

	/** Opens Play's purchase screen for the sku; the result comes back through onActivityResult. */
	public void launchPurchaseFlow(Activity act, String sku) {
		start();
		purchaseSku = sku;
		int code;
		try {
			Bundle buy = service.getBuyIntent(API, act.getPackageName(), sku, "inapp", "");
			code = buy.getInt("RESPONSE_CODE");
			if (code == OK) {
				PendingIntent intent = buy.getParcelable("BUY_INTENT");
				act.startIntentSenderForResult(intent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
				// busy stays set until Play's answer reaches handleActivityResult.
				return;
			}
		} catch (RemoteException e) {
			code = ERROR;
		} catch (IntentSender.SendIntentException e) {
			code = ERROR;
		}
		// A non-OK code from Play is passed on unchanged and exceptions become ERROR; this failure
		// is posted rather than delivered within the call.
		final IabResult result = new IabResult(code, "Unable to buy item");
		handler.post(new Runnable() {
			@Override
			public void run() {
				busy = false;
				activity.onPurchaseReceived(result);
			}
		});
	}

	/** True when the result belongs to a purchase started here. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE) return false;
		busy = false;
		IabResult result;
		if (resultCode != Activity.RESULT_OK || data == null) {
			result = new IabResult(USER_CANCELED, "Purchase canceled");
		} else if (data.getIntExtra("RESPONSE_CODE", OK) != OK) {
			result = new IabResult(data.getIntExtra("RESPONSE_CODE", OK), "Problem purchasing item");
		} else {
			// Even with RESULT_OK and code OK the result is ERROR when the purchase data is
			// missing, not JSON, names another sku or has a purchaseState other than 0.
			result = new IabResult(purchased(data.getStringExtra("INAPP_PURCHASE_DATA")) ? OK : ERROR, "Purchase of " + purchaseSku);
		}
		activity.onPurchaseReceived(result);
		return true;
	}

	private boolean purchased(String purchaseData) {
		if (purchaseData == null) return false;
		try {
			JSONObject purchase = new JSONObject(purchaseData);
			// optInt gives 0 for a missing purchaseState, so such a record counts as purchased.
			return purchaseSku.equals(purchase.getString("productId")) && purchase.optInt("purchaseState") == 0;
		} catch (JSONException e) {
			return false;
		}
	}

	public void dispose() {
		// Drops queued inventory reads and posted failures, so no listener runs after the activity
		// is destroyed.
		handler.removeCallbacksAndMessages(null);
		service = null;
	}
}
