/*
 * A photo reference whose id comes from the JSON key photo_id.
 */
package com.lorvivik.protect.sdk.model;

public class MyfoxPhoto {
    private String photo_id = "";

    public String getPhotoId() {
        return photo_id;
    }
}
