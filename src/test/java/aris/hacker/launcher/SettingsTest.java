/*
 * Opens the settings list from the home screen and checks its three categories, the Console page
 * with its switch rows, and the share and feedback rows. TestSupport.clickRow acts on the same
 * RecyclerView, whose rows are replaced when a category is opened, so after "Console" the list
 * holds fourteen rows. Switch values go straight to Preferences and are checked there and again
 * after reopening.
 */
package aris.hacker.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.theme.ThemeListDialog;
import app.ui.home.SwitchCheckListener;
import aris.hacker.launcher.ui.HomeActivity;
import config.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void settingsListThreeEntriesEachOpeningItsOwn() {
        HomeActivity home = TestSupport.startHome();
        RecyclerView list = TestSupport.openSettings(home);
        // Each row's text joins the title and subtitle with a space.
        assertEquals(Arrays.asList(
                "Appearance Themes: wallpaper, colour, text size, font and widgets",
                "Console Keyboard, console logs and gestures",
                "Automation Actions that run by themselves"), TestSupport.rowTexts(list));

        TestSupport.clickRow(list, "Appearance");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ThemeListDialog);

        // Automation opens nothing: no other window, and the settings stay as they were.
        int shown = ShadowDialog.getShownDialogs().size();
        TestSupport.clickRow(list, "Automation");
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(3, TestSupport.rowTexts(list).size());

        TestSupport.clickRow(list, "Console");
        List<String> rows = TestSupport.rowTexts(list);
        // The Console page holds 14 rows, from the "# keyboard" header to the feedback row.
        assertEquals(14, rows.size());
        assertEquals("# keyboard", rows.get(0));
        assertEquals("Console keyboard Hacker keyboard", rows.get(1));
        assertEquals("Send feedback by mail", rows.get(13));
    }

    @Test
    public void eachSwitchSavesItsSettingAndShowsItAgain() {
        HomeActivity home = TestSupport.startHome();
        RecyclerView list = TestSupport.openSettings(home);
        TestSupport.clickRow(list, "Console");
        TestSupport.rowTexts(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View toggle = list.getChildAt(i).findViewById(R.id.bl_switch);
            if (toggle != null) {
                // Clicks every switch found in the laid-out rows, flipping each from on to off.
                toggle.performClick();
            }
        }
        // The default true means each key must have been written as false, not left unset.
        for (String key : SwitchCheckListener.KEYS) {
            assertFalse(key, Preferences.get().getBoolean(key, true));
        }

        // Each row saved as it changed: the save button only closes the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        list = TestSupport.openSettings(home);
        TestSupport.clickRow(list, "Console");
        View vibrate = TestSupport.clickRow(list, "Vibrate on key press").findViewById(R.id.bl_switch);
        // After reopening, the vibrate switch reads its saved off state.
        assertFalse(((android.widget.Checkable) vibrate).isChecked());
    }

    @Test
    public void shareAndFeedbackRowsStartTheirIntents() {
        HomeActivity home = TestSupport.startHome();
        RecyclerView list = TestSupport.openSettings(home);
        TestSupport.clickRow(list, "Console");
        TestSupport.clickRow(list, "Share this launcher");
        Intent share = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must end with the launcher's id parameter.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=aris.hacker.launcher"));

        TestSupport.clickRow(list, "Send feedback by mail");
        Intent mail = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        // The feedback row opens a mailto URI whose subject names the launcher, followed by a
        // body.
        assertTrue(mail.getDataString(), mail.getDataString().startsWith("mailto:support@mail.example?subject=Feedback for Hacker Launcher&body="));
    }
}
