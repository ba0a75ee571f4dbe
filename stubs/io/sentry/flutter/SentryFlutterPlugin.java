// Stand-in for the Sentry Flutter plugin, which is not a dependency here; holds only what src/main/java calls.
package io.sentry.flutter;

import io.sentry.IScope;

public class SentryFlutterPlugin {
    public static final class Companion {
        public static void removeContexts(String key, IScope scope) {
            scope.removeContexts(key);
        }
    }
}
