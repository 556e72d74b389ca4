/*
 * Acts as application lifecycle callbacks that react only to activity destruction. The destroyed
 * activity is handed to the shared SdkConfig.webSocketConnections, so that any websocket binding
 * made for it is released. Every other callback is left empty, because the interface requires them
 * all. The connections object is shared by all activities, so it finds the entry to release by the
 * activity alone.
 */
package com.lorvivik.protect.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Releases the websocket service binding that {@link LorvivikProtect#enableWebsockets(Activity)}
 * made for an activity once that activity is destroyed.
 */
final class SdkActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Activities that never enabled websockets have no connection, so unbind does nothing.
        SdkConfig.webSocketConnections.unbind(activity);
    }
}
