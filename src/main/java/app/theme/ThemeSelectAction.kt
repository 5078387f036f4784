package app.theme

import android.content.Context
import android.widget.Toast
import aris.hacker.launcher.R
import callbacks.ThemeCallback
import themedata.ThemeData

/** The end of a theme selection: an owned theme is applied, a theme not owned is left unapplied. */
class ThemeSelectAction private constructor(
    private val callback: ThemeCallback?,
    private val context: Context,
    private val theme: ThemeData,
    private val owned: Boolean,
) {
    /** The owned path: applies [theme]. */
    constructor(callback: ThemeCallback?, context: Context, theme: ThemeData) : this(callback, context, theme, true)

    /** The not-owned path: says so and changes nothing. */
    constructor(context: Context, theme: ThemeData, callback: ThemeCallback?) : this(callback, context, theme, false)

    fun execute() {
        if (owned) {
            ThemeManager.applyTheme(context, theme.toJson(), theme.id)
        } else {
            Toast.makeText(context, R.string.theme_not_owned, Toast.LENGTH_SHORT).show()
        }
        callback?.onThemeResult(theme, owned)
    }
}
