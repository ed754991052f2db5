/*
 * Binds the Play billing service when the screen is created and hands the binder to a
 * BillingHelper, which sends purchase results back through onPurchaseReceived; activity results go
 * to the helper first. The helper is made in onCreate before binding, so the connection callbacks
 * can use it, and onDestroy disposes it and unbinds only if the bind succeeded.
 */
package com.obralin.inappbilling;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import app.game.IabResult;
import core.BillingHelper;

/**
 * Base of a store screen: binds Play's billing service, hands purchase results to the subclass's
 * onPurchaseFinished and unbinds when destroyed. An InventoryListener subclass gets one inventory
 * load on connect, so an owner sees the store as owned.
 */
public class BillingActivity extends Activity {
	protected boolean serviceConnected;
	protected BillingHelper billingHelper;
	private boolean bound;
	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// setService keeps the binder only if it reports in-app billing support, so
			// serviceConnected stays false for a service without it and no inventory query starts.
			serviceConnected = billingHelper.setService(IInAppBillingService.Stub.asInterface(binder));
			if (serviceConnected && BillingActivity.this instanceof BillingHelper.InventoryListener) {
				billingHelper.queryInventoryAsync((BillingHelper.InventoryListener) BillingActivity.this);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			serviceConnected = billingHelper.setService(null);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		billingHelper = new BillingHelper(this);
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		bound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Requires the subclass to implement BillingHelper.PurchaseListener; otherwise this cast
	 * throws ClassCastException when a result arrives.
	 */
	public void onPurchaseReceived(IabResult result) {
		((BillingHelper.PurchaseListener) this).onPurchaseFinished(result);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		billingHelper.dispose();
		if (bound) {
			unbindService(connection);
		}
	}
}
