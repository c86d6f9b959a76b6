package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.NetworkResponse;

import org.json.JSONObject;

public class ResponseManager {
    private static final ResponseManager INSTANCE = new ResponseManager();

    public static ResponseManager getInstance() {
        return INSTANCE;
    }

    public NetworkResponse parse(JSONObject data) {
        return data == null ? null : new NetworkResponse(data);
    }
}
