package app.util

import billing.BillingProducts
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import config.Preferences
import org.greenrobot.eventbus.EventBus
import purchase.PurchaseState

/** The app's billing client and the purchases it reports. */
object BillingManager {
    @JvmField
    val billingClient = BillingClient(PurchasesUpdatedListener { code, productIds -> onPurchasesUpdated(code, productIds) })

    /** Reads the bought products into BillingProducts.purchases. */
    @JvmStatic
    fun loadPurchaseState() {
        billingClient.queryPurchases().forEach(::record)
    }

    /** A purchase flow's answer is posted as a PurchaseState for the open premium dialog. */
    private fun onPurchasesUpdated(code: Int, productIds: List<String>) {
        if (code == BillingClient.OK && productIds.isNotEmpty()) {
            productIds.forEach(::record)
            EventBus.getDefault().post(PurchaseState.PURCHASED)
        } else {
            EventBus.getDefault().post(PurchaseState.NONE)
        }
    }

    /** A bought "premium" also sets the premium preference, which unlocks every theme. */
    private fun record(productId: String) {
        BillingProducts.purchases[productId] = true
        if (productId == "premium") {
            Preferences.get().edit().putBoolean("premium", true).apply()
        }
    }
}
