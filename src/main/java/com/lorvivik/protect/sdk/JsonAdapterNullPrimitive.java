/*
 * Moshi adapters that turn a JSON null into a primitive default: false for boolean, and 0 for
 * double, float and int. This lets nullable JSON values fill primitive fields.
 */
package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.Nullable;
import com.squareup.moshi.FromJson;

class JsonAdapterNullPrimitive {
    @FromJson
    public boolean booleanFromJson(@Nullable Boolean bool) {
        return bool == null ? false : bool;
    }
    @FromJson
    public double doubleFromJson(@Nullable Double d) {
        return d == null ? 0 : d;
    }
    @FromJson
    public float floatFromJson(@Nullable Float f) {
        return f == null ? 0 : f;
    }
    @FromJson
    public int intFromJson(@Nullable Integer i) {
        return i == null ? 0 : i;
    }
}
