package premium

import android.app.Dialog
import android.content.Context
import android.util.Log
import androidx.lifecycle.V_2
import app.util.BillingManager
import billing.BillingProducts
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import purchase.PurchaseState

/**
 * Run on the main dispatcher by ThemeManager.selectTheme: fetches the [missing] product details,
 * closes the waiting [dialog], then offers the purchase dialog. When the store has no details for
 * the theme or "premium", the listener gets NONE.
 */
class PremiumPurchaseListener(
    private val missing: List<String>,
    private val dialog: Dialog,
    private val listener: V_2,
    private val context: Context,
    private val productId: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val details = withContext(Dispatchers.IO) { BillingManager.billingClient.queryProductDetails(missing) }
        for (item in details) {
            BillingProducts.productDetails[item.productId] = item
        }
        dialog.dismiss()
        if (BillingProducts.productDetails[productId] == null || BillingProducts.productDetails["premium"] == null) {
            Log.d("PremiumDialog", "product details missing")
            listener.g(PurchaseState.NONE)
            return
        }
        val premiumDialog = PremiumDialogHelper(context, productId)
        premiumDialog.purchaseListener = listener
        Log.d("PremiumDialog", "show")
        premiumDialog.dialog.show()
        EventBus.getDefault().register(premiumDialog)
    }
}
