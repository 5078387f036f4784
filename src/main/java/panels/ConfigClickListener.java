package panels;

import android.app.Dialog;
import android.view.View;

import items.SettingItem;

/**
 * Clicks of the settings dialog: kind 0 is the close view and 1 the save button (both close it:
 * every row saves its setting as it changes); kind 2 runs an entry's action.
 */
public final class ConfigClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public ConfigClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.kind == 2) {
            ((SettingItem) this.owner).action.invoke(view);
        } else {
            ((Dialog) this.owner).dismiss();
        }
    }
}
