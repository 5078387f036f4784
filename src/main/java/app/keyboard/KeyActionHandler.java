package app.keyboard;

import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import config.Preferences;

/**
 * Turns the keys of the in-app keyboard into edits of controller.targetInput. Shift, mode and alt
 * keys change keyboardType and show the keyboard again; done hides it and runs the input's action.
 */
public final class KeyActionHandler implements KeyboardView.OnKeyboardActionListener {
    public final KeyboardController controller;

    public KeyActionHandler(KeyboardController controller) {
        this.controller = controller;
    }

    @Override // android.inputmethodservice.KeyboardView.OnKeyboardActionListener
    public final void onPress(int primaryCode) {
        KeyboardController controller = this.controller;
        SharedPreferences preferences = Preferences.get();
        // Both settings default to on, as in their settings rows.
        if (preferences.getBoolean("keyboard_sound_effect", true)) {
            controller.soundPool.play(controller.clickSoundId, 1f, 1f, 0, 0, 1f);
        }
        if (preferences.getBoolean("keyboard_vibrate", true) && controller.vibrator != null) {
            controller.vibrator.vibrate(20L);
        }
    }

    @Override // android.inputmethodservice.KeyboardView.OnKeyboardActionListener
    public final void onRelease(int primaryCode) {
    }

    @Override // android.inputmethodservice.KeyboardView.OnKeyboardActionListener
    public final void onKey(int primaryCode, int[] keyCodes) {
        KeyboardController controller = this.controller;
        EditText input = controller.targetInput;
        if (input == null) {
            return;
        }
        int type = controller.keyboardType;
        switch (primaryCode) {
            case Keyboard.KEYCODE_SHIFT:
                // Letters <-> shifted letters (with or without previews), numbers <-> symbols.
                switchTo(input, type == 1 ? 2 : type == 2 ? 1 : type == 6 ? 7 : type == 7 ? 6 : type == 3 ? 4 : 3);
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                // Any letters layout goes to numbers; numbers, symbols and the pad go to letters.
                switchTo(input, type == 1 || type == 2 || type == 6 || type == 7 ? 3 : 1);
                break;
            case Keyboard.KEYCODE_ALT:
                // The two symbol pages.
                switchTo(input, type == 4 ? 5 : 4);
                break;
            case Keyboard.KEYCODE_CANCEL:
                controller.hide();
                break;
            case Keyboard.KEYCODE_DONE:
                InputTarget target = (InputTarget) controller.keyMap.get(input.hashCode());
                // hide clears targetInput, so the input was read first.
                controller.hide();
                // An input that was never registered acts as done.
                input.onEditorAction(target != null ? target.imeOptions : EditorInfo.IME_ACTION_DONE);
                break;
            case Keyboard.KEYCODE_DELETE:
                Editable text = input.getText();
                int start = Math.max(0, Math.min(input.getSelectionStart(), input.getSelectionEnd()));
                int end = Math.max(0, Math.max(input.getSelectionStart(), input.getSelectionEnd()));
                // A selection is deleted whole; else the character before the cursor.
                if (start != end) {
                    text.delete(start, end);
                } else if (start > 0) {
                    text.delete(start - 1, start);
                }
                break;
            default:
                if (primaryCode > 0) {
                    type(input, new String(Character.toChars(primaryCode)));
                }
                break;
        }
    }

    @Override // android.inputmethodservice.KeyboardView.OnKeyboardActionListener
    public final void onText(CharSequence text) {
        EditText input = this.controller.targetInput;
        if (input != null) {
            type(input, text);
        }
    }

    @Override // android.inputmethodservice.KeyboardView.OnKeyboardActionListener
    public final void swipeLeft() {
    }

    @Override // android.inputmethodservice.KeyboardView.OnKeyboardActionListener
    public final void swipeRight() {
    }

    @Override // android.inputmethodservice.KeyboardView.OnKeyboardActionListener
    public final void swipeDown() {
    }

    @Override // android.inputmethodservice.KeyboardView.OnKeyboardActionListener
    public final void swipeUp() {
    }

    // Replaces the selection (or inserts at the cursor, or appends when there is none).
    public final void type(EditText input, CharSequence text) {
        Editable editable = input.getText();
        int start = input.getSelectionStart();
        int end = input.getSelectionEnd();
        if (start < 0 || end < 0) {
            editable.append(text);
        } else {
            editable.replace(Math.min(start, end), Math.max(start, end), text);
        }
    }

    public final void switchTo(EditText input, int keyboardType) {
        this.controller.keyboardType = keyboardType;
        this.controller.showKeyboard(input);
    }
}
