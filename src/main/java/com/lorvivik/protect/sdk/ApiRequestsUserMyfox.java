/*
 * Supplies the user fetch and the three hooks that ApiRequestsUser leaves open, casting the raw
 * Function inputs to LorvivikProtectUser.
 */
package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.LorvivikProtectSite;
import com.lorvivik.protect.sdk.model.LorvivikProtectUser;
import com.lorvivik.protect.sdk.model.websocket.WsMsgSitePrivacy;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;

import java.util.concurrent.TimeoutException;

public class ApiRequestsUserMyfox extends ApiRequestsUser<LorvivikProtectUser, LorvivikProtectSite> {

    @Override
    public Single<LorvivikProtectUser> userData() {
        return LorvivikProtect.getApi().endpoints.user()
                .compose(ApiRequests.retrofitResponseTransformer())
                .doOnSuccess(MemoryCacheUpdate.setUser())
                .doAfterTerminate(MemoryCacheUpdate.callApiDataListener());
    }

    @Override
    final Function siteSelector(String siteId) {
        // Ignores the fetched items and returns the site held by LorvivikProtect.getData(); if it
        // is missing, the null result of map fails the Single.
        return (Function) items -> LorvivikProtect.getData().getSite(siteId);
    }

    @Override
    final Function withSiteData(final String siteId) {
        return (Function) user -> {
            // When the user has no such site, the site requests are skipped and the user passes
            // through unchanged.
            if (((LorvivikProtectUser) user).getSite(siteId) != null) {
                return siteData(siteId).map(new SiteToUserFunction((LorvivikProtectUser) user));
            }
            return Single.just(user);
        };
    }

    @Override
    final Function privacyMapper(final String siteId, final boolean activate) {
        return (Function) user -> {
            LorvivikProtectSite site = ((LorvivikProtectUser) user).getSite(siteId);
            // A missing site, or a privacy state other than the one requested, throws
            // TimeoutException, so the fallback fails as though the websocket wait had timed out.
            if (site == null || site.isPrivacyActive() != activate) {
                throw new TimeoutException();
            }
            return WsMsgSitePrivacy.newInstance(activate);
        };
    }

}
