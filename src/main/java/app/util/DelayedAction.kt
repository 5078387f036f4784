package app.util

import android.os.SystemClock
import kotlin.jvm.internal.Ref

/**
 * Runs [action] at most once per [INTERVAL] ms, so a double swipe or double click runs it once.
 * [lastRun] holds the uptime of the last run (0 before the first).
 */
class DelayedAction(val lastRun: Ref.LongRef, val action: () -> Any?) : () -> Unit {
    override fun invoke() {
        val now = SystemClock.uptimeMillis()
        if (lastRun.element != 0L && now - lastRun.element < INTERVAL) {
            return
        }
        lastRun.element = now
        action()
    }

    companion object {
        const val INTERVAL = 500L
    }
}
