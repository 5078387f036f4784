package app.ui.home

import app.event.HomeAppListUpdateEvent
import dao.AppDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.AppItem
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.Continuation

/** Takes an app off the home buttons row; the row reloads on the event. */
class RemoveAppItemTask(val dao: AppDao, val item: AppItem, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) { dao.delete(item) }
        EventBus.getDefault().post(HomeAppListUpdateEvent())
    }
}
