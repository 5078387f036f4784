package app.ui.home

import android.text.SpannableStringBuilder
import aris.hacker.launcher.ui.HomeActivity

/** Adds the console's printed text to [HomeViewModel.consoleItems] and keeps the newest line in view. */
class HomeConsoleLogger(val home: HomeActivity) {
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
        items[items.size - 1].append(text)
        home.homeAdapter.notifyItemChanged(items.size - 1)
        scrollToEnd()
    }

    fun scrollToEnd() {
        val count = home.viewModel.consoleItems.size
        if (count > 0) {
            home.binding?.f?.list?.scrollToPosition(count - 1)
        }
    }
}
