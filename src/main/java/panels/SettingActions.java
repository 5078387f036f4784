package panels;

import android.view.View;

import app.theme.ThemeListDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Actions of the settings dialog's entries, run with the tapped row's view. */
public final class SettingActions extends Lambda implements Function1 {
    public static final SettingActions APPEARANCE_ACTION = new SettingActions(0);
    public static final SettingActions AUTOMATION_ACTION = new SettingActions(1);
    public final int kind;

    public SettingActions(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override // Function1
    public final Object invoke(Object view) {
        // Kind 1 (Automation) opens nothing: no part of the app makes up an automation screen.
        if (this.kind == 0) {
            new ThemeListDialog(((View) view).getContext()).show();
        }
        return Unit.INSTANCE;
    }
}
