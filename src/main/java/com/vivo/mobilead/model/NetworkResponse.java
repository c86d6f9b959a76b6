package com.vivo.mobilead.model;

import org.json.JSONObject;

/** A single-ad or config answer: the server's data object. */
public class NetworkResponse {
    public JSONObject data;

    public NetworkResponse(JSONObject data) {
        this.data = data;
    }
}
