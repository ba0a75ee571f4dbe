/*
 * Inherits Completer's single-completion rule without adding members; FutureResolver,
 * CameraRegistry and CompletionForwarder use this type.
 */
package concurrent;

public interface FutureCompleter extends Completer {
}
