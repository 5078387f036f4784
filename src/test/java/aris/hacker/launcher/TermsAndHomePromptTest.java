/*
 * Robolectric tests of two dialogs the home screen can show when it starts: the terms dialog and
 * the prompt to make this launcher the default home app. The terms are stored as read in the
 * "has_read_terms_of_usage" preference only when accept is tapped with the privacy box ticked.
 * Dialogs are counted through ShadowDialog's list of shown dialogs, which keeps growing within a
 * test. So each check compares the count before and after a start rather than using an absolute
 * number.
 */
package aris.hacker.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import aris.hacker.launcher.ui.HomeActivity;
import config.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TermsAndHomePromptTest {
    @Test
    public void termsAcceptOnlyWithConsentAndAreNotAskedAgain() {
        HomeActivity home = TestSupport.startHome();
        Dialog terms = ShadowDialog.getLatestDialog();
        TextView accept = terms.findViewById(R.id.btn_accept);
        // A real down/up touch is dispatched here, not performClick. With the privacy box still
        // unticked, the dialog must stay open and nothing may be stored.
        TestSupport.touch(accept, 5, 5);
        assertTrue(terms.isShowing());
        assertFalse(Preferences.get().getBoolean("has_read_terms_of_usage", false));

        TextView consent = terms.findViewById(R.id.tv_consent);
        // The consent text carries clickable spans in text order. The first must open the privacy
        // policy URL and the second the terms of service URL.
        ClickableSpan[] links = ((Spanned) consent.getText()).getSpans(0, consent.length(), ClickableSpan.class);
        links[0].onClick(consent);
        assertEquals(home.getString(R.string.privacy_policy_url), shadowOf(home.getApplication()).getNextStartedActivity().getDataString());
        links[1].onClick(consent);
        assertEquals(home.getString(R.string.terms_of_service_url), shadowOf(home.getApplication()).getNextStartedActivity().getDataString());

        ((CompoundButton) terms.findViewById(R.id.privacy_check)).performClick();
        TestSupport.touch(accept, 5, 5);
        assertFalse(terms.isShowing());
        assertTrue(Preferences.get().getBoolean("has_read_terms_of_usage", false));
        // The count is taken now, so that a second start adding no dialog proves the accepted
        // terms are not asked again.
        int shown = ShadowDialog.getShownDialogs().size();
        TestSupport.startHome();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void decliningClosesTheTermsUnacceptedAndTheyAreAskedAgain() {
        HomeActivity home = TestSupport.startHome();
        Dialog terms = ShadowDialog.getLatestDialog();
        // The negative button declines the terms.
        terms.findViewById(R.id.negative).performClick();
        assertFalse(terms.isShowing());
        // Declining only closes the dialog; the activity keeps running.
        assertFalse(home.isFinishing());
        assertFalse(Preferences.get().getBoolean("has_read_terms_of_usage", false));
        TestSupport.startHome();
        // The next start shows a new terms dialog, which proves nothing was remembered.
        assertTrue(ShadowDialog.getLatestDialog() != terms && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void setHomePromptShowsFromTheThirdStartAsOftenAsItsCountAllows() {
        // The terms are marked read first, so the only dialog a start can add is the home prompt.
        Preferences.get().edit().putBoolean("has_read_terms_of_usage", true).apply();
        // Another home app, so this one is not the default.
        ComponentName other = TestSupport.installApp("com.example.home", "Other home");
        // With this filter the package manager reports a second home activity, so this launcher is
        // not the only home candidate.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.setPriority(1);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(other, filter);

        // shownAtStart[n - 1] holds how many dialogs start n added.
        int[] shownAtStart = new int[5];
        for (int start = 1; start <= 5; start++) {
            if (start > 1) {
                // Each later start first runs the application's onCreate again, then builds a new
                // activity.
                RuntimeEnvironment.getApplication().onCreate();
            }
            int before = ShadowDialog.getShownDialogs().size();
            HomeActivity home = TestSupport.startHome();
            // Advancing the main looper one second lets posts delayed up to that long run before
            // the dialogs are counted.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            shownAtStart[start - 1] = ShadowDialog.getShownDialogs().size() - before;
            // At the third start the prompt's positive button is pressed. It must open the
            // system's home settings screen.
            if (start == 3) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                TestSupport.idle();
                assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
            }
        }
        // The expected counts are: no prompt on starts 1 and 2, a prompt on starts 3 and 4, and
        // none on start 5.
        assertEquals("[0, 0, 1, 1, 0]", java.util.Arrays.toString(shownAtStart));
        // The fallback 2 would be read only if the key had never been written. Reading 0 shows the
        // counter was stored and used up by the two prompts.
        assertEquals(0, Preferences.get().getInt("set_home_app_left_popup_times", 2));
    }
}
