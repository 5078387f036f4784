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
public final class MemoryPresenter implements Runnable {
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

    @Override
    public final void run() {
        this.samples.add(BaseViewHolder.memoryPercent(this.context));
        if (this.samples.size() > POINTS) {
            this.samples.remove(0);
        }
        draw();
        this.handler.postDelayed(this, INTERVAL);
    }

    public final void draw() {
        List<PointValue> values = new ArrayList<>();
        for (int i = 0; i < this.samples.size(); i++) {
            values.add(new PointValue(i, Math.max(0, this.samples.get(i))));
        }
        Line line = new Line(values).setColor(this.lineColor).setHasPoints(false).setStrokeWidth(1);
        List<Line> lines = new ArrayList<>();
        lines.add(line);
        this.chart.setLineChartData(new LineChartData(lines));
        Viewport viewport = new Viewport(0, 100, POINTS - 1, 0);
        this.chart.setMaximumViewport(viewport);
        this.chart.setCurrentViewport(viewport);
    }
}
