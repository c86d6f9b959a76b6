package app.asset.crypto;

public class ConstantStrings {

    /** Prefix of the meta-data keys; the first commit hides its text. */
    public static final String KEY_PREFIX = "";

    /** SecureStore keys of the attribution values and of the ids the stats server and this install hold. */
    public static final String KEY_NETWORK = "attribution_network";
    public static final String KEY_AD_ID = "attribution_ad_id";
    public static final String KEY_MEDIA_SOURCE_ID = "attribution_media_source_id";
    public static final String UID_KEY = "stats_uid";
    public static final String ZID_KEY = "stats_zid";
    public static final String APP_ID_KEY = "stats_app_id";
    public static final String INSTALL_ID_KEY = "stats_install_id";
    /** SecureStore key of the stats server's event config (JSON). */
    public static final String REMOTE_CONFIG_KEY = "stats_remote_config";
}
