/*
 * Exercises the home screen's console and search. Each test installs apps through TestSupport and
 * sets preferences before startHome. It then types into the input and reads back the results list,
 * the console lines and the keyboard state. Results show each matching label and then a search
 * row; clicking a match starts that app and logs "open <label>". Other tests cover swipe-up
 * opening one apps drawer fragment, the spotlight card that the action icon opens and back closes,
 * and the settings for idle log lines and their typing animation.
 */
package aris.hacker.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.keyboard.KeyboardController;
import aris.hacker.launcher.ui.HomeActivity;
import config.Preferences;

import com.google.android.material.card.MaterialCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConsoleTest {
    /**
     * Ids of the input field, the results list and the console log list.
     */
    private static final int INPUT = R.id.edit_input;
    private static final int RESULTS = R.id.rv_results;
    private static final int CONSOLE = R.id.rv_console;

    @Test
    public void typedTextListsMatchesAndAClickLaunchesAndLogsIt() {
        // Of these two apps, only Notes contains "not".
        TestSupport.installApp("com.example.notes", "Notes");
        TestSupport.installApp("com.example.clock", "Clock");
        // The logged line is checked for this size and colour. With animation off it is complete
        // without waiting.
        Preferences.get().edit().putInt("console_text_size", 20).putInt("theme_text_color", 0xFFFF8800)
                .putBoolean("animate_console_logs", false).apply();
        HomeActivity home = TestSupport.startHome();
        EditText input = home.findViewById(INPUT);
        RecyclerView results = home.findViewById(RESULTS);

        // Matching runs as the text changes: the one match, then the search row.
        input.setText("not");
        assertEquals(Arrays.asList("Notes", "search"), TestSupport.rowTexts(results));
        // Clicking the first row starts the app; idling lets the log line post.
        results.getChildAt(0).performClick();
        TestSupport.idle();

        assertEquals("com.example.notes", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
        // After a launch the input is cleared and the results emptied.
        assertEquals("", input.getText().toString());
        assertTrue(TestSupport.rowTexts(results).isEmpty());
        TextView line = lastLine(home);
        assertTrue(line.getText().toString(), line.getText().toString().endsWith("open Notes\n"));
        // Size 20 comes from console_text_size, and the colour from theme_text_color.
        assertEquals(20f, line.getTextSize(), 0f);
        assertEquals(0xFFFF8800, line.getCurrentTextColor());
    }

    @Test
    public void aResultWhoseAppIsGoneOpensAndLogsNothing() {
        ComponentName notes = TestSupport.installApp("com.example.notes", "Notes");
        HomeActivity home = TestSupport.startHome();
        EditText input = home.findViewById(INPUT);
        RecyclerView results = home.findViewById(RESULTS);
        input.setText("not");
        TestSupport.rowTexts(results);
        // The row built above stays in the list, but its app is gone before the click.
        shadowOf(home.getPackageManager()).removeActivity(notes);
        shadowOf(home.getPackageManager()).removePackage("com.example.notes");

        results.getChildAt(0).performClick();
        TestSupport.idle();

        // Nothing is started and no open line is logged.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(TestSupport.text(home.findViewById(CONSOLE)).contains("open Notes"));
    }

    @Test
    public void matchingIgnoresCaseFindsPartsOfLabelsAndBlankInputEmptiesTheRow() {
        TestSupport.installApp("com.example.notes", "Notes");
        TestSupport.installApp("com.example.keynote", "Keynote");
        TestSupport.installApp("com.example.clock", "Clock");
        HomeActivity home = TestSupport.startHome();
        EditText input = home.findViewById(INPUT);
        RecyclerView results = home.findViewById(RESULTS);

        // Upper-case NOTE matches Keynote and Notes but not Clock: matching ignores case and finds
        // text anywhere in a label.
        input.setText("NOTE");
        assertEquals(Arrays.asList("Keynote", "Notes", "search"), TestSupport.rowTexts(results));
        input.setText("xyz");
        assertEquals(Collections.singletonList("search"), TestSupport.rowTexts(results));
        // Input of only spaces counts as blank and clears even the search row.
        input.setText("  ");
        assertTrue(TestSupport.rowTexts(results).isEmpty());
    }

    @Test
    public void swipeUpFromAConsoleLineOpensOneDrawerAndNothingWhileItsSettingIsOff() {
        // With the setting off, a swipe must add no fragment tagged apps_drawer.
        Preferences.get().edit().putBoolean("swipe_up_to_open_drawer", false).apply();
        HomeActivity home = TestSupport.startHome();

        swipeUp(home);
        TestSupport.idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("apps_drawer"));

        // The setting changes after startup, so it must be read at swipe time. Two swipes still
        // have to leave exactly one drawer.
        Preferences.get().edit().putBoolean("swipe_up_to_open_drawer", true).apply();
        swipeUp(home);
        swipeUp(home);
        TestSupport.idle();
        int drawers = 0;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            drawers += "apps_drawer".equals(fragment.getTag()) ? 1 : 0;
        }
        assertEquals(1, drawers);
    }

    @Test
    public void actionIconOpensSpotlightAndBackClosesItThenTheKeyboardAndNeverExits() {
        TestSupport.installApp("com.example.notes", "Notes");
        HomeActivity home = TestSupport.startHome();
        View console = home.findViewById(R.id.ll_console);
        EditText input = home.findViewById(INPUT);

        home.findViewById(R.id.iv_action).performClick();
        // The spotlight card is the last child added to the console's grandparent.
        ViewGroup root = (ViewGroup) console.getParent().getParent();
        MaterialCardView card = (MaterialCardView) root.getChildAt(root.getChildCount() - 1);
        // The console is hidden while the spotlight is open.
        assertEquals(View.INVISIBLE, console.getVisibility());
        input.setText("no");
        // The card's first child is its own results list, and the typed matches appear there.
        assertEquals(Arrays.asList("Notes", "search"), TestSupport.rowTexts((RecyclerView) card.getChildAt(0)));
        long now = SystemClock.uptimeMillis();
        // A tap on the input. The second of idling lets any delayed showing of the in-app keyboard
        // run.
        input.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        input.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        KeyboardController keyboard = (KeyboardController) home.getKeyboardHolder().getValue();
        assertTrue(keyboard.visible);

        // The first back closes only the spotlight and leaves the keyboard up. The second hides
        // the keyboard. The third must leave the activity running.
        home.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(card.getParent());
        assertEquals(View.VISIBLE, console.getVisibility());
        assertTrue(lastLine(home).getText().toString().endsWith("Spotlight Search exited.\n"));
        assertTrue(keyboard.visible);

        home.onBackPressed();
        assertFalse(keyboard.visible);
        home.onBackPressed();
        assertFalse(home.isFinishing());
    }

    @Test
    public void idleLinesAndTypingFollowTheirSettings() {
        TestSupport.installApp("com.example.notes", "Notes");
        // Random idle lines are off when the home screen starts.
        Preferences.get().edit().putBoolean("show_random_console_logs", false).apply();
        HomeActivity home = TestSupport.startHome();
        RecyclerView console = home.findViewById(CONSOLE);

        // The startup line starts partly hidden and is fully typed out within 10 s, and it stays
        // the only line.
        assertTrue(hiddenChars(lastLine(home)) > 0);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(0, hiddenChars(lastLine(home)));
        assertEquals(1, console.getAdapter().getItemCount());

        // Changed while running: within 5 s a second line appears, naming an installed package,
        // with nothing hidden since animation is off.
        Preferences.get().edit().putBoolean("show_random_console_logs", true).putBoolean("animate_console_logs", false).apply();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(2, console.getAdapter().getItemCount());
        TextView line = lastLine(home);
        assertTrue(line.getText().toString(), line.getText().toString().endsWith("com.example.notes: ok\n"));
        assertEquals(0, hiddenChars(line));
    }

    // A swipe up that starts on the console's first line.
    private static void swipeUp(HomeActivity home) {
        RecyclerView list = home.findViewById(CONSOLE);
        TestSupport.rowTexts(list);
        // Starts halfway down the first line, then moves 300 px up and ends 600 px up.
        float y = list.getChildAt(0).getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 300, y - 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 300, y - 600, 0));
        // The list's own fling ends, so the next touch goes to the line again.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static TextView lastLine(HomeActivity home) {
        RecyclerView console = home.findViewById(CONSOLE);
        List<String> rows = TestSupport.rowTexts(console);
        // Takes the last row's index among the visible children, so it expects every row to be on
        // screen.
        return (TextView) console.getChildAt(rows.size() - 1);
    }

    /** How many characters of a console line are still hidden, waiting to be typed out. */
    private static int hiddenChars(TextView line) {
        // Plain text has no spans, so nothing in it is hidden.
        if (!(line.getText() instanceof Spanned)) {
            return 0;
        }
        Spanned text = (Spanned) line.getText();
        int hidden = 0;
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            // Hidden characters are those under a transparent span; the span lengths are added up.
            if (span.getForegroundColor() == Color.TRANSPARENT) {
                hidden += text.getSpanEnd(span) - text.getSpanStart(span);
            }
        }
        return hidden;
    }
}
