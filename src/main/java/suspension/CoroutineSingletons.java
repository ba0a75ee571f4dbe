/*
 * An enum holding the single constant COROUTINE_SUSPENDED.
 */
package suspension;

public enum CoroutineSingletons {
    COROUTINE_SUSPENDED
}
