/*
 * A flow source: collectFlow takes a collector and a continuation.
 */
package sources;

import coroutines.Continuation;

import flow.FlowCollector;

public interface SourceFlow {
    Object collectFlow(FlowCollector collector, Continuation completion);
}
