/*
 * Binds the rows of a settings list, with one shared instance per row kind kept in a static field.
 * invoke takes the row's ItemViewHolder and its position, ignores the position, and returns Unit
 * for every kind. Switch rows read a boolean preference that defaults to true and attach a
 * SwitchCheckListener. Label rows set their text from resources, and kinds 3, 5 and 6 attach an
 * ItemClickListener to the whole row. The keyboard type row shows a saved index and cycles it
 * through ActionClickListener.
 */
package app.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import aris.hacker.launcher.R;

import adapter.ItemViewHolder;
import androidx.core.content.ContextCompat;
import core.AppContext;
import config.Preferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class SettingsItemBinder extends Lambda implements Function2 {
    /**
     * Kinds run from 0 to 14 with one instance each; kind 14, and any value outside 0 to 13, runs
     * the default branch.
     */
    public static final SettingsItemBinder vibrateBinder = new SettingsItemBinder(0);
    public static final SettingsItemBinder soundBinder = new SettingsItemBinder(1);
    public static final SettingsItemBinder feedbackBinder = new SettingsItemBinder(2);
    public static final SettingsItemBinder shareBinder = new SettingsItemBinder(3);
    public static final SettingsItemBinder consoleTextBinder =
            new SettingsItemBinder(4);
    public static final SettingsItemBinder feedbackLinkBinder =
            new SettingsItemBinder(5);
    public static final SettingsItemBinder toggleBinder = new SettingsItemBinder(6);
    public static final SettingsItemBinder appsDrawerBinder =
            new SettingsItemBinder(7);
    public static final SettingsItemBinder randomLogsBinder = new SettingsItemBinder(8);
    public static final SettingsItemBinder animateLogsBinder =
            new SettingsItemBinder(9);
    public static final SettingsItemBinder keyboardTypeBinder =
            new SettingsItemBinder(10);
    public static final SettingsItemBinder swipeToggleBinder =
            new SettingsItemBinder(11);
    public static final SettingsItemBinder swipeDrawerBinder =
            new SettingsItemBinder(12);
    public static final SettingsItemBinder swipeStatusBarBinder =
            new SettingsItemBinder(13);
    public static final SettingsItemBinder defaultBinder = new SettingsItemBinder(14);
    public final int kind;

    public SettingsItemBinder(int index) {
        // Arity 2, to match Function2's holder and position arguments.
        super(2);
        this.kind = index;
    }

    @Override // Function2
    public final Object invoke(Object viewHolder, Object position) {
        switch (this.kind) {
            case 0:
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                // The switch is used without a null check, so rows bound with a switch kind must
                // contain an R.id.bl_switch view.
                SwitchCompat switchView =
                        (SwitchCompat) holder.itemView.findViewById(R.id.bl_switch);
                boolean vibrate =
                        Preferences.get().getBoolean("keyboard_vibrate", true);
                // The saved state is applied before the new listener is attached, so restoring it
                // does not trigger that listener.
                switchView.setChecked(vibrate);
                // SwitchCheckListener indices by preference: 0 here, 1 for keyboard_sound_effect,
                // 2 and 3 for the two console log keys, and 4 to 6 for the three swipe keys.
                switchView.setOnCheckedChangeListener(new SwitchCheckListener(0));
                break;
            case 1:
                ItemViewHolder holder2 = (ItemViewHolder) viewHolder;
                SwitchCompat sound =
                        (SwitchCompat) holder2.itemView.findViewById(R.id.bl_switch);
                boolean effect =
                        Preferences.get().getBoolean("keyboard_sound_effect", true);
                sound.setChecked(effect);
                sound.setOnCheckedChangeListener(new SwitchCheckListener(1));
                break;
            case 2:
                ItemViewHolder holder3 = (ItemViewHolder) viewHolder;
                View itemView = holder3.itemView;
                TextView textView = (TextView) itemView.findViewById(R.id.tv_label);
                // Label rows allow a missing tv_label and then leave the row unchanged.
                if (textView != null) {
                    String text =
                            AppContext.instance.getString(R.string.item_comment_feedback);
                    textView.setText(text);
                }
                break;
            case 3:
                ItemViewHolder holder4 = (ItemViewHolder) viewHolder;
                Drawable drawable =
                        ContextCompat.getDrawable(
                                AppContext.instance,
                                R.drawable.ic_share);
                View view = holder4.itemView;
                // The icon is set only when both the drawable and iv_icon exist, but the click
                // listener is attached in either case.
                if (drawable != null) {
                    ImageView iconView =
                            (ImageView) view.findViewById(R.id.iv_icon);
                    if (iconView != null) {
                        iconView.setImageDrawable(drawable);
                    }
                }
                // ItemClickListener kinds: 0 for this row, and 1 and 2 for binder kinds 5 and 6.
                view.setOnClickListener(new ItemClickListener(holder4, 0));
                break;
            case 4:
                ItemViewHolder holder5 = (ItemViewHolder) viewHolder;
                View itemView2 = holder5.itemView;
                TextView textView2 = (TextView) itemView2.findViewById(R.id.tv_label);
                if (textView2 != null) {
                    String text2 =
                            AppContext.instance.getString(R.string.item_comment_rename_console_text);
                    textView2.setText(text2);
                }
                break;
            case 5:
                ItemViewHolder holder6 = (ItemViewHolder) viewHolder;
                ItemClickListener listener1 =
                        new ItemClickListener(holder6, 1);
                holder6.itemView.setOnClickListener(listener1);
                break;
            case 6:
                ItemViewHolder holder7 = (ItemViewHolder) viewHolder;
                ItemClickListener listener2 =
                        new ItemClickListener(holder7, 2);
                holder7.itemView.setOnClickListener(listener2);
                break;
            case 7:
                ItemViewHolder holder8 = (ItemViewHolder) viewHolder;
                View itemView3 = holder8.itemView;
                TextView textView3 = (TextView) itemView3.findViewById(R.id.tv_label);
                if (textView3 != null) {
                    String text3 =
                            AppContext.instance.getString(R.string.item_comment_launcher_apps_drawer);
                    textView3.setText(text3);
                }
                break;
            case 8:
                ItemViewHolder holder9 = (ItemViewHolder) viewHolder;
                SwitchCompat logs =
                        (SwitchCompat) holder9.itemView.findViewById(R.id.bl_switch);
                boolean consoleLogs =
                        Preferences.get().getBoolean("show_random_console_logs", true);
                logs.setChecked(consoleLogs);
                logs.setOnCheckedChangeListener(new SwitchCheckListener(2));
                break;
            case 9:
                ItemViewHolder holder10 = (ItemViewHolder) viewHolder;
                SwitchCompat animateLogs =
                        (SwitchCompat) holder10.itemView.findViewById(R.id.bl_switch);
                boolean animate =
                        Preferences.get().getBoolean("animate_console_logs", true);
                animateLogs.setChecked(animate);
                animateLogs.setOnCheckedChangeListener(new SwitchCheckListener(3));
                break;
            case 10:
                ItemViewHolder holder11 = (ItemViewHolder) viewHolder;
                TextView labelView =
                        (TextView) holder11.itemView.findViewById(R.id.tv_label);
                if (labelView != null) {
                    Context appContext = AppContext.instance;
                    String string =
                            appContext.getString(R.string.keyboard_type);
                    labelView.setText(string);
                }
                // The row shows the saved choice; a tap moves to the next one (ActionClickListener's
                // default kind saves console_keyboard_type and posts the event).
                TextView valueView = (TextView) holder11.itemView.findViewById(R.id.tv_value);
                if (valueView != null) {
                    // The saved index is used directly as an array position, so it must fall
                    // within console_keyboard_types.
                    String[] choices = AppContext.instance.getResources().getStringArray(R.array.console_keyboard_types);
                    // The index lives in a Ref.IntRef shared with the click listener, so each tap
                    // advances the same counter this row was bound with.
                    Ref.IntRef index = new Ref.IntRef();
                    index.element = Preferences.get().getInt("console_keyboard_type", 0);
                    valueView.setText(choices[index.element]);
                    // Kind 3 has no case of its own in ActionClickListener, so it runs that
                    // class's default branch.
                    holder11.itemView.setOnClickListener(new ActionClickListener(index, choices, valueView, 3));
                }
                break;
            case 11:
                ItemViewHolder holder12 = (ItemViewHolder) viewHolder;
                SwitchCompat swipeToggle =
                        (SwitchCompat) holder12.itemView.findViewById(R.id.bl_switch);
                boolean swipeToggleEnabled =
                        Preferences.get().getBoolean("swipe_to_toggle_keyboard", true);
                swipeToggle.setChecked(swipeToggleEnabled);
                swipeToggle.setOnCheckedChangeListener(new SwitchCheckListener(4));
                break;
            case 12:
                ItemViewHolder holder13 = (ItemViewHolder) viewHolder;
                SwitchCompat swipeDrawer =
                        (SwitchCompat) holder13.itemView.findViewById(R.id.bl_switch);
                boolean swipeDrawerEnabled =
                        Preferences.get().getBoolean("swipe_up_to_open_drawer", true);
                swipeDrawer.setChecked(swipeDrawerEnabled);
                swipeDrawer.setOnCheckedChangeListener(new SwitchCheckListener(5));
                break;
            case 13:
                ItemViewHolder holder14 = (ItemViewHolder) viewHolder;
                SwitchCompat swipeStatusBar =
                        (SwitchCompat) holder14.itemView.findViewById(R.id.bl_switch);
                boolean swipeStatusBarEnabled =
                        Preferences.get().getBoolean("swipe_down_to_status_bar", true);
                swipeStatusBar.setChecked(swipeStatusBarEnabled);
                swipeStatusBar.setOnCheckedChangeListener(new SwitchCheckListener(6));
                break;
            default:
                // Default label row, also used by kind 14.
                ItemViewHolder holder15 = (ItemViewHolder) viewHolder;
                View itemView4 = holder15.itemView;
                TextView textView4 = (TextView) itemView4.findViewById(R.id.tv_label);
                if (textView4 != null) {
                    String text5 =
                            AppContext.instance.getString(R.string.item_comment_settings);
                    textView4.setText(text5);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
