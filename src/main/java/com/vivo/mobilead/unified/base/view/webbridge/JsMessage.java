/*
 * Holds one message from page script: an action name, a data object, a source and a callback id.
 * Each value is pulled by key from the parsed JSON through JsonParserUtil when the message is
 * constructed. Only the callback id and the data object have getters; action and source appear
 * only in toString.
 */
package com.vivo.mobilead.unified.base.view.webbridge;

import com.vivo.ic.jsonparser.JsonParserUtil;

import ooo0o.O0O0o.O0O0o.ooooo0o.ooooo0o.O0O0o_2;
import ooo0o.O0O0o.O0O0o.ooooo0o.ooooo0o.ooooo0o;

import org.json.JSONObject;

public class JsMessage {
    private String action;
    private JSONObject data;
    private String source;
    private String callbackId;


    /**
     * VideoWebView copies this id into its JsEvent replies so that each reply reaches the page
     * callback that asked for it.
     */
    public String getCallbackId() {
        return callbackId;
    }


    public JSONObject getData() {
        return data;
    }

    public JsMessage(JSONObject jsonObj) {

        this.action = JsonParserUtil.getString(ooooo0o.ooooo0o(new byte[]{}, 168), jsonObj);
        this.data = JsonParserUtil.getObject(ooooo0o.ooooo0o(new byte[]{}, 249), jsonObj);
        this.source = JsonParserUtil.getString(ooooo0o.ooooo0o(new byte[]{}, 47), jsonObj);
        this.callbackId = JsonParserUtil.getString(ooooo0o.ooooo0o(new byte[]{}, 120), jsonObj);
    }


    @Override
    public String toString() {
        return O0O0o_2.ooooo0o(new byte[]{}, 119) + this.action + '\'' +
                ooooo0o.ooooo0o(new byte[]{}, 155) + this.data +
                ooooo0o.ooooo0o(new byte[]{}, 61) + this.callbackId + '\'' +
                ooooo0o.ooooo0o(new byte[]{}, 233) + this.source + '\'' +
                '}';
    }

}
