/*
 * Request body with the photo string under the key photo.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamUploadPhoto {
    String photo;

    public ApiParamUploadPhoto(String photo) {
        this.photo = photo;
    }
}
