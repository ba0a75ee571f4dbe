package flow

/** A flow of values, produced when collected. */
fun interface FlowSource {
    suspend fun collect(collector: FlowSink)
}
