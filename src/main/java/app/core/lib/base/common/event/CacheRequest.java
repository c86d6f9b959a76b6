package app.core.lib.base.common.event;

/**
 * A request to the cache layer.
 */
public class CacheRequest {
}
