/*
 * On connect it casts the binder to WebSocketService.LocalBinder and stores the service in
 * connections.serviceRef as a WeakReference, so this holder does not keep the service alive.
 * Disconnect only logs and leaves serviceRef unchanged.
 */
package com.lorvivik.protect.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.lang.ref.WeakReference;

public final class WebSocketConnectionsServiceConnection implements ServiceConnection {

    public final WebSocketConnections connections;

    public WebSocketConnectionsServiceConnection(WebSocketConnections connections) {
        this.connections = connections;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        connections.serviceRef = new WeakReference<>(((WebSocketService.LocalBinder) binder).getService());
        Log.d("WebSocketConnections", "onServiceConnected");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Log.d("WebSocketConnections", "onServiceDisconnected");
    }

}
