package app.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.event.HomeAppListUpdateEvent
import events.AppInstallEvent
import model.AppItem
import org.greenrobot.eventbus.EventBus

/** The installed apps that can be launched, kept current by [installReceiver]. */
object AppInfoManager {
    /** Launchable apps other than this one, one per package, sorted by label ignoring case. */
    @JvmField
    val apps: MutableList<AppItem> = ArrayList()

    /**
     * Registered by HomeActivity for PACKAGE_ADDED/PACKAGE_REMOVED, after it loads [apps], so the
     * list stays current while a home screen lives.
     */
    @JvmField
    val installReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val packageName = intent.data?.schemeSpecificPart ?: return
            load(context)
            EventBus.getDefault().post(AppInstallEvent(packageName, intent.action == Intent.ACTION_PACKAGE_ADDED))
            // An app added or removed may be stored on the home buttons row.
            EventBus.getDefault().post(HomeAppListUpdateEvent())
        }
    }

    @JvmStatic
    fun load(context: Context) {
        val pm = context.packageManager
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val found = pm.queryIntentActivities(intent, 0)
            .filter { it.activityInfo.packageName != context.packageName }
            .map { AppItem(it.activityInfo.packageName, it.loadLabel(pm).toString()) }
            .distinctBy { it.packageName }
            .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.label })
        apps.clear()
        apps.addAll(found)
    }
}
