/*
 * Runs a console-style home screen. onCreate builds the view binding by hand from required child
 * views and sets up three WidgetAdapters: console lines, home buttons and results. It then
 * restores widget slots, wallpaper, text colour and keyboard type from Preferences, and registers
 * a package receiver and EventBus. Later EventBus events re-run the same setters (setTextColor,
 * setWallpaper, setKeyboardType, addWidgetAt) or reload the home buttons. The setters share
 * binding and return early while it is null. It is set in onCreate before any of them is called
 * and cleared last in onDestroy, so callbacks that arrive late do nothing.
 */
package aris.hacker.launcher.ui

import data.AppDatabase
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapter.ViewClickHandler
import adapter.WidgetAdapter
import app.anim.HideAnimationListener
import app.billing.BillingConnectionListener
import app.button.AppButton
import model.ActionItem as CommandButton
import config.FeatureFlags
import app.config.KeyboardVisibilityListener
import config.Preferences
import core.AppContext
import app.core.AppInfoManager
import app.data.SpinnerBinding
import app.data.WallpaperLoadCallback
import app.event.ConsoleKeyboardUpdateEvent
import app.event.ConsoleTextSizeEvent
import app.event.HomeAppListUpdateEvent
import app.event.TerminalFontChangeEvent
import app.event.ThemeTextColorChangeEvent
import app.event.WallpaperSelectedEvent
import app.event.WidgetChangedEvent
import image.ImageLoader
import app.input.KeyboardHolder
import app.keyboard.InputTarget
import app.keyboard.KeyboardController
import app.keyboard.KeyboardTouchListener
import app.keyboard.SystemKeyboardTouchListener
import app.loading.LoadingViewBinding
import widgetdata.WidgetGroupData
import app.panel.ConsolePanelBinding
import app.prompt.SetHomePromptTask
import app.result.ActivityResultHelper
import widget.WidgetContainer
import app.terms.TermsDialogBinding
import app.ui.home.DialogButtonListener
import app.ui.home.GestureTouchListener
import app.ui.home.HomeCallbacks
import app.ui.home.HomeClickListener
import app.ui.home.HomeConsoleLogger
import app.ui.home.HomeGestureListener
import app.ui.home.HomeInputWatcher
import app.ui.home.HomeItemBinder
import app.ui.home.HomeItemFactory
import app.ui.home.HomeViewModel
import app.ui.home.PermissionDialogListener
import app.ui.home.QrScanHelper
import app.ui.home.ScanResultClickListener
import app.ui.home.TermsCheckListener
import app.ui.home.DialogClickListener as TermsDialogClickListener
import app.ui.home.TermsLinkSpan
import app.util.BillingManager
import app.util.ConsoleLog
import app.util.ConsoleMessages
import app.util.DelayedAction
import app.util.KeyboardLayoutListener
import app.util.Layouts
import app.widget.WidgetFrame
import app.widgets.ItemWidget
import app.widget.WidgetGroup
import aris.hacker.launcher.R
import aris.hacker.launcher.ui.base.BaseDialog
import core.ActivityHook
import handlers.HomeButtonClickHandler
import databinding.ActivityHomeBinding
import callbacks.ResultCallback
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.huawei.hms.ml.scan.HmsScan
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements CoroutineScope through scope, so every bare launch in this class runs on the main
 * dispatcher and is cancelled by the single scope.cancel() in onDestroy.
 */
class HomeActivity : AppCompatActivity(), CoroutineScope {
    val scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Main-thread handler for delayed work such as the set-home prompt; onDestroy clears all of
     * its pending callbacks at once.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Each lazy value is computed by the HomeItemFactory built with its integer, and only on first
     * read of value.
     */
    @JvmField val appsItem = lazy(HomeItemFactory(this, 6))
    @JvmField val configItem = lazy(HomeItemFactory(this, 9))
    @JvmField val widgetsItem = lazy(HomeItemFactory(this, 11))
    @JvmField val backupItem = lazy(HomeItemFactory(this, 4))

    /**
     * Widget per slot index; a null value marks a slot that was cleared. setTextColor recolours
     * every entry and onWidgetChangedEvent detaches the old one before replacing it.
     */
    val widgetGroupViews = HashMap<Int, WidgetContainer?>()
    /**
     * Frame wrapped around each slot's widget, keyed like widgetGroupViews; addWidgetAt writes it
     * and setTextColor recolours it.
     */
    val consoleViews = HashMap<Int, WidgetFrame>()

    val searchButton = CommandButton(AppContext.instance.getString(R.string._search), HomeItemFactory(this, 1))

    var homeItems: List<Any> = emptyList()

    /**
     * Console line list; onCreate binds it to viewModel.consoleItems, and font or colour changes
     * rebind every row with notifyDataSetChanged.
     */
    val homeAdapter: WidgetAdapter = WidgetAdapter(R.layout.item_console, HomeItemBinder(this, 0))

    /**
     * Read through value and cast to KeyboardController? at each use, so the first read creates
     * the controller. onDestroy checks isInitialized so it does not create one just to release it.
     */
    val keyboardHolder = lazy(HomeItemFactory(this, 0))

    /**
     * The empty state set matches every state, so in a first-match state list it has to stay after
     * the pressed entry.
     */
    val stateColors = arrayOf(
        intArrayOf(android.R.attr.state_pressed),
        intArrayOf()
    )

    /**
     * Horizontal list of home buttons: it first shows homeButtonItems and is then replaced by the
     * result of loadHomeButtons.
     */
    val homeButtonAdapter: WidgetAdapter = WidgetAdapter(R.layout.item_home_button, HomeItemBinder(this, 1))

    /**
     * Fixed buttons; loadHomeButtons always puts them ahead of the stored apps.
     */
    val homeButtonItems = lazy(HomeItemFactory(this, 2))

    @JvmField val showAppsDrawer = DelayedAction(Ref.LongRef(), HomeItemFactory(this, 7))

    val inputWatcher = HomeInputWatcher(0, this)

    /**
     * Uses the same item layout as the home buttons, but a different binder and click callback.
     */
    val resultAdapter: WidgetAdapter = WidgetAdapter(R.layout.item_home_button, HomeItemBinder(this, 2))

    /**
     * ConsoleLog only receives a WeakReference to this logger, so this field is what keeps it
     * alive while the activity lives.
     */
    val logger: HomeConsoleLogger = HomeConsoleLogger(this)

    /**
     * Last colour passed to setTextColor. It is 0 until onCreate applies the stored theme colour,
     * and addWidgetAt paints new slots with it.
     */
    var statusColor = 0

    /**
     * Non-null only between onCreate and onDestroy; setTextColor, setWallpaper and setKeyboardType
     * return immediately when it is null.
     */
    var binding: ActivityHomeBinding? = null

    /**
     * Assigned in onCreate before EventBus registration, so onConsoleTextSizeEvent never sees it
     * uninitialised.
     */
    lateinit var viewModel: HomeViewModel

    /**
     * onCreate assigns these: left is the results list, right is the home-button list,
     * wallpaperView is the action icon, and frameContent and consoleLayout are the content frame
     * and console container.
     */
    var leftRecycler: RecyclerView? = null
    var rightRecycler: RecyclerView? = null
    var frameContent: FrameLayout? = null
    var wallpaperView: AppCompatImageView? = null
    var consoleLayout: LinearLayout? = null

    var keyboardAttached = false
    /**
     * Most recent global-layout listener installed by setKeyboardType; kept so the next call can
     * remove it first.
     */
    var layoutListener: KeyboardLayoutListener? = null
    /**
     * While true, a back press hides the spotlight card instead of closing the keyboard or
     * exiting.
     */
    var spotlightShown = false

    /**
     * Weak, so this field alone does not keep the spotlight card in memory.
     */
    var spotlightRef: WeakReference<MaterialCardView>? = null

    init {
        ActivityResultHelper()
    }

    companion object {
        const val INITIAL_VALUE = 0
    }

    // Looks up a required child view, failing the same way generated view bindings do.
    private fun <T : View> requireChild(root: View, id: Int): T =
        ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))

    // Fixed home buttons followed by the stored home apps that are still installed.
    suspend fun loadHomeButtons(): ArrayList<Any> {
        // Fixed buttons go in first, so stored apps always follow them in the list.
        val buttons = ArrayList<Any>()
        buttons.addAll(homeButtonItems.value as List<Any>)
        val dao = AppDatabase.getInstance().homeAppDao()
        // The database read runs on the IO dispatcher; the function then resumes in the caller's
        // context, which is main for the launches in this class.
        val apps = withContext(Dispatchers.IO) { dao.getAll() }
        for (app in apps) {
            val packageName = app.packageName
            // A stored app is kept only if AppInfoManager still lists its package. For example,
            // with stored rows A and B and only A installed, the result is the fixed buttons
            // followed by A. The check scans the whole app list for each row.
            if (AppInfoManager.apps.any { it.packageName == packageName }) {
                buttons.add(AppButton(app.packageName, null, app.label))
            }
        }
        return buttons
    }

    /**
     * Acts only on request code 1 with RESULT_OK and a non-null intent. SCAN_RESULT_CODE defaults
     * to 0 when absent, so a missing code takes the success path. Code 0 shows the result, code 2
     * goes to permission handling, and any other code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null && requestCode == 1) {
            val resultCode2 = data.getIntExtra("SCAN_RESULT_CODE", 0)
            Log.d("QrScanHelper", "handleResultCode: $resultCode2")

            if (resultCode2 == 0) {
                // Anything other than an HmsScan here, including a missing extra, ends in the
                // "fail" toast.
                val result = data.getParcelableExtra<Parcelable>("SCAN_RESULT")

                if (result is HmsScan) {
                    val scannedText = result.originalValue
                    val dialogView = layoutInflater.inflate(R.layout.dialog_scan_result, null, false)
                    // Each requireChild throws if dialog_scan_result lacks that id; title_scan is
                    // checked for but not used afterwards.
                    val copyButton = requireChild<TextView>(dialogView, R.id.copy)
                    val resultText = requireChild<TextView>(dialogView, R.id.result_text)
                    val shareButton = requireChild<TextView>(dialogView, R.id.negative)
                    val closeButton = requireChild<TextView>(dialogView, R.id.close)
                    requireChild<TextView>(dialogView, R.id.title_scan)
                    // The inflated root must be a CardView or the cast throws. The dialog is
                    // cancelable, so it can also be dismissed without pressing close.
                    val dialog = BaseDialog(this).apply {
                        setContentView(dialogView as CardView)
                        setCancelable(true)
                    }

                    resultText.text = scannedText
                    // The copy view and the view with id negative share ScanResultClickListener
                    // and are told apart only by 0 and 1; both get the scanned text and the
                    // dialog.
                    copyButton.setOnClickListener(ScanResultClickListener(this, scannedText, dialog, 0))
                    shareButton.setOnClickListener(ScanResultClickListener(this, scannedText, dialog, 1))
                    closeButton.setOnClickListener(ViewClickHandler(this, 2, dialog))
                    dialog.show()
                } else {
                    Toast.makeText(this, "fail", Toast.LENGTH_SHORT).show()
                }
            }

            if (resultCode2 == 2) {
                QrScanHelper.handleMissingPermission(this)
            }
        }
    }

    /**
     * One press does one thing, tried in order: pop a fragment, else hide the spotlight, else hide
     * the keyboard and possibly exit. Each earlier step returns so the later ones are skipped.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            return
        }
        // While spotlightShown is true the press is consumed even if the weak reference was
        // cleared and nothing animates.
        if (spotlightShown) {
            val mask = spotlightRef?.get()
            mask?.let {
                // Shrinks the card to zero scale and alpha over 240 ms and hands the end of the
                // animation to HideAnimationListener. The console is made visible at once, not
                // after the animation.
                it.animate()
                    .alpha(0f)
                    .translationX(0f)
                    .translationY(0f)
                    .scaleY(0f)
                    .scaleX(0f)
                    .setDuration(240)
                    .setListener(HideAnimationListener(this, it, 1))
                    .start()
                consoleLayout?.visibility = View.VISIBLE

                // Starts a fresh console line so the prompt and the exit notice are not appended
                // to the previous output.
                ConsoleLog.newLine()
                val entry = SpannableStringBuilder()
                entry.append(ConsoleLog.prompt())
                entry.append("Spotlight Search exited.\n")
                ConsoleLog.print(entry)
            }
            return
        }

        // Reading value here creates the keyboard controller if it did not exist yet.
        val keyboardController = keyboardHolder.value as KeyboardController?
        keyboardController?.hide()
        // Exiting needs both the feature flag and this app not being the default launcher, so the
        // default home screen never finishes on back.
        if (FeatureFlags.getBoolean("allowBackPressToExit") && !Layouts.isDefaultLauncher(this)) {
            super.onBackPressed()
        }
    }

    /**
     * With EventBus's default thread mode, these handlers run on the posting thread; they touch
     * views and LiveData, so events must be posted from the main thread.
     */
    @Subscribe
    fun onConsoleKeyboardUpdate(event: ConsoleKeyboardUpdateEvent) {
        setKeyboardType(event.type)
    }

    @Subscribe
    fun onConsoleTextSizeEvent(event: ConsoleTextSizeEvent) {
        // Setting value on the LiveData reaches the observer that onCreate registered with
        // HomeCallbacks(this, 1).
        viewModel.textSize.value = event.size
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // ActivityHook.onCreate is called before super.onCreate.
        ActivityHook.onCreate(this)
        super.onCreate(savedInstanceState)
        // Inflated without a parent. Every requireChild below throws if activity_home lacks that
        // id, so the layout must contain all of them.
        val view = layoutInflater.inflate(R.layout.activity_home, null, false)
        val inputField = requireChild<EditText>(view, R.id.edit_input)
        val topFrame = requireChild<FrameLayout>(view, R.id.frame_top)
        val contentFrame = requireChild<FrameLayout>(view, R.id.frame_content)
        val bottomFrame = requireChild<FrameLayout>(view, R.id.frame_bottom)
        val consoleRoot = requireChild<View>(view, R.id.include_console)
        val consoleFrame = requireChild<FrameLayout>(consoleRoot, R.id.frame_console)
        val consoleIcon = requireChild<ImageView>(consoleRoot, R.id.iv_console_icon)
        val consoleList = requireChild<RecyclerView>(consoleRoot, R.id.rv_console)
        val consoleTitle = requireChild<TextView>(consoleRoot, R.id.tv_console_title)
        val consoleDivider = requireChild<View>(consoleRoot, R.id.divider)
        val consolePanel = ConsolePanelBinding(consoleFrame, consoleIcon, consoleList, consoleTitle, consoleDivider)
        val actionIcon = requireChild<AppCompatImageView>(view, R.id.iv_action)
        val loadingRoot = requireChild<View>(view, R.id.layout_loading)
        requireChild<TextView>(loadingRoot, R.id.tv_progress_title)
        val loadingBinding = LoadingViewBinding(17, loadingRoot as LinearLayout)
        val consoleContainer = requireChild<LinearLayout>(view, R.id.ll_console)
        val sideLayout = requireChild<LinearLayout>(view, R.id.ll_side)
        // These two lookups only assert that the views exist; the results are not kept.
        requireChild<RelativeLayout>(view, R.id.rl_bottom)
        requireChild<RelativeLayout>(view, R.id.rl_top)
        val homeButtonsList = requireChild<RecyclerView>(view, R.id.rv_home_buttons)
        val resultButtonsList = requireChild<RecyclerView>(view, R.id.rv_results)
        val statusText = requireChild<TextView>(view, R.id.tv_status)
        val statusDivider = requireChild<View>(view, R.id.v_status_divider)
        val wallpaperImage = requireChild<AppCompatImageView>(view, R.id.wallpaper)
        val widgetSlot = requireChild<FrameLayout>(view, R.id.widget_slot_0)
        // The layout root must be a FrameLayout for this cast and for the binding.
        val root = view as FrameLayout
        val b = ActivityHomeBinding(
            root, inputField, topFrame, contentFrame, bottomFrame, consolePanel, actionIcon,
            loadingBinding, consoleContainer, sideLayout, homeButtonsList, resultButtonsList,
            statusText, statusDivider, wallpaperImage, widgetSlot
        )
        // ViewModelProvider returns the same HomeViewModel for this activity across configuration
        // changes, so console items survive recreation.
        val vm = ViewModelProvider(this).get(HomeViewModel::class.java)
        binding = b
        viewModel = vm

        // Must come before addWidgetAt below, which finds slot containers with findViewById on the
        // content view.
        setContentView(root)

        // statusBarColor exists from API 21, hence the version check; the status bar is made
        // transparent over the home content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.let {
                it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                val colorInt = ContextCompat.getColor(this, R.color.transparent)
                it.statusBarColor = colorInt
            }
        }

        // Four slots are read, but addWidgetAt returns early for indices 1 to 3 because only slot
        // 0 has a container.
        val fragments = listOf(
            Preferences.widgetAt(0),
            Preferences.widgetAt(1),
            Preferences.widgetAt(2),
            Preferences.widgetAt(3)
        )

        fragments.forEachIndexed { index, fragInfo ->
            addWidgetAt(index, fragInfo)
        }

        val prefs = Preferences.shared()
        val defWallpaper = AppContext.instance.getString(R.string.default_wallpaper)
        // Falls back to the default_wallpaper string resource when nothing is stored. binding is
        // already set, so setWallpaper does not return early.
        val wallpaperPath = prefs.getString("wallpaper", defWallpaper)
        setWallpaper(wallpaperPath)

        b.input.addTextChangedListener(inputWatcher)
        b.actionIcon.setOnClickListener(HomeClickListener(0, b))

        leftRecycler = b.results
        rightRecycler = b.homeButtons
        frameContent = b.contentFrame
        wallpaperView = b.actionIcon
        consoleLayout = b.consoleContainer

        val consoleRecycler = b.consolePanel.list
        consoleRecycler.adapter = homeAdapter
        consoleRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Keeps up to 100 off-screen console rows as built views rather than rebinding them while
        // scrolling.
        consoleRecycler.setItemViewCacheSize(100)

        homeAdapter.bindItems(viewModel.consoleItems)

        val homeButtons = b.homeButtons
        homeButtons.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        homeButtons.adapter = homeButtonAdapter
        homeButtonAdapter.onItemClick = HomeButtonClickHandler(this, 12, this)
        // Shows the fixed buttons immediately; the launch below replaces them once the database
        // query finishes.
        homeButtonAdapter.setItems(homeButtonItems.value as List<Any>)

        val resultButtons = b.results
        resultButtons.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        resultButtons.adapter = resultAdapter
        resultAdapter.onItemClick = ResultCallback(this, 28, resultAdapter)

        // Defaults to type 0, which takes the in-app keyboard branch of setKeyboardType.
        val savedConsoleKeyboard = Preferences.shared().getInt("console_keyboard_type", 0)
        setKeyboardType(savedConsoleKeyboard)

        // Gestures are detected on the console list, and the listener receives the binding.
        val detector = GestureDetector(this, HomeGestureListener(this, b))
        b.consolePanel.list.setOnTouchListener(GestureTouchListener(detector))

        launch {
            // Runs on MainScope, so setItems happens on the main thread after the IO query and is
            // cancelled if the activity is destroyed first.
            homeButtonAdapter.setItems(loadHomeButtons())
        }

        // The list is loaded before its receiver is registered: apps may have changed while none ran.
        AppInfoManager.load(this)
        val filter = IntentFilter()
        filter.addAction("android.intent.action.PACKAGE_ADDED")
        filter.addAction("android.intent.action.PACKAGE_REMOVED")
        // Package broadcasts carry a package: data URI, and a filter with actions but no data
        // scheme would not match them.
        filter.addDataScheme("package")
        registerReceiver(AppInfoManager.installReceiver, filter)

        ConsoleLog.logger = WeakReference(logger)
        ConsoleLog.newLine()
        ConsoleLog.print(ConsoleMessages.banner)

        // Registered only after binding and viewModel are set, so every @Subscribe handler finds
        // them initialised.
        EventBus.getDefault().register(this)

        val prefs2 = Preferences.shared()
        val textColorRes = prefs2.getInt(
            "theme_text_color",
            AppContext.instance.resources.getInteger(R.integer.default_theme_text_color)
        )
        // The widgets added above were painted with statusColor 0; this call stores the saved
        // colour and recolours them through the two loops in setTextColor.
        setTextColor(textColorRes)

        // Observers are bound to this activity's lifecycle and stop on destroy without manual
        // removal.
        vm.homeState.observe(this, Observer(HomeCallbacks(this, 0)))

        vm.textSize.observe(this, Observer(HomeCallbacks(this, 1)))

        // The terms dialog has priority; the set-home prompt is considered only when terms are not
        // shown. With app_start_count 3 and minShowSetHomeAppStartCount 5 the value is 0, so there
        // is no prompt. With counts 5 and 5, the stored set_home_app_left_popup_times (default 2)
        // must be above 0.
        if (AppContext.instance.resources.getBoolean(R.bool.hasTermsOfUsage) &&
            FeatureFlags.getBoolean("showTermsOfUsage") &&
            !Preferences.shared().getBoolean("has_read_terms_of_usage", false)
        ) {
            showTermsDialog()
        } else if (!Layouts.isDefaultLauncher(this) &&
            (if (Preferences.shared().getLong("app_start_count", 0L) < FeatureFlags.getLong("minShowSetHomeAppStartCount")) {
                0
            } else {
                Preferences.shared().getInt("set_home_app_left_popup_times", 2)
            }) > 0
        ) {
            // Posted on handler with a 1000 ms delay, so onDestroy's removeCallbacksAndMessages
            // drops it if the activity goes first.
            handler.postDelayed(SetHomePromptTask(12, this), 1000L)
        }

        // This uses its own IO scope, not scope, so scope.cancel() in onDestroy does not stop it.
        CoroutineScope(Dispatchers.IO).launch {
            BillingManager.loadPurchaseState()
        }
        BillingManager.billingClient.startConnection(BillingConnectionListener(24, 0.toByte()))
    }

    /**
     * Non-cancelable, so the dialog is closed only through its buttons' listeners.
     */
    private fun showTermsDialog() {
        val dialog = BaseDialog(this)
        val dialogView = layoutInflater.inflate(R.layout.dialog_terms, null, false)
        val acceptButton = requireChild<TextView>(dialogView, R.id.btn_accept)
        requireChild<EditText>(dialogView, R.id.edit)
        val declineButton = requireChild<TextView>(dialogView, R.id.negative)
        val consentBox = requireChild<MaterialCheckBox>(dialogView, R.id.privacy_check)
        val consentText = requireChild<TextView>(dialogView, R.id.tv_consent)
        val dialogRoot = dialogView as CardView
        val termsBinding = TermsDialogBinding(dialogRoot, acceptButton, declineButton, consentBox, consentText)

        dialog.setContentView(dialogRoot)
        dialog.setCancelable(false)
        dialog.show()

        val consent = getString(R.string.terms_consent)
        val spannable = SpannableString(consent)
        // 14 and 16 are the lengths of "Privacy Policy" and "Terms of Service". terms_consent must
        // contain both phrases verbatim: indexOf returns -1 otherwise, and setSpan rejects a
        // negative start.
        val privacyStart = consent.indexOf("Privacy Policy")
        val privacyEnd = privacyStart + 14
        val termsStart = consent.indexOf("Terms of Service")
        val termsEnd = termsStart + 16
        // Two colour span objects are needed, because setting the same span object again on a
        // Spannable moves it instead of adding a second range.
        val privacyColor = ForegroundColorSpan(ContextCompat.getColor(this, R.color.terms_link))
        val termsColor = ForegroundColorSpan(ContextCompat.getColor(this, R.color.terms_link))
        spannable.setSpan(TermsLinkSpan(0), privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(privacyColor, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(TermsLinkSpan(1), termsStart, termsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(termsColor, termsStart, termsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        consentText.text = spannable
        // LinkMovementMethod is what routes taps in the text to clickable spans.
        consentText.movementMethod = LinkMovementMethod.getInstance()
        // The checkbox listener gets the whole dialog binding, not just the box.
        consentBox.setOnCheckedChangeListener(TermsCheckListener(termsBinding))
        acceptButton.setOnClickListener(ViewClickHandler(dialog, 1, this))
        declineButton.setOnClickListener(TermsDialogClickListener(dialog, 2))
    }

    override fun onDestroy() {
        super.onDestroy()
        // A delayed set-home prompt or console line must not reach a destroyed activity, nor
        // must a running load; the keyboard's click sound holds native audio until released.
        handler.removeCallbacksAndMessages(null)
        scope.cancel()
        // Checking isInitialized avoids building a keyboard controller only to release its sound
        // pool.
        if (keyboardHolder.isInitialized()) (keyboardHolder.value as KeyboardController?)?.soundPool?.release()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the failure is logged instead of crashing destroy.
        try {
            unregisterReceiver(AppInfoManager.installReceiver)
        } catch (e: Exception) {
            Log.e("AppInfoManager", "unregisterAppInstallReceiver: $e")
        }
        EventBus.getDefault().unregister(this)
        // Cleared last, so any callback arriving after this point makes the setters return early.
        binding = null
    }

    @Subscribe
    fun onHomeAppListUpdate(event: HomeAppListUpdateEvent) {
        // Each event starts a new load. If two overlap, whichever finishes last sets the list.
        launch {
            homeButtonAdapter.setItems(loadHomeButtons())
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only request code 100 with at least one result is handled. First result denied: a dialog
        // offers to open settings. First granted but second denied: handleMissingPermission. Both
        // granted: the scan starts.
        if (requestCode == 100 && grantResults.isNotEmpty()) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.camera_permission_title)
                    .setMessage(R.string.camera_permission_message)
                    .setPositiveButton(R.string.go_to_settings, PermissionDialogListener(this, 0))
                    .setNegativeButton(android.R.string.cancel, DialogButtonListener(1))
                    .create()
                    .show()
            } else if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                QrScanHelper.handleMissingPermission(this)
            } else {
                QrScanHelper.startScan(this)
            }
        }
    }

    @Subscribe
    fun onTerminalFontChange(event: TerminalFontChangeEvent) {
        // Rebinds every console row so the rows pick up the new font.
        homeAdapter.notifyDataSetChanged()
    }

    @Subscribe
    fun onThemeTextColorChange(themeTextColorChangeEvent: ThemeTextColorChangeEvent) {
        setTextColor(themeTextColorChangeEvent.color)
        // setTextColor refreshes only the console adapter, so the two button lists are refreshed
        // here.
        homeButtonAdapter.notifyDataSetChanged()
        resultAdapter.notifyDataSetChanged()
    }

    @Subscribe
    fun onWallpaperSelected(event: WallpaperSelectedEvent) {
        setWallpaper(event.wallpaper)
    }

    @Subscribe
    fun onWidgetChangedEvent(event: WidgetChangedEvent) {
        val index = event.id
        // Detaches the widget currently in the slot before replacing it; an empty slot skips this
        // through the safe call.
        widgetGroupViews[index]?.attach(null)
        val item = event.item
        Log.d("HomeActivity", "change widget: id[$index]=${item.type}")
        addWidgetAt(index, item)
    }

    fun addWidgetAt(index: Int, item: WidgetGroupData) {
        // Only slot 0 has a container in the layout.
        val slots = mapOf(0 to R.id.widget_slot_0)
        val containerId = slots[index]
        // Returns with no change for an unmapped index, or when the container is not in the
        // current content view.
        val container: ViewGroup? = if (containerId == null) null else findViewById(containerId)
        if (container == null) {
            return
        }
        // Type 13 builds a WidgetGroup and type 14 an ItemWidget. Any other type clears the slot,
        // hides it as INVISIBLE so it keeps its space, and stores null for the index.
        val widget: WidgetContainer? = when (item.type) {
            13 -> WidgetGroup(index, item)
            14 -> ItemWidget(item)
            else -> null
        }
        if (widget == null) {
            container.removeAllViews()
            container.visibility = View.INVISIBLE
            widgetGroupViews[index] = null
            return
        }
        val group = WidgetFrame()
        val view = LayoutInflater.from(this).inflate(R.layout.layout_widget_frame, container, false)
        val content = requireChild<FrameLayout>(view, R.id.content)
        val icon = requireChild<ImageView>(view, R.id.iv_icon_slot)
        val groupRoot = view as LinearLayout
        requireChild<RelativeLayout>(view, R.id.rl_title)
        val title = requireChild<TextView>(view, R.id.tv_slot_title)
        val divider = requireChild<View>(view, R.id.divider)
        // The frame keeps its binding and content container; content is where the widget's view is
        // placed below.
        group.mBinding = SpinnerBinding(groupRoot, content, icon, title, divider, 3)
        group.mContent = content
        // Slot 0 gets the title "/slot/0/".
        title.text = "/slot/$index/"
        group.setTextColor(statusColor)
        // The container is emptied before the new frame goes in, so one slot never shows two
        // frames.
        container.removeAllViews()
        container.visibility = View.VISIBLE
        widgetGroupViews[index] = widget
        consoleViews[index] = group
        // Order matters: init before createView, attach after the frame is in the container, then
        // colour, then start last.
        widget.init(this)
        val widgetView = widget.createView(group.mContent)
        // A View that already has a parent cannot be added to another, so a reused widget view is
        // detached first.
        if (widgetView.parent is ViewGroup) {
            (widgetView.parent as ViewGroup).removeView(widgetView)
        }
        group.mContent.removeAllViews()
        group.mContent.addView(widgetView)
        container.addView(group.mBinding.root as LinearLayout)
        widget.attach(this)
        widget.setTextColor(statusColor)
        widget.start()
    }

    fun setTextColor(color: Int) {
        // Stored before the binding check, so a call without a binding still sets the colour that
        // later addWidgetAt calls use.
        statusColor = color
        val b = binding ?: return
        homeAdapter.notifyDataSetChanged()
        // Reading value creates the keyboard controller if needed, then its text colour and
        // keyboard view follow the theme.
        val controller = keyboardHolder.value as KeyboardController?
        if (controller != null) {
            controller.textColor = color
            controller.keyboardView?.setTextColor(color)
        }
        val panel = b.consolePanel
        panel.icon.setColorFilter(color)
        panel.title.setTextColor(color)
        panel.divider.setBackgroundColor(color)
        // The border is recoloured only when the frame background is a LayerDrawable whose first
        // layer is a GradientDrawable; other backgrounds keep their stroke.
        val background = panel.frame.background
        if (background is LayerDrawable) {
            val drawable = background.getDrawable(0)
            if (drawable is GradientDrawable) {
                drawable.setStroke(AppContext.instance.resources.getDimensionPixelSize(R.dimen.console_border_width), color)
            }
        }
        b.statusText.setTextColor(color)
        b.statusDivider.setBackgroundColor(color)
        val input = b.input
        input.setTextColor(color)
        input.setHintTextColor(color)
        b.actionIcon.setColorFilter(color)
        for (widget in widgetGroupViews.values) {
            widget?.setTextColor(color)
        }
        for (group in consoleViews.values) {
            group.setTextColor(color)
        }
    }

    fun setWallpaper(wallpaper: String?) {
        val b = binding ?: return
        Log.d("HomeActivity", "setWallpaper: $wallpaper")
        val imageView = b.wallpaper
        // Null or empty removes the wallpaper and hides the view as GONE.
        if (wallpaper.isNullOrEmpty()) {
            imageView.setImageDrawable(null)
            imageView.visibility = View.GONE
            return
        }

        val loadingView = b.loadingView.root
        val metrics = resources.displayMetrics
        loadingView.visibility = View.VISIBLE

        try {
            // A plain number is a solid colour rather than an image path.
            val colorValue = wallpaper.toInt()
            // Screen-sized ARGB_8888 uses 4 bytes per pixel, so 1080 by 2400 takes 10,368,000
            // bytes.
            val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).drawColor(colorValue)
            imageView.setImageBitmap(bitmap)
            imageView.visibility = View.VISIBLE
            loadingView.visibility = View.GONE
        } catch (e: Exception) {
            Log.d("HomeActivity", "loading: $wallpaper")
            // On the image path the loading view stays visible here. It is passed, with the
            // binding and metrics, to WallpaperLoadCallback.
            ImageLoader.load(wallpaper, WallpaperLoadCallback(metrics, b, loadingView, wallpaper, 19))
        }
    }

    /**
     * First hides whatever keyboard is showing. Type 0 then registers the input with the in-app
     * controller, and any other type hands it to the system keyboard. Next a visibility callback
     * is wired to match, and the input is focused last.
     */
    fun setKeyboardType(type: Int) {
        val b = binding ?: return
        val input = b.input

        val current = KeyboardHolder.current
        // When an in-app keyboard is current it is hidden; otherwise the system IME is hidden
        // through the input's window token.
        if (current != null) {
            current.get()?.hide()
        } else {
            val imm = input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(input.windowToken, 0)
        }

        if (type == 0) {
            val holder = binding?.input
            if (holder != null) {
                val controller = keyboardHolder.value as KeyboardController?
                if (controller != null) {
                    val target = InputTarget()
                    target.editText = holder
                    target.imeOptions = EditorInfo.IME_ACTION_DONE
                    target.inputMode = 0
                    // The controller finds its target by the EditText's hashCode, and the branch
                    // below removes it by the same key.
                    controller.keyMap[holder.hashCode()] = target
                    holder.setOnTouchListener(KeyboardTouchListener(controller, holder))
                }
            }
            val controller = keyboardHolder.value as KeyboardController?
            KeyboardHolder.current = if (controller == null) null else WeakReference(controller)
        } else {
            val holder = binding?.input
            if (holder != null) {
                val controller = keyboardHolder.value as KeyboardController?
                if (controller != null) {
                    controller.keyMap.remove(holder.hashCode())
                    holder.setOnTouchListener(SystemKeyboardTouchListener(controller, holder, 0))
                }
            }
            // With no current in-app keyboard, the visibility step below takes the layout-listener
            // path.
            KeyboardHolder.current = null
        }

        val callback = HomeCallbacks(this, 2)
        val attached = KeyboardHolder.current
        // With the in-app keyboard, the controller reports visibility itself through its listener.
        if (attached != null) {
            val controller = attached.get()
            if (controller != null) {
                controller.listener = KeyboardVisibilityListener(callback)
            }
        } else {
            // Without the in-app keyboard, watch layout changes of the content root instead.
            val rootRef = Ref.ObjectRef<View>()
            val heightRef = Ref.IntRef()
            val content = findViewById<View>(android.R.id.content) as FrameLayout
            // Child 0 of android.R.id.content is the root set in onCreate.
            val child = content.getChildAt(0)
            rootRef.element = child
            // The listener of an earlier switch is removed, so only one watches the layout.
            layoutListener?.let { child.viewTreeObserver.removeOnGlobalLayoutListener(it) }
            // rootRef and heightRef are handed to the listener, which keeps using them on each
            // layout pass; the listener is stored so the next call can remove it.
            child.viewTreeObserver.addOnGlobalLayoutListener(KeyboardLayoutListener(rootRef, heightRef, callback).also { layoutListener = it })
        }

        KeyboardHolder.focusInput(input)
    }
}
