package collectors

import flow.FlowSink
import flowinternal.NullSurrogate
import refs.ValueRef

/** Passes on the first value and then each value [fn] finds not equivalent to the last one passed. */
class RefSink(private val ref: ValueRef, private val down: FlowSink, private val fn: Function2<*, *, *>) : FlowSink {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(v: Any?) {
        val previous = ref.value
        if (previous === NullSurrogate.NULL || !((fn as (Any?, Any?) -> Boolean)(previous, v))) {
            ref.value = v
            down.emit(v)
        }
    }
}
