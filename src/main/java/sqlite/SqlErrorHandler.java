/*
 * Receives a failure as an error code and a message.
 */
package sqlite;

public interface SqlErrorHandler {
    void onFailure(Object errorCode, String errorMessage);
}
