package items;

import kotlin.jvm.functions.Function1;

/** An entry of the settings dialog; action is run with the tapped row's view. */
public final class SettingItem {
    public final String title;
    public final String summary;
    /** Given by ConfigDialog (2 or 4); nothing reads it yet. */
    public final int type;
    public final Function1 action;

    public SettingItem(String title, String summary, int type, Function1 action) {
        this.title = title;
        this.summary = summary;
        this.type = type;
        this.action = action;
    }
}
