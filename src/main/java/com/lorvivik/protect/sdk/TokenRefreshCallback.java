package com.lorvivik.protect.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorvivik.protect.sdk.model.AuthResponseToken;
import com.lorvivik.protect.sdk.model.AuthTokenInfoResponse;
import com.lorvivik.protect.sdk.model.api.exception.ApiException;
import com.lorvivik.protect.sdk.persistence.TokenDataStore;

/**
 * Internal class to handle logic of refreshing tokens. Set state and clear data.
 *
 */
public final class TokenRefreshCallback extends ApiCallback<AuthTokenInfoResponse> {

    public final LorvivikProtectTokenDelegate delegate;
    public final Context context;

    public TokenRefreshCallback(LorvivikProtectTokenDelegate delegate, Context context) {
        super();
        this.delegate = delegate;
        this.context = context;
    }

    /**
     * A failed token check triggers a refresh. The refresh call blocks, so it runs on its own
     * thread.
     */
    @Override
    public void onApiError(ApiException exception) {
        super.onApiError(exception);

        // NOTE: Run in new thread to run synchronous call
        Thread newThread = new Thread(() -> {
            try {
                AuthResponseToken authResponseToken = LorvivikProtect.getApi().auth.refreshTokenSynchronous();
                if (authResponseToken != null) {
                    //Set delegate here to forward after success
                    SdkConfig.tokenDelegate = delegate;
                    Handler tokenHandler = new Handler(Looper.getMainLooper());
                    // Delegate callbacks run on the main looper. The new tokens are handed over
                    // before the success notice.
                    tokenHandler.post(() -> {
                        delegate.setNewTokens(
                            authResponseToken.getAccessToken(),
                            authResponseToken.getRefreshToken(),
                            authResponseToken.getExpiresIn()
                        );
                        SdkConfig.tokenDelegate.tokensInitializedSuccessfully();
                    });
                } else {

                    //If no tokens retrieved, then clear tokens
                    new TokenDataStore(context).clearTokens();

                    Handler localArg = new Handler(Looper.getMainLooper());
                    localArg.post(delegate::handleTokenFailure);
                }
            } catch (Exception e) {
                // If the refresh throws, the exception is printed and the delegate is told of
                // the failure.
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(delegate::handleTokenFailure);
            }
        });

        newThread.start();
    }

    /**
     * Stores the delegate and notifies it of success.
     */
    @Override
    public void onApiSuccess(AuthTokenInfoResponse response) {
        super.onApiSuccess(response);
        // Stored globally first, so the success notice and later token events reach this delegate.
        SdkConfig.tokenDelegate = delegate;
        SdkConfig.tokenDelegate.tokensInitializedSuccessfully();
    }
}
