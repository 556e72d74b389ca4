package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.MyfoxDeviceCompatibility;
import com.lorvivik.protect.sdk.model.MyfoxLorawanTestResult;
import com.lorvivik.protect.sdk.model.MyfoxPhoto;
import com.lorvivik.protect.sdk.model.LorvivikAlexaFallbackUrl;
import com.lorvivik.protect.sdk.model.LorvivikProtectDevice;
import com.lorvivik.protect.sdk.model.LorvivikProtectItems;
import com.lorvivik.protect.sdk.model.LorvivikProtectSiteEvent;
import com.lorvivik.protect.sdk.model.LorvivikProtectSiteUser;
import com.lorvivik.protect.sdk.model.LorvivikProtectTahomaScenario;
import com.lorvivik.protect.sdk.model.LorvivikProtectUser;
import com.lorvivik.protect.sdk.model.UpdaterUser;
import com.lorvivik.protect.sdk.model.WebRtcSessionId;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamAccessTrigger;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamAlarmStart;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamAlexaPasscode;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamAnswerCall;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamCode;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamDeviceAction;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamDeviceActionWithDuration;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamDeviceInstall;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamDoorlockTrigger;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamGenerateQrCode;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamGeofenceCheck;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamPassword;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamRegisterMobile;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamSendFeedback;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamSendGuestInvitation;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamTagInstall;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamUpdatePassword;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamUpdatePrivacy;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamUpdateSecurityLevel;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamUploadPhoto;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamUserAction;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamVideophoneInstall;

import io.reactivex.rxjava3.core.Single;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

interface ApiEndpoints {

    //region user  ------------------------------------------------------------

    /**
     * Retrieve user information({@code Get}).
     */
    @GET("/v3/user") Single<Response<LorvivikProtectUser>> user();

    /**
     * Update user ({@code Put})
     */
    @PUT("/v3/user/{userId}") Single<Response<Object>> userUpdate(@Path("userId") String userId,
                                                                  @Body UpdaterUser body);

    /**
     * Update user password ({@code Put})
     */
    @PUT("/v3/user/{userId}/password")
    Single<Response<Object>> userUpdatePassword(@Path("userId") String userId,
                                                @Body ApiParamUpdatePassword password,
                                                @Header("client-id") String clientId);

    /**
     * Delete all user data ({@code Delete})
     */
    @HTTP(method = "DELETE", path = "/v3/user/gdpr-delete", hasBody = true)
    Single<Response<Object>> deleteDataGDPR(@Body ApiParamPassword body);

    //endregion

    //region site -------------------------------------------------------------

    /**
     * Retrieve events ({@code Get}).
     */
    @GET("/v3/site/{siteId}/history")
    Single<Response<LorvivikProtectItems<LorvivikProtectSiteEvent>>> history(@Path("siteId") String siteId,
                                                                       @QueryMap Map<String, String> history);

    /**
     * Update site settings ({@code Put}).
     */
    @PUT("/v3/site/{siteId}")
    Single<Response<Object>> updateSite(@Path("siteId") String siteId, @Body Map<String, Object> settings);

    /**
     * Set site security level ({@code Put}).
     */
    @PUT("/v3/site/{siteId}/security")
    Single<Response<Object>> updateSecurityLevel(@Path("siteId") String siteId, @Body ApiParamUpdateSecurityLevel body);


    /**
     * Update site privacy ({@code Put}).
     */
    @PUT("/v3/site/{siteId}/privacy")
    Single<Response<Object>> updatePrivacy(@Path("siteId") String siteId, @Body ApiParamUpdatePrivacy body);

    /**
     * Start alarm on site ({@code Post}).
     */
    @POST("/v3/site/{siteId}/panic") Single<Response<Object>> startAlarm(
            @Path("siteId") String siteId,
            @Body ApiParamAlarmStart body);

    /**
     * Stop alarm on site ({@code Put}).
     */
    @PUT("/v3/site/{siteId}/alarm/stop")
    Single<Response<Object>> stopAlarm(@Path("siteId") String siteId);

    /**
     * Trigger manual alarm on site ({@code Put}).
     */
    @PUT("/v3/site/{siteId}/alarm/trigger_manual_alarm")
    Single<Response<Object>> triggerManualAlarm(@Path("siteId") String siteId);

    /**
     * Set keypad code ({@code Put}).
     */
    @PUT("/v4/api/site/{siteId}/code")
    Single<Response<Object>> updateKeypadCode(@Path("siteId") String siteId, @Body ApiParamCode code);

    /**
     * Get dictionary checksum ({@code Get}).
     */
    @GET("/v3/dictionary/app/{lang}/checksum") Single<Response<String>> checksum(
            @Path("lang") String lang, @Header("client-id") String clientId);

    /**
     * Get dictionary ({@code Get}).
     */
    @GET("/v3/dictionary/app/{lang}")
    Single<Response<Map<String, String>>> dictionary(@Path("lang") String lang, @Header("client-id") String clientId);

    //region users ------------------------------------------------------------

    /**
     * Get site users ({@code Get}).
     *
     * @return List of users for a site.
     */
    @GET("/v3/site/{siteId}/user") Single<Response<LorvivikProtectItems<LorvivikProtectSiteUser>>> users(@Path("siteId") String siteId);

    /**
     * Get site user ({@code Get}).
     */
    @GET("/v3/site/{siteId}/user/{userId}") Single<Response<LorvivikProtectSiteUser>> getSiteUser(@Path("siteId") String siteId,
                                                                                               @Path("userId") String userId);

    /**
     * Update site user location ({@code Put}).
     */
    @PUT("/v3/site/{siteId}/user/{userId}/location")
    Single<Response<Object>> location(
            @Path("siteId") String siteId,
            @Path("userId") String userId,
            @Body Map<String, Object> body);

    /**
     * Update site user ({@code Put}).
     *
     * @param siteId ID of the user's site.
     * @param userId ID of the user to update.
     * @param body Body for update.
     * @return The updated user.
     */
    @PUT("/v3/site/{siteId}/user/{userId}") Single<Response<LorvivikProtectSiteUser>> updateSiteUser(
            @Path("siteId") String siteId,
            @Path("userId") String userId,
            @Body Map<String, Object> body);

    /**
     * Send a site user action ({@code Post}).
     *
     * @param siteId ID of the user's site.
     * @param userId ID of the user.
     * @param body Body of the action.
     */
    @POST("/v3/site/{siteId}/user/{userId}/action")
    Single<Response<Object>> userAction(
            @Path("siteId") String siteId,
            @Path("userId") String userId,
            @Body ApiParamGeofenceCheck body);

    /**
     * Send a site user action ({@code Post}).
     *
     * @param siteId ID of the user's site.
     * @param userId ID of the user.
     * @param body Body of the action.
     */
    @POST("/v3/site/{siteId}/user/{userId}/action")
    Single<Response<Object>> userAction(
            @Path("siteId") String siteId,
            @Path("userId") String userId,
            @Body ApiParamUserAction body);

    /**
     * Delete user from the site ({@code Delete}).
     *
     * @param siteId ID of the user's site.
     * @param userId ID of the user to delete.
     */
    @DELETE("/v3/site/{siteId}/user/{userId}") Single<Response<Object>> deleteUserSite(
            @Path("siteId") String siteId,
            @Path("userId") String userId);

    /**
     * Delete installer from the site ({@code Delete}).
     *
     * @param siteId ID of the user's site.
     * @param userId ID of the installer to delete.
     */
    @HTTP(method = "DELETE", path = "/v3/site/{siteId}/installer/{installerId}", hasBody = true)
    Single<Response<Object>> deleteInstallerSite(
            @Path("siteId") String siteId,
            @Path("installerId") String userId,
            @Body ApiParamPassword body);

    /**
     * Delete the site ({@code Delete}).
     *
     * @param siteId ID of the user's site.
     */
    @DELETE("/v3/site/{siteId}")
    Single<Response<Object>> deleteSite(@Path("siteId") String siteId);

    /**
     * Send guest invitation ({@code Post}).
     *
     * @param body Body for guest invitation.
     */
    @POST("/v3/user-guest")
    Single<Response<LorvivikProtectSiteUser>> sendGuestInvitation(@Body ApiParamSendGuestInvitation body);

    /**
     * Register phone ({@code Post}).
     */
    @POST("/v3/user/{userId}/mobile")
    Single<Response<Object>> registerMobile(@Path("userId") String userId, @Body ApiParamRegisterMobile paramRegisterMobile);

    /**
     * Unregister phone ({@code Delete}).
     */
    @DELETE("/v3/user/{userId}/mobile/{phoneId}")
    Single<Response<Object>> unregisterMobile(@Path("userId") String userId, @Path("phoneId") String mobileId);
    //endregion users

    //region alexa  -----------------------------------------------------------

    /**
     * Set Alexa to true and retrieve passcode ({@code Post}).
     */
    @POST("/v3/site/{siteId}/alexa-passcode") Single<Response<Object>> alexaPasscode(
            @Path("siteId") String siteId,
            @Body ApiParamAlexaPasscode body);

    /**
     * Retrieve Alexa fallback URL ({@code Get}).
     */
    @GET("/v3/site/{siteId}/lwa-fallback-uri") Single<Response<LorvivikAlexaFallbackUrl>> getAlexaUrlFallback(
            @Path("siteId") String siteId);
    //endregion

    //region device  ----------------------------------------------------------

    /**
     * Install device ({@code Post}).
     */
    @POST("/v3/site/{siteId}/device-install/{deviceType}") Single<Response<Object>> deviceInstall(
            @Path("siteId") String siteId,
            @Path("deviceType") String deviceType,
            @Body ApiParamDeviceInstall paramDeviceInstall);

    /**
     * Finish install device ({@code Post}).
     */
    @POST("/v3/site/{siteId}/device/{deviceId}/device-install/{deviceType}")
    Single<Response<Object>> deviceInstall(
            @Path("siteId") String siteId,
            @Path("deviceId") String deviceId,
            @Path("deviceType") String deviceType);

    /**
     * Start install tag ({@code Post}).
     */
    @POST("/v3/site/{siteId}/device-install/{deviceType}") Single<Response<Object>> tagInstall(
            @Path("siteId") String siteId,
            @Path("deviceType") String deviceType,
            @Body ApiParamTagInstall paramTagInstall);

    /**
     * Stop device install ({@code Delete}).
     */
    @DELETE("/v3/site/{siteId}/device-install/{deviceType}")
    Single<Response<Object>> stopDeviceInstall(
            @Path("siteId") String siteId,
            @Path("deviceType") String deviceType);

    /**
     * Start install videophone ({@code Post}).
     */
    @POST("/v3/site/{siteId}/device-install/{deviceType}") Single<Response<Object>>
    videophoneInstall(
            @Path("siteId") String siteId,
            @Path("deviceType") String deviceType,
            @Body ApiParamVideophoneInstall paramTagInstall);

    /**
     * Get site devices ({@code Get}).
     */
    @GET("/v3/site/{siteId}/device") Single<Response<LorvivikProtectItems<LorvivikProtectDevice>>> devices(
            @Path("siteId") String siteId);


    /**
     * Uses the same LorvivikProtectItems wrapper as devices(), but the entries are
     * MyfoxDeviceCompatibility for the site.
     */
    @GET("/v3/site/{siteId}/device-compatible") Single<Response<LorvivikProtectItems<MyfoxDeviceCompatibility>>> devicesCompatible(
            @Path("siteId") String siteId);

    /**
     * Make an action on device ({@code Post}).
     */
    @POST("/v3/site/{siteId}/device/{deviceId}/action")
    Single<Response<Object>> deviceAction(
            @Path("siteId") String siteId,
            @Path("deviceId") String deviceId,
            @Body ApiParamDeviceAction paramDeviceAction);


    /**
     * Same method and path as the deviceAction above. This overload is chosen when an
     * ApiParamDeviceActionWithDuration is passed, and only the serialized body differs.
     * deviceActionWebRtc posts to this path too but parses the reply as WebRtcSessionId items.
     */
    @POST("/v3/site/{siteId}/device/{deviceId}/action")
    Single<Response<Object>> deviceAction(
            @Path("siteId") String siteId,
            @Path("deviceId") String deviceId,
            @Body ApiParamDeviceActionWithDuration paramDeviceAction);

    /**
     * Make an action on device ({@code Post}).
     */
    @POST("/v3/site/{siteId}/device/{deviceId}/action")
    Single<Response<LorvivikProtectItems<WebRtcSessionId>>> deviceActionWebRtc(
            @Path("siteId") String siteId,
            @Path("deviceId") String deviceId,
            @Body ApiParamDeviceAction paramDeviceAction);

    /**
     * Uninstall device ({@code Post}).
     */
    @POST("/v3/site/{siteId}/device/{deviceId}/uninstall")
    Single<Response<Object>> deviceUninstall(
            @Path("siteId") String siteId,
            @Path("deviceId") String deviceId);

    /**
     * Change device setting ({@code Put}).
     */
    @PUT("/v3/site/{siteId}/device/{deviceId}")
    Single<Response<Object>> deviceChangeSetting(
            @Path("siteId") String siteId,
            @Path("deviceId") String deviceId,
            @Body Map<String, Object> settings);

    /**
     * Reboot device ({@code Post}).
     */
    @POST("/v3/site/{siteId}/device/{deviceId}/reboot")
    Single<Response<Object>> deviceReboot(
            @Path("siteId") String siteId,
            @Path("deviceId") String deviceId);
    //endregion device

    //region scenario ---------------------------------------------------------

    /**
     * Update tahoma scenarios for user ({@code Put}).
     */
    @PUT("/v3/site/{siteId}/user/{userId}/tahoma-scenario")
    Single<Response<Object>> tahomaScenario(
            @Path("siteId") String siteId,
            @Path("userId") String userId,
            @Body List<LorvivikProtectTahomaScenario> body);

    //endregion scenario

    //region videoMedia  ------------------------------------------------------

    /**
     * Get event media video ({@code Get}).
     */
    @GET("/video/site/{siteId}/device/{deviceId}/timeline/events/{eventId}/{format}")
    Call<ResponseBody> eventMedia(
            @Path("siteId") String siteId,
            @Path("deviceId") String deviceId,
            @Path("eventId") String event,
            @Path("format") String format);

    //endregion videoMedia

    //region camera -----------------------------------------------------------

    /**
     * Refresh a snapshot ({@code Post}).
     */
    @POST("/video/site/{siteId}/device/{deviceId}/refresh-snapshot") Single<Response<Object>> refreshSnapshot(
            @Path("siteId") String siteId,
            @Path("deviceId") String deviceId);

    /**
     * Generate QrCode ({@code Post}).
     */
    @POST("/video/site/{siteId}/qrcode") Single<Response<ResponseBody>> generateQrCode(@Path("siteId") String siteId,
                                                                                       @Body ApiParamGenerateQrCode body);

    /**
     * Export video in given duration ({@code Get}).
     */
    @GET("/video/site/{siteId}/device/{deviceId}/video_export")
    Single<Response<Object>> cameraVideoExport(
            @Path("siteId") String siteId,
            @Path("deviceId") String deviceId,
            @Query("date") long date,
            @Query("duration") long duration);

    //endregion camera

    //region video --------------------------------------------------------------

    /**
     * Trigger an access ({@code Post}).
     */
    @POST("/v3/site/{siteId}/device/{deviceId}/access/trigger")
    Single<Response<Object>> accessTrigger(
            @Path("siteId") String siteId,
            @Path("deviceId") String deviceId,
            @Body ApiParamAccessTrigger body);

    /**
     * Trigger a doorlock of a videophone or a videokit({@code Post}).
     */
    @POST("/v3/site/{siteId}/device/{deviceId}/access/trigger") Single<Response<Object>> accessTrigger(
            @Path("siteId") String siteId,
            @Path("deviceId") String deviceId,
            @Body ApiParamDoorlockTrigger body);

    /**
     * Answer a visit ({@code Post}).
     */
    @POST("/v3/site/{siteId}/device/{deviceId}/access/answer_call") Single<Response<Object>> answerVisit(
            @Path("siteId") String siteId,
            @Path("deviceId") String deviceId,
            @Body ApiParamAnswerCall body);

    //endregion video

    //region siren ------------------------------------------------------------

    /**
     * Trigger to play sound on siren ({@code Post}).
     */
    @POST("/v3/site/{siteId}/device/{deviceId}/sound/{sound}") Single<Response<Object>> sirenPlaySound(
            @Path("siteId") String siteId,
            @Path("deviceId") String deviceId,
            @Path("sound") String sound);

    //endregion siren

    //region tag --------------------------------------------------------------

    /**
     * Start tag calibration ({@code Post}).
     */
    @POST("/v3/site/{siteId}/device/{deviceId}/calibration") Single<Response<Object>> startTagCalibration(
            @Path("siteId") String siteId,
            @Path("deviceId") String deviceId);

    //endregion tag

    //region diagnosis --------------------------------------------------------

    /**
     * Start a diagnosis {@code Post}.
     */
    @POST("/v3/site/{siteId}/device/diagnosis")
    Single<Response<Object>> startDiagnosis(@Path("siteId") String siteId);

    /**
     * Extend a diagnosis {@code Post}.
     */
    @POST("/v3/site/{siteId}/device/diagnosis/extend")
    Single<Response<Object>> extendDiagnosis(@Path("siteId") String siteId);

    /**
     * Stop a diagnosis {@code Post}.
     */
    @POST("/v3/site/{siteId}/device/diagnosis/stop")
    Single<Response<Object>> stopDiagnosis(@Path("siteId") String siteId);

    //endregion diagnosis

    //region lorawan ----------------------------------------------------------

    /**
     * Perform a lorawan coverage on device {@code Post}.
     */
    @POST("/v3/site/{siteId}/device/lorawan/test") Single<Response<Object>> performLorawanCoverage(@Path("siteId") String siteId);

    /**
     * Check a lorawan coverage on device {@code Get}.
     */
    @GET("/v3/site/{siteId}/lorawan/covertest") Single<Response<MyfoxLorawanTestResult>> checkLorawanCoverage(
            @Path("siteId") String siteId);

    @PUT("/v3/site/{siteId}/domestic-alarm/{alarmId}/stop")
    Single<Response<Object>> stopWaterAlarm(
            @Path("siteId") String siteId,
            @Path("alarmId") String alarmId);

    /**
     * Only this variant sends a body. It is an untyped map, so its keys are not checked at compile
     * time.
     */
    @PUT("/v3/site/{siteId}/domestic-alarm/{alarmId}/stop")
    Single<Response<Object>> stopFireAlarm(
            @Path("siteId") String siteId,
            @Path("alarmId") String alarmId,
            @Body Map<String, Object> body);

    /**
     * Builds exactly the same request as stopWaterAlarm.
     */
    @PUT("/v3/site/{siteId}/domestic-alarm/{alarmId}/stop")
    Single<Response<Object>> stopDomesticAlarm(
            @Path("siteId") String siteId,
            @Path("alarmId") String alarmId);

    /**
     * Returns a plain Call, not a Single, so it bypasses ApiCallback's loading hooks and tag
     * tracking. The caller must execute or enqueue it and close the ResponseBody, as OkHttp
     * requires; eventMedia follows the same pattern.
     */
    @GET("/v3/photo/{photoId}")
    Call<ResponseBody> photo(@Path("photoId") String photoId);

    /**
     * The parsed MyfoxPhoto comes back inside the Response. On a non-2xx status, body() is null
     * rather than an error being raised.
     */
    @POST("/v3/photo")
    Single<Response<MyfoxPhoto>> uploadPhoto(@Body ApiParamUploadPhoto photo);

    /**
     * Posted under the user path rather than a site path, so only the userId is needed.
     */
    @POST("/v3/user/{userId}/feedback")
    Single<Response<Object>> sendFeedback(@Path("userId") String userId,
                                          @Body ApiParamSendFeedback feedback);
}
