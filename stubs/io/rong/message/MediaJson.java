package io.rong.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** Stand-in helper: the JSON form in which the built-in message types travel. */
final class MediaJson {
    private MediaJson() {
    }

    static JSONObject parse(byte[] data) {
        try {
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    static byte[] bytes(JSONObject json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    static void put(JSONObject json, String key, Object value) {
        try {
            if (value != null) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
