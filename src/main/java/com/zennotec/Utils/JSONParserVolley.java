package com.zennotec.Utils;

import org.json.JSONException;
import org.json.JSONObject;

// Turns a Volley response text into a JSONObject (an empty one when the text is not JSON).
public class JSONParserVolley {
    private String text;

    public JSONParserVolley(String text) {
        this.text = text;
    }

    public JSONObject JSONParseVolley() {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
