/*
 * Rx map step that ignores the emitted site and returns the user given at construction. A chain
 * producing a site therefore continues with that fixed user.
 */
package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.LorvivikProtectSite;
import com.lorvivik.protect.sdk.model.LorvivikProtectUser;

import io.reactivex.rxjava3.functions.Function;

public final class SiteToUserFunction implements Function<LorvivikProtectSite, LorvivikProtectUser> {
    public final LorvivikProtectUser user;

    public SiteToUserFunction(LorvivikProtectUser user) {
        super();
        this.user = user;
    }

    @Override
    public LorvivikProtectUser apply(LorvivikProtectSite site) {
        return user;
    }
}
