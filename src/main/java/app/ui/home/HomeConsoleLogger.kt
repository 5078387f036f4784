package app.ui.home

import android.graphics.Color
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.Lifecycle
import app.core.AppInfoManager
import aris.hacker.launcher.ui.HomeActivity
import config.Preferences
import java.util.ArrayDeque
import java.util.Locale

/**
 * Adds the console's printed text to [HomeViewModel.consoleItems] and keeps the newest line in view.
 * With animate_console_logs on, printed text types out: it is hidden, then shown a character at a
 * time. With show_random_console_logs on, a console left idle prints a log line now and then.
 */
class HomeConsoleLogger(val home: HomeActivity) {
    // Hidden text still to type, oldest first: a line's index and the span hiding its rest.
    private val typing = ArrayDeque<Pair<Int, ForegroundColorSpan>>()
    private val typeStep = Runnable { typeNext() }
    private val idleStep = Runnable { idleLine() }

    fun newLine() {
        val items = home.viewModel.consoleItems
        items.add(SpannableStringBuilder())
        home.homeAdapter.notifyItemInserted(items.size - 1)
        scrollToEnd()
    }

    /** Appends to the last line, starting one when the console is empty. */
    fun print(text: CharSequence) {
        val items = home.viewModel.consoleItems
        if (items.isEmpty()) {
            newLine()
        }
        val line = items.size - 1
        val start = items[line].length
        items[line].append(text)
        if (text.isNotEmpty() && Preferences.get().getBoolean("animate_console_logs", true)) {
            val span = ForegroundColorSpan(Color.TRANSPARENT)
            items[line].setSpan(span, start, items[line].length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            typing.add(Pair(line, span))
            if (typing.size == 1) {
                home.handler.postDelayed(typeStep, TYPE_DELAY)
            }
        }
        // A payload rebinds the row in place, without a change animation.
        home.homeAdapter.notifyItemChanged(line, text)
        scrollToEnd()
        home.handler.removeCallbacks(idleStep)
        home.handler.postDelayed(idleStep, IDLE_DELAY)
    }

    fun scrollToEnd() {
        val count = home.viewModel.consoleItems.size
        if (count > 0) {
            home.binding?.consolePanel?.list?.scrollToPosition(count - 1)
        }
    }

    private fun typeNext() {
        val (line, span) = typing.peek() ?: return
        val item = home.viewModel.consoleItems[line]
        val start = item.getSpanStart(span) + 1
        if (start < item.getSpanEnd(span)) {
            item.setSpan(span, start, item.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            item.removeSpan(span)
            typing.poll()
        }
        home.homeAdapter.notifyItemChanged(line, span)
        if (typing.isNotEmpty()) {
            home.handler.postDelayed(typeStep, TYPE_DELAY)
        }
    }

    /** A kernel-style line naming an installed app; only while the home screen is in front. */
    private fun idleLine() {
        if (home.isDestroyed) {
            return
        }
        val apps = AppInfoManager.apps
        if (apps.isEmpty() || !Preferences.get().getBoolean("show_random_console_logs", true) ||
            !home.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        ) {
            home.handler.postDelayed(idleStep, IDLE_DELAY)
            return
        }
        newLine()
        print(String.format(Locale.US, "[%12.6f] %s: ok\n", SystemClock.uptimeMillis() / 1000.0, apps.random().packageName))
    }

    companion object {
        const val TYPE_DELAY = 10L
        const val IDLE_DELAY = 5000L
    }
}
