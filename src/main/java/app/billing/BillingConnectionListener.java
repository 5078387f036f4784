/*
 * Keeps BillingProducts.isSupported in step with a billing client's connection when kind is 24;
 * any other kind does nothing in either callback.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;

import billing.BillingProducts;

/** Billing client callbacks; kind 24 is HomeActivity's connection: billing is supported once it connects. */
public final class BillingConnectionListener implements BillingClientStateListener {
    public final int kind;
    public final byte flag;

    public BillingConnectionListener(int kind, byte flag) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void onBillingSetupFinished(int responseCode) {
        switch (this.kind) {
            case 24:
                // Only an OK setup code marks billing as supported; any other response code sets
                // it false, even after an earlier success.
                BillingProducts.isSupported = responseCode == BillingClient.OK;
                break;
            default:
                break;
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
        switch (this.kind) {
            case 24:
                // A lost connection clears the flag until setup finishes again.
                BillingProducts.isSupported = false;
                break;
            default:
                break;
        }
    }
}
