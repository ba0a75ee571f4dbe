// Stand-in for Sentry's tracing helpers, which are not a dependency here; holds only what src/main/java calls.
package io.sentry.util;

import io.sentry.IScope;
import io.sentry.PropagationContext;

public final class TracingUtils {
    /** Starts a new trace on the scope. */
    public static void startNewTrace(IScope scope, PropagationContext previous) {
        scope.setPropagationContext(new PropagationContext());
    }

    public static void setPropagationContext(IScope scope, PropagationContext context) {
        scope.setPropagationContext(context);
    }
}
