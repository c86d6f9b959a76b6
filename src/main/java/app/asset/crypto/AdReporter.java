package app.asset.crypto;

import android.content.Context;

import java.util.HashMap;

/**
 * Reports that the engine's ad list for a position held an ad.
 */
public class AdReporter {
    public static void reportIsHasAdEvent(Context context, int adId) {
        HashMap<String, String> values = new HashMap<>();
        values.put("id", String.valueOf(adId));
        EventReporter.reportEvent(context, "ad_has_ad", values);
    }
}
