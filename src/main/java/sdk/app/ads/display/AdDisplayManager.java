package sdk.app.ads.display;

/**
 * Shows the ad that waits for the window's focus. The ads issue joins it to the game's ad layer;
 * until then there is no ad to show.
 */
public class AdDisplayManager {

    public static AdDisplayManager manager;

    public static AdDisplayManager getManager() {
        if (manager == null) {
            manager = new AdDisplayManager();
        }
        return manager;
    }

    public void showAd() {
    }
}
