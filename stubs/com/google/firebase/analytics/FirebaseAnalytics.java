package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Firebase Analytics (not served): the events stay in memory, nothing is sent. */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    // Each logged event's name and parameters, in order.
    private final List<Object[]> events = Collections.synchronizedList(new ArrayList<>());

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(new Object[] {name, params});
    }
}
