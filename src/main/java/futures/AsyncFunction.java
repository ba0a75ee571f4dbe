/*
 * Maps an input to a ListenableFuture of its result.
 */
package futures;

import listenable.ListenableFuture;

public interface AsyncFunction {
    ListenableFuture apply(Object input);
}
