package app.ui.home;

import android.app.Dialog;
import android.view.View;

/**
 * Closes its dialog: kind 2 declines the terms (they are asked again next start), kind 3 is the
 * widgets dialog's close button.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DialogClickListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
