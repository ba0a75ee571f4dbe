package messaging;

import ui.CloseButtonSettings;

/** Handles a message from the Dart side and answers through {@code reply}. */
public interface MessageHandler {
    void onCall(Object message, CloseButtonSettings reply);
}
