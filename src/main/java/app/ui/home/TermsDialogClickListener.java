package app.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/** Kind 2: the terms are declined, so the dialog closes and the app leaves; it asks again next start. */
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
        // The dialog's context wraps the activity in its theme.
        Context context = this.dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
