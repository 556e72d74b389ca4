/*
 * Declares Retrofit endpoints for an end-user API: a form-encoded login that posts an access
 * token, a listing of action groups, and execution of one group by its oid. Each call returns an
 * RxJava Single that wraps the full Retrofit Response, so callers can inspect the status code and
 * not only the body.
 */
package com.lorvivik.protect.sdk.tahoma;

import com.lorvivik.protect.sdk.model.tahoma.TahomaActionGroup;
import com.lorvivik.protect.sdk.model.tahoma.TahomaExecutionResponse;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiEndpointsTahoma {

    @FormUrlEncoded
    @POST("/enduser-mobile-web/enduserAPI/login")
    Single<Response<Object>> login(
            @Field("accessToken") String accessToken
    );

    @GET("/enduser-mobile-web/enduserAPI/actionGroups")
    Single<Response<List<TahomaActionGroup>>> getActionGroups();

    /**
     * The oid is substituted into the path, and the POST sends no body.
     */
    @POST("/enduser-mobile-web/enduserAPI/exec/{oid}")
    Single<Response<TahomaExecutionResponse>> execScenario(
            @Path("oid") String oid
    );
}
