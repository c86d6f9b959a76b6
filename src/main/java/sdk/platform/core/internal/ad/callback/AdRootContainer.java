package sdk.platform.core.internal.ad.callback;

/**
 * Told when the attribution step has finished.
 */
public interface AdRootContainer {
    void onFinish();
}
