package core;

import android.app.Activity;

/** A hook that HomeActivity runs before its own onCreate. */
public final class ActivityHook {
    private ActivityHook() {
    }

    /** The static app context must be set before the activity reads it, whichever Application started. */
    public static void onCreate(Activity a) {
        if (AppContext.instance == null) {
            AppContext.instance = a.getApplication();
        }
    }
}
