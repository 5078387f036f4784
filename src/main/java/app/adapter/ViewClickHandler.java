package app.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import config.Preferences;

/**
 * Kind 1 (terms dialog, 1, activity): the terms are accepted, so the dialog is not shown again.
 * Kind 2 (activity, 2, dialog): closes the scan result dialog. Kind 5 (activity, 5, container):
 * the apps drawer's banner is closed and its container hidden.
 */
public final class ViewClickHandler implements View.OnClickListener {
    public final Object first;
    public final int kind;
    public final Object second;

    public ViewClickHandler(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 1:
                Preferences.get().edit().putBoolean("has_read_terms_of_usage", true).apply();
                ((Dialog) this.first).dismiss();
                break;
            case 2:
                ((Dialog) this.second).dismiss();
                break;
            default:
                ViewGroup container = (ViewGroup) this.second;
                container.removeAllViews();
                container.setVisibility(View.GONE);
                break;
        }
    }
}
