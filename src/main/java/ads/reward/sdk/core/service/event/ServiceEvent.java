package ads.reward.sdk.core.service.event;

/** An event of the ad switch service, by name. */
public class ServiceEvent {
    public final String name;

    public ServiceEvent(String name) {
        this.name = name;
    }
}
