package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the measurement client behind FirebaseAnalytics (not served): records each event. */
public final class AnalyticsClient {
    public final List<p0_2> events = Collections.synchronizedList(new ArrayList<>());

    public void f(p0_2 event) {
        events.add(event);
    }
}
