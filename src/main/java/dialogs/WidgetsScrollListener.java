/*
 * Watches the widgets grid's scroll and starts the next page load in the controller's own scope.
 */
package dialogs;

import androidx.recyclerview.widget.RecyclerView;

import coroutines.CoroutineUtils;

/** Loads the widgets dialog's next page once its grid shows the last row. */
public final class WidgetsScrollListener extends RecyclerView.OnScrollListener {
    public final WidgetsController widgets;

    public WidgetsScrollListener(WidgetsController widgets) {
        this.widgets = widgets;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        WidgetsController widgets = this.widgets;
        // canScrollVertically(1) is false once the bottom is reached. The two flag checks avoid
        // launching a task that LoadWidgetsTask would end at once.
        if (!widgets.loading && !widgets.loadedAll && !recyclerView.canScrollVertically(1)) {
            // The load runs on the main dispatcher under the controller's job; 3 is the unused
            // flags mask.
            CoroutineUtils.launch(widgets, null, new LoadWidgetsTask(widgets, null), 3);
        }
    }
}
