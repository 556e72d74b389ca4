/*
 * Reads a JSON string, or a JSON number as its text, into a String, and keeps a JSON null as null.
 * Writing hands the value, null included, straight to the writer.
 */
package com.lorvivik.protect.sdk;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

/**
 * String adapter that keeps a JSON null as null, for fields qualified with NullableString.
 */
class JsonAdapterNullableString extends JsonAdapter<String> {
    @Override
    public String fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            // nextNull moves the reader past the null token and yields null, which is returned as
            // the field value.
            return reader.nextNull();
        }
        return reader.nextString();
    }

    @Override
    public void toJson(JsonWriter writer, String value) throws IOException {
        writer.value(value);
    }
}
