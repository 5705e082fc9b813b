/*
 * Gson adapter for String: reading turns a JSON null into an empty string, while writing keeps a
 * Java null as JSON null.
 */
package com.ralsavia.pelvibex.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson 字符串适配：服务端返回 null 时读为空字符串
 */
public class StringNullAdapter extends TypeAdapter<String> {

    @Override
    public String read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            // nextNull consumes the null token so the reader moves past it.
            reader.nextNull();
            return "";
        }
        // A number token is also accepted and returned in its text form.
        return reader.nextString();
    }

    @Override
    public void write(JsonWriter writer, String value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.value(value);
    }
}
