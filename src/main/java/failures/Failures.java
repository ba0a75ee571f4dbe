/*
 * Throws Kotlin's NoWhenBranchMatchedException every time it is called.
 */
package failures;

import kotlin.NoWhenBranchMatchedException;

public final class Failures {
    public static void noWhenBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }
}
