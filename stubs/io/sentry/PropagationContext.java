// Stand-in for Sentry's trace propagation context, which is not a dependency here; a fresh one is a new trace.
package io.sentry;

public class PropagationContext {
}
