/*
 * Rx side-effect step that stores an auth response's access token, refresh token and expiry
 * through a TokenDataStore. The store is built on the registered app context, so register must
 * have run first.
 */
package com.lorvivik.protect.sdk;

import android.content.Context;

import com.lorvivik.protect.sdk.model.AuthResponseToken;
import com.lorvivik.protect.sdk.persistence.TokenDataStore;

import io.reactivex.rxjava3.functions.Consumer;

public final class TokenStoreConsumer implements Consumer<AuthResponseToken> {
    @Override
    public void accept(AuthResponseToken authResponseToken) {
        new TokenDataStore(SdkConfig.getAppContext())
            .setTokens(
                authResponseToken.getAccessToken(),
                authResponseToken.getRefreshToken(),
                authResponseToken.getExpiresIn()
            );
    }
}
