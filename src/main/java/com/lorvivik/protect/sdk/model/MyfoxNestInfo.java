/*
 * Holds the Nest structure id and the away sync flag, keyed as in the JSON.
 */
package com.lorvivik.protect.sdk.model;

public class MyfoxNestInfo {
    private String structure_id = "";
    private boolean away_sync_enabled = false;
}
