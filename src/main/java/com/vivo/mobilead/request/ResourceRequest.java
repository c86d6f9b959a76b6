package com.vivo.mobilead.request;

import com.vivo.mobilead.io.AdCache;

import java.util.Map;

/** Fetches an image or animation resource and keeps it in AdCache's image cache under its URL. */
public class ResourceRequest extends AbstractRequest<Boolean> {

    public ResourceRequest(String url, RequestConfig config) {
        super(1, url, config);
    }

    @Override
    public Boolean parse(HttpResponse response) {
        return response.content != null && AdCache.getInstance().putImage(getUrl(), response.content);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
