package actions

import flow.FlowSink

/** Runs when a flow ends: [cause] is its failure, or null for a normal end. */
fun interface CompletionAction {
    suspend operator fun invoke(sink: FlowSink, cause: Throwable?)
}
