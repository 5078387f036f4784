package app.keyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Touch listener of an input in the system keyboard mode (kind 0): hides the in-app keyboard and
 * undoes hideSystemInput, so the EditText's own touch handling opens the system keyboard.
 */
public final class SystemKeyboardTouchListener implements View.OnTouchListener {
    public final KeyboardController controller;
    public final EditText editText;
    public final int kind;

    public SystemKeyboardTouchListener(KeyboardController controller, EditText editText, int kind) {
        this.controller = controller;
        this.editText = editText;
        this.kind = kind;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.controller.hide();
            this.editText.setShowSoftInputOnFocus(true);
        }
        return false;
    }
}
