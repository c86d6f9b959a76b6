/*
 * Fetches one ad as a Callable: the constructor builds a SignedRequest with the position id and a
 * tracked click value as parameters, and call runs it through HttpRequester, reporting the outcome
 * to the optional callback and returning the parsed response.
 */
package com.vivo.mobilead.request;

import com.vivo.mobilead.model.AdEventConstants;
import com.vivo.mobilead.model.NetworkResponse;
import com.vivo.mobilead.parser.SingleAdParser;
import com.vivo.mobilead.util.AdClickTracker;

import java.util.HashMap;
import java.util.concurrent.Callable;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class SingleAdRequestTask implements Callable<NetworkResponse> {
    private SignedRequest request;
    private RequestCallback listener;

    public SingleAdRequestTask(String posId, RequestCallback listener) {
        this.listener = listener;
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(new byte[]{}, 106), posId);
        // The tracked value is read once here, when the task is built, not when it runs.
        params.put(StringDecoder.decode(new byte[]{}, 39), String.valueOf(AdClickTracker.getTrackedValue()));
        request = new SignedRequest(2, AdEventConstants.REQUEST_URL, params, null, new SingleAdParser());
    }

    @Override
    public NetworkResponse call() throws Exception {
        HttpRequester requester = new HttpRequester(request);
        try {
            NetworkResponse result = (NetworkResponse) requester.execute();
            if (listener != null) {
                listener.onSuccess(result);
            }
            return result;
        } catch (RequestException e) {
            if (listener != null) {
                listener.onFailure(e.getCode(), e.getErrorMsg());
            }
            return null;
        }
    }
}
