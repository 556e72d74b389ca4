package com.lorvivik.protect.sdk;

import com.bumptech.glide.load.model.GlideUrl;

import okhttp3.HttpUrl;

/**
 * Media url signed with the access token. The token changes from one session to the next, so the
 * image cache is keyed on the url without it and a cached image stays valid after a new login.
 */
public final class MyfoxGlideUrlNoToken extends GlideUrl {

    public MyfoxGlideUrlNoToken(String url) {
        super(url);
    }

    @Override
    public String getCacheKey() {
        String signedUrl = super.getCacheKey();
        HttpUrl url = HttpUrl.parse(signedUrl);
        return url == null ? signedUrl : url.newBuilder().removeAllQueryParameters("access_token").build().toString();
    }
}
