/*
 * Abstract base for a typed request that holds a fixed type code, a url, a result callback and two
 * flags for cancellation and completion. Subclasses turn an HTTP response into a T through parse
 * and supply their query params. deliver then hands a parsed value to the callback.
 */
package com.vivo.mobilead.request;

import java.util.Map;

import app.strings.StringDecoder;

public abstract class AbstractRequest<T> extends BaseRequest {
    private final String url;
    public RequestConfig callback;
    /**
     * The flags are volatile, so a value set on one thread is seen by another thread polling
     * isCancelled or isFinished.
     */
    private volatile boolean cancelled = false;
    private volatile boolean finished = false;

    private final int type;

    public AbstractRequest(int type, String url, RequestConfig callback) {
        this.type = type;
        this.url = url;
        this.callback = callback;
    }

    public abstract T parse(HttpResponse response) throws RequestException;

    /**
     * When no callback was given, the data is dropped without error.
     */
    public void deliver(T data) {
        if (callback != null) {
            callback.onResult(data);
        }
    }

    public abstract Map<String, String> getParams();

    public String getPath() {
        return StringDecoder.decode(new byte[]{}, 14);
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public int getType() {
        return type;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
