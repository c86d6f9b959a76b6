package app.core.lib.base.common.event;

import app.asset.crypto.AppLogger;
import app.strings.StringDecoder;

/**
 * Logs the image part's events.
 */
public class EventDispatcher {

    public static void dispatch(EventRecord event) {
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 22), event.type + " " + event.payload + " " + event.value);
    }

    public static void report(int id, String key, String label, long value, EventPayload payload) {
        EventRecord event = new EventRecord(id);
        event.setPayload(payload);
        event.setValue(value);
        dispatch(event);
    }
}
