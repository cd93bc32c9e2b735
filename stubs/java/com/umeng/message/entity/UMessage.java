package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Umeng push SDK's message (com.umeng.message.entity), which no registry serves:
 * reads title, text and ticker from the message JSON's "body" and keeps the JSON itself.
 */
public class UMessage {
    public String title;
    public String text;
    public String ticker;
    private final JSONObject raw;

    /**
     * Reads only three fields, unlike the SDK's fuller UMessage.
     */
    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
    }

    public JSONObject getRaw() {
        return raw;
    }
}
