/*
 * Media attached to a notification: its type and url, both empty by default.
 */
package com.lorvivik.protect.sdk.model;

public class MyfoxNotificationMedia {
    private String type = "";
    private String url = "";
}
