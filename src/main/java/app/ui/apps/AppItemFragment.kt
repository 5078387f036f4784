package app.ui.apps

import app.ui.home.ActionClickListener
import adapters.WidgetAdapter
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import aris.hacker.launcher.R
import bus.EventHandler
import bus.EventHub
import com.google.android.material.bottomsheet.BottomSheetBehavior
import compat.ViewHelper
import config.FeatureFlags
import config.Preferences
import contexts.ScopeContext
import core.AppState
import coroutines.CoroutineUtils
import coroutines.WidgetLifecycle
import databinding.AppListBinding
import events.AppInstallEvent
import handlers.ActionHandler
import host.HostActivity
import insets.InsetsListener
import listeners.ActionClickListenerData
import repository.AppRepository
import sheets.BaseSheetFragment
import views.ViewLookup

/**
 * Bottom sheet listing the installed apps, with an optional banner above the list that is offered
 * only while its display count is under a remote limit.
 */
class AppItemFragment : BaseSheetFragment(), WidgetLifecycle {

    val scope = CoroutineUtils.createScope()

    val spanCount = 1

    val adapter: WidgetAdapter = WidgetAdapter(R.layout.fragment_app, AppViewBinder.INSTANCE)

    /**
     * The dialog is built from E() and Y, which the base sheet supplies.
     */
    override fun J(): Dialog = AppItemDialog(E(), Y)

    override fun getScopeContext(): ScopeContext = scope.context

    /**
     * Rebuilds the whole list from AppState.apps on every install event. Events arrive only
     * between the register call in x and the unregister call in y.
     */
    @EventHandler
    fun onAppInstallChange(event: AppInstallEvent) {
        adapter.setItems(AppRepository.toList(AppState.apps))
    }

    override fun p(savedInstanceState: Bundle?) {
        super.p(savedInstanceState)
        K(R.style.AppBottomSheetDialogTheme)
    }

    /**
     * missingId is moved forward before each lookup, so the thrown exception names the first
     * required view that was not found.
     */
    override fun q(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_app_list, container, false)
        var missingId = R.id.banner_container
        val bannerContainer = ViewLookup.findById(view, R.id.banner_container) as FrameLayout?
        if (bannerContainer != null) {
            missingId = R.id.rv_apps
            val recyclerView = ViewLookup.findById(view, R.id.rv_apps) as RecyclerView?
            if (recyclerView != null) {
                val root = view as LinearLayout
                val binding = AppListBinding(root, bannerContainer, recyclerView)
                ViewHelper.setInsetsListener(root, InsetsListener(17, binding))
                val spanCount = this.spanCount
                val layoutManager: LinearLayoutManager
                // A span count of 1 or less gives a plain vertical list. Any larger value gives a
                // grid.
                if (spanCount <= 1) {
                    recyclerView.context
                    layoutManager = LinearLayoutManager(1)
                } else {
                    recyclerView.context
                    layoutManager = GridLayoutManager(spanCount)
                }
                recyclerView.setLayoutManager(layoutManager)
                val adapter = this.adapter
                recyclerView.setAdapter(adapter)
                // The click handler is set after the adapter is attached and before items are
                // loaded.
                adapter.onItemClick = ActionHandler(3, this)
                adapter.setItems(AppRepository.toList(AppState.apps))
                val bannerKey = "maxDisplayBannerType1"
                val maxTimes = FeatureFlags.getInt(bannerKey)
                // The counter key is "displayTimes_" plus the flag name. With no stored count it
                // reads as 0, so any limit above 0 offers the banner.
                val shownTimes = Preferences.get().getInt("displayTimes_" + bannerKey, 0)
                Log.d("AppItemFragment", "isBannerAvailable: 1, $maxTimes, $shownTimes")
                // The banner is offered while it has been shown fewer times than the remote limit
                if (maxTimes > shownTimes) {
                    // Without a host activity the list is returned without a banner.
                    val hostActivity = s?.a as HostActivity?
                    if (hostActivity != null) {
                        // The inflater is created on first use and cached in J for later banner
                        // inflations.
                        var bannerInflater = J
                        if (bannerInflater == null) {
                            bannerInflater = u(null)
                            J = bannerInflater
                        }
                        val bannerView = bannerInflater.inflate(R.layout.widget_ad_item, bannerContainer, false)
                        var missingBannerId = 2131362182
                        if ((ViewLookup.findById(bannerView, 2131362182) as ImageView?) != null) {
                            missingBannerId = R.id.wd_banner_switcher
                            val bannerSwitcher = ViewLookup.findById(bannerView, R.id.wd_banner_switcher) as TextView?
                            if (bannerSwitcher != null) {
                                missingBannerId = R.id.wd_close_banner
                                val bannerClose = ViewLookup.findById(bannerView, R.id.wd_close_banner) as TextView?
                                if (bannerClose != null) {
                                    val bannerRoot = bannerView as LinearLayout
                                    bannerClose.setOnClickListener(ActionClickListener(hostActivity, 5, bannerContainer))
                                    bannerSwitcher.setOnClickListener(
                                        ActionClickListenerData(bannerContainer, this, hostActivity, 2)
                                    )
                                    // Clearing first keeps a recreated view from stacking a second
                                    // banner in the container.
                                    bannerContainer.removeAllViews()
                                    bannerContainer.addView(bannerRoot)
                                    bannerContainer.visibility = View.VISIBLE
                                    return root
                                }
                            }
                        }
                        throw NullPointerException(
                            "Missing required view with ID: " + bannerView.resources.getResourceName(missingBannerId)
                        )
                    }
                }
                // Reached when the banner is not offered. The container's visibility is left as
                // the layout defines it.
                return root
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun x() {
        super.x()
        EventHub.getDefault().register(this)
        // E must already have a parent View here, or the cast fails.
        val behavior = BottomSheetBehavior.from(E?.parent as View)
        val hostActivity: Activity? = s?.a as HostActivity?
        if (hostActivity != null) {
            val displayMetrics = DisplayMetrics()
            hostActivity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            behavior.z(displayMetrics.heightPixels)
        }
        behavior.A(3)
        behavior.D = true
    }

    override fun y() {
        super.y()
        // Must stay paired with the register call in x, so the fragment stops receiving install
        // events.
        EventHub.getDefault().unregister(this)
    }

    override fun z(view: View) {
        // Intentionally does nothing.
    }
}
