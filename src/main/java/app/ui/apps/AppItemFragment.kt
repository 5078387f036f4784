/*
 * Shows the apps from AppInfoManager.apps in a RecyclerView inside a bottom-sheet dialog. While
 * the fragment is started, it rebuilds that list on each install event. onCreate sets the sheet
 * style, and onCreateView binds the list and may add a banner whose display count is limited by a
 * remote flag. onStart registers on the EventBus and opens the sheet fully expanded, and onStop
 * unregisters. The fragment is also a CoroutineScope backed by its own scope.
 */
package app.ui.apps

import app.adapter.ViewClickHandler
import adapter.WidgetAdapter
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
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.core.view.ViewCompat
import config.FeatureFlags
import config.Preferences
import kotlin.coroutines.CoroutineContext
import app.core.AppInfoManager
import coroutines.CoroutineUtils
import kotlinx.coroutines.CoroutineScope
import databinding.AppListBinding
import events.AppInstallEvent
import handlers.ActionHandler
import androidx.fragment.app.FragmentActivity
import insets.InsetsListener
import app.ui.home.ActionClickListener
import repository.AppRepository
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.viewbinding.ViewBindings

class AppItemFragment : BottomSheetDialogFragment(), CoroutineScope {

    /**
     * This scope supplies coroutineContext, so coroutines started on the fragment run in it.
     */
    val scope = CoroutineUtils.createScope()

    /**
     * With a value of 1, onCreateView always picks a vertical LinearLayoutManager. Any value above
     * 1 switches to a grid with that many columns.
     */
    val spanCount = 1

    /**
     * A single adapter lives as long as the fragment. It is filled both in onCreateView and by
     * onAppInstallChange.
     */
    val adapter: WidgetAdapter = WidgetAdapter(R.layout.fragment_app, AppViewBinder.INSTANCE)

    /**
     * The dialog is built from requireContext() and theme, which the base sheet supplies.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), theme)

    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    /**
     * Rebuilds the whole list from AppInfoManager.apps on every install event. Events arrive only
     * between the register call in onStart and the unregister call in onStop.
     */
    @Subscribe
    fun onAppInstallChange(event: AppInstallEvent) {
        adapter.setItems(AppRepository.toList(AppInfoManager.apps))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here, before onCreateDialog builds the BottomSheetDialog, so theme
        // already holds AppBottomSheetDialogTheme.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_app_list, container, false)
        // missingId follows the lookup in progress, so the exception at the end names the first
        // required view that was not found.
        var missingId = R.id.banner_container
        val bannerContainer = ViewBindings.findChildViewById<View>(view, R.id.banner_container) as FrameLayout?
        if (bannerContainer != null) {
            missingId = R.id.rv_apps
            val recyclerView = ViewBindings.findChildViewById<View>(view, R.id.rv_apps) as RecyclerView?
            if (recyclerView != null) {
                val root = view as LinearLayout
                val binding = AppListBinding(root, bannerContainer, recyclerView)
                ViewCompat.setOnApplyWindowInsetsListener(root, InsetsListener(17, binding))
                val spanCount = this.spanCount
                val layoutManager: LinearLayoutManager
                if (spanCount <= 1) {
                    layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
                } else {
                    layoutManager = GridLayoutManager(recyclerView.context, spanCount)
                }
                recyclerView.setLayoutManager(layoutManager)
                val adapter = this.adapter
                recyclerView.setAdapter(adapter)
                // The click handler receives this fragment, so it can act on the sheet that holds
                // the list.
                adapter.onItemClick = ActionHandler(3, this)
                adapter.setItems(AppRepository.toList(AppInfoManager.apps))
                val bannerKey = "maxDisplayBannerType1"
                // maxTimes comes from remote flags, and shownTimes is a counter stored under
                // "displayTimes_" plus the key. For example, a limit of 3 with 2 shown displays
                // the banner and raises the count to 3. After that, the banner is not shown again.
                val maxTimes = FeatureFlags.getInt(bannerKey)
                val shownTimes = Preferences.get().getInt("displayTimes_" + bannerKey, 0)
                Log.d("AppItemFragment", "isBannerAvailable: 1, $maxTimes, $shownTimes")
                // The banner is offered while it has been shown fewer times than the remote limit
                if (maxTimes > shownTimes) {
                    // Without a host activity the banner is skipped and the list alone is
                    // returned.
                    val hostActivity = activity as FragmentActivity?
                    if (hostActivity != null) {
                        // The fragment creates its inflater on first use and caches it for later
                        // banner inflations.
                        val bannerInflater = layoutInflater
                        // The container is passed only for layout parameters and the view is not
                        // attached yet. removeAllViews below then makes sure the container holds
                        // just this one banner.
                        val bannerView = bannerInflater.inflate(R.layout.widget_ad_item, bannerContainer, false)
                        var missingBannerId = R.id.iv_banner
                        if ((ViewBindings.findChildViewById<View>(bannerView, R.id.iv_banner) as ImageView?) != null) {
                            missingBannerId = R.id.wd_banner_switcher
                            val bannerSwitcher = ViewBindings.findChildViewById<View>(bannerView, R.id.wd_banner_switcher) as TextView?
                            if (bannerSwitcher != null) {
                                missingBannerId = R.id.wd_close_banner
                                val bannerClose = ViewBindings.findChildViewById<View>(bannerView, R.id.wd_close_banner) as TextView?
                                if (bannerClose != null) {
                                    val bannerRoot = bannerView as LinearLayout
                                    // The close and switch handlers both receive the container and
                                    // the host activity, so they can change the banner in place.
                                    bannerClose.setOnClickListener(ViewClickHandler(hostActivity, 5, bannerContainer))
                                    bannerSwitcher.setOnClickListener(
                                        ActionClickListener(bannerContainer, this, hostActivity, 2)
                                    )
                                    bannerContainer.removeAllViews()
                                    bannerContainer.addView(bannerRoot)
                                    bannerContainer.visibility = View.VISIBLE
                                    // Each display counts towards the limit.
                                    Preferences.get().edit().putInt("displayTimes_" + bannerKey, shownTimes + 1).apply()
                                    return root
                                }
                            }
                        }
                        // Thrown when any of the three banner views is missing, naming the one
                        // reached in the chain.
                        throw NullPointerException(
                            "Missing required view with ID: " + bannerView.resources.getResourceName(missingBannerId)
                        )
                    }
                }
                return root
            }
        }
        // Thrown when the banner container or the list is missing from fragment_app_list.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        // The view must already have a parent View here, or the cast fails.
        val behavior = BottomSheetBehavior.from(view?.parent as View)
        // The peek height is set to the full height of the display, so together with the expanded
        // state and skipCollapsed the sheet opens at full height. When dragged down, it hides
        // rather than stopping in a collapsed state.
        val hostActivity: Activity? = activity as FragmentActivity?
        if (hostActivity != null) {
            val displayMetrics = DisplayMetrics()
            hostActivity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            behavior.peekHeight = displayMetrics.heightPixels
        }
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
    }

    override fun onStop() {
        super.onStop()
        // Must stay paired with the register call in onStart, so the fragment stops receiving install
        // events.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Intentionally does nothing.
    }
}
