/*
 * Bound service that owns a single WebSocketClient. onCreate creates and connects the client and
 * starts a keep-alive loop on a Handler. onBind reconnects a dropped client before handing out the
 * LocalBinder. onDestroy clears the handler to stop the loop, then disconnects and destroys the
 * client.
 */
package com.lorvivik.protect.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

public class WebSocketService extends Service {
    // Binder given to clients
    private final IBinder binder = new LocalBinder();
    private Runnable keepAliveTask;
    private Handler handler;
    /**
     * Interval in milliseconds between keep-alive checks. It is package-private, and each run
     * reads its current value when it reposts.
     */
    int reconnectDelay = 1000;

    private WebSocketClient client;

    public class LocalBinder extends Binder {
        public WebSocketService getService() {
            // Return this instance so clients can call public methods
            return WebSocketService.this;
        }
    }

    /**
     * Method for clients to disconnect websocket
     */
    public void disconnect() {
        if (client != null) {
            client.disconnect();
        }
    }

    /**
     * Reconnects a disconnected websocket and returns a binder giving
     * access to this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        MyfoxLog.d("WebSocket", "WebSocketService bind");
        if (client != null && client.isDisconnected()) {
            client.connect();
            MyfoxLog.d("WebSocket", "WebSocketService reconnect");
        }
        return binder;
    }

    /**
     * Called by the system when the service is first created.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        MyfoxLog.d("WebSocket", "WebSocketService create");
        // Handler() binds to the looper of the calling thread, so the keep-alive task runs on the
        // thread that created the service.
        this.handler = new Handler();
        this.client = new WebSocketClient();
        this.client.connect();
        startKeepAlive();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyfoxLog.d("WebSocket", "WebSocketService destroy");
        // Nulling the handler stops the loop: the next run finds client null and skips
        // reconnecting, then finds handler null and does not repost.
        this.handler = null;
        this.client.disconnect();
        this.client.destroy();
        this.client = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private void startKeepAlive() {
        this.keepAliveTask = () -> {
            // Reconnects only when the client exists, is disconnected and a user is present,
            // passing a WebSocketServiceBackoffCallback built on this service.
            if ((this.client != null) && (this.client.isDisconnected()) && (LorvivikProtect.getData().getUser() != null)) {
                this.client.connect(new WebSocketServiceBackoffCallback(this));
                MyfoxLog.d("WebSocket", "WebSocketService keep alive connect");
            }
            if (this.handler != null) {
                this.handler.postDelayed(this.keepAliveTask, this.reconnectDelay);
            }
        };
        // The first check runs at once. Each run schedules the next after reconnectDelay ms, which
        // is 1000 ms unless changed.
        this.keepAliveTask.run();
    }
}
