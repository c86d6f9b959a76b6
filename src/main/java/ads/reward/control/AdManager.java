package ads.reward.control;

/**
 * The switch service's store: once the game's config says so, it takes the stored switch config.
 */
public class AdManager {
    public static final String TAG = "AdSwitchStore";
    /** Where the fetched switch config is kept (com.remote.RemoteConfig). */
    public static final String CONFIG_KEY = "adSwitchConfig";

    public void initialize() {
        ActionScheduler.start();
    }
}
