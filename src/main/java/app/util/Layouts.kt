package app.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

object Layouts {
    /** True when this app answers the HOME intent without the system asking which launcher. */
    @JvmStatic
    fun isDefaultLauncher(context: Context): Boolean {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        val info = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return info?.activityInfo?.packageName == context.packageName
    }
}
