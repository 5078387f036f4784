/*
 * One Lambda class plays two roles, and kind picks the role at construction. The role fixes which
 * invoke callers must use and what owner must be: a Dialog for the one-argument call, a ListWidget
 * for the two-argument call. A mismatch ends in a ClassCastException. The console entry builds a
 * fresh ItemAdapter on each tap, so the rows always reflect the binders as they are at that
 * moment.
 */
package handlers;

import android.app.Dialog;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import aris.hacker.launcher.R;

import adapter.ItemViewHolder;
import app.ui.home.SettingsItemBinder;
import app.widget2.ListWidget;
import lists.ItemAdapter;

import java.util.Arrays;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Kind 3 (a Function1 of the tapped view) is the settings dialog's console entry: it puts the
 * console settings rows into the dialog's list. Kind 4 (a Function2 of holder and item) binds a
 * ListWidget line: its text, the widget's text size and, once set, its colour.
 */
public final class ItemClickHandler extends Lambda implements Function1, Function2 {
    public final int kind;
    public final Object owner;

    public ItemClickHandler(int kind, Object owner) {
        // Lambda's argument is the arity: kind 4 reports 2 and any other kind reports 1, matching
        // the invoke that role uses.
        super(kind == 4 ? 2 : 1);
        this.kind = kind;
        this.owner = owner;
    }

    @Override // Function1
    public final Object invoke(Object view) {
        // The rows go into the dialog's view with id list, replacing whatever adapter it held
        // before.
        RecyclerView list = ((Dialog) this.owner).findViewById(R.id.list);
        ItemAdapter rows = new ItemAdapter();
        // Each row is a Triple of layout, title string and binder, in display order. There are
        // fourteen rows in four groups, each opened by a label row. A title of 0 means no title
        // string; all label rows and the keyboard type value row pass 0.
        rows.setItems(Arrays.asList(
                row(R.layout.item_setting_label, 0, SettingsItemBinder.defaultBinder),
                row(R.layout.item_setting_value, 0, SettingsItemBinder.keyboardTypeBinder),
                row(R.layout.item_setting_switch, R.string.setting_keyboard_vibrate, SettingsItemBinder.vibrateBinder),
                row(R.layout.item_setting_switch, R.string.setting_keyboard_sound, SettingsItemBinder.soundBinder),
                row(R.layout.item_setting_switch, R.string.setting_swipe_toggle_keyboard, SettingsItemBinder.swipeToggleBinder),
                row(R.layout.item_setting_label, 0, SettingsItemBinder.consoleTextBinder),
                row(R.layout.item_setting_switch, R.string.setting_random_console_logs, SettingsItemBinder.randomLogsBinder),
                row(R.layout.item_setting_switch, R.string.setting_animate_console_logs, SettingsItemBinder.animateLogsBinder),
                row(R.layout.item_setting_label, 0, SettingsItemBinder.appsDrawerBinder),
                row(R.layout.item_setting_switch, R.string.setting_swipe_up_drawer, SettingsItemBinder.swipeDrawerBinder),
                row(R.layout.item_setting_switch, R.string.setting_swipe_down_status_bar, SettingsItemBinder.swipeStatusBarBinder),
                row(R.layout.item_setting_label, 0, SettingsItemBinder.feedbackBinder),
                row(R.layout.item_setting_action, R.string.setting_share, SettingsItemBinder.shareBinder),
                row(R.layout.item_setting_action, R.string.setting_feedback, SettingsItemBinder.feedbackLinkBinder)));
        list.setAdapter(rows);
        return Unit.INSTANCE;
    }

    @Override // Function2
    public final Object invoke(Object holder, Object item) {
        // item is the line's text and must be a CharSequence.
        ListWidget widget = (ListWidget) this.owner;
        TextView textView = ((ItemViewHolder) holder).itemView.findViewById(R.id.text);
        textView.setText((CharSequence) item);
        // Set in sp from the widget's textSize on every bind, so a recycled view also picks up a
        // changed size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, widget.textSize);
        // -1 until setColor stores a colour.
        if (widget.itemTextColor != -1) {
            // With no stored colour the view keeps whatever colour it already has.
            textView.setTextColor(widget.itemTextColor);
        }
        return Unit.INSTANCE;
    }

    /**
     * Boxes layout and title into Integers inside the untyped Triple that the rows list holds.
     */
    public static Triple row(int layout, int title, SettingsItemBinder binder) {
        return new Triple(layout, title, binder);
    }
}
