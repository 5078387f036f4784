/*
 * Shows, once per run, a dialog asking the user to make this launcher the default home app. Its
 * positive button opens the system home settings, and cancel just closes it.
 */
package app.prompt;

import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import aris.hacker.launcher.R;
import aris.hacker.launcher.ui.HomeActivity;
import config.Preferences;

/**
 * Kind 12: asks to make this app the default home screen. Each prompt uses up one of
 * set_home_app_left_popup_times.
 */
public final class SetHomePromptTask implements Runnable {
    public final int kind;
    public final HomeActivity home;

    public SetHomePromptTask(int kind, HomeActivity home) {
        this.kind = kind;
        this.home = home;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HomeActivity home = this.home;
        // A task posted before the activity finished must not show a dialog on a closing window.
        if (home.isFinishing()) {
            return;
        }
        SharedPreferences prefs = Preferences.get();
        // The counter starts at 2 when unset, so the first prompt stores 1 and the second stores
        // 0. It is decremented before the dialog shows.
        prefs.edit().putInt("set_home_app_left_popup_times", prefs.getInt("set_home_app_left_popup_times", 2) - 1).apply();
        new MaterialAlertDialogBuilder(home)
                .setTitle(R.string.set_home_title)
                .setMessage(R.string.set_home_message)
                .setPositiveButton(R.string.set_home_positive, (dialog, which) -> {
                    // A device with no activity for ACTION_HOME_SETTINGS makes startActivity
                    // throw, so the error is logged instead of crashing the home screen.
                    try {
                        home.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
                    } catch (Exception e) {
                        Log.w("SetHomePromptTask", "no home settings: " + e);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
