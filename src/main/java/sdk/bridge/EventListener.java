package sdk.bridge;

/**
 * Receives the results of launched mini programs and apps.
 */
public interface EventListener {
    void onStatus(int eventId, String msg, String json);

    void onEvent(String agent, int ret, String msg, String ext);
}
