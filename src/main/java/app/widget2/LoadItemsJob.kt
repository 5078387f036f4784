package app.widget2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Splits a ListWidget's text into the lines that its feed shows, off the main thread. */
class LoadItemsJob(val widget: ListWidget, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val lines = withContext(Dispatchers.Default) {
            widget.config.lines().filter { it.isNotBlank() }
        }
        widget.items = lines
    }
}
