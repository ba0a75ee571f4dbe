/*
 * An abstract Continuation with no members of its own; DataStore.updateData takes one.
 */
package coroutinebase;

import coroutines.Continuation;

public abstract class BaseContinuation implements Continuation {
}
