// Stand-in for Sentry's Android performance helper, which is not a dependency here; holds only what src/main/java calls.
package io.sentry.android.core.performance;

/** A marker object; its static reports a missing required value. */
public class Marker {
    public static void throwMissing(String message) {
        throw new NullPointerException(message);
    }
}
