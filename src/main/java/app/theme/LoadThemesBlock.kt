package app.theme

import core.AppContext
import dao.ThemeDao
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import themedata.ThemeData

/**
 * ThemeManager.loadThemes' query, run on the IO dispatcher: every theme in the table. On first use
 * the table is filled from the shipped assets/themes.json.
 */
class LoadThemesBlock(private val dao: ThemeDao, completion: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        if (dao.count() == 0) {
            dao.insertAll(readShipped())
        }
        return dao.getAll()
    }

    private fun readShipped(): List<ThemeData> {
        val text = AppContext.instance.assets.open("themes.json").bufferedReader().use { it.readText() }
        val array = JSONArray(text)
        return List(array.length()) { i ->
            val json = array.getJSONObject(i)
            ThemeData().apply {
                id = json.getInt("id")
                name = json.optString("name")
                wallpaper = json.optString("wallpaper")
                colorTheme = json.getInt("colorTheme")
                textSize = json.optInt("textSize")
                terminalTypeface = json.optString("terminalTypeface")
                // A slot the data leaves out stays null and is cleared when the theme is applied.
                widgetSlot0 = json.optJSONObject("widgetSlot0")?.toString()
                widgetSlot1 = json.optJSONObject("widgetSlot1")?.toString()
                widgetSlot2 = json.optJSONObject("widgetSlot2")?.toString()
                widgetSlot3 = json.optJSONObject("widgetSlot3")?.toString()
            }
        }
    }
}
