// Stand-in for Sentry's failure helper, which is not a dependency here; holds only what src/main/java calls.
package io.sentry;

import android.util.Log;

public final class g_2 {
    /** Logs the failure message and returns, so the caller's own fallback runs. */
    public static void b(String message) {
        Log.e("Sentry", message);
    }
}
