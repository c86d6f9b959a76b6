package sdk.bridge;

import java.util.HashMap;

/**
 * A social platform's answer (login result, user info, share result): its name and its values.
 */
public class AppInfo {
    public String name;
    public HashMap<String, String> extras = new HashMap<>();

    public String getName() {
        return name;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    /** Moves the values into the given map, which then carries them. */
    public void setExtras(HashMap<String, String> extras) {
        extras.putAll(this.extras);
        this.extras = extras;
    }
}
