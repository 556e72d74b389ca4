/*
 * Holds the SDK's process-wide static state: the app context, credentials, current environment,
 * token store, site id and the RxJava subjects that carry web socket traffic. register() must run
 * first, on the main thread; it stores the context, sets the environment and hooks activity
 * lifecycle callbacks that bind the web socket service on start and unbind it on stop. Setting the
 * environment and disconnecting both go through clearSession(), which resets cached data, API and
 * web socket request objects, drops the current site id and forces a web socket disconnect. Most
 * other entry points call checkAppIsRegistered() and throw until registration has succeeded.
 */
package com.lorvivik.protect.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lorvivik.protect.sdk.model.NullableString;
import com.lorvivik.protect.sdk.model.websocket.WebSocketRequests;
import com.lorvivik.protect.sdk.model.websocket.WsMsg;
import com.squareup.moshi.Moshi;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;

import org.greenrobot.eventbus.EventBus;

abstract class LorvivikProtectAbstract {
    protected static final String TAG = "LorvivikProtect";
    /**
     *
     * A Moshi factory for model classes.
     */

    public static final Moshi MOSHI = new Moshi.Builder()
            .add(new JsonAdapterNullPrimitive())
            .add(String.class, NullableString.class, new JsonAdapterNullableString())
            .add(String.class, new JsonAdapterNullEmptyString())
            .add(new JsonAdapterDetectionRegions())
            .build();
    /**
     * Application context. A non-null value is what makes register() skip any later call until
     * resetSDK() clears it.
     */
    private static Context sContext;
    private static final TokenStore sTokenStore = new TokenStore();
    /**
     * Starts as production, so it is non-null before registration. register() replaces it, and
     * resetSDK() sets it to null.
     */
    static LorvivikProtectEnvironment sEnvironment = new LorvivikProtectEnvironmentProd();
    static String sClientId, sSecretCode, sAgent = null;
    static LorvivikProtectTokenDelegate sTokenDelegate = null;
    static WebSocketRequests sWebSocketRequests = null;

    // Current site id, reset when the session is cleared
    static String sCurrentSiteId = null;

    // Web socket pub/sub
    static final WebSocketConnections sWebSocketConnections = new WebSocketConnections();
    /**
     * A PublishSubject only delivers messages published after a subscriber joins; nothing is
     * replayed.
     */
    static final PublishSubject<WsMsg> sWebSocketRx = PublishSubject.create();
    /**
     * A BehaviorSubject replays its latest state to each new subscriber.
     */
    static final BehaviorSubject<WSServiceState> sWSServiceStateRx = BehaviorSubject.create();
    static boolean isWebSocketConnectedToCloud = false;
    /**
     * Upstream subject handed to each new WebSocketRequests in initMyfoxWebSocketRequest().
     */
    static final PublishSubject<WsMsg> sWebSocketUpstreamRx = PublishSubject.create();

    public static LorvivikProtectEnvironment getCurrentEnvironment() {
        return sEnvironment;
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static void setLogLevel(int level) {
        MyfoxLog.setLevel(level);
    }

    public static void register(Application application,
                                  String clientId,
                                  String secretCode,
                                  String agentVersion,
                                  String agentName) {
        register(application, clientId, secretCode, null, agentVersion, agentName);
    }

    /**
     * A null environment falls back to production; a second call while registered only logs and
     * returns.
     */
    public static void register(Application application,
                                  String clientId,
                                  String secretCode,
                                  LorvivikProtectEnvironment environment,
                                  String agentVersion,
                                  String agentName) {

        if (sContext != null) {
            MyfoxLog.i(TAG, "SDK already registered.");
            return;
        }

        // Called off the main thread, this throws before any state is touched.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("You must register MyfoxSDK on the main thread.");
        }

        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(secretCode)) {
            throw new RuntimeException("You must register MyfoxSDK with non null clientId AND secretCode.");
        }

        // Must be set before setEnvironment(), because that reaches clearSession() and
        // getTokenStore(), which throw while the context is null.
        sContext = application.getApplicationContext();
        setEnvironment(clientId, secretCode, environment != null ? environment : new LorvivikProtectEnvironmentProd());
        sAgent = Utils.getUserAgent(agentName, agentVersion);

        // Binding on every activity start and unbinding on every stop ties the web socket service
        // to visible activities.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                sWebSocketConnections.bind(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Unbinding an activity that never bound throws IllegalArgumentException, which is
                // only logged here.
                try {
                    sWebSocketConnections.unbind(activity);
                } catch (IllegalArgumentException e) {
                    // means service was not bind
                    Log.e(TAG, "couldnt unbind service " + e.getMessage());
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * The client id and secret are stored before clearSession() runs, since its registration check
     * rejects empty values.
     */
    static void setEnvironment(String clientId, String secretCode, LorvivikProtectEnvironment environment) {
        sEnvironment = environment;
        sClientId = clientId;
        sSecretCode = secretCode;

        MyfoxLog.d(TAG, "Set environment " + environment.getApiUrl() + "\nclientID="+ sClientId);
        clearSession();
    }

    ///
    /// Session handling
    ///
    public static boolean authenticate(Activity poster, int requestCode) {
        // Launches the web login for a result and returns true only when no token is stored;
        // otherwise it returns false and starts nothing.
        checkAppIsRegistered();
        if (getTokenStore().isTokenEmpty(sContext)) {
            Intent intent = new Intent(poster, WebLoginActivity.class);
            poster.startActivityForResult(intent, requestCode);
            return true;
        } else {
            return false;
        }
    }

    public static void disconnect() {
        disconnect(false);
    }

    public static void resetSDK() {
        disconnect(true);
    }

    /**
     * Both paths clear stored tokens and the session; with reset true the registration fields are
     * nulled too, so isAppRegistered() turns false and register() can run again.
     */
    private static void disconnect(boolean reset) {
        checkAppIsRegistered();

        getTokenStore().clearTokens(sContext);

        clearSession();

        if (reset) {
            sContext = null;
            sEnvironment = null;
            sClientId = null;
            sSecretCode = null;
        }
    }

    static String getClientId() {
        return sClientId;
    }
    static String getSecretCode() {
        return sSecretCode;
    }
    /**
     * Same four conditions as checkAppIsRegistered(), returned as a boolean instead of thrown.
     */
    public static boolean isAppRegistered() {
        return sContext != null && sEnvironment != null && !TextUtils.isEmpty(sClientId) && !TextUtils.isEmpty(sSecretCode);
    }

    static TokenStore getTokenStore() {
        checkAppIsRegistered();
        return sTokenStore;
    }

    static Observable<WsMsg> getWebSocketObservable() {
        return sWebSocketRx;
    }

    static void publishWebSocketMessage(WsMsg message) {
        sWebSocketRx.onNext(message);
    }

    static Observable<WsMsg> getWebSocketUpstreamObservable() {
        return sWebSocketUpstreamRx;
    }

    static LorvivikProtectTokenDelegate getTokenDelegate() {
        return sTokenDelegate;
    }

    ///
    /// Clear any cached data and data stores
    ///

    private static void clearSession() {
        // Order is data reset, a fresh WebSocketRequests bound to the upstream subject, then API
        // reset, so no request object from the old session stays reachable here.
        LorvivikProtect.resetData();
        initMyfoxWebSocketRequest();
        LorvivikProtect.resetApi();

        sCurrentSiteId = null;

        // getTokenStore() checks registration, so clearSession() throws if called while
        // unregistered.
        getTokenStore().clearMemoryCache();

        // Disconnect web socket.
        EventBus.getDefault().post(new WebSocketClientAbstract.WebSocketForceDisconnect());
    }

    static void checkAppIsRegistered() {
        if (sContext == null || sEnvironment == null || TextUtils.isEmpty(sClientId) || TextUtils.isEmpty(sSecretCode))
            throw new RuntimeException("You must register application before using Myfox SDK.");
    }

    static void initMyfoxWebSocketRequest(){
        sWebSocketRequests = new WebSocketRequests(sWebSocketUpstreamRx);
    }

    public static WebSocketRequests getWebSocketRequests() {
        return sWebSocketRequests;
    }

    public static boolean isIloBranding(){
        return false;
    }

    public static boolean isToonBranding(){
        return false;
    }

}
