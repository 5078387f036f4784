/*
 * Drives a system-information card that shows the year and date, battery level, storage, the app's
 * version name, build identifiers, a memory progress line and a memory line chart. `createView`
 * inflates the layout, caches every text and progress view in fields, and creates a
 * `SystemInfoPresenter` around the chart view. All other methods read those fields, so
 * `createView` must run first; otherwise they throw through the uninitialized checks. Lifecycle
 * calls (`onResume`, `onPause`, `onStop`) are forwarded to the presenter, and `onBind` fills the
 * static values and asks the presenter to refresh.
 */
package app.cards;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.widget2.BaseViewHolder;

import aris.hacker.launcher.R;
import aris.hacker.launcher.view.progress.LineProgressView;

import text.NumberText;

import data.AppInfo;

import kotlin.jvm.functions.Function0;

import androidx.core.graphics.ColorUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lecho.lib.hellocharts.view.LineChartView;

import presenter.SystemInfoPresenter;

import runtime.Checks;

public final class SystemInfoCard extends BaseViewHolder {

    /**
     * The presenter is created in `createView` with the chart view and receives this card's color
     * and lifecycle calls.
     */
    public SystemInfoPresenter presenter;

    /**
     * The year and date are shown separately and filled by `updateDate`.
     */
    public TextView yearView;

    public TextView dateView;

    public TextView powerView;
    public TextView storageView;
    public TextView versionView;
    public TextView systemView;
    public TextView codeView;
    public TextView androidView;

    /**
     * The memory bar is animated to `getPercent()` on every bind.
     */
    public LineProgressView memoryProgress;

    /**
     * Each label pairs with the value field of the same row; `applyColor` gives labels the full
     * color and values a dimmed one.
     */
    public TextView powerLabel, storageLabel, versionLabel, systemLabel, codeLabel, androidLabel;

    public SystemInfoCard(Context context) {
        super(context);
        Checks.checkParameterNotNull(context, "context");
    }

    @Override
    public final void applyColor(int color) {
        // Keeps the RGB of `color` but sets its alpha to 153 of 255, about 60% opacity, for the
        // value texts and the year.
        int dimColor = ColorUtils.setAlphaComponent(color, 153);
        TextView yearTv = this.yearView;
        if (yearTv == null) {
            Checks.throwUninitialized("yearTv");
            throw null;
        }
        yearTv.setTextColor(dimColor);
        TextView dateTv = this.dateView;
        if (dateTv == null) {
            Checks.throwUninitialized("dateTv");
            throw null;
        }
        dateTv.setTextColor(color);
        TextView powerTv = this.powerView;
        if (powerTv == null) {
            Checks.throwUninitialized("powerTv");
            throw null;
        }
        powerTv.setTextColor(dimColor);
        TextView powerLbTv = this.powerLabel;
        if (powerLbTv == null) {
            Checks.throwUninitialized("powerLbTv");
            throw null;
        }
        powerLbTv.setTextColor(color);
        TextView storageTv = this.storageView;
        if (storageTv == null) {
            Checks.throwUninitialized("storageTv");
            throw null;
        }
        storageTv.setTextColor(dimColor);
        TextView storageLbTv = this.storageLabel;
        if (storageLbTv == null) {
            Checks.throwUninitialized("storageLbTv");
            throw null;
        }
        storageLbTv.setTextColor(color);
        TextView versionTv = this.versionView;
        if (versionTv == null) {
            Checks.throwUninitialized("versionTv");
            throw null;
        }
        versionTv.setTextColor(dimColor);
        TextView verLbTv = this.versionLabel;
        if (verLbTv == null) {
            Checks.throwUninitialized("verLbTv");
            throw null;
        }
        verLbTv.setTextColor(color);
        TextView systemTv = this.systemView;
        if (systemTv == null) {
            Checks.throwUninitialized("systemTv");
            throw null;
        }
        systemTv.setTextColor(dimColor);
        TextView sysLbTv = this.systemLabel;
        if (sysLbTv == null) {
            Checks.throwUninitialized("sysLbTv");
            throw null;
        }
        sysLbTv.setTextColor(color);
        TextView codeTv = this.codeView;
        if (codeTv == null) {
            Checks.throwUninitialized("codeTv");
            throw null;
        }
        codeTv.setTextColor(dimColor);
        TextView codeLbTv = this.codeLabel;
        if (codeLbTv == null) {
            Checks.throwUninitialized("codeLbTv");
            throw null;
        }
        codeLbTv.setTextColor(color);
        TextView androidTv = this.androidView;
        if (androidTv == null) {
            Checks.throwUninitialized("androidTv");
            throw null;
        }
        androidTv.setTextColor(dimColor);
        TextView androidLbTv = this.androidLabel;
        if (androidLbTv == null) {
            Checks.throwUninitialized("androidLbTv");
            throw null;
        }
        androidLbTv.setTextColor(color);
        LineProgressView lineProgressView = this.memoryProgress;
        if (lineProgressView == null) {
            Checks.throwUninitialized("memoryProgressView");
            throw null;
        }
        lineProgressView.setColor(color);
        // The presenter receives the color through its field, so its chart uses the same theme.
        SystemInfoPresenter systemInfoPresenter = this.presenter;
        if (systemInfoPresenter != null) {
            systemInfoPresenter.color = color;
            ((TextView) getView().findViewById(R.id.memory_chart_title)).setTextColor(color);
            return;
        }
        // The presenter is checked last, so every view above is already recolored if this throws.
        Checks.throwUninitialized("presenter");
        throw null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        SystemInfoPresenter systemInfoPresenter = this.presenter;
        if (systemInfoPresenter != null) {
            // Pausing the presenter here pairs with `resume()` in `onResume`.
            systemInfoPresenter.pause();
        } else {
            Checks.throwUninitialized("presenter");
            throw null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        SystemInfoPresenter systemInfoPresenter = this.presenter;
        if (systemInfoPresenter != null) {
            systemInfoPresenter.resume();
        } else {
            Checks.throwUninitialized("presenter");
            throw null;
        }
    }

    @Override
    public final void onBind(Function0 callback) {
        super.onBind(callback);
        // Fills the values that change between binds (memory, storage) and the fixed app and build
        // facts, then refreshes the chart.
        int percent = getPercent();
        LineProgressView lineProgressView = this.memoryProgress;
        if (lineProgressView == null) {
            Checks.throwUninitialized("memoryProgressView");
            throw null;
        }
        // Animates the bar to the new percent rather than setting it directly.
        LineProgressView.animateProgress(lineProgressView, percent);
        int storage = getStorage();
        TextView textView = this.storageView;
        if (textView == null) {
            Checks.throwUninitialized("storageTv");
            throw null;
        }
        // Storage is shown with a "%" suffix via `NumberText.show`, like the battery in
        // `setBatteryLevel`.
        NumberText.show(storage, "%", textView);
        TextView versionTv = this.versionView;
        if (versionTv == null) {
            Checks.throwUninitialized("versionTv");
            throw null;
        }

        // The version name is read through `getValue()` and must be non-null before it is shown.
        String versionName = (String) AppInfo.versionName.getValue();

        Checks.checkExpressionNotNull(versionName, "_versionName");

        versionTv.setText(versionName);
        TextView systemTv = this.systemView;
        if (systemTv == null) {
            Checks.throwUninitialized("systemTv");
            throw null;
        }
        // `Build.ID` and `Build.DISPLAY` are both build identifier strings; the SDK level is an
        // int, so it is converted to text.
        systemTv.setText(Build.ID);
        TextView androidTv = this.androidView;
        if (androidTv == null) {
            Checks.throwUninitialized("androidTv");
            throw null;
        }
        androidTv.setText(String.valueOf(Build.VERSION.SDK_INT));
        TextView codeTv = this.codeView;
        if (codeTv == null) {
            Checks.throwUninitialized("codeTv");
            throw null;
        }
        codeTv.setText(Build.DISPLAY);
        SystemInfoPresenter systemInfoPresenter = this.presenter;
        if (systemInfoPresenter != null) {
            // The chart is refreshed on every bind after the text values are set.
            systemInfoPresenter.refresh();
        } else {
            Checks.throwUninitialized("presenter");
            throw null;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        SystemInfoPresenter systemInfoPresenter = this.presenter;
        if (systemInfoPresenter != null) {
            // Stops the presenter when the card stops, in addition to the pause it already
            // received.
            systemInfoPresenter.stop();
        } else {
            Checks.throwUninitialized("presenter");
            throw null;
        }
    }

    @Override
    public final View createView(ViewGroup viewGroup) {
        Checks.checkParameterNotNull(viewGroup, "parent");
        Context context = this.context;
        // The layout is inflated with `this.context`, unattached; the caller adds the returned
        // view.
        View inflate = LayoutInflater.from(context).inflate(R.layout.card_system_info, viewGroup, false);
        View findViewById = inflate.findViewById(R.id.yearTv);
        Checks.checkExpressionNotNull(findViewById, "view.findViewById(R.id.yearTv)");
        this.yearView = (TextView) findViewById;
        View findViewById2 = inflate.findViewById(R.id.dateTv);
        Checks.checkExpressionNotNull(findViewById2, "view.findViewById(R.id.dateTv)");
        this.dateView = (TextView) findViewById2;
        View findViewById3 = inflate.findViewById(R.id.powerLbTv);
        Checks.checkExpressionNotNull(findViewById3, "view.findViewById(R.id.powerLbTv)");
        this.powerLabel = (TextView) findViewById3;
        View findViewById4 = inflate.findViewById(R.id.powerValTv);
        Checks.checkExpressionNotNull(findViewById4, "view.findViewById(R.id.powerValTv)");
        this.powerView = (TextView) findViewById4;
        View findViewById5 = inflate.findViewById(R.id.storageLbTv);
        Checks.checkExpressionNotNull(findViewById5, "view.findViewById(R.id.storageLbTv)");
        this.storageLabel = (TextView) findViewById5;
        View findViewById6 = inflate.findViewById(R.id.storageValTv);
        Checks.checkExpressionNotNull(findViewById6, "view.findViewById(R.id.storageValTv)");
        this.storageView = (TextView) findViewById6;
        View findViewById7 = inflate.findViewById(R.id.verLbTv);
        Checks.checkExpressionNotNull(findViewById7, "view.findViewById(R.id.verLbTv)");
        this.versionLabel = (TextView) findViewById7;
        View findViewById8 = inflate.findViewById(R.id.verValTv);
        Checks.checkExpressionNotNull(findViewById8, "view.findViewById(R.id.verValTv)");
        this.versionView = (TextView) findViewById8;
        View findViewById9 = inflate.findViewById(R.id.sysLbTv);
        Checks.checkExpressionNotNull(findViewById9, "view.findViewById(R.id.sysLbTv)");
        this.systemLabel = (TextView) findViewById9;
        View findViewById10 = inflate.findViewById(R.id.sysValTv);
        Checks.checkExpressionNotNull(findViewById10, "view.findViewById(R.id.sysValTv)");
        this.systemView = (TextView) findViewById10;
        View findViewById11 = inflate.findViewById(R.id.codeLbTv);
        Checks.checkExpressionNotNull(findViewById11, "view.findViewById(R.id.codeLbTv)");
        this.codeLabel = (TextView) findViewById11;
        View findViewById12 = inflate.findViewById(R.id.codeValTv);
        Checks.checkExpressionNotNull(findViewById12, "view.findViewById(R.id.codeValTv)");
        this.codeView = (TextView) findViewById12;
        View findViewById13 = inflate.findViewById(R.id.androidLbTv);
        Checks.checkExpressionNotNull(findViewById13, "view.findViewById(R.id.androidLbTv)");
        this.androidLabel = (TextView) findViewById13;
        View findViewById14 = inflate.findViewById(R.id.androidValTv);
        Checks.checkExpressionNotNull(findViewById14, "view.findViewById(R.id.androidValTv)");
        this.androidView = (TextView) findViewById14;
        View findViewById15 = inflate.findViewById(R.id.memoryProgressView);
        Checks.checkExpressionNotNull(findViewById15, "view.findViewById(R.id.memoryProgressView)");
        this.memoryProgress = (LineProgressView) findViewById15;
        // The chart view is handed to a new presenter, so each `createView` call replaces the
        // presenter from any earlier call.
        LineChartView lineChartView = (LineChartView) inflate.findViewById(R.id.lineChartView);
        Checks.checkExpressionNotNull(lineChartView, "lineChartView");
        this.presenter = new SystemInfoPresenter(context, lineChartView);
        return inflate;
    }

    @Override
    public final void setBatteryLevel(int level) {
        TextView textView = this.powerView;
        if (textView != null) {
            // Shows the battery level with a "%" suffix in the power value row.
            NumberText.show(level, "%", textView);
        } else {
            Checks.throwUninitialized("powerTv");
            throw null;
        }
    }

    @Override
    public final void updateDate(String str) {
        // The `str` argument is ignored. Both texts are formatted from one `Date` taken now, so
        // year and date cannot straddle a change between the two reads.
        Date date = new Date();
        TextView textView = this.yearView;
        if (textView != null) {
            // The English locale fixes month names regardless of device language. "yyyy" gives the
            // four-digit year, and "MMM dd" gives the abbreviated month and a two-digit day.
            textView.setText(new SimpleDateFormat("yyyy", Locale.ENGLISH).format(date));
            TextView dateTv = this.dateView;
            if (dateTv != null) {
                dateTv.setText(new SimpleDateFormat("MMM dd", Locale.ENGLISH).format(date));
            } else {
                Checks.throwUninitialized("dateTv");
                throw null;
            }
        } else {
            Checks.throwUninitialized("yearTv");
            throw null;
        }
    }

    @Override
    public final void setTimeText(String str) {
    }
}
