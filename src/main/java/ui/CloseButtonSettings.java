package ui;

/** The reply to a message from the Dart side. */
public interface CloseButtonSettings {
    void reply(Object reply);
}
