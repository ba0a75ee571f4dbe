/*
 * checkState takes the message first and throws IllegalStateException carrying it when ok is
 * false.
 */
package util;

public final class Preconditions {
    public static void checkState(String message, boolean ok) {
        if (!ok) {
            throw new IllegalStateException(message);
        }
    }
}
