package com.android.billingclient.api;

/** Stand-in for Play Billing's connection callback (com.android.billingclient, not served). */
public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
