// Stand-in for Sentry's failure helper, which is not a dependency here; holds only what src/main/java calls.
package io.sentry;

import android.util.Log;

public final class FailureLog {
    /** Logs the failure message and returns, so the caller's own fallback runs. */
    public static void log(String message) {
        Log.e("Sentry", message);
    }
}
