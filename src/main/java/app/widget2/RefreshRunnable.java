package app.widget2;

import java.util.ArrayList;
import java.util.List;

/**
 * Kind 0: ListWidget's feed. While the widget runs, each run shows the next line of its text (from
 * the first again after the last), keeps the newest cacheSize lines, follows the newest, and comes
 * back after timeoutMillis.
 */
public final class RefreshRunnable implements Runnable {
    public final int kind;
    public final ListWidget widget;
    public final ArrayList shown = new ArrayList();
    public int next;

    public RefreshRunnable(int kind, ListWidget widget) {
        this.kind = kind;
        this.widget = widget;
    }

    @Override
    public final void run() {
        ListWidget widget = this.widget;
        if (!widget.running) {
            return;
        }
        List lines = widget.items;
        if (!lines.isEmpty()) {
            if (widget.adapter.items != this.shown) {
                widget.adapter.bindItems(this.shown);
            }
            this.shown.add(lines.get(this.next % lines.size()));
            this.next = (this.next + 1) % lines.size();
            while (this.shown.size() > widget.cacheSize) {
                this.shown.remove(0);
            }
            widget.adapter.notifyDataSetChanged();
            if (widget.recyclerView != null) {
                widget.recyclerView.scrollToPosition(this.shown.size() - 1);
            }
        }
        widget.handler.removeCallbacks(this);
        widget.handler.postDelayed(this, widget.timeoutMillis);
    }
}
