/*
 * Keeps three views of the widgets dialog as final fields, set once by the constructor. The dialog
 * code can then reach them without looking them up again.
 */
package databinding;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** The widgets dialog (layout dialog_widgets): root, pull-to-refresh and close button. */
public final class DialogWidgetsBinding {
    public final View root;
    public final SwipeRefreshLayout swipeRefresh;
    public final View titleClose;

    public DialogWidgetsBinding(View root, SwipeRefreshLayout swipeRefresh, View titleClose) {
        this.root = root;
        this.swipeRefresh = swipeRefresh;
        this.titleClose = titleClose;
    }
}
