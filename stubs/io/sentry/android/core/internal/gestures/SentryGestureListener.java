// Stand-in for Sentry's gesture listener, which is not a dependency here; holds only what src/main/java calls.
package io.sentry.android.core.internal.gestures;

import io.sentry.IScope;
import io.sentry.ITransaction;

public class SentryGestureListener {
    public ITransaction activeTransaction;

    /** Clears the scope's transaction when it is this listener's. */
    public static void clearActiveTransaction(SentryGestureListener listener, IScope scope) {
        if (scope.getTransaction() == listener.activeTransaction) {
            scope.clearTransaction();
        }
    }

    /** Reads the scope's transaction into the slot. */
    public static void readTransaction(ITransaction[] slot, IScope scope) {
        slot[0] = scope.getTransaction();
    }
}
