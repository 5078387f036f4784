package app.ui.home;

import android.widget.CompoundButton;

import config.Preferences;

/**
 * Saves a settings switch as it changes; kind is the index of its key. The console and keyboard
 * read these keys when they act, so a change applies at once.
 */
public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public static final String[] KEYS = {
        "keyboard_vibrate",
        "keyboard_sound_effect",
        "show_random_console_logs",
        "animate_console_logs",
        "swipe_to_toggle_keyboard",
        "swipe_up_to_open_drawer",
        "swipe_down_to_status_bar"
    };
    public final int kind;

    public SwitchCheckListener(int kind) {
        this.kind = kind;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Preferences.get().edit().putBoolean(KEYS[this.kind], isChecked).apply();
    }
}
