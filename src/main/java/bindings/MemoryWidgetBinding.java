/*
 * Holds the memory widget's root and its chart, progress and title views, each set once by the
 * constructor.
 */
package bindings;

import android.view.View;

/** The views of the memory widget (layout widget_memory). */
public final class MemoryWidgetBinding {
    public final View root;
    public final View memoryChart;
    public final View memoryProgressView;
    public final View title;

    public MemoryWidgetBinding(View root, View memoryChart, View memoryProgressView, View title) {
        this.root = root;
        this.memoryChart = memoryChart;
        this.memoryProgressView = memoryProgressView;
        this.title = title;
    }
}
