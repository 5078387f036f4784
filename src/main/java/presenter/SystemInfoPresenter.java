package presenter;

import android.content.Context;

import lecho.lib.hellocharts.view.LineChartView;

/**
 * The memory chart of the system info card: a MemoryPresenter whose colour is set as color, and
 * which samples on each refresh and, once resumed, every second.
 */
public final class SystemInfoPresenter extends MemoryPresenter {
    // The card sets it with the theme colour, the next plot uses it.
    public int color = 0xFF33FF33;

    public SystemInfoPresenter(Context context, LineChartView chart) {
        super(context, chart);
        this.started = true;
    }

    @Override
    protected int color() {
        return this.color;
    }
}
