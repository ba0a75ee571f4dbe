// Stand-in for the Sentry Flutter plugin, which is not a dependency here; holds only what src/main/java calls.
package io.sentry.flutter;

import io.sentry.IScope;

public class SentryFlutterPlugin {
    public static final class Companion {
        /** Static, so that a call through a null Companion reference works. */
        public static void b(String key, IScope scope) {
            scope.removeContexts(key);
        }
    }
}
