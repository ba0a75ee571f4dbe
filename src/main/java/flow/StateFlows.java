/*
 * A factory that wraps an initial value, which may be null, in a new StateFlowImpl.
 */
package flow;

public final class StateFlows {
    public static StateFlowImpl mutableStateFlow(Object initial) {
        return new StateFlowImpl(initial);
    }
}
