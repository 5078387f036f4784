/*
 * Handles a permission dialog's button by kind. Kind 0 starts the system's app details screen for
 * a package: URI made from the activity's own package name; every other kind does nothing.
 */
package app.ui.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import runtime.Checks;

/** Permission dialog buttons; kind 0 opens the app's settings page, where the camera can be allowed. */
public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int kind;

    public PermissionDialogListener(Activity activity, int kind) {
        // A null activity fails here, when the listener is built, rather than later at the click.
        Checks.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", this.activity.getPackageName(), null));
                this.activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
