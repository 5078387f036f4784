package data

import core.AppContext

/** Facts about the installed app, read once from the package manager. */
object AppInfo {
    @JvmField
    val versionName: Lazy<String> = lazy {
        val app = AppContext.instance
        app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
    }
}
