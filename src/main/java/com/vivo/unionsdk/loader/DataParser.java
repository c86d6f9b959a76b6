package com.vivo.unionsdk.loader;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DataParser {

    public abstract DataResult parseData(JSONObject json) throws JSONException;

    // a parser that reads the body whatever result code the server gives
    public boolean ignorResultCodeCheck() {
        return false;
    }
}
