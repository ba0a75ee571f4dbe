/*
 * Takes one value plus a continuation; ForwardingCollector implements it by delegating.
 */
package flow;

import coroutines.Continuation;

public interface FlowCollector {
    Object emit(Object value, Continuation continuation);
}
