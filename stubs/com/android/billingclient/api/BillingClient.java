package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient, not served). No
 * store is reachable: the connection succeeds, product details carry only their ids, and nothing
 * is bought. Only a test's own call to addPurchase records a purchase.
 */
public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    private final PurchasesUpdatedListener listener;
    private final Set<String> purchased = Collections.synchronizedSet(new LinkedHashSet<>());

    public BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Connects at once: there is no service to wait for. */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(OK);
    }

    /** The ids of the bought products. */
    public List<String> queryPurchases() {
        synchronized (purchased) {
            return new ArrayList<>(purchased);
        }
    }

    /** One ProductDetails for each id asked for; blocking, as a store query would be. */
    public List<ProductDetails> queryProductDetails(List<String> productIds) {
        List<ProductDetails> details = new ArrayList<>();
        for (String id : productIds) {
            details.add(new ProductDetails(id));
        }
        return details;
    }

    /**
     * No payment screen exists here, so the flow ends unpaid, as if the buyer backed out; only a
     * product that a test recorded reports as bought.
     */
    public void launchBillingFlow(Context context, String productId) {
        if (purchased.contains(productId)) {
            listener.onPurchasesUpdated(OK, Collections.singletonList(productId));
        } else {
            listener.onPurchasesUpdated(USER_CANCELED, Collections.<String>emptyList());
        }
    }

    /** For tests only: records productId as bought. */
    public void addPurchase(String productId) {
        purchased.add(productId);
    }

    /** For tests only: forgets what addPurchase recorded. */
    public void clearPurchases() {
        purchased.clear();
    }
}
