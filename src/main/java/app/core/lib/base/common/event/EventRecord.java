package app.core.lib.base.common.event;

/**
 * One event: its type, payload and value.
 */
public class EventRecord {

    public int type;
    public EventPayload payload;
    public long value;

    public EventRecord(int type) {
        this.type = type;
    }

    public void setPayload(EventPayload payload) {
        this.payload = payload;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
