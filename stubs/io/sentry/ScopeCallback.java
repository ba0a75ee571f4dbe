// Stand-in for Sentry's scope callback, which is not a dependency here.
package io.sentry;

public interface ScopeCallback {
    void run(IScope scope);
}
