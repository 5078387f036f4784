package app.config

import events.KeyboardListener

/** Tells [callback] when the in-app keyboard shows (103) or hides (104). */
class KeyboardVisibilityListener(val callback: (Boolean) -> Unit) : KeyboardListener {
    override fun onKeyboardEvent(event: Int) {
        when (event) {
            103 -> callback(true)
            104 -> callback(false)
        }
    }
}
