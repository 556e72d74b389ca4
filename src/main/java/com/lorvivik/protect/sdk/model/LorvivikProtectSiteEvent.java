/*
 * Holds site event fields named exactly like their JSON keys, all empty by default.
 */
package com.lorvivik.protect.sdk.model;

public class LorvivikProtectSiteEvent {
    private String event_id = "";
    private String event_type = "";
    private String created_at = "";
    private String message_key = "";
}
