// Stand-in for Google Play's in-app billing service (IInAppBillingService, billing API 3), which can't be had here.
// It answers "not purchased": nothing owned, and a purchase fails as cancelled (code 1). A test sets owned / buyResponse.
package com.android.vending.billing;

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Answers from static state that tests set, not from Google Play: billing is always supported,
 * getBuyIntent returns buyResponse, and getPurchases lists owned with empty signatures.
 */
public interface IInAppBillingService extends IInterface {
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	class Stub extends Binder implements IInAppBillingService {
		/** SKUs the player owns. */
		public static final Set<String> owned = new LinkedHashSet<String>();
		/** RESPONSE_CODE of getBuyIntent: 1 = USER_CANCELED, 0 = the purchase screen opens. */
		public static int buyResponse = 1;

		/**
		 * Ignores the binder and returns a new Stub, whereas the generated AIDL Stub wraps the
		 * remote service in a proxy.
		 */
		public static IInAppBillingService asInterface(IBinder binder) {
			return new Stub();
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			return 0;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", buyResponse);
			if (buyResponse == 0) {
				Intent purchase = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
				bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(ActivityThread.currentApplication(), 0, purchase, 0));
			}
			return bundle;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			ArrayList<String> items = new ArrayList<String>(), data = new ArrayList<String>(), signatures = new ArrayList<String>();
			for (String sku : owned) {
				items.add(sku);
				data.add("{\"packageName\":\"" + packageName + "\",\"productId\":\"" + sku + "\",\"purchaseState\":0}");
				signatures.add("");
			}
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", 0);
			bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
			bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
			bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
			return bundle;
		}
	}
}
