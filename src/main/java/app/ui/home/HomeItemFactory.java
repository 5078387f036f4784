/*
 * Supplies the home screen's deferred actions and values as one Function0 whose kind, set in the
 * constructor, picks what invoke does. Some kinds build values: a keyboard controller in the side
 * layout, the list of four action items, or an ActionItem that pairs a label with another
 * HomeItemFactory. That paired factory holds the action the item runs: backup, the apps drawer,
 * the settings dialog or the widgets dialog. invoke returns a different type for each kind
 * (controller or null, list, ActionItem or Unit), so callers must cast to match the kind they
 * built.
 */
package app.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import aris.hacker.launcher.R;
import aris.hacker.launcher.lib.keyboard.AirsKeyBoardView;
import aris.hacker.launcher.ui.HomeActivity;
import aris.hacker.launcher.ui.base.BaseDialog;
import aris.hacker.launcher.view.ConfigDialog;

import adapter.WidgetAdapter;
import app.keyboard.KeyboardController;
import app.ui.apps.AppItemFragment;
import callbacks.ItemClickCallback;
import core.AppContext;
import coroutines.CoroutineUtils;
import databinding.DialogWidgetsBinding;
import dialogs.DismissListener;
import dialogs.FindMoreDialog;
import dialogs.LoadWidgetsTask;
import dialogs.WidgetsController;
import dialogs.WidgetsScrollListener;
import listeners.RefreshListener;
import model.ActionItem;

import databinding.ActivityHomeBinding;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HomeItemFactory extends Lambda implements Function0 {
    /**
     * Label kinds pair with action kinds: 4 builds an item that runs 3, 6 runs 5, 9 runs 8, and
     * any kind above 10 builds one that runs 10.
     */
    public final int kind;
    public final HomeActivity activity;

    public HomeItemFactory(HomeActivity activity, int kind) {
        // Arity 0 for the Kotlin Lambda base, to match Function0.
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override // Function0
    public final Object invoke() {
        KeyboardController result = null;
        Unit unit = Unit.INSTANCE;
        HomeActivity home = this.activity;
        switch (this.kind) {
            case 0:
                ActivityHomeBinding binding = home.getBinding();
                // Without a binding no controller is made, and invoke returns null.
                if (binding != null) {
                    LinearLayout keyboardContainer = binding.sideLayout;
                    KeyboardController controller =
                            new KeyboardController(
                                    home,
                                    keyboardContainer);
                    // The text color is copied from the activity's status color and, if the
                    // keyboard view exists, applied to it straight away.
                    controller.textColor = home.getStatusColor();
                    AirsKeyBoardView airsKeyBoardView = controller.keyboardView;
                    if (airsKeyBoardView != null) {
                        airsKeyBoardView.setTextColor(controller.textColor);
                    }
                    result = controller;
                }
                return result;
            case 1:
                FragmentManager fragmentManager = home.getSupportFragmentManager();
                Fragment fragment = fragmentManager.findFragmentByTag("FindMoreDialog");
                // Any earlier FindMoreDialog under the same tag is removed first, so the new one
                // is not shown on top of it.
                if (fragment != null) {
                    androidx.fragment.app.FragmentTransaction transaction =
                            fragmentManager.beginTransaction();
                    transaction.remove(fragment);
                    transaction.commit();
                }
                new FindMoreDialog().show(
                        home.getSupportFragmentManager(),
                        "FindMoreDialog");
                return unit;
            case 2:
                ArrayList<ActionItem> list = new ArrayList<>();
                // Reads the backup, apps, config and widgets holders in that order, and the
                // returned list keeps that order.
                list.add((ActionItem) home.backupItem.getValue());
                list.add((ActionItem) home.appsItem.getValue());
                list.add((ActionItem) home.configItem.getValue());
                list.add((ActionItem) home.widgetsItem.getValue());
                return list;
            case 3:
                BackupHelper.backup(home);
                return unit;
            case 4:
                String backupLabel =
                        AppContext.instance.getString(R.string.backup);
                HomeItemFactory backupAction = new HomeItemFactory(home, 3);
                return new ActionItem(backupLabel, backupAction);
            case 5:
                home.showAppsDrawer.invoke();
                return unit;
            case 6:
                String string =
                        home.getString(R.string.btn_apps);
                HomeItemFactory appsAction = new HomeItemFactory(home, 5);
                return new ActionItem(string, appsAction);
            case 7:
                // A new fragment is made on each call, but it is shown only when findFragmentByTag
                // finds nothing under apps_drawer, so repeated calls while one is present show
                // nothing new.
                AppItemFragment appsDrawer = new AppItemFragment();
                if (home.getSupportFragmentManager()
                                .findFragmentByTag("apps_drawer")
                        == null) {
                    if (appsDrawer.getDialog() == null || !appsDrawer.isVisible()) {
                        appsDrawer.show(
                                home.getSupportFragmentManager(),
                                "apps_drawer");
                    }
                }
                return unit;
            case 8:
                ConfigDialog configDialog =
                        new ConfigDialog(
                                home);
                // The activity is set as owner before the dialog is shown.
                configDialog.setOwnerActivity(home);
                configDialog.show();
                return unit;
            case 9:
                String settingsLabel =
                        AppContext.instance.getString(R.string.settings);
                HomeItemFactory settingsAction = new HomeItemFactory(home, 8);
                return new ActionItem(settingsLabel, settingsAction);
            case 10:
                WidgetsController widgets = new WidgetsController(home);
                // The controller gets a fresh job before any of its work is launched below.
                widgets.job = CoroutineUtils.newJob();
                BaseDialog dialog =
                        new BaseDialog(home);
                View inflate =
                        LayoutInflater.from(home)
                                .inflate(
                                        R.layout.dialog_widgets,
                                        null,
                                        false);
                // Binds the layout by hand; the first missing child view is reported below
                int i = R.id.iv_close;
                AppCompatImageView appCompatImageView =
                        (AppCompatImageView)
                                ViewBindings.findChildViewById(
                                        inflate,
                                        R.id.iv_close);
                if (appCompatImageView != null) {
                    i = R.id.rv_widgets;
                    RecyclerView recyclerView =
                            (RecyclerView)
                                    ViewBindings.findChildViewById(
                                            inflate,
                                            R.id.rv_widgets);
                    if (recyclerView != null) {
                        i = R.id.swipe_refresh;
                        SwipeRefreshLayout swipeRefreshLayout =
                                (SwipeRefreshLayout)
                                        ViewBindings.findChildViewById(
                                                inflate,
                                                R.id.swipe_refresh);
                        if (swipeRefreshLayout != null) {
                            i = R.id.title_bar;
                            LinearLayout linearLayout =
                                    (LinearLayout)
                                            ViewBindings.findChildViewById(
                                                    inflate,
                                                    R.id.title_bar);
                            if (linearLayout != null) {
                                i = R.id.title_text;
                                AppCompatTextView appCompatTextView =
                                        (AppCompatTextView)
                                                ViewBindings.findChildViewById(
                                                        inflate,
                                                        R.id.title_text);
                                if (appCompatTextView != null) {
                                    i = R.id.title_close;
                                    RelativeLayout relativeLayout =
                                            (RelativeLayout)
                                                    ViewBindings.findChildViewById(
                                                            inflate,
                                                            R.id.title_close);
                                    if (relativeLayout != null) {
                                        // All six child views were found. The inflated root is the
                                        // LinearLayout, and only three of the found views go into
                                        // the binding.
                                        LinearLayout linearLayout2 =
                                                (LinearLayout) inflate;
                                        DialogWidgetsBinding widgetsBinding =
                                                new DialogWidgetsBinding(
                                                        linearLayout2,
                                                        swipeRefreshLayout,
                                                        relativeLayout);
                                        // The content is set before the dialog's findViewById
                                        // below, which looks up rv_widgets in this content.
                                        dialog.setContentView(linearLayout2);
                                        dialog.show();
                                        // A tap on title_close goes to DialogClickListener kind 3
                                        // with this dialog.
                                        relativeLayout.setOnClickListener(
                                                new DialogClickListener(
                                                        dialog,
                                                        3));
                                        final WidgetsController widgetsController = widgets;
                                        // Pull to refresh passes the controller and binding to
                                        // RefreshListener kind 12; dismissing the dialog goes to
                                        // DismissListener kind 1 with the same controller.
                                        swipeRefreshLayout
                                                .setOnRefreshListener(
                                                        new RefreshListener(
                                                                widgets,
                                                                12,
                                                                widgetsBinding));
                                        dialog
                                                .setOnDismissListener(
                                                        new DismissListener(1, widgets));
                                        RecyclerView recyclerView2 =
                                                (RecyclerView)
                                                        dialog
                                                                .findViewById(
                                                                        R.id.rv_widgets);
                                        // If rv_widgets is not found, the dialog still shows, but
                                        // the grid, click callback and loading task are all
                                        // skipped.
                                        if (recyclerView2 != null) {
                                            GridLayoutManager layoutManager =
                                                    new GridLayoutManager(
                                                            home, 3);
                                            recyclerView2.setLayoutManager(layoutManager);
                                            WidgetAdapter adapter = widgetsController.adapter;
                                            recyclerView2.setAdapter(adapter);
                                            WidgetsScrollListener widgetScrollListener =
                                                    new WidgetsScrollListener(widgets);
                                            recyclerView2.addOnScrollListener(widgetScrollListener);

                                            ItemClickCallback clickListener =
                                                    new ItemClickCallback(27, widgets, dialog, false);
                                            // The click callback, built from the controller and
                                            // the dialog, is set on the adapter before loading
                                            // starts.
                                            adapter.onItemClick = clickListener;
                                            // Loading starts last, once the adapter and all
                                            // listeners are in place.
                                            CoroutineUtils.launch(
                                                    widgets,
                                                    null,
                                                    new LoadWidgetsTask(widgets, null),
                                                    3);
                                        }
                                        return unit;
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup above failed. i still holds the id of that view, for
                // example R.id.swipe_refresh when iv_close and rv_widgets were found but
                // swipe_refresh was not.
                String missingId = inflate.getResources().getResourceName(i);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            default:
                String widgetsLabel =
                        AppContext.instance.getString(R.string.btn_widgets);
                HomeItemFactory widgetsAction = new HomeItemFactory(home, 10);
                return new ActionItem(widgetsLabel, widgetsAction);
        }
    }
}
