package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's purchase callback (com.android.billingclient, not served). */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<String> productIds);
}
