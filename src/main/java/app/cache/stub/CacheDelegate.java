/*
 * Default delegate whose applyConfig accepts the request and launch flag and does nothing.
 */
package app.cache.stub;

import app.core.lib.base.common.event.CacheRequest;

public class CacheDelegate {
    public void applyConfig(CacheRequest req, boolean onLaunch) {
    }
}
