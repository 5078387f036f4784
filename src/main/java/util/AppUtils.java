package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/** Starts the system screens for one package. */
public final class AppUtils {
    private AppUtils() {
    }

    /** Starts the app's launcher activity; false when the package has none. */
    public static boolean launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Log.w("AppUtils", "no launch intent: " + packageName);
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static void openAppDetails(Context context, String packageName) {
        start(context, new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", packageName, null)));
    }

    public static void uninstallApp(Context context, String packageName) {
        start(context, new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null)));
    }

    /** Starts intent, or logs that nothing on the device opens it. */
    public static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // No screen for it on this device: nothing to open.
            Log.w("AppUtils", "cannot start " + intent, e);
        }
    }
}
