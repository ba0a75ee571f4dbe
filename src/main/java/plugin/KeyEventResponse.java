package plugin;

import core.KeyEventCallback;

/** Waits for the framework's answer to one key event. */
public class KeyEventResponse {
    public final KeyEventCallback callback;

    public KeyEventResponse(KeyEventCallback callback) {
        this.callback = callback;
    }
}
