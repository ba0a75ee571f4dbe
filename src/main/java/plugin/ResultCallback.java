/*
 * Receives the Outcome of a channel call through its one method.
 */
package plugin;

import outcome.Outcome;

public interface ResultCallback {
    void invoke(Outcome outcome);
}
