package com.lorvivik.protect.sdk.model;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a value that may be null. Moshi recognises an annotation of this simple name on adapter
 * method parameters and then hands JSON nulls to the method instead of failing.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Nullable {
}
