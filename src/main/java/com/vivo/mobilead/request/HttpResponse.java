package com.vivo.mobilead.request;

import java.io.InputStream;
import java.util.Map;

public class HttpResponse {
    public InputStream content;
    public Map<String, String> headers;

    public HttpResponse(InputStream content, Map<String, String> headers) {
        this.content = content;
        this.headers = headers;
    }
}
