/*
 * Wraps the Throwable a call failed with, for an Outcome to carry.
 */
package outcome;

public class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
