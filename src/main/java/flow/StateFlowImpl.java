/*
 * Keeps one shared value behind the object's lock. Because getValue and compareAndSet are both
 * synchronized, neither can see an update that is only half done.
 */
package flow;

import flowinternal.NullSurrogate;

import java.util.Objects;

/** A value cell that changes only by compare-and-set; null is stored as NullSurrogate.NULL. */
public class StateFlowImpl {
    private Object state;

    public StateFlowImpl(Object initial) {
        state = initial == null ? NullSurrogate.NULL : initial;
    }

    public synchronized Object getValue() {
        return state == NullSurrogate.NULL ? null : state;
    }

    public synchronized boolean compareAndSet(Object expect, Object update) {
        Object expected = expect == null ? NullSurrogate.NULL : expect;
        // The match uses equals, not identity. A null expectation matches only a stored null,
        // since both become NullSurrogate.NULL.
        if (!Objects.equals(state, expected)) {
            return false;
        }
        state = update == null ? NullSurrogate.NULL : update;
        return true;
    }
}
