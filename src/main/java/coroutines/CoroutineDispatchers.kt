package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The IO dispatcher for blocking work (database, files) started from Java. */
object CoroutineDispatchers {
    @JvmField
    val io: CoroutineDispatcher = Dispatchers.IO
}
