/*
 * Gives blocking work the shared Dispatchers.IO pool; every call returns that same dispatcher.
 */
package dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object BackgroundDispatchers {
    /** Threads for blocking work off the main thread. */
    fun backgroundContext(): CoroutineDispatcher = Dispatchers.IO
}
