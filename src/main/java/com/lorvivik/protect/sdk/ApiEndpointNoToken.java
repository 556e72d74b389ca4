package com.lorvivik.protect.sdk;

import io.reactivex.rxjava3.core.Single;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiEndpointNoToken {

    /**
     * Download a snapshot from a non-auth URL ({@code Get})
     */
    @GET Single<Response<ResponseBody>> getSnapshot(@Url String url);
}
