/*
 * Adds the stored access token as the access_token query parameter to each outgoing OkHttp request
 * when a token is stored. withAccessToken is public and static, so a request can also be tagged
 * outside the interceptor chain.
 */
package com.lorvivik.protect.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.lorvivik.protect.sdk.persistence.TokenDataStore;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor to add access token to request URL.
 *
 */
public final class AuthInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(withAccessToken(chain.request()));
    }

    public static Request withAccessToken(Request request) {
        Context context = SdkConfig.getAppContext();
        String accessToken = new TokenDataStore(context).getToken();
        // TextUtils.isEmpty already covers null. With no token the request passes through
        // unchanged, and setQueryParameter replaces any existing access_token value rather than
        // adding a second one.
        if (accessToken != null && !TextUtils.isEmpty(accessToken)) {
            HttpUrl url = request.url().newBuilder()
                .setQueryParameter("access_token", accessToken)
                .build();
            request = request.newBuilder().url(url).build();
        }
        return request;
    }
}
