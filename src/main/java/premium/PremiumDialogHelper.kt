package premium

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.V_2
import app.util.BillingManager
import aris.hacker.launcher.R
import aris.hacker.launcher.ui.base.BaseDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import purchase.PurchaseState

/**
 * The purchase dialog for a theme: buy the single theme [productId] or "premium". The caller shows
 * [dialog] and registers this on the EventBus; the purchase's PurchaseState, or NONE when the
 * dialog is closed, goes to [purchaseListener] once.
 */
class PremiumDialogHelper(context: Context, private val productId: String) {
    @JvmField
    val dialog = BaseDialog(context)

    @JvmField
    var purchaseListener: V_2? = null

    private var answered = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_premium, null, false)
        ViewCompat.requireViewById<View>(view, R.id.buy_theme).setOnClickListener { buy(productId) }
        ViewCompat.requireViewById<View>(view, R.id.buy_premium).setOnClickListener { buy("premium") }
        dialog.setContentView(view)
        dialog.setOnDismissListener { onPurchaseResult(PurchaseState.NONE) }
    }

    private fun buy(id: String) {
        BillingManager.billingClient.launchBillingFlow(dialog.context, id)
    }

    @Subscribe
    fun onPurchaseResult(state: PurchaseState) {
        if (answered) return
        answered = true
        EventBus.getDefault().unregister(this)
        dialog.dismiss()
        purchaseListener?.g(state)
    }
}
