package presenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.widget2.BaseViewHolder;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import runtime.Checks;

/**
 * Plots the share of memory in use on the system info card's chart: one sample on each refresh,
 * and one a second while resumed, keeping the last POINTS samples.
 */
public final class SystemInfoPresenter {
    private static final int POINTS = 20;
    private static final long INTERVAL_MILLIS = 1000L;

    public final Context context;
    public final LineChartView chart;
    // The line's colour; the card sets it with the theme colour, the next plot uses it.
    public int color = Color.GREEN;
    private final List<Integer> samples = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean resumed;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            refresh();
            if (resumed) {
                handler.postDelayed(this, INTERVAL_MILLIS);
            }
        }
    };

    public SystemInfoPresenter(Context context, LineChartView chart) {
        Checks.checkNotNullParameter(context, "context");
        Checks.checkNotNullParameter(chart, "chart");
        this.context = context;
        this.chart = chart;
        chart.setInteractive(false);
        // A fixed 0-100 scale keeps the line steady as samples come and go.
        chart.setViewportCalculationEnabled(false);
    }

    public final void resume() {
        if (!this.resumed) {
            this.resumed = true;
            this.handler.postDelayed(this.tick, INTERVAL_MILLIS);
        }
    }

    public final void pause() {
        this.resumed = false;
        this.handler.removeCallbacks(this.tick);
    }

    // Stops sampling and forgets the samples, so the next refresh starts a new line.
    public final void stop() {
        pause();
        this.samples.clear();
    }

    public final void refresh() {
        this.samples.add(Math.max(0, BaseViewHolder.memoryPercent(this.context)));
        if (this.samples.size() > POINTS) {
            this.samples.remove(0);
        }
        List<PointValue> values = new ArrayList<>();
        for (int i = 0; i < this.samples.size(); i++) {
            values.add(new PointValue(i, this.samples.get(i)));
        }
        Line line = new Line(values).setColor(this.color).setCubic(true).setHasPoints(false);
        this.chart.setLineChartData(new LineChartData(Collections.singletonList(line)));
        Viewport viewport = new Viewport(0f, 100f, POINTS - 1, 0f);
        this.chart.setMaximumViewport(viewport);
        this.chart.setCurrentViewport(viewport);
    }
}
