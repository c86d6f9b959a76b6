package app.core.lib.base.common.event;

import java.util.HashMap;

/**
 * An event's named values.
 */
public class EventPayload extends HashMap<String, String> {
}
