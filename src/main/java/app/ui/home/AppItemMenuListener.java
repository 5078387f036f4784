/*
 * Handles the popup menu for an app entry. Kind 0 offers removing the entry from the stored list,
 * and any other kind offers adding it; both also offer the system details page and uninstall.
 * Database work is started as a task on the activity, while details and uninstall go through
 * AppUtils with the package name and the item view's context. onMenuItemClick returns true when it
 * acted on the item id and false for any id it does not handle.
 */
package app.ui.home;

import android.view.MenuItem;
import android.view.View;

import aris.hacker.launcher.R;
import aris.hacker.launcher.ui.HomeActivity;

import coroutines.CoroutineUtils;
import dao.AppDao;
import data.AppDatabase;
import menu.MenuItemClickListener;
import model.AppItem;
import util.AppUtils;

public final class AppItemMenuListener implements MenuItemClickListener {
    /**
     * 0 selects the remove menu; any other value selects the add menu.
     */
    public final int kind;
    public final HomeActivity activity;
    public final AppItem appItem;
    public final View itemView;

    public AppItemMenuListener(
            HomeActivity activity,
            AppItem appItem,
            View itemView,
            int kind) {
        this.kind = kind;
        this.activity = activity;
        this.appItem = appItem;
        this.itemView = itemView;
    }

    @Override // MenuItemClickListener
    public final boolean onMenuItemClick(MenuItem it) {
        boolean handled = false;
        View itemView = this.itemView;
        AppItem appItem = this.appItem;
        HomeActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                int itemId = it.getItemId();
                if (itemId == R.id.dialog_05) {
                    final AppDao dao =
                            AppDatabase.getInstance().appDao();
                    // RemoveAppItemTask gets the DAO and the item and is started through
                    // CoroutineUtils.launch with the activity as scope, not run inline here.
                    CoroutineUtils.launch(
                            activity,
                            null,
                            new RemoveAppItemTask(
                                    dao,
                                    appItem,
                                    null),
                            3);
                } else {
                    String appName = appItem.packageName;
                    if (itemId == R.id.dialog_06) {
                        AppUtils.openAppDetails(
                                itemView
                                        .getContext(),
                                appName);
                    } else if (itemId != R.id.dialog_07) {
                        // An unknown id returns false at once and skips the handled flag below.
                        return handled;
                    } else {
                        AppUtils.uninstallApp(
                                itemView
                                        .getContext(),
                                appName);
                    }
                }
                handled = true;
                break;
            default:
                // Same handling as kind 0, except that dialog_04 adds the item through
                // AddAppItemTask instead of removing it.
                int itemId2 = it.getItemId();
                if (itemId2 == R.id.dialog_04) {
                    final AppDao dao2 =
                            AppDatabase.getInstance().appDao();
                    CoroutineUtils.launch(
                            activity,
                            null,
                            new AddAppItemTask(
                                    dao2,
                                    appItem,
                                    null),
                            3);
                } else {
                    String appName2 = appItem.packageName;
                    if (itemId2 == R.id.dialog_06) {
                        AppUtils.openAppDetails(
                                itemView
                                        .getContext(),
                                appName2);
                    } else if (itemId2 != R.id.dialog_07) {
                        // Returns false for any id other than dialog_04, dialog_06 and dialog_07.
                        return handled;
                    } else {
                        AppUtils.uninstallApp(
                                itemView
                                        .getContext(),
                                appName2);
                    }
                }
                handled = true;
                break;
        }
        return handled;
    }
}
