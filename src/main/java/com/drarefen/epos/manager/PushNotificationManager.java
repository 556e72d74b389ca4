/*
 * Sends notification-setup subscribe requests (create, modify, delete, get) and reports each
 * outcome to listeners as success or error with the raw body bytes. The constructor registers with
 * EPRequestManager. Each setup call stores its new request id in mCurrentRequest, and only
 * callbacks carrying that id are passed on. Only the latest request is tracked, so if a new
 * request starts while an earlier one is still in flight, the earlier result is dropped.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.listeners.PushNotificationManagerListener;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.provider.subscribe.EPSubscribeRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.HashMap;
import java.util.Map;

public class PushNotificationManager implements EPOSManager, EPRequestManager.EPRequestManagerListener {

    private static final Class<PushNotificationManager> TAG = PushNotificationManager.class;

    private static PushNotificationManager sInstance = null;

    /**
     * Used as a set, with each listener as both key and value, so registering the same listener
     * twice keeps one entry.
     */
    private Map<PushNotificationManagerListener, PushNotificationManagerListener> mListeners = new HashMap<>();
    private int mCurrentRequest = -1;

    private PushNotificationManager() {
        // The singleton listens for request results as soon as it exists; after clear(), results
        // stop arriving until initialize() is called again.
        initialize();
    }

    public static PushNotificationManager getInstance() {
        if (sInstance == null) {
            synchronized (PushNotificationManager.class) {
                if (sInstance == null) {
                    sInstance = new PushNotificationManager();
                }
            }
        }

        return sInstance;
    }

    @Override
    public void initialize() {
        EPRequestManager.getInstance().registerListener(this);
    }

    @Override
    public void clear() {
        EPRequestManager.getInstance().unregisterListener(this);
    }

    public void setupNotificationCreation(String mRegisterId, String body) {
        // Each setup method overwrites the tracked id with its own request's id.
        mCurrentRequest = EPSubscribeRequest.startSetupNotificationCreation(mRegisterId, body);
    }

    public void setupNotificationModification(String mRegisterId, String identifier, String body) {
        mCurrentRequest = EPSubscribeRequest.startSetupNotificationModification(mRegisterId, identifier, body);
    }

    public void setupNotificationDelete(String mRegisterId, String identifier) {
        mCurrentRequest = EPSubscribeRequest.startSetupNotificationDelete(mRegisterId, identifier);
    }

    public void setupNotificationGet(String mRegisterId, String identifier) {
        mCurrentRequest = EPSubscribeRequest.startSetupNotificationGet(mRegisterId, identifier);
    }

    public void registerListener(PushNotificationManagerListener listener) {
        mListeners.put(listener, listener);
    }

    public void unregisterListener(PushNotificationManagerListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Every listener gets the same outcome and bytes: the success callback when success is true,
     * otherwise the error callback.
     */
    public void notifyListeners(boolean success, byte[] content) {
        for (PushNotificationManagerListener listener : mListeners.keySet()) {

            if (success) {
                listener.onPushNotificationEventSuccess(content);
            } else {
                listener.onPushNotificationEventError(content);
            }
        }
    }

    @Override
    public void onRequestStarted(int requestId, String requestUrl) {
    }

    @Override
    public void onRequestComplete(int requestId, byte[] response, String url, Map<String, String> headers) {
        if (mCurrentRequest == requestId) {
            notifyListeners(true, response);
        }
    }

    @Override
    public void onRequestError(EposError.Network error) {
        if (mCurrentRequest == error.getRequestId()) {
            // The error content string is converted to bytes so listeners get the same payload
            // type as on success.
            notifyListeners(false, error.getContent().getBytes());
        }
    }
}
