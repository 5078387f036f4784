package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/** Stand-in for the measurement SDK's log-event task (not served): one event's name and parameters. */
public final class p0_2 {
    public final String name;
    public final Bundle params;

    public p0_2(AnalyticsClient client, String origin, String name, Bundle params, boolean flag) {
        this.name = name;
        this.params = params;
    }
}
