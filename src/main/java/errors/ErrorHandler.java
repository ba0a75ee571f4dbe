/*
 * A marker interface with no methods.
 */
package errors;

public interface ErrorHandler {
}
