/*
 * Request body for inviting a user to a site, carrying the profiles to grant, the email, the
 * display name and the photo id.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

import com.lorvivik.protect.sdk.model.MyfoxProfile;

import java.util.List;

public class ApiParamSendInvitation {
    List<MyfoxProfile> profiles;
    String email;
    String display_name;
    String photo_id;

    public ApiParamSendInvitation(List<MyfoxProfile> profiles, String email, String display_name, String photo_id) {
        this.profiles = profiles;
        this.email = email;
        this.display_name = display_name;
        this.photo_id = photo_id;
    }
}
