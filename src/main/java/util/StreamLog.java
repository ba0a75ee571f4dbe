/*
 * Thin static wrappers over android.util.Log; isLoggable checks the fixed CXCP tag at ERROR level,
 * whatever tag the other methods log under.
 */
package util;

import android.util.Log;

/** Logging for the camera and stream code. */
public final class StreamLog {
    public static boolean isLoggable() {
        return Log.isLoggable("CXCP", Log.ERROR);
    }

    public static void warn(String tag, String message, Throwable cause) {
        Log.w(tag, message, cause);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logCause(String tag, String message, Throwable cause) {
        Log.w(tag, message, cause);
    }
}
