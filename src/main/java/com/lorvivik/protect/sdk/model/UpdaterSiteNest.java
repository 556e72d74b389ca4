/*
 * A partial update for MyfoxNestInfo. The boxed Boolean lets away_sync_enabled be absent, as null,
 * instead of false.
 */
package com.lorvivik.protect.sdk.model;

import com.lorvivik.protect.sdk.UpdaterWithJavaReflection;

public class UpdaterSiteNest extends UpdaterWithJavaReflection<MyfoxNestInfo> {
    private String structure_id = null;
    private Boolean away_sync_enabled = null;

    public UpdaterSiteNest() {
        super(MyfoxNestInfo.class);
    }
}
