package app.ui.home

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import aris.hacker.launcher.R
import com.huawei.hms.hmsscankit.ScanUtil

/** Starts the QR scanner; its answer comes back to HomeActivity.onActivityResult as request 1. */
object QrScanHelper {
    // From Android 13 READ_EXTERNAL_STORAGE is never granted; pictures need READ_MEDIA_IMAGES.
    private val PERMISSIONS = arrayOf(
        Manifest.permission.CAMERA,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
    )

    @JvmStatic
    fun startScan(activity: Activity) {
        ScanUtil.startScan(activity, 1)
    }

    /**
     * Asks again (request 100) while Android lets the app explain a denied permission; after a
     * final denial, says what is missing.
     */
    @JvmStatic
    fun handleMissingPermission(activity: Activity) {
        val missing = PERMISSIONS.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 100)
        } else {
            Toast.makeText(activity, R.string.scan_permission_missing, Toast.LENGTH_LONG).show()
        }
    }
}
