/*
 * Wraps org.json parsing and lookups so that errors come back as null instead of exceptions.
 */
package com.ralsavia.pelvibex.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 解析，出错时返回 null
 */
public class JsonUtil {

    public static JSONObject getJSONObject(String json) {
        try {
            // A null argument throws NullPointerException here, so it also yields null.
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static String getString(JSONArray array, int index) {
        try {
            return array.getString(index);
        } catch (JSONException e) {
            return null;
        }
    }

    public static Object getObject(JSONObject object, String key) {
        try {
            // A key whose JSON value is null returns JSONObject.NULL, not null; only a missing key
            // gives null.
            return object.get(key);
        } catch (JSONException e) {
            return null;
        }
    }
}
