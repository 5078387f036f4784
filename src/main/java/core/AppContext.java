package core;

import android.app.Application;

/**
 * The application, reachable from code that has no Context of its own. LauncherApplication sets it
 * first thing in onCreate, before any activity is built.
 */
public final class AppContext {
    public static Application instance;

    private AppContext() {
    }
}
