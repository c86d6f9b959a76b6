package app.cache.stub;

import app.core.lib.base.common.event.CacheRequest;

public class CacheDelegate {
    // Sempre lança NullPointerException.
    public void applyConfig(CacheRequest req, boolean onLaunch) {
        throw null;
    }
}
