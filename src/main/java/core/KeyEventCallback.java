/*
 * Receives whether a key event was handled, as a single boolean.
 */
package core;

public interface KeyEventCallback {
    void onKeyEventHandled(boolean handled);
}
