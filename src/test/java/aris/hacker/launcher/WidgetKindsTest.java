/*
 * Robolectric tests that build each widget kind from a JSON description and check what it shows
 * and animates. Going by these tests, the ids are 1 for a line feed, 2 for memory, 3 for radar, 4
 * for a status circle, 5 for progress bars, 6 for device info, 7 for pulsing layers and 12 for a
 * spinner. show stores the theme colour and the description in slot 0, starts HomeActivity and
 * returns the view in slot 0's frame. change replaces that widget through ItemWidget.show without
 * a new activity. Time-driven behaviour is checked by advancing the main looper with wait. Battery
 * values come from sticky broadcasts sent by battery. Memory and storage are compared with the
 * host machine's own figures, read by machineMemory and machineStorage, within a tolerance because
 * they drift while the test runs.
 */
package aris.hacker.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.widget2.ProgressViewHolder;
import app.widgets.ItemWidget;
import aris.hacker.launcher.ui.HomeActivity;
import aris.hacker.launcher.view.RadarView;
import aris.hacker.launcher.view.progress.BarProgressView;
import aris.hacker.launcher.view.progress.LineProgressView;
import config.Preferences;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.view.LineChartView;
import model.WidgetMeta;
import widgetdata.WidgetGroupData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Each widget kind built from its description in slot 0, in the theme colour. */
@RunWith(RobolectricTestRunner.class)
public class WidgetKindsTest {
    /**
     * Opaque orange, stored as "theme_text_color" before each start. Widgets that take the theme
     * colour must show exactly this value.
     */
    static final int COLOR = 0xFFFF8800;
    /**
     * The controller is kept, not just the activity, so tests can pause and resume it and change
     * can reach it after show.
     */
    ActivityController<HomeActivity> home;

    View show(String description) throws Exception {
        Preferences.get().edit().putInt("theme_text_color", COLOR).apply();
        // org.json accepts the descriptions' unquoted names and single-quoted strings. The
        // description is wrapped as a type 14 group in slot 0.
        Preferences.saveWidgetSlot(0, new WidgetGroupData(14, new JSONObject(description)));
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.idle();
        return TestSupport.slotWidget(home.get());
    }

    /** Rebuilds slot 0 from another description, as a settings change does. */
    View change(String description) throws Exception {
        // The same slot 0 is rebuilt from the new description, and the returned view is the
        // replacement.
        ItemWidget.show(new WidgetMeta(new JSONObject(description)));
        TestSupport.idle();
        return TestSupport.slotWidget(home.get());
    }

    /**
     * Moves the main looper's clock forward by millis, running each post that falls due in that
     * time.
     */
    static void wait(int millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * A scale of 100 makes the level read directly as a percentage: battery(42) should show "42".
     */
    static void battery(int level) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    static String text(View widget, int id) {
        return TestSupport.text(widget.findViewById(id));
    }

    /** Used memory of this machine in percent. */
    static int machineMemory() throws Exception {
        long total = 0;
        long available = 0;
        // Lines look like "MemTotal:  16000000 kB". After splitting on whitespace, parts[0] is the
        // key and parts[1] the number in kB.
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            String[] parts = line.split("\\s+");
            total = parts[0].equals("MemTotal:") ? Long.parseLong(parts[1]) : total;
            available = parts[0].equals("MemAvailable:") ? Long.parseLong(parts[1]) : available;
        }
        // Integer arithmetic truncates: a total of 16000000 and 4000000 available gives 12000000 *
        // 100 / 16000000 = 75.
        return (int) ((total - available) * 100 / total);
    }

    static int machineStorage() {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // Used space is total minus usable. For example, 500 GB total with 200 GB usable gives 300
        // * 100 / 500 = 60.
        return (int) ((dir.getTotalSpace() - dir.getUsableSpace()) * 100 / dir.getTotalSpace());
    }

    @Test
    public void listFeedsTheLinesOfItsCode() throws Exception {
        // The Java string's \\n reaches the JSON as \n, which parses to a newline, so the code has
        // the three lines alpha, beta and gamma.
        RecyclerView list = show("{id:1,configs:{width:200,height:120,code:'alpha\\nbeta\\ngamma'}}")
                .findViewById(R.id.list_view);
        wait(300);
        assertEquals("alpha", TestSupport.rowTexts(list).get(0));
        assertEquals(COLOR, ((TextView) list.getChildAt(0).findViewById(R.id.text)).getCurrentTextColor());
        // The feed keeps adding rows. After another 500 ms the count must grow by more than the
        // code's three lines, so the feed goes on past the end of the code.
        int shown = list.getAdapter().getItemCount();
        wait(500);
        assertTrue(list.getAdapter().getItemCount() > shown + 3);
    }

    @Test
    public void memoryPlotsTheMachinesMemoryUntilPaused() throws Exception {
        View widget = show("{id:2,configs:{width:200,height:100}}");
        LineChartView chart = widget.findViewById(R.id.memory_chart);
        // Three seconds of looper time let the chart gather several samples before it is read.
        wait(3000);
        Line line = chart.getLineChartData().getLines().get(0);
        int samples = line.getValues().size();
        assertEquals(COLOR, line.getColor());
        // The chart's last point and the progress view must both match the host's memory use
        // within 5 percentage points.
        assertEquals(machineMemory(), line.getValues().get(samples - 1).getY(), 5);
        assertEquals(machineMemory(), ((LineProgressView) widget.findViewById(R.id.memory_progress_view)).value, 5);
        // While paused no samples are added. After resume the count grows again.
        home.pause();
        wait(3000);
        assertEquals(samples, chart.getLineChartData().getLines().get(0).getValues().size());
        home.resume();
        wait(3000);
        assertTrue(chart.getLineChartData().getLines().get(0).getValues().size() > samples);
    }

    @Test
    public void radarSweepsWithTheOverlaysItsConfigsName() throws Exception {
        View widget = show("{id:3,configs:{width:140,height:140,showCross:true,showGrid:true,mapUrl:'drawable://widget_radar_map'}}");
        RadarView radar = widget.findViewById(R.id.radar);
        // The radar configs' overlay flags show up here: showCross is set, the boundary is visible
        // and the map drawable is loaded. Without configs, the last test expects the boundary gone
        // and showCross false.
        assertTrue(radar.showCross);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.boundary).getVisibility());
        assertNotNull(((ImageView) widget.findViewById(R.id.map)).getDrawable());
        assertEquals(COLOR, radar.color);
        assertTrue(radar.scanning);
    }

    @Test
    public void spinnerTurnsTwoOfItsConfiguredLayers() throws Exception {
        String layers = "width:120,height:120,drawableBackground:'drawable://widget_spin_background',"
                + "drawableBaseLayer:'drawable://widget_spin_base',drawableTopLayer:'drawable://widget_spin_top'";
        View widget = show("{id:12,configs:{" + layers + "}}");
        ImageView base = widget.findViewById(R.id.spin_base_layer);
        ImageView top = widget.findViewById(R.id.spin_top_layer);
        assertNotNull(top.getDrawable());
        // PorterDuffColorFilter compares by colour and mode, so this checks the base layer is
        // tinted with COLOR using SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(COLOR, PorterDuff.Mode.SRC_ATOP), base.getColorFilter());
        assertNotNull(base.getAnimation());
        assertNotNull(top.getAnimation());
        // The same layers with shouldApplyColor false leave the base layer without a colour
        // filter.
        widget = change("{id:12,configs:{" + layers + ",shouldApplyColor:false}}");
        assertNull(((ImageView) widget.findViewById(R.id.spin_base_layer)).getColorFilter());
    }

    @Test
    public void statusCircleShowsBatteryMemoryOrStorageAndSpins() throws Exception {
        // The battery level is sent before the start, so the first value shown is already 42.
        battery(42);
        View widget = show("{id:4,configs:{width:120,height:120,backgroundUrl:'drawable://circle_bg_1'}}");
        TextView value = widget.findViewById(R.id.value);
        assertEquals("BATTERY", text(widget, R.id.title));
        assertEquals("42", value.getText().toString());
        assertEquals(COLOR, value.getCurrentTextColor());
        // A later broadcast updates the shown value after the looper runs.
        battery(57);
        TestSupport.idle();
        assertEquals("57", value.getText().toString());
        // The ring's arc is 57% of a turn.
        assertEquals(205.2f, TestSupport.drawn(widget.findViewById(R.id.progress)).getDrawnArc(1).sweepAngle, 0.01f);
        assertNotNull(widget.findViewById(R.id.background).getAnimation());
        // Type 1 switches the circle to memory and type 2 to storage. Storage drifts less, so its
        // tolerance is 1.
        widget = change("{id:4,configs:{width:120,height:120,type:1}}");
        assertEquals(machineMemory(), Integer.parseInt(text(widget, R.id.value)), 5);
        widget = change("{id:4,configs:{width:120,height:120,type:2}}");
        assertEquals("STORAGE", text(widget, R.id.title));
        assertEquals(machineStorage(), Integer.parseInt(text(widget, R.id.value)), 1);
    }

    @Test
    public void progressViewsMoveBarsShowTheDeviceAndPulseLayers() throws Exception {
        // For id 5 the widget root is a group whose children are all BarProgressView bars.
        ViewGroup bars = (ViewGroup) show("{id:5,configs:{width:160,height:80}}");
        float filled = 0;
        for (int i = 0; i < bars.getChildCount(); i++) {
            BarProgressView bar = (BarProgressView) bars.getChildAt(i);
            assertEquals(COLOR, bar.barColor);
            // The second rectangle is the bar's filled part.
            ShadowCanvas.RectPaintHistoryEvent fill = TestSupport.drawn(bar).getDrawnRect(1);
            filled += fill.bottom - fill.top;
        }
        // The summed height of the filled rectangles must be above zero, so at least one bar shows
        // progress.
        assertTrue(filled > 0);
        // Starting again ends the bars' earlier animators, and a replaced widget ends its own.
        ItemWidget slot = (ItemWidget) home.get().getWidgetGroupViews().get(0);
        // The holder's content is read as the collection of running animators, one per bar.
        Collection<Animator> animators = (Collection<Animator>) ((ProgressViewHolder) slot.widget).getContent();
        List<Animator> started = new ArrayList<>(animators);
        // Starting again must leave the collection with exactly one animator per bar, not the old
        // ones plus new ones. Both sets are kept in started to check below.
        slot.start();
        assertEquals(bars.getChildCount(), animators.size());
        started.addAll(animators);
        // Replacing the widget with id 6 must stop every animator from both starts.
        ItemWidget.show(new WidgetMeta(new JSONObject("{id:6,configs:{width:200,height:120}}")));
        for (Animator animator : started) {
            assertFalse(animator.isRunning());
        }
        TestSupport.idle();
        View device = TestSupport.slotWidget(home.get());
        assertEquals(Build.VERSION.RELEASE, text(device, R.id.verValTv));
        // The expected name depends on the SDK level Robolectric runs these tests at.
        assertEquals("Vanilla Ice Cream", text(device, R.id.androidValTv));
        assertEquals(machineStorage() + "%", text(device, R.id.storageValTv));
        View layers = change("{id:7,configs:{width:120,height:120}}");
        assertNotNull(layers.findViewById(R.id.icon1).getAnimation());
        assertNotNull(layers.findViewById(R.id.icon2).getAnimation());
    }

    @Test
    public void missingConfigsFallBackAndABadTypeShowsNoValue() throws Exception {
        battery(33);
        // A list with no configs falls back to built-in code whose first line is "include
        // mime.types;".
        RecyclerView list = show("{id:1}").findViewById(R.id.list_view);
        wait(100);
        assertEquals("include mime.types;", TestSupport.rowTexts(list).get(0));
        View radar = change("{id:3}");
        assertEquals(View.GONE, radar.findViewById(R.id.boundary).getVisibility());
        assertFalse(((RadarView) radar.findViewById(R.id.radar)).showCross);
        View spinner = change("{id:12}");
        // A spinner with no configs has no top drawable but still animates its top layer.
        assertNull(((ImageView) spinner.findViewById(R.id.spin_top_layer)).getDrawable());
        assertNotNull(spinner.findViewById(R.id.spin_top_layer).getAnimation());
        // A status circle with no type shows the battery level sent by battery(33).
        assertEquals("33", text(change("{id:4}"), R.id.value));
        // Type 7 is none of the three kinds, so the value reads "--".
        assertEquals("--", text(change("{id:4,configs:{width:120,height:120,type:7}}"), R.id.value));
    }
}
