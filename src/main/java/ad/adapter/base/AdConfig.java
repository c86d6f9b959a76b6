/*
 * Parses a JSON config string into a string map and answers key lookups from it. The map is kept
 * only when it contains one required key, and lookups fall back to an empty string.
 */
package ad.adapter.base;

import ad.image.ConfigManager;
import app.strings.StringDecoder;
import java.util.HashMap;

public class AdConfig {

    public HashMap<String, String> params = null;

    public boolean parse(String config) {
        HashMap<String, String> params = ConfigManager.parseJsonToMap(config);
        // When the required key is absent, params keeps its previous value and false is returned.
        if (params.containsKey(StringDecoder.decode(new byte[]{}, 67))) {
            this.params = params;
            return true;
        }
        return false;
    }

    public String getAdUnit() {
        return getParam(StringDecoder.decode(new byte[]{}, 252));
    }

    public String getSlot() {
        return getParam(StringDecoder.decode(new byte[]{}, 31));
    }

    public String getParam(String key) {
        String value = (params != null) ? params.get(key) : null;
        // Returns "" for both an unparsed config and a missing key, so callers never receive null.
        return value != null ? value : "";
    }
}
