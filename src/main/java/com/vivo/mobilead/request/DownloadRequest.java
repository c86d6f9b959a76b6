package com.vivo.mobilead.request;

import com.vivo.mobilead.io.AdCache;

import java.util.Map;

/** Fetches a resource and keeps it in AdCache's data cache under its URL. */
public class DownloadRequest extends AbstractRequest<DownloadRequest.DownloadResult> {

    public static class DownloadResult {
        public boolean success;
    }

    public DownloadRequest(String url, RequestConfig config) {
        super(1, url, config);
    }

    @Override
    public DownloadResult parse(HttpResponse response) {
        DownloadResult result = new DownloadResult();
        result.success = response.content != null && AdCache.getInstance().putData(getUrl(), response.content);
        return result;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
