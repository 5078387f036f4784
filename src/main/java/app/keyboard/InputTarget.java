package app.keyboard;

import android.widget.EditText;

/** An input registered with KeyboardController, keyed in keyMap by the EditText's hashCode. */
public final class InputTarget {
    public EditText editText;
    /** The action that the done key runs on the input (EditorInfo.IME_ACTION_*). */
    public int imeOptions;
    public int inputMode;
}
