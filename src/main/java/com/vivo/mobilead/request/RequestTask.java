/*
 * Makes sure the file at a given path is present in the ad cache, downloading it if it is not, and
 * reports the outcome to a PreloadListener. call returns 0 when the file was already cached or was
 * downloaded. It returns 1 when the path is null or the download throws a RequestException.
 */
package com.vivo.mobilead.request;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.io.AdCache;
import com.vivo.mobilead.util.LogUtil;

import java.util.concurrent.Callable;

import app.strings.StringDecoder;

public class RequestTask implements Callable<Integer> {

    private String url;
    private PreloadListener listener;

    public RequestTask(String token, String filePath, PreloadListener listener) {
        // The filePath argument serves both as the cache lookup key and as the download url.
        this.url = filePath;
        this.listener = listener;
    }

    @Override
    public Integer call() throws Exception {
        // A null path fails at once with error code 402122 and no network work.
        if (url == null) {
            if (listener != null) {
                listener.onFailure(new AdError(402122, StringDecoder.decode(new byte[]{}, 0), null, null));
            }
            return 1;
        }


        boolean existAdData = AdCache.getInstance().hasData(url);
        LogUtil.info(StringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 63)+ existAdData);
        // A cache hit counts as success and skips the download.
        if (existAdData) {
            if (listener != null) {
                listener.onSuccess();
            }
            return 0;
        }

        DownloadRequest request = new DownloadRequest(url, null);

        HttpRequester requester = new HttpRequester(request);
        try {
            // 3 is passed as the retry count. Only a RequestException becomes a failure callback;
            // other exceptions leave call uncaught.
            requester.requestWithRetry(3);
        } catch (RequestException e) {
            if (listener != null) {
                listener.onFailure(new AdError(e.getCode(), e.getErrorMsg(), null, null));
            }
            return 1;
        }

        if (listener != null) {
            listener.onSuccess();
        }
        return 0;
    }
}
