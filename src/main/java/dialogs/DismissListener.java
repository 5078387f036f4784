/*
 * Stops the widgets controller's job when the widgets dialog closes, so no page load keeps running
 * after it.
 */
package dialogs;

import android.content.DialogInterface;

/** Kind 1: closing the widgets dialog cancels its loading job. */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final WidgetsController widgets;

    public DismissListener(int kind, WidgetsController widgets) {
        this.kind = kind;
        this.widgets = widgets;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The controller's coroutine context is this job plus Main, so every load launched in that
        // scope is a child and is cancelled with it.
        this.widgets.job.cancel(null);
    }
}
