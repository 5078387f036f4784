/*
 * Checks the QR scan flow from the home screen: the result dialog and its buttons, the failure
 * toast, and the handling of camera and image permission answers. setUp saves a preference and
 * starts one home activity per test. scannerAnswers starts a scan through QrScanHelper, then
 * returns the given intent to the home screen as the scanner's result with RESULT_OK. Permission
 * cases call onRequestPermissionsResult directly with code 100.
 */
package aris.hacker.launcher;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import app.ui.home.QrScanHelper;
import aris.hacker.launcher.ui.HomeActivity;
import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import config.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * Grant arrays follow this order: in {-1, 0} the camera is denied (-1) and images are granted
     * (0).
     */
    private static final String[] PERMISSIONS = {CAMERA, READ_MEDIA_IMAGES};
    private HomeActivity home;

    @Before
    public void setUp() {
        // Saved before startHome, so the activity created for each test sees it from the start.
        Preferences.get().edit().putBoolean("has_read_terms_of_usage", true).apply();
        home = TestSupport.startHome();
    }

    /** Starts the scanner as the app does and hands its answer back to the home screen. */
    private void scannerAnswers(Intent data) {
        QrScanHelper.startScan(home);
        // Answers the exact intent the helper started for a result, as the scanner would.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        TestSupport.idle();
    }

    private Dialog resultDialog() {
        // Result code 0 with a scan holding a link; the dialog it opens is the latest shown.
        scannerAnswers(new Intent().putExtra(ScanUtil.RESULT_CODE, 0).putExtra("SCAN_RESULT", new HmsScan("https://example.org/x")));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aResultShowsItsTextAndCopyPutsItOnTheClipboard() {
        Dialog dialog = resultDialog();
        assertEquals("https://example.org/x", TestSupport.text(dialog.findViewById(R.id.result_text)));

        dialog.findViewById(R.id.copy).performClick();

        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy must put the scanned text on the clipboard and close the dialog.
        assertEquals("https://example.org/x", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareStartsAShareIntentWithTheText() {
        // The negative button is the one that shares.
        resultDialog().findViewById(R.id.negative).performClick();

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://example.org/x", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void closeDismissesTheResult() {
        Dialog dialog = resultDialog();

        dialog.findViewById(R.id.close).performClick();

        assertFalse(dialog.isShowing());
    }

    @Test
    public void aResultThatIsNoScanShowsFail() {
        // A Bundle under "SCAN_RESULT" is not a scan, so the home shows "fail".
        scannerAnswers(new Intent().putExtra(ScanUtil.RESULT_CODE, 0).putExtra("SCAN_RESULT", new Bundle()));

        assertEquals("fail", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeniedCameraIsExplainedAndSettingsOpenTheAppsPage() {
        // Camera denied, images granted: a dialog explains why the camera is needed.
        home.onRequestPermissionsResult(100, PERMISSIONS, new int[]{-1, 0});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.text(dialog.getWindow().getDecorView()).contains("Camera permission needed"));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();

        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The positive button opens the launcher's own page in app details settings.
        assertEquals("package:aris.hacker.launcher", settings.getDataString());
    }

    @Test
    public void theOtherPermissionDeniedIsAskedAgainWhileItCanBeExplained() {
        // Camera already granted, and the system says the denied image permission can still be
        // explained.
        shadowOf(home.getApplication()).grantPermissions(CAMERA);
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(READ_MEDIA_IMAGES, true);

        home.onRequestPermissionsResult(100, PERMISSIONS, new int[]{0, -1});

        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The permission is requested again with the same code 100.
        assertEquals(100, request.requestCode);
    }

    @Test
    public void aScannerWithoutPermissionSaysWhatIsMissingOnceItCannotAsk() {
        // Result code 2 must make no new permission request and must toast what is missing.
        scannerAnswers(new Intent().putExtra(ScanUtil.RESULT_CODE, 2));

        assertNull(shadowOf(home).getLastRequestedPermission());
        assertEquals("Scanning needs the camera and storage permissions.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bothPermissionsGrantedStartTheScanner() {
        home.onRequestPermissionsResult(100, PERMISSIONS, new int[]{0, 0});

        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ScanKitActivity.class.getName(), started.intent.getComponent().getClassName());
        // With both granted, the scanner activity is started for a result with request code 1.
        assertEquals(1, started.requestCode);
    }
}
