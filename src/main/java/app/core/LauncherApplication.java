package app.core;

import android.app.Application;
import android.content.SharedPreferences;

import config.Preferences;
import core.AppContext;

/**
 * The application class named in the manifest. It publishes itself as AppContext.instance and
 * counts the starts that decide when the set-home prompt may show.
 */
public final class LauncherApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.instance = this;
        SharedPreferences prefs = Preferences.get();
        prefs.edit().putLong("app_start_count", prefs.getLong("app_start_count", 0L) + 1).apply();
    }
}
