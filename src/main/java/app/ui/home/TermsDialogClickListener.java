package app.ui.home;

import android.app.Dialog;
import android.view.View;

/** Kind 2: the terms are declined, so the dialog closes unaccepted; it asks again next start. */
public final class TermsDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public TermsDialogClickListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
