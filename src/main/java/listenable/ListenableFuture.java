/*
 * A Future type adding no members beyond those of Future.
 */
package listenable;

import java.util.concurrent.Future;

public interface ListenableFuture extends Future {
}
