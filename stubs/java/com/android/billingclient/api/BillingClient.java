/* Stand-in for Google Play Billing (not served here): only what the app calls. There is no store, so no purchase ever completes and the user owns nothing. */
package com.android.billingclient.api;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class BillingClient {
    /** What the store records as bought, by product id: nothing, as no purchase completes here. */
    static final Map<String, Purchase> owned = new HashMap<>();

    public Purchase queryPurchase(String productId) {
        return owned.get(productId);
    }

    /** Answers whether the store's purchase screen could open: it never can here. */
    public boolean launchBillingFlow(Activity activity, String productId) {
        return false;
    }
}
