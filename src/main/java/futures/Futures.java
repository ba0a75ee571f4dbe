/*
 * Builds futures that are already complete when they are created.
 */
package futures;

import listenable.ListenableFuture;

import java.util.concurrent.TimeUnit;

public final class Futures {
    /** A future that is already done with the value. */
    public static ListenableFuture immediateFuture(Object value) {
        // The future is done from the start. Both get calls return the value at once and ignore
        // any timeout. cancel always fails, and isCancelled always reports false.
        return new ListenableFuture() {
            @Override
            public boolean cancel(boolean mayInterrupt) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public Object get() {
                return value;
            }

            @Override
            public Object get(long timeout, TimeUnit unit) {
                return value;
            }
        };
    }
}
