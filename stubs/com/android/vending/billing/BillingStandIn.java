/*
 * Stand-in for the Google Play billing service, which is not rebuilt here. It never reaches a
 * store: every purchase answers unpaid and nothing is ever owned.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;

public class BillingStandIn {

    /** What the store answers; only a test may change it. */
    private static boolean paid = false;

    public interface PurchaseListener {
        void onPurchaseResult(boolean paid);
    }

    public BillingStandIn(Context context) {
    }

    public boolean isPurchased(String sku) {
        return paid;
    }

    public void launchPurchase(Activity activity, String sku, PurchaseListener listener) {
        listener.onPurchaseResult(paid);
    }
}
