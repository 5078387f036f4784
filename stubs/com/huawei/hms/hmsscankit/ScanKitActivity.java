package com.huawei.hms.hmsscankit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for Huawei Scan Kit's scanner screen (not served). Without the camera permission it
 * answers SCAN_RESULT_CODE 2 as the kit does; with it, there is still no camera to read a code
 * from, so it ends cancelled.
 */
public class ScanKitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            setResult(RESULT_OK, new Intent().putExtra(ScanUtil.RESULT_CODE, 2));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
