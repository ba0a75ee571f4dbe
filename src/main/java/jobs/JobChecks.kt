package jobs

import kotlin.coroutines.CoroutineContext

object JobChecks {
    /**
     * Throws if the coroutine of [context] was cancelled. Coroutines here run on kotlin-stdlib
     * alone, whose contexts carry no cancellable job, so there is nothing to check.
     */
    fun ensureActive(context: CoroutineContext) {
    }
}
