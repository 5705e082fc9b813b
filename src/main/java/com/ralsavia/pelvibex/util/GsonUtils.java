/*
 * Parses JSON into beans with a Gson that has NullStringToEmptyAdapterFactory registered, and
 * checks whether a string is a JSON object or array.
 */
package com.ralsavia.pelvibex.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public class GsonUtils {

    public static <T> T json2Bean(String result, Class<T> clz) {
        // A new Gson is built on every call; malformed input makes fromJson throw rather than
        // return null.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<T>()).create();
        return gson.fromJson(result, clz);
    }

    public static <T> T json2Bean(String result, Type type) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<T>()).create();
        return gson.fromJson(result, type);
    }

    public static boolean isBadJson(String json) {
        return !isGoodJson(json);
    }

    public static boolean isGoodJson(String json) {
        if (TextUtils.isEmpty(json))
            return false;
        try {
            JsonParser parser = new JsonParser();
            JsonElement elm = parser.parse(json);
            // Only objects and arrays pass, so a bare number, string or null literal counts as bad
            // JSON.
            return elm.isJsonObject() || elm.isJsonArray();
        } catch (JsonParseException e) {
            LogUtil.d("json2Bean", "bad json: " + json);
            return false;
        }
    }
}
