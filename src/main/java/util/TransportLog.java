package util;

import android.util.Log;

/** Logging for the transport code. */
public final class TransportLog {
    public static void debug(String tag, String format, Object arg) {
        Log.d("TransportRuntime." + tag, String.format(format, arg));
    }
}
