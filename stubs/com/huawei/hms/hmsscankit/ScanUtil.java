package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for Huawei Scan Kit's entry point (not served): starts the scanner for a result. */
public final class ScanUtil {
    /** The result extras: SCAN_RESULT_CODE 0 with an HmsScan in SCAN_RESULT, or 2 when a permission is missing. */
    public static final String RESULT_CODE = "SCAN_RESULT_CODE";

    private ScanUtil() {
    }

    public static void startScan(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ScanKitActivity.class), requestCode);
    }
}
