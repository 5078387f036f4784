/*
 * Shows memory use as a widget. createView inflates the memory layout, checks that each required
 * child exists, builds the binding, then creates and starts a MemoryPresenter on the line chart
 * and sets the progress bar to the current memory percentage. applyColor, onPause, onResume and
 * onDestroyView all go through binding or presenter, so they depend on createView having already
 * set both fields.
 */
package app.widget2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import aris.hacker.launcher.R;
import aris.hacker.launcher.view.progress.LineProgressView;

import lecho.lib.hellocharts.view.LineChartView;

import bindings.MemoryWidgetBinding;
import model.WidgetMeta;
import presenter.MemoryPresenter;
import androidx.viewbinding.ViewBindings;

public final class MemoryWidget extends BaseViewHolder {
    public MemoryWidgetBinding binding;
    public MemoryPresenter presenter;

    public MemoryWidget(Context context, WidgetMeta metaWidget) {
        super(context, metaWidget);
    }

    @Override
    public final void applyColor(int i) {
        ((LineProgressView) binding.memoryProgressView).setColor(i);
        // The color is stored on the presenter as well as applied to the views, so whatever the
        // presenter draws with lineColor follows the theme.
        presenter.lineColor = i;
        ((AppCompatTextView) binding.title).setTextColor(i);
    }

    @Override
    public final void onPause() {
        // The inherited resumed flag is kept in step with the presenter's pause and resume.
        resumed = false;
        presenter.pause();
    }

    @Override
    public final void onResume() {
        resumed = true;
        presenter.resume();
    }

    @Override
    public final void onDestroyView() {
        presenter.destroy();
    }

    @Override
    public final View createView(ViewGroup viewGroup) {
        Context context = this.context;
        View view = LayoutInflater.from(context)
                .inflate(R.layout.widget_memory, viewGroup, false);
        // i holds the ID currently being looked up, so the exception below names the view that was
        // missing; e.g. a missing progress view leaves i at R.id.memory_progress_view.
        int i = R.id.memory_chart;
        LineChartView lineChartView = (LineChartView) ViewBindings.findChildViewById(view, R.id.memory_chart);
        if (lineChartView != null) {
            i = R.id.memory_progress_view;
            LineProgressView lineProgressView = (LineProgressView) ViewBindings.findChildViewById(view, R.id.memory_progress_view);
            if (lineProgressView != null) {
                i = R.id.title;
                AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.title);
                if (titleView != null) {
                    binding = new MemoryWidgetBinding(
                            (LinearLayout) view, lineChartView, lineProgressView, titleView);
                    presenter = new MemoryPresenter(context, lineChartView);
                    // The presenter is started only once the binding exists; the progress bar then
                    // gets a single initial percentage here.
                    this.presenter.start();
                    int memoryPercent = this.getMemoryPercent();
                    LineProgressView.setProgress((LineProgressView) binding.memoryProgressView, memoryPercent);
                    return (LinearLayout) binding.root;
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric ID into a
        // readable name for the message.
        String s = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(s));
    }
}
