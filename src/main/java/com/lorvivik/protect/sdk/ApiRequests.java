/*
 * Builds the SDK's HTTP stack and exposes it through grouped request objects. The constructor
 * assembles one Moshi converter, several OkHttp clients that differ in which interceptors they
 * carry, and one Retrofit proxy per endpoint interface and base URL, then asks the subclass for
 * its auth and user request objects. Pending Rx requests are grouped under string tags so a caller
 * can dispose a whole group with one call. Data and RGPD listeners are always called through a
 * main-looper Handler, and an HTTP 451 seen by the authenticated client triggers the RGPD
 * callbacks. downloadFile streams a URL into a local file while reporting progress.
 */
package com.lorvivik.protect.sdk;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorvivik.protect.datamodel.api.parameter.ActionType;
import com.lorvivik.protect.datamodel.api.parameter.ApiParamPatchScenarioAction;
import com.lorvivik.protect.datamodel.api.parameter.ApiParamPatchScenarioAlarmAction;
import com.lorvivik.protect.datamodel.api.parameter.ApiParamPatchScenarioArmAction;
import com.lorvivik.protect.datamodel.api.parameter.ApiParamPatchScenarioDisarmAction;
import com.lorvivik.protect.datamodel.api.parameter.ApiParamPatchScenarioPartialAction;
import com.lorvivik.protect.datamodel.api.parameter.ApiParamPatchScenarioSmokeAlarmAction;
import com.lorvivik.protect.datamodel.api.parameter.ApiParamPatchScenarioSosAlarmAction;
import com.lorvivik.protect.sdk.endpoints.ApiEndpointsAutomation;
import com.lorvivik.protect.sdk.endpoints.ApiEndpointsSite;
import com.lorvivik.protect.sdk.model.api.exception.ApiExceptionServer;
import com.lorvivik.protect.sdk.tahoma.ApiEndpointsTahoma;
import com.lorvivik.protect.sdk.tahoma.InsertTahomaApiKeyInterceptor;
import com.lorvivik.protect.sdk.tahoma.InsertTahomaCookieSessionInterceptor;
import com.lorvivik.protect.sdk.tahoma.SaveTahomaCookieSessionInterceptor;
import com.lorvivik.protect.sdk.utils.LocaleHelper;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.core.SingleTransformer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Base class for API interactions.
 * This abstract class sets up the HTTP clients and Retrofit endpoints, keeps track of pending requests by tag,
 * notifies data and RGPD listeners, and downloads files.
 * @param <A> The type of the authentication requests of this API client.
 * @param <R> The type of the user requests of this API client.
 */
public abstract class ApiRequests<A extends ApiRequestsAuth, R extends ApiRequestsUser> {

    /**
     * Log tag passed to MyfoxLog by the request bookkeeping and invalidation methods below.
     */
    protected static final String TAG = "ApiFacade";
    final ApiEndpointsSso ssoEndpoints;
    final ApiAuthenticatedSSOEndpoints authenticatedSsoEndpoints;
    final ApiEndpointsInfo infoEndpoints;
    final ApiEndpointsVideo videoEndpoints;
    final ApiEndpointNoToken noTokenEndpoints;
    final ApiEndpointsScenario scenarioEndpoints;
    final ApiEndpointsExternalStorage externalStorageEndpoints;
    final ApiEndpointsRoomManagement roomManagementEndpoints;
    final ApiEndpointsSite siteEndpoints;
    final ApiEndpointsAutomation automationEndpoints;
    /**
     * Unlike the other endpoint fields this one is public, and its proxy runs on tahomaHttpClient,
     * which sends none of the client-id, locale, user-agent or token headers.
     */
    public final ApiEndpointsTahoma endpointsTahoma;
    final ApiEndpointsVoiceAssistants voiceAssistantsEndpoints;
    final ApiEndpointsAddress addressEndpoints;
    /**
     * One converter instance is shared by every Retrofit built in the constructor, so all
     * endpoints use the same custom and polymorphic adapters.
     */
    final MoshiConverterFactory converterFactory;

    /**
     * Sent on every request of the no-token and authenticated clients as the X-OAuth-Client-Id
     * header.
     */
    final String clientId;
    final String clientSecret;

    /**
     * HashMap to store ongoing HTTP requests, using a unique tag as the key.
     */
    private final HashMap requestsByTag = new HashMap<String, Disposable>();

    /**
     * List of api data listener
     */
    private final ArrayList dataListeners = new ArrayList<ApiDataListener>();

    /**
     * List of api RGPD listener
     */
    private final ArrayList rgpdListeners = new ArrayList<ApiRgpdListener>();
    /**
     * Bound to the main looper, so every listener callback posted through it runs on the main
     * thread, in the order the posts were made.
     */
    private final Handler handler;

    /**
     * Authenticated http client used by most lorvivik protect endpoints
     */
    private final OkHttpClient httpClient;

    /**
     * Authentication requests.
     */
    public final A auth;

    /**
     * User requests.
     */
    public final R user;

    /**
     * Video requests.
     *
     * @see ApiEndpointsVideo
     */
    public final ApiRequestsVideo video;

    /**
     * Scenario requests.
     *
     * @see ApiEndpointsScenario
     */
    public final ApiRequestsScenario scenario;

    /**
     * Service requests.
     */
    public final ApiRequestsService service;

    /**
     * External storage requests.
     *
     * @see ApiEndpointsExternalStorage
     */
    public final ApiRequestsExternalStorage storage;

    /**
     * Room management requests.
     *
     * @see ApiEndpointsRoomManagement
     */
    public final ApiRequestsRoomManagement roomManagement;

    /**
     * Site requests.
     *
     * @see ApiEndpointsSite
     */
    public final ApiRequestsSite site;

    /**
     * Automation requests.
     *
     * @see ApiEndpointsAutomation
     */
    public final ApiRequestsAutomation automation;

    /**
     * Tahoma requests.
     *
     * @see ApiEndpointsTahoma
     */
    public final ApiRequestTahoma tahoma;

    /**
     * Access requests.
     */
    public final ApiRequestsAccess access;

    /**
     * Voice assistant requests.
     *
     * @see ApiEndpointsVoiceAssistants
     */
    public final ApiRequestsVoiceAssistants voiceAssistants;

    /**
     * Address requests.
     *
     * @see ApiEndpointsAddress
     */
    public final ApiRequestsAddress address;

    /**
     * Delegates to the full constructor, passing 0 as imposedTimeout.
     */
    ApiRequests(LorvivikProtectEnvironment environment,
                String clientId,
                String clientSecret,
                String appUserAgent) {
        this(environment, clientId, clientSecret, appUserAgent, 0);
    }

    ApiRequests(LorvivikProtectEnvironment environment,
                String clientId,
                String clientSecret,
                String appUserAgent,
                final int imposedTimeout) {
        // Created first so it exists before any interceptor can call scheduleRgpdNotification.
        this.handler = new Handler(Looper.getMainLooper());

        this.video = new ApiRequestsVideo();
        this.scenario = new ApiRequestsScenario();
        this.service = new ApiRequestsService();
        this.storage = new ApiRequestsExternalStorage();
        this.roomManagement = new ApiRequestsRoomManagement();
        this.site = new ApiRequestsSite();
        this.automation = new ApiRequestsAutomation();
        this.tahoma = new ApiRequestTahoma();
        this.access = new ApiRequestsAccess();
        this.voiceAssistants = new ApiRequestsVoiceAssistants();
        this.address = new ApiRequestsAddress();

        this.clientId = clientId;
        this.clientSecret = clientSecret;

        // newBuilder keeps the adapters of the shared SdkConfig.MOSHI and layers the ones below on
        // top; adapters added here are consulted before the built-in ones, in the order they are
        // added.
        final Moshi moshi = SdkConfig.MOSHI;
        // The polymorphic factory picks the ApiParamPatchScenarioAction subclass from the JSON
        // field actionType, matching the enum constant name: an ApiParamPatchScenarioArmAction is
        // written with actionType set to ARM, and a payload whose label matches none of the six
        // registered names fails to decode with a Moshi JsonDataException, since no default value
        // is set.
        this.converterFactory = MoshiConverterFactory.create(moshi.newBuilder()
                .add(new JsonAdapterMyfoxDevice(moshi))
                .add(new JsonAdapterDevice(moshi))
                .add(PolymorphicJsonAdapterFactory.of(ApiParamPatchScenarioAction.class, "actionType")
                        .withSubtype(ApiParamPatchScenarioArmAction.class, ActionType.ARM.name())
                        .withSubtype(ApiParamPatchScenarioDisarmAction.class, ActionType.DISARM.name())
                        .withSubtype(ApiParamPatchScenarioPartialAction.class, ActionType.PARTIAL.name())
                        .withSubtype(ApiParamPatchScenarioAlarmAction.class, ActionType.ALARM.name())
                        .withSubtype(ApiParamPatchScenarioSmokeAlarmAction.class, ActionType.SMOKE.name())
                        .withSubtype(ApiParamPatchScenarioSosAlarmAction.class, ActionType.SOS.name()))
                .build());

        // With level NONE this interceptor records nothing; raising the level affects every client
        // it is added to, including the address client.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE);

        // header() replaces any value already set under the same name, and the locale code is read
        // again on each request, so a locale change applies from the next call on.
        Interceptor headersInterceptor = chain -> {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            builder.header("X-OAuth-Client-Id", clientId);
            builder.header("X-Locale", LocaleHelper.INSTANCE.getDefaultLocaleAPICode());
            builder.method(request.method(), request.body());
            request = builder.build();
            return chain.proceed(request);
        };

        // Adds User-Agent, app-version and the phone id header; the version name is looked up
        // through the package manager on every request rather than cached.
        Interceptor userAgentInterceptor = chain -> {
            String version = "";
            Request request = chain.request();
            Request.Builder builder = request.newBuilder().header("User-Agent", appUserAgent);

            String channelId = Utils.DEFAULT_NOTIFICATION_CHANNEL_ID_V1;

            // Any failure of the package lookup is swallowed, and an empty versionName is not
            // copied, so in both cases app-version is sent as an empty string and the request
            // still goes out.
            try {
                int error = LorvivikProtect.DEFAULT_VALUE;
                PackageInfo pInfo = SdkConfig.getAppContext().getPackageManager().getPackageInfo(SdkConfig.getAppContext().getPackageName(), 0);
                if (!TextUtils.isEmpty(pInfo.versionName))
                    version = pInfo.versionName;
            } catch (Exception ignored) {
            }

            builder.header("app-version", version);
            builder.header("LorvivikProtect-Id", Utils.getPhoneId());
            builder.method(request.method(), request.body());
            request = builder.build();
            return chain.proceed(request);
        };
        // Passes the response through unchanged; the RGPD check only observes the status code
        // after the inner interceptors and the network call have run.
        Interceptor RGPDInterceptor = chain -> {

            Request request = chain.request();
            Response response = chain.proceed(request);

            // HTTP 451: the RGPD agreement has to be signed
            switch (response.code()) {
                // Each 451 response posts one more notification, so several rejected requests in a
                // row call every RGPD listener several times.
                case 451:
                    scheduleRgpdNotification();
                    break;
            }

            return response;
        };


        // Has no authenticator or auth interceptor, so requests made through it carry no token; it
        // backs the unauthenticated SSO endpoints and noTokenEndpoints.
        OkHttpClient noTokenHttpClient = new OkHttpClient
                .Builder()
                .addInterceptor(headersInterceptor)
                .addInterceptor(logging)
                .addInterceptor(userAgentInterceptor)
                .build();

        // OkHttp runs application interceptors in the order added, so AuthInterceptor is outermost
        // and the RGPD check sees the response after the header, logging and user-agent
        // interceptors have handled it. The authenticator is consulted by OkHttp when a response
        // asks for authentication, such as a 401.
        this.httpClient = new OkHttpClient
                .Builder()
                .authenticator(new TokenAuthenticator())
                .addInterceptor(new AuthInterceptor())
                .addInterceptor(RGPDInterceptor)
                .addInterceptor(headersInterceptor)
                .addInterceptor(logging)
                .addInterceptor(userAgentInterceptor)
                .build();

        // The session interceptors are added with the save step ahead of the insert step, so the
        // save step wraps the insert step and sees each response on its way back.
        OkHttpClient tahomaHttpClient = new OkHttpClient
                .Builder()
                .addInterceptor(new InsertTahomaApiKeyInterceptor(""))
                .addInterceptor(new SaveTahomaCookieSessionInterceptor())
                .addInterceptor(new InsertTahomaCookieSessionInterceptor())
                .build();

        // The SSO base URL gets two Retrofit instances: this one without a token for
        // ApiEndpointsSso, and the next one on httpClient for ApiAuthenticatedSSOEndpoints.
        Retrofit ssoNotAuthRetrofit = new Retrofit.Builder()
                .client(noTokenHttpClient)
                .baseUrl(withTrailingSlash(environment.getSsoUrl()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(converterFactory)
                .build();
        this.ssoEndpoints = ssoNotAuthRetrofit.create(ApiEndpointsSso.class);

        Retrofit ssoAuthRetrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(withTrailingSlash(environment.getSsoUrl()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(converterFactory)
                .build();
        this.authenticatedSsoEndpoints = ssoAuthRetrofit.create(ApiAuthenticatedSSOEndpoints.class);

        Retrofit infoRetrofit = new Retrofit.Builder()
                .baseUrl(withTrailingSlash(environment.getInfoUrl()))
                .client(httpClient)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(converterFactory)
                .build();
        this.infoEndpoints = infoRetrofit.create(ApiEndpointsInfo.class);

        Retrofit videoRetrofit = new Retrofit.Builder()
                .baseUrl(withTrailingSlash(environment.getVideoServerURL()))
                .client(httpClient)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(converterFactory)
                .build();
        this.videoEndpoints = videoRetrofit.create(ApiEndpointsVideo.class);

        // Same API base URL as the authenticated endpoints below, but on the client without token
        // handling.
        Retrofit noTokenRetrofit = new Retrofit.Builder()
                .baseUrl(withTrailingSlash(environment.getApiUrl()))
                .client(noTokenHttpClient)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(converterFactory)
                .build();
        this.noTokenEndpoints = noTokenRetrofit.create(ApiEndpointNoToken.class);

        // Several endpoint interfaces share the API base URL and httpClient; each gets its own
        // Retrofit instance, and all of them share the converter and the authenticated client.
        Retrofit scenarioRetrofit = new Retrofit.Builder()
                .baseUrl(withTrailingSlash(environment.getApiUrl()))
                .client(httpClient)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(converterFactory)
                .build();
        this.scenarioEndpoints = scenarioRetrofit.create(ApiEndpointsScenario.class);


        Retrofit externalStorageRetrofit = new Retrofit.Builder()
                .baseUrl(withTrailingSlash(environment.getApiUrl()))
                .client(httpClient)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(converterFactory)
                .build();
        this.externalStorageEndpoints = externalStorageRetrofit.create(ApiEndpointsExternalStorage.class);

        Retrofit roomManagementRetrofit = new Retrofit.Builder()
                .baseUrl(withTrailingSlash(environment.getApiUrl()))
                .client(httpClient)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(converterFactory)
                .build();
        this.roomManagementEndpoints = roomManagementRetrofit.create(ApiEndpointsRoomManagement.class);

        Retrofit siteRetrofit = new Retrofit.Builder()
                .baseUrl(withTrailingSlash(environment.getApiUrl()))
                .client(httpClient)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(converterFactory)
                .build();
        this.siteEndpoints = siteRetrofit.create(ApiEndpointsSite.class);

        Retrofit automationRetrofit = new Retrofit.Builder()
                .baseUrl(withTrailingSlash(environment.getApiUrl()))
                .client(httpClient)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(converterFactory)
                .build();
        this.automationEndpoints = automationRetrofit.create(ApiEndpointsAutomation.class);

        Retrofit tahomaRetrofit = new Retrofit.Builder()
                .baseUrl(withTrailingSlash(environment.getTahomaURL()))
                .client(tahomaHttpClient)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(converterFactory)
                .build();
        this.endpointsTahoma = tahomaRetrofit.create(ApiEndpointsTahoma.class);

        Retrofit voiceAssistantRetrofit = new Retrofit.Builder()
                .baseUrl(withTrailingSlash(environment.getApiUrl()))
                .client(httpClient)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(converterFactory)
                .build();
        this.voiceAssistantsEndpoints = voiceAssistantRetrofit.create(ApiEndpointsVoiceAssistants.class);

        // This client only logs. No Lorvivik headers are sent to this external base URL.
        Retrofit addressRetrofit = new Retrofit.Builder()
                .baseUrl("https://api-adresse.data.gouv.fr/")
                .client(new OkHttpClient.Builder().addInterceptor(logging).build())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(converterFactory)
                .build();
        this.addressEndpoints = addressRetrofit.create(ApiEndpointsAddress.class);

        // Assigned last, after every endpoint field is set, so getAuth and getUser can use those
        // endpoints. Because this runs inside the base constructor, an override also runs before
        // the subclass's own field initializers, so it must not depend on subclass fields.
        this.auth = getAuth();
        this.user = getUser();
    }

    /**
     * Unwraps the Retrofit response through ApiRetrofitResponse, subscribes on the IO scheduler so
     * the network call leaves the caller's thread, and delivers the result or error on the Android
     * main thread.
     */
    static <T> SingleTransformer<retrofit2.Response<T>, T> retrofitResponseTransformer() {
        return single -> single
                .compose(new ApiRetrofitResponse<T>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns a function that ignores its input and always yields the same given Single, so a
     * flatMap can run that request after the previous one succeeds and drop the earlier value.
     */
    public static <T> Function<Object, SingleSource<T>> chain(Single<T> single) {
        return (v) -> single;
    }

    protected abstract A getAuth();

    protected abstract R getUser();

    /**
     * Package-visible so request classes and downloadFile can build on the authenticated client
     * and its interceptors.
     */
    final OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Retrofit rejects a base URL that does not end in a slash; for example "host/api" becomes
     * "host/api/", while "host/api/" is returned unchanged. A null url throws a
     * NullPointerException.
     */
    static String withTrailingSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Creates the tag's CompositeDisposable on first use, so later requests under the same tag
     * join one group that stopRequests can dispose together.
     */
    final void addRequestDisposable(String tag, Disposable disposable) {
        if (!requestsByTag.containsKey(tag))
            requestsByTag.put(tag, new CompositeDisposable());
        CompositeDisposable compositeDisposable = (CompositeDisposable) requestsByTag.get(tag);
        if (compositeDisposable != null)
            compositeDisposable.add(disposable);
    }

    /**
     * Builds a derived client from httpClient, which keeps the auth, RGPD and header interceptors,
     * and adds a network interceptor so progress is measured on the bytes that actually cross the
     * network.
     */
    public Single<File> downloadFile(String url, File outputFile, final ApiProgressListener progressListener) {

        // Any exception thrown inside this lambda, such as an IO failure from execute or from
        // writing the file, is delivered by Single.create as onError to the subscriber.
        return Single.create((SingleOnSubscribe<File>) emitter -> {

            OkHttpClient httpClient = getHttpClient().newBuilder()
                    .addNetworkInterceptor(new ApiInterceptorProgress(progressListener))
                    .build();

            Call call = httpClient.newCall(new okhttp3.Request.Builder()
                    .get()
                    .url(url)
                    .build());

            // Runs synchronously; this is acceptable only because subscribeOn below moves the
            // whole lambda onto the IO scheduler.
            Response response = call.execute();

            ResponseBody responseBody = response.body();

            // Only a 2xx response with a body is written; any other status closes the response and
            // reports ApiExceptionServer.newUnknownError, without the server's status.
            if (response.isSuccessful() && responseBody != null) {
                // Okio.sink opens the file for writing and replaces any existing content with the
                // whole downloaded body.
                BufferedSink sink = Okio.buffer(Okio.sink(outputFile));
                sink.writeAll(responseBody.source());
                sink.close();
                // Checking isDisposed avoids emitting to a subscriber that has already cancelled;
                // the file has still been written at this point.
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(outputFile);
                }
            } else {
                response.close();
                if (!emitter.isDisposed())
                    emitter.onError(ApiExceptionServer.newUnknownError());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Schedules API data update to call data listeners on main thread.
     */
    final void invalidateApiData() {
        // The data listeners are not called inline; the post defers them to the main thread, so
        // this can be called from a network callback thread.
        MyfoxLog.d(TAG, "invalidateApiData");
        handler.post(this::notifyDataListenersUpdated);
    }

    /**
     * Registers API data listeners to get notified when data is set.
     *
     * @param listener an implementation of the ApiDataListener interface to be notified when data is updated.
     */
    public void registerApiDataListener(ApiDataListener listener) {
        // The same listener can be added twice and will then be notified twice. The forced
        // notification that follows reaches every registered data listener with true as the second
        // argument, not only the one just added.
        dataListeners.add(listener);
        handler.post(this::notifyDataListenersForced);
    }

    /**
     * Registers API rgpd listeners to get notified when the RGPD agreement needs to be signed again.
     *
     * @param listener an implementation of the ApiRgpdListener interface to be notified when a signature is required.
     */
    public void registerApiRgpdListener(ApiRgpdListener listener) {
        // No immediate call is made here; RGPD listeners only hear of later 451 responses.
        rgpdListeners.add(listener);
    }

    /**
     * Schedules RGPD notification to call RGPD listeners on main thread.
     */
    private void scheduleRgpdNotification() {
        // Posting keeps listener code off the OkHttp thread that ran the interceptor and runs it
        // on the main thread.
        handler.post(this::notifyRgpdListeners);
    }

    /**
     * Stops API requests with the specified tag.
     *
     * @param tag the tag identifying the requests to be stopped.
     */
    public void stopRequests(final String tag) {
        // Disposing the group cancels every request added under the tag; the entry is then removed
        // so a later addRequestDisposable with the same tag starts a fresh CompositeDisposable.
        if (requestsByTag.containsKey(tag)) {
            MyfoxLog.d(TAG, "Stop HTTP " + ((CompositeDisposable) requestsByTag.get(tag)).size() + " requests for tag " + tag);
            ((CompositeDisposable) requestsByTag.get(tag)).dispose();
            requestsByTag.remove(tag);
        } else {
            MyfoxLog.d(TAG, "No pending HTTP requests to stop for tag " + tag);
        }
    }

    /**
     * Call all api data listeners
     */
    private void notifyDataListenersUpdated() {
        //notify listeners
        final ArrayList<ApiDataListener> ApiDataListeners = new ArrayList<>();

        // Non-null listeners are copied into a local list first, so a listener that unregisters
        // itself inside onDataUpdate changes only dataListeners and not the list being iterated,
        // which avoids a ConcurrentModificationException.
        for (final ApiDataListener apiDataListener : (ArrayList<ApiDataListener>) dataListeners) {
            if (apiDataListener != null) {
                ApiDataListeners.add(apiDataListener);
            }
        }

        for (final ApiDataListener apiDataListener : ApiDataListeners) {
            // Passes false, unlike notifyDataListenersForced; LorvivikProtect.getData() is read
            // again for each listener rather than once per round.
            apiDataListener.onDataUpdate(LorvivikProtect.getData(), false);
        }
    }

    /**
     * Same snapshot-then-call pattern as notifyDataListenersUpdated, but passes true; posted by
     * registerApiDataListener.
     */
    private void notifyDataListenersForced() {
        final ArrayList<ApiDataListener> ApiDataListeners = new ArrayList<>();

        for (final ApiDataListener apiDataListener : (ArrayList<ApiDataListener>) dataListeners) {
            if (apiDataListener != null) {
                ApiDataListeners.add(apiDataListener);
            }
        }

        for (final ApiDataListener apiDataListener : ApiDataListeners) {
            apiDataListener.onDataUpdate(LorvivikProtect.getData(), true);
        }
    }


    /**
     * Call all api RGPD listeners
     */
    private void notifyRgpdListeners() {
        //notify listeners
        final ArrayList<ApiRgpdListener> ApiRGPDListeners = new ArrayList<>();

        // Copied before calling for the same reason as the data listeners: an RGPD listener may
        // unregister during onRgpdToSign.
        for (final ApiRgpdListener apiRgpdListener : (ArrayList<ApiRgpdListener>) rgpdListeners) {
            if (apiRgpdListener != null) {
                ApiRGPDListeners.add(apiRgpdListener);
            }
        }

        for (final ApiRgpdListener apiRgpdListener : ApiRGPDListeners) {
            apiRgpdListener.onRgpdToSign();
        }
    }

    /**
     * Unregisters an API data listener.
     *
     * @param listener the ApiDataListener to be unregistered.
     */
    public void unregisterApiDataListener(ApiDataListener listener) {
        // ArrayList.remove drops only the first matching entry, so a listener registered twice
        // stays notified until it is removed twice; removing an unknown listener does nothing.
        dataListeners.remove(listener);
    }

    /**
     * Unregisters an API RGPD listener.
     *
     * @param listener the ApiRgpdListener to be unregistered.
     */
    public void unregisterApiRgpdListener(ApiRgpdListener listener) {
        // Same first-match rule as unregisterApiDataListener; a notification already posted still
        // reaches the listeners that were registered when it runs.
        rgpdListeners.remove(listener);
    }


}
