package app.input

import android.widget.EditText
import app.keyboard.KeyboardController
import java.lang.ref.WeakReference

/** The in-app keyboard in use (null in the system keyboard mode). */
object KeyboardHolder {
    var current: WeakReference<KeyboardController>? = null

    fun focusInput(input: EditText) {
        input.requestFocus()
    }
}
