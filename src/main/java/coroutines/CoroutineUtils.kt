package coroutines

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.launch as launchIn
import kotlinx.coroutines.withContext as switchTo

/** kotlinx.coroutines' builders in a form the Java files can call. */
object CoroutineUtils {
    /** scope.launch(context) { block() }; flags is the Kotlin default-argument mask and is unused. */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, flags: Int): Job =
        scope.launchIn(context ?: EmptyCoroutineContext, block = block)

    @JvmStatic
    fun newJob(): CompletableJob = Job()

    @JvmStatic
    fun scopeOf(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    @JvmStatic
    fun createScope(): CoroutineScope = MainScope()

    @JvmStatic
    suspend fun withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> Any?): Any? =
        switchTo(context, block)
}
