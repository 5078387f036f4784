/*
 * Chooses a dialog button's action by kind, whichever button was pressed: kind 1 dismisses the
 * dialog and every other kind does nothing.
 */
package app.ui.home;

import android.content.DialogInterface;

/** Dialog buttons that need no owner; kind 1 closes the dialog. */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogButtonListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 1:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
