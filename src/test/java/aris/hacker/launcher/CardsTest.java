/*
 * Drives the home screen under Robolectric against a device the tests set up. Before each test the
 * device gets a sticky battery broadcast, memory info, storage stats and a stored text colour.
 * show() starts HomeActivity once per test and puts a card id into slot 0 by posting a
 * WidgetChangedEvent. run() then moves the paused main looper on in 16 ms steps, so animations and
 * repeating tasks fire on a clock the test controls. Most card tests check the device values and
 * the colour on a card, and that its updates stop on pause and come back on resume. The remaining
 * tests call InfoCard.buildBar, ProcessInfo and DispatchTask directly.
 */
package aris.hacker.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import app.cards.InfoCard;
import app.event.WidgetChangedEvent;
import app.task.DataStoreSpec;
import app.task.DispatchTask;
import aris.hacker.launcher.tools.process.AndroidAppProcess.NotAndroidAppProcessException;
import aris.hacker.launcher.ui.HomeActivity;
import aris.hacker.launcher.view.TerminalLineView;
import aris.hacker.launcher.view.TerminalWindowView;
import aris.hacker.launcher.view.progress.LineProgressView;
import config.Preferences;
import lecho.lib.hellocharts.view.LineChartView;
import process.ProcessInfo;
import widgetdata.WidgetGroupData;
import widgets.ProcessPanel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import kotlin.jvm.functions.Function0;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/** Each card kind of the widget factory in the home screen's slot, fed by a device the tests set up. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    /**
     * Opaque orange, stored as theme_text_color in device(). Cards are expected to paint text in
     * it, some at a lower alpha.
     */
    private static final int COLOR = 0xFFFF8800;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Stays null until the first show() in a test; leave() skips teardown while it is null.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void device() {
        // Sticky, so a receiver registered later still gets 57% and charging at once. battery()
        // sets the scale to 100.
        app.sendStickyBroadcast(battery(57, BatteryManager.BATTERY_STATUS_CHARGING));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4096 MB total and 1024 MB available: 25% free, so cards that show used memory read 75.
        memory.totalMem = 4096L << 20;
        memory.availMem = 1024L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The data directory has 1000 blocks with 400 free, so it is 60% used; cards 9 and 13 show
        // this storage figure.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 4096-byte blocks: 300000000 of them free is 75% and 1144 GB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 400000000, 300000000, 300000000);
        // Stored before the activity starts, so the cards find the colour when they are first
        // built.
        Preferences.get().edit().putInt("theme_text_color", COLOR).apply();
    }

    @After
    public void leave() {
        // Also unregisters it from the event bus, which outlives the test.
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void dynamicCardsShowTheDeviceInTheColourAndTheCodingOneTypesWhileResumed() throws Exception {
        // Card 8 must show the battery percent, the status word, an HH:mm time and the theme
        // colour.
        HomeActivity h = show(8, "");
        assertEquals("57%", text(h, R.id.grid_percent));
        assertEquals("CHARGING", text(h, R.id.grid_status));
        assertTrue(text(h, R.id.timeTv).matches("\\d\\d:\\d\\d"));
        assertEquals(COLOR, color(h, R.id.grid_percent));
        assertTyping(h.findViewById(R.id.codingTv), "static int scan_ports(");
        // The new sticky broadcast replaces the first one. The 50 ms lets the card's receiver run
        // and redraw.
        app.sendStickyBroadcast(battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING));
        run(50);
        assertEquals("20%", text(h, R.id.grid_percent));
        assertEquals("DISCHARGING", text(h, R.id.grid_status));

        // Same activity with a new card in slot 0. The battery is still the 20% set above.
        show(9, "");
        // Card 9 shows bare numbers: battery 20, used memory 75 (3072 of 4096 MB), and used
        // storage 60 from the data directory.
        assertEquals("20", text(h, R.id.text_battery));
        assertEquals("75", text(h, R.id.text_memory));
        assertEquals("60", text(h, R.id.text_storage));
        assertEquals(COLOR, color(h, R.id.text_time));
        TextView line = h.findViewById(R.id.status_line);
        String typed = line.getText().toString();
        // After 300 ms of frames the status line must read differently, which shows that it keeps
        // animating.
        run(300);
        assertNotEquals(typed, line.getText().toString());

        show(10, "");
        assertEquals("20", text(h, R.id.status_battery_tv));
        assertEquals("DISCHARGING", text(h, R.id.status_battery_status_tv));
        assertEquals(COLOR, color(h, R.id.status_battery_tv));
        // The card must have placed exactly one child in the spinner's placeholder.
        assertEquals(1, ((ViewGroup) h.findViewById(R.id.spin_battery_place_holder)).getChildCount());
        assertNotNull(h.findViewById(R.id.spin_base_layer).getAnimation());

        show(11, "");
        // Card 11 shows the same figures as card 9, with a percent sign.
        assertEquals("20%", text(h, R.id.batteryTv));
        assertEquals("75%", text(h, R.id.memoryTv));
        // The memory ring's arc is three quarters of a turn.
        assertEquals(270f, TestSupport.drawn(h.findViewById(R.id.memoryView)).getDrawnArc(1).sweepAngle, 0f);
        assertEquals(COLOR, color(h, R.id.memoryTv));
    }

    @Test
    public void systemInfoCardShowsTheDeviceAndPlotsMemoryWhileResumed() throws Exception {
        HomeActivity h = show(13, "");
        Date now = new Date();
        // Both expected strings are formatted in the test with an English locale, so the check
        // holds on any day.
        assertEquals(new SimpleDateFormat("yyyy", Locale.ENGLISH).format(now), text(h, R.id.yearTv));
        assertEquals(new SimpleDateFormat("MMM dd", Locale.ENGLISH).format(now), text(h, R.id.dateTv));
        assertEquals("57%", text(h, R.id.powerValTv));
        assertEquals("60%", text(h, R.id.storageValTv));
        assertEquals("1.9.0-h", text(h, R.id.verValTv));
        assertEquals("35", text(h, R.id.androidValTv));
        assertEquals(COLOR, color(h, R.id.dateTv));
        // The year is the theme colour at alpha 153 of 255, 60% opacity.
        assertEquals(ColorUtils.setAlphaComponent(COLOR, 153), color(h, R.id.yearTv));
        // Two seconds lets the memory bar reach its target and the chart take at least two
        // samples.
        run(2000);
        assertEquals(75, ((LineProgressView) h.findViewById(R.id.memoryProgressView)).shown);
        LineChartView chart = h.findViewById(R.id.lineChartView);
        int points = points(chart);
        assertTrue(points >= 2);
        // The first sample plotted is 75, the used-memory percent.
        assertEquals(75f, chart.getLineChartData().getLines().get(0).getValues().get(0).getY(), 0f);
        // While paused, 3 s of frames must add no points; after resume, 3 s must add some.
        home.pause();
        points = points(chart);
        run(3000);
        assertEquals(points, points(chart));
        home.resume();
        run(3000);
        assertTrue(points(chart) > points);
    }

    @Test
    public void codeCardTypesWhileResumedInTheDimmedColour() throws Exception {
        // Card 14's typing view sits in slot 0 under the id text.
        TextView code = show(14, "").findViewById(R.id.widget_slot_0).findViewById(R.id.text);
        // Alpha 136 of 255, about 53% opacity.
        assertEquals(ColorUtils.setAlphaComponent(COLOR, 136), code.getCurrentTextColor());
        assertTyping(code, "structgroup_info");
    }

    @Test
    public void processCardListsProcFreeMemoryStorageAndBattery() throws Exception {
        // Child 1 of the card's root view is the panel.
        ProcessPanel panel = (ProcessPanel) ((ViewGroup) card(show(15, ""))).getChildAt(1);
        // The header, five processes of /proc, nine made-up ones.
        assertEquals(15, panel.processList.getChildCount());
        // Row 0 is the header, so row 1 is the first real process. Its name cell must match the
        // Name field read from /proc for its pid.
        LinearLayout first = (LinearLayout) panel.processList.getChildAt(1);
        String pid = TestSupport.text(first.getChildAt(0));
        assertEquals(new ProcessInfo(Integer.parseInt(pid)).status().field("Name"), TestSupport.text(first.getChildAt(1)));
        // 25% free memory is five bars; 1144 GB free storage is grouped by thousands.
        assertEquals("MEM\t[|||||", panel.memorytitle.getText().toString());
        assertEquals("1024 MB]", panel.memoryvalue.getText().toString());
        // One bar per 5%: 75% free external storage gives 15 bars, as 25% free memory gives 5.
        assertEquals("ROM\t[" + "|||||||||||||||", panel.storagetitle.getText().toString());
        assertEquals("1,144GB]", panel.storagevalue.getText().toString());
        // The battery value cell keeps the percent and a closing bracket.
        assertEquals("57%]", panel.batteryvalue.getText().toString());
        app.sendStickyBroadcast(battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING));
        run(50);
        // By the same 5% per bar, 20% battery is four bars.
        assertEquals("BAT\t[||||", panel.batterytitle.getText().toString());
    }

    @Test
    public void locationCardLocatesTheAgentAndPulsesWhileResumed() throws Exception {
        // The fragment goes inside the configs object, so the card receives {"name":"NEO"}.
        HomeActivity h = show(16, "\"name\":\"NEO\"");
        // Fetched once, so the later checks follow this one view through pause and resume.
        View line = h.findViewById(R.id.lineView);
        run(2000);
        // DispatchTask kind 1, once the map has loaded.
        assertNotNull(((ImageView) h.findViewById(R.id.mapView)).getDrawable());
        assertEquals("NEO", text(h, R.id.agent_name_tv));
        assertEquals(app.getString(R.string.agent_located), text(h, R.id.agent_located_tv));
        // The mask view's background is a plain colour drawable in the theme colour.
        assertEquals(COLOR, ((ColorDrawable) h.findViewById(R.id.maskView).getBackground()).getColor());
        assertNotNull(line.getAnimation());
        home.pause();
        // Pause hides the line at once; within 3 s its animation is cleared, and it returns within
        // 100 ms of resume.
        assertEquals(View.INVISIBLE, line.getVisibility());
        run(3000);
        assertNull(line.getAnimation());
        home.resume();
        run(100);
        assertNotNull(line.getAnimation());
    }

    @Test
    public void loadingCardsAnimateAndTheDataCardReplaysItsProgress() throws Exception {
        HomeActivity h = show(17, "");
        // Card 17 must show WAITING somewhere in its text.
        assertTrue(TestSupport.text(card(h)).contains("WAITING"));
        show(18, "");
        // Card 18 must have animations running on both its dashed background and the sil view.
        assertNotNull(h.findViewById(R.id.dashedBg).getAnimation());
        assertNotNull(h.findViewById(R.id.sil).getAnimation());

        // Each child of card 19 is an item made of a title, a progress bar and a number.
        ViewGroup data = (ViewGroup) card(show(19, ""));
        ViewGroup item = (ViewGroup) data.getChildAt(0);
        LineProgressView progress = (LineProgressView) item.getChildAt(1);
        assertEquals(COLOR, ((TextView) item.getChildAt(0)).getCurrentTextColor());
        assertEquals(COLOR, progress.color);
        run(2500);
        // After 2.5 s the item's number text equals the value its bar currently shows.
        assertEquals(String.valueOf(progress.shown), TestSupport.text(item.getChildAt(2)));
        // Every item's target value, joined with spaces, so two snapshots can be compared.
        String targets = targets(data);
        run(2500);
        // DispatchTask kind 4 has replayed each item's progress to a new random value.
        assertNotEquals(targets, targets(data));
        // A target the bar already shows ends its run at once.
        boolean[] finished = {false};
        // Makes the target equal to what is already drawn. invalidate() then forces a draw, and
        // within 50 ms the listener must have fired.
        progress.value = progress.shown;
        // The assignment's value becomes the lambda's result, which the Function0<Object> cast
        // accepts.
        progress.finishListener = (Function0<Object>) () -> finished[0] = true;
        progress.invalidate();
        run(50);
        assertTrue(finished[0]);
    }

    @Test
    public void buildBarColoursItsBands() {
        // Zero gives the plain text NA, with no coloured spans.
        assertEquals("NA", InfoCard.buildBar(0).toString());
        // Each band is a colour with its start and end. 3 gives a single red band 0-1 and 15 gives
        // red 0-3. 40 splits into red 0-5 and yellow 5-8. 50 gives red 0-5, yellow 5-10, and an
        // empty green span at 10.
        assertEquals("R0-1", bands(InfoCard.buildBar(3)));
        assertEquals("R0-3", bands(InfoCard.buildBar(15)));
        assertEquals("R0-5 Y5-8", bands(InfoCard.buildBar(40)));
        assertEquals("R0-5 Y5-10 G10-10", bands(InfoCard.buildBar(50)));
    }

    @Test
    public void anUnreadablePidIsRefused() {
        // No process has Integer.MAX_VALUE as its pid, so the constructor must throw.
        assertThrows(NotAndroidAppProcessException.class, () -> new ProcessInfo(Integer.MAX_VALUE));
    }

    @Test
    public void dispatchTaskKind0GivesTheDataStoreFile() {
        // Kind 0 turns the spec name into files/datastore/<name>.preferences_pb under the app's
        // files directory.
        assertEquals(new File(app.getFilesDir(), "datastore/settings.preferences_pb"),
                new DispatchTask(app, 0, new DataStoreSpec("settings")).invoke());
    }

    @Test
    public void dispatchTaskKind2TypesTheLineThenCallsBack() {
        TerminalLineView line = new TerminalLineView(app);
        line.setText("ls -la");
        Robolectric.setupActivity(Activity.class).setContentView(line);
        boolean[] called = {false};
        new DispatchTask(line, 2, (Function0<Object>) () -> called[0] = true).invoke();
        // Kind 2 first swaps the text for an underscore cursor. Within 700 ms it must type the
        // text back and call back.
        assertEquals("_", line.getText().toString());
        run(700);
        assertEquals("ls -la", line.getText().toString());
        assertTrue(called[0]);
    }

    @Test
    public void dispatchTaskKind3OpensTheWindowThenCallsBack() {
        boolean[] called = {false};
        new DispatchTask(new TerminalWindowView(app), 3, (Function0<Object>) () -> called[0] = true).invoke();
        // The callback must not run during invoke(); it must run only once the 800 ms of frames
        // have passed.
        assertFalse(called[0]);
        run(800);
        assertTrue(called[0]);
    }

    // Starts the home screen once, then puts the card with this factory id in slot 0 as the widgets dialog does.
    private HomeActivity show(int id, String configs) throws Exception {
        // Startup happens once per test. Later calls reuse the activity and replace only slot 0's
        // content.
        if (home == null) {
            home = Robolectric.buildActivity(HomeActivity.class).setup();
            // Lets startup work finish before frames are frozen.
            TestSupport.idle();
            // From here frames come only as run() moves the clock, so endless animations let the looper idle.
            ShadowChoreographer.setPaused(true);
        }
        // Slot 0, type 14, one widget. configs is spliced in raw, so callers pass JSON members
        // without braces.
        EventBus.getDefault().post(new WidgetChangedEvent(0, new WidgetGroupData(14,
                new JSONObject("{\"id\":" + id + ",\"configs\":{" + configs + "}}"))));
        // run(50) idles four 16 ms frames, 64 ms, which is enough for the event to rebuild the
        // slot.
        run(50);
        return home.get();
    }

    // Checks that the text types on while the home screen is resumed, and not while it is paused.
    private void assertTyping(TextView code, String start) {
        // 2.5 s of frames so the text has typed past its expected start.
        run(2500);
        String typed = code.getText().toString();
        assertTrue(typed, typed.startsWith(start));
        home.pause();
        // Snapshot taken after pausing; one more second must add no characters.
        typed = code.getText().toString();
        run(1000);
        assertEquals(typed, code.getText().toString());
        home.resume();
        // Half a second after resume must type at least one more character.
        run(500);
        assertTrue(code.getText().length() > typed.length());
    }

    private static View card(HomeActivity h) {
        // The card is the first child of slot 0's content container.
        return ((ViewGroup) h.findViewById(R.id.widget_slot_0).findViewById(R.id.content)).getChildAt(0);
    }

    private static int color(HomeActivity h, int id) {
        return ((TextView) h.findViewById(id)).getCurrentTextColor();
    }

    private static String text(HomeActivity h, int id) {
        return ((TextView) h.findViewById(id)).getText().toString();
    }

    private static int points(LineChartView chart) {
        // The number of points on the chart's first line.
        return chart.getLineChartData().getLines().get(0).getValues().size();
    }

    private static String targets(ViewGroup data) {
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < data.getChildCount(); i++) {
            // Child 1 of each item is its progress bar; value is its target, not what is drawn.
            values.append(((LineProgressView) ((ViewGroup) data.getChildAt(i)).getChildAt(1)).value).append(' ');
        }
        return values.toString();
    }

    private static String bands(CharSequence bar) {
        Spanned spanned = (Spanned) bar;
        StringBuilder bands = new StringBuilder();
        for (ForegroundColorSpan span : spanned.getSpans(0, bar.length(), ForegroundColorSpan.class)) {
            int color = span.getForegroundColor();
            // Any colour other than red, yellow or green prints as ?, so an unexpected colour
            // fails the comparison.
            bands.append(color == Color.RED ? " R" : color == Color.YELLOW ? " Y" : color == Color.GREEN ? " G" : " ?")
                    .append(spanned.getSpanStart(span)).append('-').append(spanned.getSpanEnd(span));
        }
        // Trimming drops the space put before the first band.
        return bands.toString().trim();
    }

    private static Intent battery(int level, int status) {
        // With a scale of 100, the level reads directly as a percent.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    // Moves the clock on frame by frame, running what falls due.
    private static void run(int millis) {
        // Counts up in whole frames, so the time is rounded up: run(50) takes four steps (64 ms)
        // and run(300) takes 19 (304 ms).
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
