/*
 * An interface with no members, so implementing it requires nothing.
 */
package observers;

public interface StateObserver {
}
