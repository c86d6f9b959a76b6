package app.event.dispatch;

import org.json.JSONArray;

import java.util.HashMap;

/**
 * Takes the server's answer for one event: the config items it sent, and whether the event is done.
 */
public class ConfigParser {

    public static final HashMap<String, ConfigParser> registry = new HashMap<>();

    public JSONArray items;
    public int source;
    public boolean reported;

    public static void register(String eventName, ConfigParser parser) {
        registry.put(eventName, parser);
    }

    public static ConfigParser find(String eventName) {
        return registry.get(eventName);
    }

    public void handleResponse(String eventName, JSONArray items, int source) {
        this.items = items;
        this.source = source;
    }

    public void notifyListener(String eventName, boolean reported) {
        this.reported = reported;
    }
}
