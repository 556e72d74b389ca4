/*
 * Adds password login. Username and password are exchanged for tokens, and the response is passed
 * to TokenStoreConsumer. The flow then chains into userDataAndApiData, so the emitted user arrives
 * only after both steps succeed.
 */
package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.LorvivikProtectUser;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamAuthLogin;

import io.reactivex.rxjava3.core.Single;

public class ApiRequestsAuthMyfox extends ApiRequestsAuth {

    public Single<LorvivikProtectUser> login(String username, String password) {
        return LorvivikProtect.getApi().ssoEndpoints.accessTokenLogin(new ApiParamAuthLogin(LorvivikProtect.getApi().clientId,
                                LorvivikProtect.getApi().clientSecret, username, password))
                .compose(ApiRequests.retrofitResponseTransformer()).doOnSuccess(new TokenStoreConsumer())
                .flatMap(ApiRequests.chain(LorvivikProtect.getApi().user.userDataAndApiData()));
    }
}
