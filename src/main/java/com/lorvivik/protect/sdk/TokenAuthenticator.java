/*
 * OkHttp authenticator that answers an auth challenge by refreshing the token synchronously and
 * retrying the failed request with the new access_token parameter. It returns null to give up when
 * the refresh yields nothing or the retry limit is reached.
 */
package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.AuthResponseToken;

import okhttp3.Authenticator;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public final class TokenAuthenticator implements Authenticator {

    @Override
    public Request authenticate(Route route, Response response) {
        int attempts = 1;
        Response nestedResponse = response;
        // Counts this response plus every prior response. A first failure gives 1 and the failure
        // after one retry gives 2, so at most two refreshes happen per original call.
        while ((nestedResponse = nestedResponse.priorResponse()) != null) {
            attempts++;
        }

        if (attempts < 3) {
            AuthResponseToken refreshResponse = LorvivikProtect.getApi().auth.refreshTokenSynchronous();
            if (refreshResponse != null) {
                Request.Builder builder = response.request().newBuilder();
                String accessToken = refreshResponse.getAccessToken();
                HttpUrl url = response.request().url().newBuilder()
                    .setQueryParameter("access_token", accessToken)
                    .build();
                return builder.url(url).build();
            }
        }

        return null;
    }
}
