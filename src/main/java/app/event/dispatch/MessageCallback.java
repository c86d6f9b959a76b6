package app.event.dispatch;

/**
 * Takes the config message that TaskManager hands its listeners.
 */
public interface MessageCallback {
    void onResult(String value);
}
