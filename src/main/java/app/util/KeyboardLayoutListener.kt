package app.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * Tells [callback] whether the system keyboard shows, from the visible height of the window: a
 * change of more than a fifth of the root's height is the keyboard opening (smaller) or closing.
 */
class KeyboardLayoutListener(
    val rootRef: Ref.ObjectRef<View>,
    val heightRef: Ref.IntRef,
    val callback: (Boolean) -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val root = rootRef.element ?: return
        val frame = Rect()
        root.getWindowVisibleDisplayFrame(frame)
        val height = frame.height()
        val last = heightRef.element
        if (last == 0) {
            heightRef.element = height
            return
        }
        if (abs(height - last) > root.rootView.height / 5) {
            heightRef.element = height
            callback(height < last)
        }
    }
}
