/*
 * Puts every preference entry and each home app's package name and label into one JSON object,
 * writes it indented to a file and prints the outcome as a new console line. Gathering and writing
 * run on the IO dispatcher inside a coroutine launched on the home activity. The console print
 * follows once withContext returns, whether the write succeeded or threw.
 */
package app.ui.home

import android.text.SpannableStringBuilder
import android.util.Log
import app.util.ConsoleLog
import aris.hacker.launcher.ui.HomeActivity
import config.Preferences
import data.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/** Writes the launcher's settings and home apps to a JSON file and tells the console where it went. */
object BackupHelper {
    const val FILE_NAME = "launcher-backup.json"

    @JvmStatic
    fun backup(home: HomeActivity) {
        home.launch {
            val message = try {
                val path = withContext(Dispatchers.IO) {
                    val settings = JSONObject()
                    for ((key, value) in Preferences.get().all) {
                        // JSONObject.wrap turns values such as string sets into JSON arrays; a
                        // value it cannot wrap becomes null, and put then leaves that key out.
                        settings.put(key, JSONObject.wrap(value))
                    }
                    val apps = JSONArray()
                    for (app in AppDatabase.getInstance().homeAppDao().getAll()) {
                        apps.put(JSONObject().put("packageName", app.packageName).put("label", app.label))
                    }
                    val json = JSONObject().put("settings", settings).put("homeApps", apps)
                    // The app's folder on shared storage, which a file manager shows.
                    val file = File(home.getExternalFilesDir(null) ?: home.filesDir, FILE_NAME)
                    // toString(2) indents by two spaces, and writeText replaces any earlier backup
                    // under the same file name.
                    file.writeText(json.toString(2))
                    file.absolutePath
                }
                "backup saved to $path\n"
            } catch (e: Exception) {
                Log.e("BackupHelper", "backup failed", e)
                "backup failed: ${e.message}\n"
            }
            ConsoleLog.newLine()
            ConsoleLog.print(SpannableStringBuilder(ConsoleLog.prompt()).append(message))
        }
    }
}
