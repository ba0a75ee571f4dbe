package actions

import flow.FlowSink

/** Runs before a flow is collected and may emit to [sink] first. */
fun interface StartAction {
    suspend operator fun invoke(sink: FlowSink)
}
