package app.event.dispatch;

/**
 * Takes each event that TaskManager hands the handlers of a topic: the topic and the event's name.
 */
public interface StringCallback {
    void onCallBack(String event, String value);
}
