/*
 * A stateless helper that flattens a header map into a Bundle.
 */
package util;

import android.os.Bundle;

import java.util.Map;

public final class HeaderUtils {
    /** The headers as strings in a Bundle. */
    public static Bundle toBundle(Map headers) {
        Bundle bundle = new Bundle();
        for (Object entry : headers.entrySet()) {
            Map.Entry header = (Map.Entry) entry;
            // String.valueOf turns a null key or value into "null"; keys 1 and "1" collide, the
            // later entry winning.
            bundle.putString(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
        }
        return bundle;
    }
}
