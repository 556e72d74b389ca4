/*
 * The current service's code, an empty string unless the JSON supplies one.
 */
package com.lorvivik.protect.sdk.model;

public class MyfoxCurrentService {
    private String code = "";
}
