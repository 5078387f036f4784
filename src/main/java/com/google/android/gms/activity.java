package com.google.android.gms;

import android.app.Activity;

import core.AppContext;

/** A hook that HomeActivity runs before its own onCreate. */
public final class activity {
    private activity() {
    }

    /** The static app context must be set before the activity reads it, whichever Application started. */
    public static void onCreate(Activity a) {
        if (AppContext.instance == null) {
            AppContext.instance = a.getApplication();
        }
    }
}
