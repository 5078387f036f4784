/*
 * Applies a theme described by a JSON object and decides whether a chosen theme can be applied or
 * must be bought first. applyTheme saves each setting to Preferences and then posts a matching
 * event on the default EventBus, so listeners can react to each change. selectTheme logs the
 * selection and checks ownership from the premium preference and BillingProducts.purchases. It
 * then runs the owned action, runs the not-owned action when billing is switched off, or shows a
 * loading dialog that leads into the premium purchase dialog. loadThemes reads the stored themes
 * through the theme DAO on the IO dispatcher.
 */
package app.theme

import data.AppDatabase
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.V_2
import aris.hacker.launcher.ui.base.BaseDialog
import billing.BillingProducts
import org.greenrobot.eventbus.EventBus as EventHub
import callbacks.ThemeCallback
import com.google.firebase.analytics.FirebaseAnalytics
import config.FeatureFlags
import config.Preferences
import core.AppContext
import coroutines.CoroutineUtils
import dispatch.MainDispatcherHolder
import kotlinx.coroutines.Dispatchers
import app.event.WallpaperSelectedEvent as ImageEvent
import app.event.WidgetChangedEvent as SlotEvent
import app.event.ConsoleTextSizeEvent as TextSizeEvent
import app.event.ThemeTextColorChangeEvent as ThemeEvent
import app.event.TerminalFontChangeEvent as TypefaceEvent
import mappers.ThemeMapper
import org.json.JSONException
import org.json.JSONObject
import premium.PremiumDialogHelper
import premium.PremiumPurchaseListener
import purchase.PurchaseState
import themedata.ThemeData
import androidx.viewbinding.ViewBindings as ViewLookup

/**
 * 主题管理器
 */
object ThemeManager {

    /**
     * Each value is written to Preferences before its event is posted, so a subscriber that reads
     * Preferences sees the new value. getInt throws JSONException when colorTheme or textSize is
     * absent or not a number. By then the wallpaper, and for textSize also the color, are already
     * saved and posted.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun applyTheme(context: Context, json: JSONObject, themeId: Int) {
        Log.d("ApplyThemes", "apply theme: $json")
        // A missing wallpaper key gives an empty string, which is still saved and posted like any
        // other value.
        val wallpaper = json.optString("wallpaper", "")
        Preferences.get().edit().putString("wallpaper", wallpaper).apply()
        EventHub.getDefault().post(ImageEvent(wallpaper))
        val textColor = json.getInt("colorTheme")
        Preferences.get().edit().putInt("theme_text_color", textColor).apply()
        EventHub.getDefault().post(ThemeEvent(textColor))
        val textSize = json.getInt("textSize")
        // A size of zero or below keeps the stored console_text_size and posts no event. For
        // example, textSize 0 leaves the previous size in effect.
        if (textSize > 0) {
            Preferences.get().edit().putInt("console_text_size", textSize).apply()
            EventHub.getDefault().post(TextSizeEvent(textSize))
        }
        // Like the wallpaper, a missing typeface is saved and posted as an empty string.
        val typeface = json.optString("terminalTypeface", "")
        Preferences.get().edit().putString("terminal_typeface", typeface).apply()
        EventHub.getDefault().post(TypefaceEvent(typeface))
        // A missing widget slot is cleared with an id of -1
        val slot0: JSONObject
        if (json.has("widgetSlot0")) {
            slot0 = json.getJSONObject("widgetSlot0")
        } else {
            slot0 = JSONObject()
            slot0.put("id", -1)
        }
        val slot1: JSONObject
        if (json.has("widgetSlot1")) {
            slot1 = json.getJSONObject("widgetSlot1")
        } else {
            slot1 = JSONObject()
            slot1.put("id", -1)
        }
        val slot2: JSONObject
        if (json.has("widgetSlot2")) {
            slot2 = json.getJSONObject("widgetSlot2")
        } else {
            slot2 = JSONObject()
            slot2.put("id", -1)
        }
        val slot3: JSONObject
        if (json.has("widgetSlot3")) {
            slot3 = json.getJSONObject("widgetSlot3")
        } else {
            slot3 = JSONObject()
            slot3.put("id", -1)
        }
        // The slots are handled in index order 0 to 3, and the index used to save each slot
        // matches the one in its event. For example, a theme with only widgetSlot2 sends {"id":-1}
        // for slots 0, 1 and 3.
        val slots = arrayOf(slot0, slot1, slot2, slot3)
        for (index in 0 until 4) {
            val slot = slots[index]
            Log.d("ApplyThemes", "slot$index -> $slot")
            val widget = ThemeMapper.parseSlot(slot)
            Preferences.saveWidgetSlot(index, widget)
            EventHub.getDefault().post(SlotEvent(index, widget))
        }
        // The apply_theme event is logged only after every setting has gone through, so an earlier
        // JSONException skips it.
        val analytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("theme_id", themeId.toString())
        analytics.logEvent("apply_theme", bundle)
    }

    /**
     * Applies [theme] when it is owned, otherwise starts the purchase flow for it.
     */
    @JvmStatic
    fun selectTheme(
        callback: ThemeCallback?,
        context: Context,
        theme: ThemeData,
    ) {
        // select_theme is logged on every call, before ownership is checked.
        val analytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        val themeId = theme.id
        bundle.putString("theme_id", themeId.toString())
        analytics.logEvent("select_theme", bundle)
        // onOwned runs when the user holds premium or has bought the product. onNotOwned runs
        // directly when billing is disabled. Both are also handed to the purchase listener.
        val onOwned = ThemeSelectAction(callback, context, theme)
        val onNotOwned = ThemeSelectAction(context, theme, callback)
        // For example, theme id 7 gives the product key "single_theme_7".
        val productId = "single_theme_$themeId"
        // A theme counts as owned when either the premium preference is true or the purchases map
        // holds its product key.
        if (!Preferences.get().getBoolean("premium", false) && !BillingProducts.purchases.containsKey(productId)) {
            if (!FeatureFlags.getBoolean("isBillingEnabled")) {
                Log.d("ThemeProvider", "billing disabled")
                onNotOwned.execute()
                return
            }
            // The same listener object reaches every purchase path below: the premium dialog, the
            // coroutine, or a direct call with PurchaseState.NONE.
            val purchaseListener = V_2(onOwned, 2, onNotOwned)
            if (BillingProducts.isSupported) {
                val title = AppContext.instance.getString(2131886294)
                val message = AppContext.instance.getString(2131886379)
                val dialog = BaseDialog(context)
                // The layout is inflated without a parent, and its root must be a CardView for the
                // cast in setContentView to succeed.
                val view = LayoutInflater.from(context).inflate(2131558453, null, false)
                // missingId follows the lookup in progress, so the exception below names the first
                // view that could not be found.
                var missingId = 2131362416
                val messageView = ViewLookup.findChildViewById<TextView>(view, 2131362416)
                if (messageView != null) {
                    missingId = 2131362424
                    val titleView = ViewLookup.findChildViewById<TextView>(view, 2131362424)
                    if (titleView != null) {
                        dialog.setContentView(view as CardView)
                        // The dialog is shown before product details are checked. It stays visible
                        // while missing details are loaded, and is dismissed at once when nothing
                        // is missing.
                        dialog.show()
                        titleView.text = title
                        messageView.text = message
                        // Product details that still have to be fetched before the purchase dialog
                        val missingProducts = ArrayList<String>()
                        val productDetails = BillingProducts.productDetails
                        if (productDetails[productId] == null) {
                            missingProducts.add(productId)
                        }
                        if (productDetails["premium"] == null) {
                            missingProducts.add("premium")
                        }
                        // If both the theme and premium details are cached, the list is empty and
                        // the premium dialog opens right away. If only premium is absent, the list
                        // is ["premium"].
                        if (missingProducts.isEmpty()) {
                            dialog.dismiss()
                            val premiumDialog = PremiumDialogHelper(context, productId)
                            premiumDialog.purchaseListener = purchaseListener
                            Log.d("PremiumDialog", "show")
                            premiumDialog.dialog.show()
                            // The premium dialog is registered on the EventBus only after it has
                            // been shown.
                            EventHub.getDefault().register(premiumDialog)
                            return
                        }
                        // When some details are missing, PremiumPurchaseListener is launched in a
                        // scope on the main dispatcher. It receives the missing keys, the loading
                        // dialog and the purchase listener.
                        CoroutineUtils.launch(
                            CoroutineUtils.scopeOf(MainDispatcherHolder.dispatcher),
                            null,
                            PremiumPurchaseListener(missingProducts, dialog, purchaseListener, context, productId, null),
                            3
                        )
                        return
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            // Without billing support no dialog is shown, and the listener is called straight away
            // with PurchaseState.NONE.
            Log.d("PremiumDialog", "BillingUtil device not supported")
            purchaseListener.g(PurchaseState.NONE)
            return
        }
        Log.d("ThemeProvider", "user has owned this theme")
        onOwned.execute()
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun loadThemes(): List<ThemeData> {
        // LoadThemesBlock runs with the DAO on Dispatchers.IO. The cast to List<ThemeData> is
        // unchecked, so an element of another type would fail only when it is used.
        val themeDao = AppDatabase.getInstance().themeDao()
        return CoroutineUtils.withContext(Dispatchers.IO, LoadThemesBlock(themeDao, null)) as List<ThemeData>
    }
}
