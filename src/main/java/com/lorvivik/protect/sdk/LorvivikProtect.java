package com.lorvivik.protect.sdk;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.lorvivik.protect.sdk.persistence.TokenDataStore;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Main class for managing API connections and provide application context to the user.
 * <br><br>
 * {@link ApiRequestsMyfox} is the place where requesting data from the API using Retrofit occurs.
 * <br><br>
 * Class {@link MyfoxData} is the place where the Myfox data is stored.
 */

public class LorvivikProtect extends SdkConfig {

    /**
     * Built lazily by getApi; resetApi drops it so the next call builds one from the current
     * environment, client ID, secret code and user agent.
     */
    private static ApiRequestsMyfox api;
    /**
     * resetData replaces the container; references taken earlier through getData keep pointing to
     * the old one.
     */
    private static MyfoxData data = new MyfoxData();
    private static boolean multiEnv = false;

    public final static int DEFAULT_VALUE = 0;
    public static int flags = DEFAULT_VALUE;
    public static int initFlag = DEFAULT_VALUE;


    static void resetApi() {
        api = null;
    }

    static void resetData() {
        data = new MyfoxData();
    }

    /**
     * Enables the SDK Websockets functionality.
     * @param activity that needs Websockets
     */

    public static void enableWebsockets(Activity activity) {
        webSocketConnections.bind(activity);
    }

    /**
     * Obtain the instance contextually assigned to the current Application.
     *
     * @return Context of the Application.
     */
    public static Context getAppContext() {
        return SdkConfig.getAppContext();
    }

    /**
     * Get the brand of the Myfox account.
     *
     * @return an empty String.
     */
    public static String getBrand() {
        return "";
    }

    /**
     * Get a reference of the SDK data container containing data such as user info,
     * site info, device info, etc.
     *
     * @return {@link MyfoxData} object
     */
    public static MyfoxData getData() {
        return data;
    }

    /**
     * Obtain the value set represented by a token delegate; refer to {@link #setTokenDelegate(Context, LorvivikProtectTokenDelegate)}.
     *
     * @return {@link LorvivikProtectTokenDelegate} value set by the user.
     */
    public static LorvivikProtectTokenDelegate getTokenDelegate() {
        return SdkConfig.getTokenDelegate();
    }

    /**
     * Obtain the value set represented by an environment reference.
     *
     * @return {@link LorvivikProtectEnvironment} value set by the user.
     */
    public static LorvivikProtectEnvironment getCurrentEnvironment() {
        return SdkConfig.getCurrentEnvironment();
    }

    /**
     * Obtain the instance of the currently registered API object.
     *
     * @return {@link ApiRequestsMyfox} instance.
     */
    public static ApiRequestsMyfox getApi() {
        // Runs on every call, before the instance is built or returned.
        requireRegistered();
        if (api == null) {
            api = new ApiRequestsMyfox(environment, clientId, secretCode, userAgent);
        }

        return api;
    }

    /**
     * Initialise the notification channel for a more polished user experience on the device's settings.
     * {@link android.app.NotificationChannel} requires Android Oreo (API 26).
     *
     * @param context         the current application context of your application.
     * @param channelFriendlyName the channel name as it appears on the notification settings screen
     */
    public static void initSDKNotificationChannel(Context context, String channelFriendlyName) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The channel ID is fixed, so calling this again updates the same channel rather than
            // adding another.
            String channelId = "default_identifier";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelFriendlyName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }


    public static boolean isMultiEnv() {
        return multiEnv;
    }

    /**
     * Set if the previous and the current environment are different
     *
     * @param multiEnv a boolean that is true if different or false otherwise
     */
    public static void setIsMultiEnv(boolean multiEnv) {
        LorvivikProtect.multiEnv = multiEnv;
    }


    /**
     * Set the necessary token data to connect to the Myfox network. The initial access and refresh
     * tokens of the given {@link LorvivikProtectTokenDelegate} are stored and then checked in the background.
     *
     * @param context    the current application context of your application.
     * @param tokenDelegate object implementing the {@link LorvivikProtectTokenDelegate} interface that contains the
     *                      two tokens that are used for connecting to the API.
     */

    public static void setTokenDelegate(Context context, LorvivikProtectTokenDelegate tokenDelegate) {
        TokenDataStore tdStore = new TokenDataStore(context);
        // The initial tokens are stored with expiration 0 before the check, so checkToken runs
        // against them. The check runs on the io scheduler, and its outcome is handled by
        // TokenRefreshCallback.
        tdStore.setTokens(tokenDelegate.getInitAccessToken(), tokenDelegate.getInitRefreshToken(), 0);

        getApi().auth.checkToken()
                .subscribeOn(Schedulers.io())
                .subscribe(new TokenRefreshCallback(tokenDelegate, context));
    }
}
