/*
 * Keeps the home screen's views as final fields, each set once by the constructor and never
 * changed. HomeActivity and its callbacks read them directly; for example, ResultCallback clears
 * the input through getBinding(). The console panel and the loading view are nested binding
 * objects, not views, so their inner views are reached through those objects.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.loading.LoadingViewBinding;
import app.panel.ConsolePanelBinding;

/** HomeActivity's view binding of activity_home; the fields follow the constructor order. */
public final class ActivityHomeBinding {
    public final FrameLayout root;
    /**
     * The console's text field. ResultCallback sets its text to empty after running a result.
     */
    public final EditText input;
    public final FrameLayout topFrame;
    public final FrameLayout contentFrame;
    public final FrameLayout bottomFrame;
    /**
     * A nested binding, not a view, so any view of the console panel is reached through it.
     */
    public final ConsolePanelBinding consolePanel;
    public final AppCompatImageView actionIcon;
    /**
     * A nested binding as well; its views are reached through it, not through this class.
     */
    public final LoadingViewBinding loadingView;
    public final LinearLayout consoleContainer;
    public final LinearLayout sideLayout;
    public final RecyclerView homeButtons;
    /**
     * The results list whose adapter sends clicks to ResultCallback kind 28.
     */
    public final RecyclerView results;
    public final TextView statusText;
    public final View statusDivider;
    public final AppCompatImageView wallpaper;
    public final FrameLayout widgetSlot;

    /**
     * Receives every view already found by the code that inflates the layout. Nothing here checks
     * for null, so a missing view shows up only when its field is used. Several parameters share a
     * type, so passing them in a different order still compiles but swaps the views.
     */
    public ActivityHomeBinding(
            FrameLayout root,
            EditText input,
            FrameLayout topFrame,
            FrameLayout contentFrame,
            FrameLayout bottomFrame,
            ConsolePanelBinding consolePanel,
            AppCompatImageView actionIcon,
            LoadingViewBinding loadingView,
            LinearLayout consoleContainer,
            LinearLayout sideLayout,
            RecyclerView homeButtons,
            RecyclerView results,
            TextView statusText,
            View statusDivider,
            AppCompatImageView wallpaper,
            FrameLayout widgetSlot) {
        this.root = root;
        this.input = input;
        this.topFrame = topFrame;
        this.contentFrame = contentFrame;
        this.bottomFrame = bottomFrame;
        this.consolePanel = consolePanel;
        this.actionIcon = actionIcon;
        this.loadingView = loadingView;
        this.consoleContainer = consoleContainer;
        this.sideLayout = sideLayout;
        this.homeButtons = homeButtons;
        this.results = results;
        this.statusText = statusText;
        this.statusDivider = statusDivider;
        this.wallpaper = wallpaper;
        this.widgetSlot = widgetSlot;
    }
}
