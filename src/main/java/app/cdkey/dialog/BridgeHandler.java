package app.cdkey.dialog;

/**
 * The listener types that ActivityBridge names.
 */
public class BridgeHandler {

    public interface EventDispatcher {
    }

    public interface StateListener {
    }

    public interface ResultListener {
    }
}
