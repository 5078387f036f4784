/*
 * Exercises the launcher's own on-screen keyboard: opening it by touching the input, typing across
 * its layouts, hiding it with done or back, click feedback, and switching to the system keyboard
 * in settings. press finds a key by its label in whichever layout is showing and touches its
 * centre, so a layout switch key must be pressed before keys of that layout. Visibility is always
 * read from the keyboard view's parent.
 */
package aris.hacker.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.keyboard.KeyboardController;
import aris.hacker.launcher.lib.keyboard.AirsKeyBoardView;
import aris.hacker.launcher.ui.HomeActivity;
import config.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    private static View keyboard(HomeActivity home) {
        // The parent container is what shows and hides, not the keyboard view itself.
        return (View) home.findViewById(R.id.keyboard_view).getParent();
    }

    private static void press(HomeActivity home, String label) {
        AirsKeyBoardView view = home.findViewById(R.id.keyboard_view);
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (label.equals(String.valueOf(key.label))) {
                // Key coordinates are relative to the content area, so padding is added: a key at
                // x 0 of width 100 with left padding 10 is touched at x 60.
                TestSupport.touch(view, view.getPaddingLeft() + key.x + key.width / 2f, view.getPaddingTop() + key.y + key.height / 2f);
                return;
            }
        }
        // An unknown label fails the test instead of silently pressing nothing.
        throw new AssertionError("no key " + label);
    }

    private static EditText tapInput(HomeActivity home) {
        EditText input = home.findViewById(R.id.edit_input);
        // A touch at (5, 5) lands inside the input and is what opens the keyboard.
        TestSupport.touch(input, 5, 5);
        return input;
    }

    @Test
    public void touchingTheInputOpensTheKeyboardAndKeysWriteInEachLayout() {
        HomeActivity home = TestSupport.startHome();
        assertEquals(View.GONE, keyboard(home).getVisibility());
        EditText input = tapInput(home);
        assertEquals(View.VISIBLE, keyboard(home).getVisibility());

        // Traced: "hi", shift then "Q", shift back then "q", "?123" then "1", "#+=" then "~",
        // "more" then "±", back through "123" and "ABC", then a space that "⌫" deletes, giving
        // "hiQq1~±".
        for (String key : new String[] {"h", "i", "⇧", "Q", "⇧", "q", "?123", "1", "#+=", "~", "more", "±", "123", "ABC", "space", "⌫"}) {
            press(home, key);
        }
        assertEquals("hiQq1~±", input.getText().toString());
        // A selection is replaced by the key, and deleted whole.
        input.setSelection(0, 2);
        press(home, "x");
        input.setSelection(1, 3);
        press(home, "⌫");
        assertEquals("x1~±", input.getText().toString());
    }

    @Test
    public void doneAndBackHideTheKeyboard() {
        HomeActivity home = TestSupport.startHome();
        tapInput(home);
        press(home, "done");
        assertEquals(View.GONE, keyboard(home).getVisibility());
        tapInput(home);
        assertEquals(View.VISIBLE, keyboard(home).getVisibility());
        // Back with the keyboard open only hides it; the activity must not finish.
        home.onBackPressed();
        assertEquals(View.GONE, keyboard(home).getVisibility());
        assertFalse(home.isFinishing());
    }

    @Test
    public void clickSoundAndVibrationFollowTheirSettings() {
        HomeActivity home = TestSupport.startHome();
        // The controller is read from the activity's holder so its sound pool can be checked.
        KeyboardController controller = (KeyboardController) home.getKeyboardHolder().getValue();
        Vibrator vibrator = (Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE);
        // Changed after start, so the settings must be read at each key press.
        Preferences.get().edit().putBoolean("keyboard_sound_effect", false).putBoolean("keyboard_vibrate", false).apply();
        tapInput(home);
        press(home, "a");
        assertFalse(shadowOf(controller.soundPool).wasResourcePlayed(R.raw.click));
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        Preferences.get().edit().putBoolean("keyboard_sound_effect", true).putBoolean("keyboard_vibrate", true).apply();
        press(home, "a");
        assertTrue(shadowOf(controller.soundPool).wasResourcePlayed(R.raw.click));
        // With vibration on, one key press vibrates for 20 ms.
        assertEquals(20, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void theSettingSwitchesToTheSystemKeyboardAndBack() {
        HomeActivity home = TestSupport.startHome();
        EditText input = tapInput(home);
        // Opening Console and clicking its keyboard row switches to the system keyboard and saves
        // 1.
        RecyclerView list = TestSupport.openSettings(home);
        TestSupport.clickRow(list, "Console");
        View row = TestSupport.clickRow(list, "Console keyboard");
        assertEquals("Console keyboard System keyboard", TestSupport.text(row).trim());
        assertEquals(1, Preferences.get().getInt("console_keyboard_type", 0));
        assertEquals(View.GONE, keyboard(home).getVisibility());
        tapInput(home);
        assertEquals(View.GONE, keyboard(home).getVisibility());
        // With the system keyboard, the launcher's own stays hidden and the input shows the soft
        // input on focus.
        assertTrue(input.getShowSoftInputOnFocus());

        // Clicking the same row again switches back and saves 0.
        row.performClick();
        assertEquals(0, Preferences.get().getInt("console_keyboard_type", 1));
        tapInput(home);
        assertEquals(View.VISIBLE, keyboard(home).getVisibility());
    }
}
