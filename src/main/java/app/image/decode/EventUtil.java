/*
 * Wraps an EventPayload and a long value in an EventRecord of the given type and hands it to
 * EventDispatcher; sendDefaultEvent fixes the type to 2300002.
 */
package app.image.decode;

import app.core.lib.base.common.event.EventDispatcher;
import app.core.lib.base.common.event.EventPayload;
import app.core.lib.base.common.event.EventRecord;

public class EventUtil {
    public static void sendDefaultEvent(EventPayload eventPayload, long t) {
        sendEvent(2300002, eventPayload, t);
    }

    public static void sendEvent(int type, EventPayload payload, long v) {
        EventRecord event = new EventRecord(type);
        event.setPayload(payload);
        event.setValue(v);
        EventDispatcher.dispatch(event);
    }
}
