/*
 * Relays each value straight to the downstream FlowCollector with the same continuation, so the
 * downstream collector decides both suspension and the returned result.
 */
package common;

import coroutines.Continuation;

import flow.FlowCollector;

/** Passes each item on to the downstream collector. */
public class ForwardingCollector implements FlowCollector {
    private final FlowCollector downstream;

    public ForwardingCollector(FlowCollector downstream, int kind) {
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return downstream.emit(value, continuation);
    }
}
