package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.internal.measurement.AnalyticsClient;

/** Stand-in for Firebase Analytics (not served): the events stay in memory, nothing is sent. */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public final AnalyticsClient a_4 = new AnalyticsClient();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
