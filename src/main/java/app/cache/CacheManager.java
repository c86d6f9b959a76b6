/*
 * Lazily creates one shared CacheManager and forwards cache configuration requests to an optional
 * CacheDelegate, doing nothing while no delegate is set.
 */
package app.cache;

import java.util.concurrent.atomic.AtomicBoolean;

import app.cache.stub.CacheDelegate;
import app.core.lib.base.common.event.CacheRequest;

/**
 * Facade para a camada de cache.
 * Delega chamadas ao CacheDelegate quando presente.
 */
public class CacheManager {
    public static volatile CacheManager instance;
    public volatile CacheDelegate delegate;
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public static CacheManager getInstance() {
        // Double-checked locking: the volatile instance lets the unlocked first check skip the
        // lock once it is built, and the second check under the lock stops two racing threads from
        // each creating one.
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public void applyConfig(CacheRequest req, boolean onLaunch) {
        if (delegate != null) {
            delegate.applyConfig(req, onLaunch);
        }
    }
}
