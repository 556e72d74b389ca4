/*
 * Invitation request for a site, carrying profiles, site id, email and timezone. The profiles list
 * is stored as given, so later changes by the caller still appear when it is serialized.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

import com.lorvivik.protect.sdk.model.MyfoxProfile;

import java.util.List;

public class ApiParamSendGuestInvitation {
    List<MyfoxProfile> profiles;
    String site_id;
    String email;
    String timezone;

    public ApiParamSendGuestInvitation(List<MyfoxProfile> profiles, String siteId, String email, String timezone) {
        this.profiles = profiles;
        this.site_id = siteId;
        this.email = email;
        this.timezone = timezone;
    }
}
