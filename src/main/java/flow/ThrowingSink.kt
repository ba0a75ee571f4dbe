package flow

/** A sink for a flow that has already failed: emitting throws that failure. */
class ThrowingSink(private val error: Throwable) : FlowSink {
    override suspend fun emit(v: Any?) {
        throw error
    }
}
