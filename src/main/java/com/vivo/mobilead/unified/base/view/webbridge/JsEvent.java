package com.vivo.mobilead.unified.base.view.webbridge;

import org.json.JSONException;
import org.json.JSONObject;

/** A message to the page's script: its type, the callback it answers and the result it carries. */
public class JsEvent {
    private int type;
    private EventParam param;
    private String callbackId;

    public interface EventType {
        int CALLBACK = 1;
    }

    public interface EventKind {
        int SUCCESS = 0;
        int ERROR = 1;
    }

    public interface VideoStateType {
        int PLAYING = 1;
        int PAUSE = 2;
        int STOP = 3;
        int COMPLETE = 4;
        int ERROR = 5;
    }

    public interface VisibilityType {
        int VISIBLE = 1;
        int INVISIBLE = 0;
    }

    public JsEvent setType(int type) {
        this.type = type;
        return this;
    }

    public JsEvent setParam(EventParam param) {
        this.param = param;
        return this;
    }

    public JsEvent setCallbackId(String callbackId) {
        this.callbackId = callbackId;
        return this;
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("callbackId", callbackId);
            if (param != null) {
                json.put("param", new JSONObject().put("code", param.kind).put("data", param.data));
            }
        } catch (JSONException e) {
            // the keys are plain and the values are JSON types
        }
        return json.toString();
    }

    public static class EventParam {
        private final int kind;
        private final JSONObject data;

        public EventParam(int kind, JSONObject data) {
            this.kind = kind;
            this.data = data;
        }
    }

    public static class VideoTimeParam {
        private final int state;
        private final long position;

        public VideoTimeParam(int state, long position) {
            this.state = state;
            this.position = position;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("state", state).put("currentTime", position);
            } catch (JSONException e) {
                // plain keys and numbers
            }
            return json;
        }
    }

    public static class VisibilityParam {
        private final int state;

        public VisibilityParam(int state) {
            this.state = state;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("state", state);
            } catch (JSONException e) {
                // a plain key and a number
            }
            return json;
        }
    }
}
