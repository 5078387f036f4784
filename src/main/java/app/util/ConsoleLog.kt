package app.util

import app.ui.home.HomeConsoleLogger
import aris.hacker.launcher.R
import core.AppContext
import java.lang.ref.WeakReference

/** What the console prints goes to the home screen's console list through [logger]. */
object ConsoleLog {
    @JvmField
    var logger: WeakReference<HomeConsoleLogger>? = null

    @JvmStatic
    fun prompt(): CharSequence = AppContext.instance.getString(R.string.console_prompt)

    @JvmStatic
    fun newLine() {
        logger?.get()?.newLine()
    }

    @JvmStatic
    fun print(text: CharSequence) {
        logger?.get()?.print(text)
    }
}
