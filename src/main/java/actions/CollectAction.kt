package actions

import flow.FlowSink

/** Handles one value for a transform-while: it may emit to [sink], and false ends the collection. */
fun interface CollectAction {
    suspend operator fun invoke(sink: FlowSink, v: Any?): Boolean
}
