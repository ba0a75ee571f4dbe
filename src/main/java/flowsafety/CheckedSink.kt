package flowsafety

import flow.FlowSink
import jobs.JobChecks
import kotlin.coroutines.CoroutineContext

/** Forwards to [down] while the collecting coroutine is active, until released. */
class CheckedSink(private var down: FlowSink?, private val context: CoroutineContext) : FlowSink {
    override suspend fun emit(v: Any?) {
        JobChecks.ensureActive(context)
        down!!.emit(v)
    }

    fun release() {
        down = null
    }
}
