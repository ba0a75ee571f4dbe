/*
 * An empty interface; implementing it requires no methods.
 */
package retry;

public interface RetryFunction {
}
