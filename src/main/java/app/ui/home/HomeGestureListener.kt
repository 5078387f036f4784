/*
 * Turns a fling on the console list into one action, chosen by its dominant axis and allowed only
 * when that action's preference is on (each defaults to on). Vertical flings pick the drawer or
 * the notification panel by direction. Horizontal flings toggle the keyboard, using the app's own
 * keyboard controller when KeyboardHolder holds one and the system input method otherwise.
 */
package app.ui.home

import android.content.Context
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import app.input.KeyboardHolder
import app.keyboard.InputTarget
import aris.hacker.launcher.ui.HomeActivity
import databinding.ActivityHomeBinding
import config.Preferences
import kotlin.math.abs

/**
 * Swipes on the console list, each when its setting is on: up opens the apps drawer, down the
 * status bar, sideways shows or hides the keyboard.
 */
class HomeGestureListener(val home: HomeActivity, val binding: ActivityHomeBinding) : GestureDetector.SimpleOnGestureListener() {
    override fun onDown(e: MotionEvent): Boolean = true

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (e1 == null) {
            return false
        }
        val dx = e2.x - e1.x
        val dy = e2.y - e1.y
        val prefs = Preferences.get()
        // Example: dx 30 and dy -200 is vertical and upward, so it opens the drawer. A vertical
        // fling whose setting is off returns false and never falls through to the keyboard.
        if (abs(dy) > abs(dx)) {
            if (dy < 0 && prefs.getBoolean("swipe_up_to_open_drawer", true)) {
                home.showAppsDrawer.invoke()
                return true
            }
            if (dy > 0 && prefs.getBoolean("swipe_down_to_status_bar", true)) {
                expandStatusBar()
                return true
            }
        } else if (prefs.getBoolean("swipe_to_toggle_keyboard", true)) {
            toggleKeyboard()
            return true
        }
        return false
    }

    private fun expandStatusBar() {
        // StatusBarManager.expandNotificationsPanel is hidden API; EXPAND_STATUS_BAR allows the call.
        try {
            val manager = home.getSystemService("statusbar") ?: return
            manager.javaClass.getMethod("expandNotificationsPanel").invoke(manager)
        } catch (e: Exception) {
            Log.w("HomeGestureListener", "expandStatusBar: $e")
        }
    }

    private fun toggleKeyboard() {
        val input = binding.input
        val controller = KeyboardHolder.current?.get()
        if (controller == null) {
            val imm = home.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // hideSoftInputFromWindow returns false when no keyboard was hidden, so a failed hide
            // means the keyboard is shown instead.
            if (!imm.hideSoftInputFromWindow(input.windowToken, 0)) {
                input.requestFocus()
                imm.showSoftInput(input, 0)
            }
        } else if (controller.visible) {
            controller.hide()
        } else {
            // The controller's entry for this input, keyed by its hash code, supplies the input
            // mode; without an entry, mode 0 is used.
            val target = controller.keyMap[input.hashCode()] as InputTarget?
            controller.openFor(input, controller.keyboardType, target?.inputMode ?: 0)
        }
    }
}
