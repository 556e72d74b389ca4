/*
 * Holds the SDK's process-wide state in static fields: app context, client credentials, API
 * environment, user agent, the shared Moshi instance, websocket subjects and the token delegate.
 * register must run on the main thread before authenticate, disconnect or resetSDK, because
 * requireRegistered throws until the context, environment, client id and secret are set. register,
 * disconnect and resetSDK share one reset sequence: reset data, recreate WebSocketRequests on
 * closeSubject, reset the API, clear the token memory cache and post a forced websocket disconnect
 * on EventBus. resetSDK also clears the registration fields, which lets register run again.
 */
package com.lorvivik.protect.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.lorvivik.protect.sdk.model.NullableString;
import com.lorvivik.protect.sdk.model.websocket.WebSocketRequests;
import com.lorvivik.protect.sdk.model.websocket.WsMsg;
import com.lorvivik.protect.sdk.persistence.TokenDataStore;
import com.squareup.moshi.Moshi;

import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;

import org.greenrobot.eventbus.EventBus;

/**
 * Main SDK configutation
 *
 */
@SuppressWarnings("HardCodedStringLiteral")
public abstract class SdkConfig {

    /**
     * When more than one added adapter can handle a type, Moshi uses the one added first. The
     * NullableString adapter only applies to String values carrying that qualifier.
     */
    public static final Moshi MOSHI = new Moshi.Builder()
        .add(new JsonAdapterNullPrimitive())
        .add(String.class, NullableString.class, new JsonAdapterNullableString())
        .add(String.class, new JsonAdapterNullEmptyString())
        .add(new JsonAdapterDetectionRegions())
        .build();

    protected static final String TAG = "LorvivikProtect";

    /**
     * Set by register and nulled by resetSDK. While it is non-null, register returns early.
     */
    public static Context appContext = null;

    public static String clientId = null;

    public static String secretCode = null;

    public static String userAgent = null;

    /**
     * Defaults to production. resetSDK sets it to null, after which requireRegistered throws until
     * register runs again.
     */
    public static LorvivikProtectEnvironment environment = new LorvivikProtectEnvironmentProd();

    public static final WebSocketConnections webSocketConnections = new WebSocketConnections();
    /**
     * A PublishSubject, so subscribers only receive messages published after they subscribe.
     */
    public static final PublishSubject<WsMsg> messageSubject = PublishSubject.create();
    /**
     * A BehaviorSubject, so each new subscriber first receives the latest service state.
     */
    public static final BehaviorSubject<WSServiceState> sWSServiceStateRx = BehaviorSubject.create();

    public static boolean isWebSocketConnectedToCloud = false;

    public static final PublishSubject<WsMsg> closeSubject = PublishSubject.create();

    public static LorvivikProtectTokenDelegate tokenDelegate = null;

    public static void publishMessage(WsMsg message) {
        messageSubject.onNext(message);
    }

    /**
     * Returns true when no token is stored and the web login activity was started for a result
     * with requestCode. Returns false when a token exists, and nothing is launched in that case.
     */
    public static boolean authenticate(Activity activity, int requestCode) {
        requireRegistered();

        if (new TokenDataStore(appContext).isTokenEmpty()) {
            Intent intent = new Intent(activity, WebLoginActivity.class);
            activity.startActivityForResult(intent, requestCode);
            return true;
        } else {
            return false; //AlreadyLogged
        }
    }

    public static PublishSubject<WsMsg> getMessageSubject() {
        return messageSubject;
    }

    public static void disconnect() {
        requireRegistered();
        // Unlike resetSDK, this keeps the registration fields, so a new login works without
        // calling register again.
        new TokenDataStore(appContext).clearTokens();

        //Clear data
        LorvivikProtect.resetData();
        webSocketRequests = new WebSocketRequests(closeSubject);

        //Clear Api
        LorvivikProtect.resetApi();

        TokenDataStore tokenDataStore = new TokenDataStore(appContext);
        tokenDataStore.clearMemoryCache();

        EventBus.getDefault().post(new WebSocketClientAbstract.WebSocketForceDisconnect());
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getClientId() {
        return clientId;
    }

    public static LorvivikProtectEnvironment getCurrentEnvironment() {
        return environment;
    }

    public static LorvivikProtectTokenDelegate getTokenDelegate() {
        return tokenDelegate;
    }

    /**
     * Null until register first runs. Each reset replaces it with a new instance built on
     * closeSubject.
     */
    public static WebSocketRequests webSocketRequests = null;

    public
    static WebSocketRequests getWebSocketRequests() {
        return webSocketRequests;
    }

    /**
     * Check if application had been registered.
     *
     * @return true if registered
     */
    public static boolean isAppRegistered() {
        // Checks the same four conditions as requireRegistered, but returns false instead of
        // throwing.
        return appContext != null && environment != null
            && !TextUtils.isEmpty(clientId)
            && !TextUtils.isEmpty(secretCode);
    }

    /**
     * You must use this method when your application starts for example in common Application class.
     * @param appContext application.
     * @param clientId client id provided to you
     * @param secretCode s secret client code provided to you.
     * @param deviceName your device name.
     * @param versionName your version name.
     */
    public static void register(
        Application appContext,
        String clientId,
        String secretCode,
        String deviceName,
        String versionName,
        String androidVersion
    ) {
        // Passes a null environment, which the full overload turns into production.
        register(appContext, clientId, secretCode, deviceName, null, versionName, androidVersion);
    }

    /**
     * Registers the SDK with the given API environment.
     * @param appContext context
     * @param clientId client id provided to you
     * @param secretCode s secret client code provided to you.
     * @param deviceName your device name.
     * @param environment the environment of API used, production when null
     * @param versionName your version name.
     */
    public static void register(
        Application appContext,
        String clientId,
        String secretCode,
        String deviceName,
        LorvivikProtectEnvironment environment,
        String versionName,
        String androidVersion
    ) {
        // A second call is ignored while registered, even with a different client id or
        // environment. resetSDK must run first to change them.
        if (SdkConfig.appContext != null) {
            MyfoxLog.i(TAG, "SDK already registered.");
            return;
        }

        // Both checks run before any field is assigned, so a call that throws leaves the SDK
        // unregistered.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("You must register MyfoxSDK on the main thread.");
        }

        //clientId and secretCode must not be blank
        if ( TextUtils.isEmpty(clientId) || TextUtils.isEmpty(secretCode)) {
            throw new RuntimeException("You must register MyfoxSDK with non null clientId AND secretCode.");
        }

        SdkConfig.appContext = appContext.getApplicationContext();
        SdkConfig.environment = environment != null ? environment : new LorvivikProtectEnvironmentProd();
        SdkConfig.clientId = clientId;
        SdkConfig.secretCode = secretCode;

        MyfoxLog.d(TAG, "Set environment " + SdkConfig.environment.getApiUrl());

        //Clear old data
        LorvivikProtect.resetData();
        // Same reset sequence as disconnect, except that stored tokens are not cleared here, so
        // they survive registration.
        webSocketRequests = new WebSocketRequests(closeSubject);

        //Clear Api
        LorvivikProtect.resetApi();

        TokenDataStore tokenDataStore = new TokenDataStore(SdkConfig.appContext);
        tokenDataStore.clearMemoryCache();

        EventBus.getDefault().post(new WebSocketClientAbstract.WebSocketForceDisconnect());

        userAgent = Utils.getUserAgent(androidVersion, versionName);

        // Reached only on the first register after start or after resetSDK, because of the early
        // return above.
        appContext.registerActivityLifecycleCallbacks(new SdkActivityLifecycleCallbacks());
    }

    /**
     * Like disconnect, but it ends by clearing the four registration fields, so requireRegistered
     * throws until register is called again.
     */
    public static void resetSDK() {
        requireRegistered();
        new TokenDataStore(appContext).clearTokens();

        //Clear all currently stored data
        LorvivikProtect.resetData();
        webSocketRequests = new WebSocketRequests(closeSubject);

        //Clear Api from old logged user
        LorvivikProtect.resetApi();

        TokenDataStore tokenDataStore = new TokenDataStore(appContext);
        tokenDataStore.clearMemoryCache();

        EventBus.getDefault().post(new WebSocketClientAbstract.WebSocketForceDisconnect());

        // Cleared last because the steps above still need appContext.
        appContext = null;
        environment = null;
        clientId = null;
        secretCode = null;
    }

    public static void setLogLevel(int level) {
        MyfoxLog.setLevel(level);
    }

    /**
     * Called at the start of authenticate, disconnect and resetSDK. It throws a RuntimeException
     * rather than returning a flag.
     */
    public static void requireRegistered() {
        if (appContext == null || environment == null
            || TextUtils.isEmpty(clientId)
            || TextUtils.isEmpty(secretCode)) {
            throw new RuntimeException("You must register application before using Myfox SDK.");
        }
    }
}
