package flow

import actions.CollectAction
import flowsafety.AbortSignal
import lambdas.ValueAction

/** Hands each value to an action with [down]: mode 0 a CollectAction whose false aborts, else a ValueAction. */
class ForwardingSink(private val action: Any, private val down: FlowSink, private val mode: Int) : FlowSink {
    constructor(down: FlowSink, action: ValueAction) : this(action, down, 1)

    override suspend fun emit(v: Any?) {
        if (mode != 0) {
            (action as ValueAction)(down, v)
        } else if (!(action as CollectAction)(down, v)) {
            throw AbortSignal(this)
        }
    }
}
