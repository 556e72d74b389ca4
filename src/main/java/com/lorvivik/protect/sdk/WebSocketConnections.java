/*
 * Keeps one ServiceConnection per Android context bound to WebSocketService, in a WeakHashMap
 * keyed by that context so entries for collected contexts drop out. bind creates the connection
 * and binds with BIND_AUTO_CREATE. unbind looks the connection up to release it. disconnect
 * reaches the running service through serviceRef.
 */
package com.lorvivik.protect.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Will wrap multiple potential ServiceConnections on the WebSocketService
 */
public class WebSocketConnections {

    private final WeakHashMap connections = new WeakHashMap();
    /**
     * Package-private and null until set from outside this class. disconnect does nothing while it
     * is null or its referent has been cleared.
     */
    WeakReference serviceRef = null;

    /**
     * Bind a context to the service (will start the service if not already started)
     *
     * @param context the context you want to bind to the service
     */
    public void bind(Context context) {
        //creating one ServiceConnection per context
        WebSocketConnectionsServiceConnection webSocketConnection = new WebSocketConnectionsServiceConnection(this);
        connections.put(context, webSocketConnection);
        context.bindService(new Intent(context, WebSocketService.class), webSocketConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Simply disconnect from websocket.
     */
    public void disconnect() {
        if (serviceRef == null) {
            return;
        }
        WebSocketService service = (WebSocketService) serviceRef.get();
        if (service != null) {
            service.disconnect();
        }
    }

    /**
     * Unbind the given context from the service
     *
     * @param context the bound context that you'd like to unbind
     */
    public void unbind(Context context) {
        // The entry stays in the map after unbinding, so a second unbind for the same context
        // calls unbindService again. The IllegalArgumentException that Android throws for an
        // unregistered connection is logged, not propagated.
        ServiceConnection serviceConnection = (ServiceConnection) connections.get(context);
        if (serviceConnection != null) {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                MyfoxLog.e("WebSocketConnections", "unbindWebSocket error", e);
            }
        }

    }

}
