/*
 * Reads a JSON string into a String, and also accepts a JSON number, which comes back as its text
 * (42 gives "42"). A JSON null is consumed and becomes an empty string. Writing hands the value
 * straight to the writer.
 */
package com.lorvivik.protect.sdk;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

/**
 * Default String adapter: a JSON null is read as an empty string, so String fields never become
 * null from the server.
 */
class JsonAdapterNullEmptyString extends JsonAdapter<String> {
    @Override
    public String fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            // The null token has to be consumed before returning, or the reader would stay on it
            // and the next read in the enclosing object would fail.
            reader.nextNull();
            return "";
        }
        return reader.nextString();
    }

    @Override
    public void toJson(JsonWriter writer, String value) throws IOException {
        // A null value is written as JSON null, so the empty-string rule holds only when reading.
        writer.value(value);
    }
}
