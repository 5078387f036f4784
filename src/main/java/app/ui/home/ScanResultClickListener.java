/*
 * Acts on a scan result's text from the dialog that shows it, then dismisses that dialog for every
 * kind. Copying puts the text on the clipboard as plain text labelled "scan" and confirms with a
 * short toast. Sharing opens a system chooser for a plain-text send.
 */
package app.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import aris.hacker.launcher.R;
import runtime.Checks;

/** The scan result dialog's buttons: kind 0 copies the text, kind 1 shares it; both close the dialog. */
public final class ScanResultClickListener implements View.OnClickListener {
    public final Activity activity;
    public final String text;
    public final Dialog dialog;
    public final int kind;

    public ScanResultClickListener(Activity activity, String text, Dialog dialog, int kind) {
        Checks.checkNotNullParameter(activity, "activity");
        Checks.checkNotNullParameter(dialog, "dialog");
        this.activity = activity;
        this.text = text;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ClipboardManager clipboard = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("scan", this.text));
                Toast.makeText(this.activity, R.string.scan_copied, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, this.text);
                // With a null title, the chooser shows its default heading.
                this.activity.startActivity(Intent.createChooser(send, null));
                break;
            default:
                break;
        }
        // Dismissing after the switch closes the dialog for every kind, including kinds that do
        // nothing else.
        this.dialog.dismiss();
    }
}
