/*
 * Drives RTN pairing: a start call records the gateway and listener, registers with the device and
 * request managers, and sends one gateway request whose id it keeps. When a start pairing or start
 * programming request completes, a timer of TIME_OUT_PAIRING milliseconds is posted, and
 * onDeviceCreated collects RTN device URLs until it fires. The timer then reports the collected
 * URLs or a failure and stops listening for devices. Stopping programming cancels every posted
 * callback and reports stop success or failure instead. All listener callbacks are posted to
 * mHandler and read mListener when they run, not when they are posted.
 */
package com.drarefen.epos.configurator;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.RTNConfiguratorListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.provider.configuration.rtn.EPRTNProtocolRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * To configure and manage a new RTN device
 */
@SuppressWarnings("Convert2Diamond")
public class RTNConfigurator implements EPOSManager, EPRequestManager.EPRequestManagerListener, DeviceManagerListener {

    /**
     * Created by getInstance without calling initialize, so mHandler keeps its field-initializer
     * value until initialize runs.
     */
    private static RTNConfigurator sInstance = null;
    private RTNConfiguratorListener mListener;
    private String gatewayID;
    /**
     * Each of these three ids is -1 when no request of that kind is outstanding, and is reset to
     * -1 once its completion or error is handled.
     */
    private int mRequestStartPairing = -1;
    private int mRequestStartProgPairing = -1;
    private int mRequestStopProgPairing = -1;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the instance, and
     * Android throws if that thread has none; initialize replaces it with a main-looper handler.
     */
    private Handler mHandler = new Handler();
    /**
     * Set to true when a discovery timer is posted. Only the most recently posted timer reports;
     * it sets this to false when it runs.
     */
    private boolean mTimedOut = true;
    /**
     * Raised on every timer post and captured by that timer. If timers 1 and 2 are both posted,
     * timer 1 sees mTimerGeneration 2 when it fires and does nothing, so only timer 2 reports.
     */
    private int mTimerGeneration = 0;
    private List<String> mDiscoveredDevices = new ArrayList<String>();
    /**
     * Milliseconds; the default of 60000 gives a one-minute discovery window.
     */
    private int TIME_OUT_PAIRING = 60000;

    /**
     * Method to get the singleton instance of {@link RTNConfigurator}.
     *
     * @return the unique instance of {@link RTNConfigurator}.
     */
    public static RTNConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (RTNConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new RTNConfigurator();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void initialize() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void clear() {
        // Pending timers on mHandler are left queued; clearPendingPairing removes them.
        mDiscoveredDevices.clear();
        mRequestStartPairing = -1;
        mRequestStartProgPairing = -1;
        mRequestStopProgPairing = -1;
        mListener = null;
        gatewayID = null;
    }

    /**
     * Start or stop the programming of pairing key
     *
     * @param gatewayId the ID of EPOS Gateway containing the RTN radio
     * @param startProg True to start programming mode, False to stop programming mode
     * @param listener  the RTN listener to notify success or error of starting or stopping request
     */
    public boolean startStopProgPairing(String gatewayId, boolean startProg,
                                        RTNConfiguratorListener listener) {
        // Returns false without registering or sending anything, so no callback follows.
        if (TextUtils.isEmpty(gatewayId)) {
            return false;
        }
        gatewayID = gatewayId;
        mListener = listener;
        // Both ids are reset so a late reply to an earlier start or stop request no longer
        // matches.
        mRequestStartProgPairing = -1;
        mRequestStopProgPairing = -1;
        // Each new call begins an empty discovery list.
        mDiscoveredDevices.clear();
        DeviceManager.getInstance().registerListener(this);
        EPRequestManager.getInstance().registerListener(this);

        if (startProg) {
            mRequestStartProgPairing = EPRTNProtocolRequest.INSTANCE.startRTNProgPairing(gatewayId);
        } else {
            mRequestStopProgPairing = EPRTNProtocolRequest.INSTANCE.stopRTNProgPairing(gatewayId);
        }
        return true;
    }

    /**
     * Associate programmed RTN device to the gateway
     *
     * @param gatewayId  the ID of EPOS Gateway containing the RTN radio
     * @param deviceURL  the device url of the discovered device
     * @param deviceCode the device code
     * @param label      the device label
     * @param listener   the RTN listener to notify success or error of pairing request
     */
    public boolean startRTNPairing(String gatewayId, String deviceURL,
                                   String deviceCode, String label,
                                   RTNConfiguratorListener listener) {
        // Both the gateway and the device URL are required; false means no request was sent.
        if (TextUtils.isEmpty(gatewayId) || TextUtils.isEmpty(deviceURL)) {
            return false;
        }
        gatewayID = gatewayId;
        mListener = listener;
        mDiscoveredDevices.clear();
        DeviceManager.getInstance().registerListener(this);
        EPRequestManager.getInstance().registerListener(this);

        mRequestStartPairing = EPRTNProtocolRequest.INSTANCE.startRTNPairing(gatewayId, deviceURL,
                deviceCode, label);
        return true;
    }

    /**
     * Clears all devices pending paring information
     */
    public void clearPendingPairing() {
        // Removes every posted runnable, so a running discovery timer and any listener callback
        // not yet delivered are dropped.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mDiscoveredDevices.clear();
    }

    /**
     * Set time out for device created event to occur after pairing
     *
     * @param milliseconds time out duration
     */
    @SuppressWarnings("unused")
    public void setTimeOutForPairing(int milliseconds) {
        // Affects only timers posted afterwards; one already posted keeps its delay.
        TIME_OUT_PAIRING = milliseconds;
    }

    @Override
    public void onDeviceCreated(String deviceUrl) {
        // An empty gatewayID means no start call is active, so created devices are ignored.
        if (!TextUtils.isEmpty(deviceUrl) && !TextUtils.isEmpty(gatewayID)) {
            // Only RTN URLs are kept, and a URL seen twice is stored once.
            if (Protocol.isProtocol(deviceUrl, Protocol.RTN) && !mDiscoveredDevices.contains(deviceUrl)) {
                mDiscoveredDevices.add(deviceUrl);
            }
        }
    }

    @Override
    public void onDeviceStateChanged(String deviceUrl, List<DeviceState> deviceStates) {
    }

    @Override
    public void onDeviceUpdated(String deviceUrl) {
    }

    @Override
    public void onDeviceRemoved(String deviceUrl) {
    }

    @Override
    public void onDeviceEvent(List<String> deviceEvents) {
    }

    @Override
    public void onRequestStarted(int requestId, String url) {
    }

    @Override
    public void onRequestComplete(int requestId, byte[] resultBytes, String result, Map<String, String> headers) {
        if (requestId == mRequestStartPairing) {

            // Only the request listener is dropped; the device listener stays registered so
            // onDeviceCreated can collect devices until the timer fires.
            EPRequestManager.getInstance().unregisterListener(this);
            mRequestStartPairing = -1;
            //Set timer for discovery
            mTimedOut = true;
            final int generation = ++mTimerGeneration;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // mTimedOut being false means this window has already reported, and a stale
                    // generation means a newer timer owns the report.
                    if (mTimedOut && generation == mTimerGeneration) {
                        mTimedOut = false;
                        // An empty list after the full window is reported as an error with a null
                        // message.
                        if (mDiscoveredDevices.isEmpty()) {
                            notifyFailed(null);
                        } else {
                            notifySuccess(mDiscoveredDevices);
                        }
                        // Ends collection; a new start call must register again.
                        DeviceManager.getInstance().unregisterListener(RTNConfigurator.this);
                    }
                }
            }, TIME_OUT_PAIRING);
        } else if (requestId == mRequestStartProgPairing) {

            EPRequestManager.getInstance().unregisterListener(this);
            mRequestStartProgPairing = -1;
            //Set timer for discovery
            mTimedOut = true;
            final int generation = ++mTimerGeneration;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mTimedOut && generation == mTimerGeneration) {
                        mTimedOut = false;
                        if (mDiscoveredDevices.isEmpty()) {
                            notifyFailed(null);
                        } else {
                            notifySuccess(mDiscoveredDevices);
                        }
                        DeviceManager.getInstance().unregisterListener(RTNConfigurator.this);
                    }
                }
            }, TIME_OUT_PAIRING);
        } else if (requestId == mRequestStopProgPairing) {
            EPRequestManager.getInstance().unregisterListener(this);
            mRequestStopProgPairing = -1;
            // Cancels any discovery timer still waiting, so stopping programming produces no later
            // timeout report.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onRTNStopSuccess();
                    }
                }
            });
        }
    }

    @Override
    public void onRequestError(EposError.Network error) {
        int requestId = error.getRequestId();
        error.getStatusCode();
        error.getDetails();
        error.getContent().getBytes();
        final EPRequest.Error error_code = error.getErrorType();

        // Errors on the two start requests go to onRTNError with the error type's text, and no
        // timer is posted for them.
        if (requestId == mRequestStartPairing) {
            mRequestStartPairing = -1;
            EPRequestManager.getInstance().unregisterListener(this);
            notifyFailed(error_code.toString());
        } else if (requestId == mRequestStartProgPairing) {
            mRequestStartProgPairing = -1;
            EPRequestManager.getInstance().unregisterListener(this);
            notifyFailed(error_code.toString());
        } else if (requestId == mRequestStopProgPairing) {
            mRequestStopProgPairing = -1;
            EPRequestManager.getInstance().unregisterListener(this);
            // As on success, pending timers are cancelled before the stop failure is reported.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onRTNStopFail(error_code.toString());
                    }
                }
            });
        }
    }

    private void notifySuccess(final List<String> devicesURLs) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    // The list is copied at delivery, so a later clear or new call does not change
                    // what the listener received.
                    mListener.onRTNDeviceCreated(new ArrayList<String>(devicesURLs));
                }
            }
        });
    }

    private void notifyFailed(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    // error is null when the discovery window ends with no device found.
                    mListener.onRTNError(error);
                }
            }
        });
    }
}
