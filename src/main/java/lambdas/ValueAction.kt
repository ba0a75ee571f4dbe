package lambdas

import flow.FlowSink

/** Turns one value into any number of values emitted to [sink]. */
fun interface ValueAction {
    suspend operator fun invoke(sink: FlowSink, v: Any?)
}
