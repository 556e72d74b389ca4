package com.lorvivik.protect.sdk.model;

import com.squareup.moshi.JsonQualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Moshi qualifier for a String field that keeps a JSON null as null.
 */
@JsonQualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface NullableString {
}
