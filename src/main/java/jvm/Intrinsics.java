/*
 * Null-safe equality: true when both are null, or when first.equals(second).
 */
package jvm;

import java.util.Objects;

public final class Intrinsics {
    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
