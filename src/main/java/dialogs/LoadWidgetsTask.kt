package dialogs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.WidgetMeta
import org.json.JSONObject
import kotlin.coroutines.Continuation

/**
 * Adds the next page of the shipped widget list (assets/widgets.json, "widgets") to the widgets
 * dialog; does nothing while a load runs or when all are shown.
 */
class LoadWidgetsTask(val widgets: WidgetsController, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (widgets.loading || widgets.loadedAll) return
        widgets.loading = true
        try {
            val all = withContext(Dispatchers.IO) {
                val text = widgets.home.assets.open(LIST).bufferedReader().use { it.readText() }
                val array = JSONObject(text).getJSONArray("widgets")
                List(array.length()) { WidgetMeta(array.getJSONObject(it)) }
            }
            val from = widgets.items.size
            val page = all.drop(from).take(WidgetsController.PAGE)
            widgets.items.addAll(page)
            widgets.loadedAll = widgets.items.size >= all.size
            widgets.adapter.notifyItemRangeInserted(from, page.size)
        } finally {
            widgets.loading = false
        }
    }

    companion object {
        const val LIST = "widgets.json"
    }
}
