package presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import app.widget2.BaseViewHolder;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Plots the memory use (percent) over the last POINTS samples, one sample every INTERVAL ms, in
 * lineColor, from start until paused or destroyed.
 */
public class MemoryPresenter implements Runnable {
    public static final int POINTS = 20;
    public static final long INTERVAL = 1000L;
    public final Context context;
    public final LineChartView chart;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<Integer> samples = new ArrayList<>();
    public int lineColor = 0xFF33FF33;
    public boolean started;
    public boolean destroyed;

    public MemoryPresenter(Context context, LineChartView chart) {
        this.context = context;
        this.chart = chart;
        chart.setInteractive(false);
        // A fixed 0-100 scale keeps the line steady as samples come and go.
        chart.setViewportCalculationEnabled(false);
    }

    public final void start() {
        this.started = true;
        resume();
    }

    public final void resume() {
        if (this.started && !this.destroyed) {
            this.handler.removeCallbacks(this);
            this.handler.post(this);
        }
    }

    public final void pause() {
        this.handler.removeCallbacks(this);
    }

    public final void destroy() {
        this.destroyed = true;
        pause();
    }

    // Stops sampling and forgets the samples, so the next refresh starts a new line.
    public final void stop() {
        pause();
        this.samples.clear();
    }

    @Override
    public final void run() {
        refresh();
        this.handler.postDelayed(this, INTERVAL);
    }

    // Takes one sample and plots the line again.
    public final void refresh() {
        this.samples.add(BaseViewHolder.memoryPercent(this.context));
        if (this.samples.size() > POINTS) {
            this.samples.remove(0);
        }
        List<PointValue> values = new ArrayList<>();
        for (int i = 0; i < this.samples.size(); i++) {
            values.add(new PointValue(i, Math.max(0, this.samples.get(i))));
        }
        Line line = new Line(values).setColor(color()).setHasPoints(false).setStrokeWidth(1);
        List<Line> lines = new ArrayList<>();
        lines.add(line);
        this.chart.setLineChartData(new LineChartData(lines));
        Viewport viewport = new Viewport(0, 100, POINTS - 1, 0);
        this.chart.setMaximumViewport(viewport);
        this.chart.setCurrentViewport(viewport);
    }

    protected int color() {
        return this.lineColor;
    }
}
