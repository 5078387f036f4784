package app.ui.home

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/** Shows every touch of the console list to [detector]; the list still scrolls, as nothing is consumed. */
class GestureTouchListener(val detector: GestureDetector) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        return false
    }
}
