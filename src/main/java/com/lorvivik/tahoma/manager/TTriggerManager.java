/*
 * Polls the setup's if-then triggers every ten seconds while at least one listener is registered.
 * Each visible trigger becomes a TSmartElement with its icon resources, and the list goes to every
 * OnTriggerListener. The poll runs on a Handler created with the manager. Trigger or device-state
 * events from SetupTriggerManager and DeviceManager post an immediate refresh, which also restarts
 * the ten-second cycle. initialize must run before registerListener, because the listener list is
 * created there and registration is ignored while it is null.
 */
package com.lorvivik.tahoma.manager;

import android.os.Handler;
import android.util.Log;

import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.SetupTriggerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.SetupTrigger;
import com.lorvivik.tahoma.core.manager.TahomaManager;
import com.lorvivik.tahoma.helper.SmartHelper;
import com.lorvivik.tahoma.interfaces.OnTriggerListener;
import com.lorvivik.tahoma.models.TSmartElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TTriggerManager extends TahomaManager implements SetupTriggerListener, DeviceManagerListener {
    private static final String TAG = TTriggerManager.class.getSimpleName();

    private static TTriggerManager mInstance;
    /**
     * new Handler() binds to the Looper of the thread that first calls getInstance, so posted
     * refreshes and notifications run on that thread.
     */
    private Handler handler = new Handler();
    private static final int INTERVAL = 10000;

    private List<OnTriggerListener> listeners;

    public static TTriggerManager getInstance() {
        if (mInstance == null) {
            mInstance = new TTriggerManager();
        }
        return mInstance;
    }

    @Override
    public void initialize() {
        listeners = new ArrayList<>();
        SetupTriggerManager.getInstance().registerListener(this);
        DeviceManager.getInstance().registerListener(this);
    }

    @Override
    public void clear() {
        if (listeners != null) {
            listeners.clear();
        }

        if (handler != null) {
            stopRepeatingTask();
            // Also drops posted update notifications and refreshes that have not run yet.
            handler.removeCallbacksAndMessages(null);
        }

        SetupTriggerManager.getInstance().unregisterListener(this);
        DeviceManager.getInstance().unregisterListener(this);
    }

    private final Runnable mHandlerTask = new Runnable() {
        @Override
        public void run() {
            getTriggers();
            // Removing pending copies first keeps at most one scheduled run, even when events post
            // extra refreshes.
            handler.removeCallbacks(mHandlerTask);
            handler.postDelayed(mHandlerTask, INTERVAL);
        }
    };

    public void startRepeatingTask() {
        // Runs the first poll at once on the calling thread, not through the handler.
        mHandlerTask.run();
    }

    public void stopRepeatingTask() {
        handler.removeCallbacks(mHandlerTask);
    }

    private void getTriggers() {
        Log.d(TAG, "Get triggers...");

        // Polling stops itself when no listeners remain; a later startRepeatingTask or posted
        // refresh resumes it once listeners exist.
        if (listeners == null || listeners.size() == 0) {
            stopRepeatingTask();
            return;
        }

        List<SetupTrigger> result = new ArrayList<>();
        if (SetupTriggerManager.getInstance().getAllIfThenTriggers() != null) {
            result.addAll(SetupTriggerManager.getInstance().getAllIfThenTriggers());
        }

        List<TSmartElement> smartElements = new ArrayList<>();
        for (SetupTrigger trigger : result) {
            // Triggers without metadata are always shown; others are hidden when their metadata
            // sets hideProgrammation to true.
            if (trigger.getMetaData() == null || !isTypeSerenity(trigger)) {
                SmartHelper helper = new SmartHelper(trigger, true);
                List<Integer> ids = helper.getSmartIconResources();
                smartElements.add(new TSmartElement(trigger, ids));
            }
        }
        notifyListener(smartElements);
    }

    private boolean isTypeSerenity(SetupTrigger trigger) {
        JSONObject metaData = TTSKManager.getInstance().getMetaObject(trigger);
        return (metaData != null) && metaData.optBoolean("hideProgrammation", false);
    }

    public void registerListener(OnTriggerListener listener) {
        if (listeners != null && listener != null) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(OnTriggerListener listener) {
        if (listeners != null && listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private void notifyListener(List<TSmartElement> smartElements) {
        for (OnTriggerListener listener : listeners) {
            listener.onTriggerRefresh(smartElements);
        }
    }

    private void notifyTriggerSetupUpdatedListener() {
        for (OnTriggerListener listener : listeners) {
            listener.onTriggerSetupUpdatedEvent();
        }
    }

    private void notifyDeviceEvent() {
        for (OnTriggerListener listener : listeners) {
            listener.onDeviceEvent();
        }
    }

    @Override
    public void onSetupTriggerUpdatedEvent() {
        // Posted so the update notification runs on the handler's thread rather than the caller's.
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        notifyTriggerSetupUpdatedListener();
                    }
                }
        );
    }

    @Override
    public void onSetupTriggerCreatedEvent() {

    }

    @Override
    public void onSetupTriggerDeletedEvent() {

    }

    @Override
    public void onSetupTriggerEvent() {
        // Posting mHandlerTask refreshes now and restarts the ten-second wait from this point.
        handler.post(mHandlerTask);
    }

    @Override
    public void onDeviceEvent(List<String> deviceOIDs) {
        // Notified directly on the calling thread, without a trigger refresh.
        notifyDeviceEvent();
    }

    @Override
    public void onDeviceStateChanged(String deviceOID, List<DeviceState> states) {
        // The refresh is queued on the handler, while the device notification runs at once on the
        // calling thread.
        handler.post(mHandlerTask);
        notifyDeviceEvent();
    }

    @Override
    public void onDeviceCreated(String deviceOID) {

    }

    @Override
    public void onDeviceRemoved(String deviceOID) {

    }

    @Override
    public void onDeviceUpdated(String deviceOID) {

    }
}
