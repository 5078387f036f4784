package app.ui.home

import app.event.HomeAppListUpdateEvent
import dao.AppDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.AppItem
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.Continuation

/** Puts an app on the home buttons row (once, however often it is added); the row reloads on the event. */
class AddAppItemTask(val dao: AppDao, val item: AppItem, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) { dao.insert(item) }
        EventBus.getDefault().post(HomeAppListUpdateEvent())
    }
}
