package app.keyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Touch listener of an input in the in-app keyboard mode: lifting the finger opens the keyboard
 * for that input. The touch is not consumed, so the EditText still moves its cursor.
 */
public final class KeyboardTouchListener implements View.OnTouchListener {
    public final KeyboardController controller;
    public final EditText editText;

    public KeyboardTouchListener(KeyboardController controller, EditText editText) {
        this.controller = controller;
        this.editText = editText;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            KeyboardController controller = this.controller;
            InputTarget target = (InputTarget) controller.keyMap.get(this.editText.hashCode());
            controller.openFor(this.editText, controller.keyboardType, target != null ? target.inputMode : 0);
        }
        return false;
    }
}
