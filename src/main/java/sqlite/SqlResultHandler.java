/*
 * Receives the result of a successful operation as one object.
 */
package sqlite;

public interface SqlResultHandler {
    void onSuccess(Object result);
}
