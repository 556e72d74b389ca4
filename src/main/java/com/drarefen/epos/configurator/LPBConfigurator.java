package com.drarefen.epos.configurator;

import android.os.Handler;
import android.os.Looper;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.LPBConfiguratorDiscoverListener;
import com.drarefen.epos.listeners.LPBConfiguratorDiscoverModulesListener;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONExecutionIdParser;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Defines LPB devices Configurator object.
 *
 */
public class LPBConfigurator extends Configurator implements EventListener, EPOSManager, EPRequestManager.EPRequestManagerListener {

    /**
     * The single instance lives here; the static clean() drops it only while the state is Ready.
     */
    private static LPBConfigurator sInstance;

    /**
     * Mandatory to ensure mutual exclusion on handled request objects
     */
    private final Object mToken = new Object();


    // service handle
    private Handler mHandler = null;
    private String mDiscoverExecutionId = null;
    private String mDiscoverModulesExecutionId = null;
    /**
     * A value of -1 means no request of that kind is pending; responses and errors are matched to
     * a discovery by comparing their request id with these fields.
     */
    private int mRequestDiscoverId = -1;
    private int mRequestDiscoverModulesId = -1;
    /**
     * Collects device URLs from DeviceCreatedEvent events. Each start replaces the list, so
     * devices from an earlier run are never reported again.
     */
    private List<String> devicesDiscovered;

    // callback
    private LPBConfiguratorDiscoverListener mDiscoverListener = null;
    private LPBConfiguratorDiscoverModulesListener mDiscoverModulesListener = null;

    /**
     * The instance registers itself with the poll and request managers through initialize(), so
     * every new instance becomes a listener.
     */
    public LPBConfigurator() {
        devicesDiscovered = new ArrayList<>();
        initialize();
    }

    /**
     * Get instance of singleton.
     *
     * @return instance of singleton
     */
    public static LPBConfigurator getInstance() {

        // The second null check under the lock stops two threads that both saw null from each
        // creating an instance.
        if (sInstance == null) {
            synchronized (LPBConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new LPBConfigurator();
                }
            }
        }
        return sInstance;
    }


    @Override
    public void onRequestError(EposError.Network e) {
        // Only the request id and error type are used; an id that matches neither pending request
        // is ignored.
        int requestId = e.getRequestId();
        e.getStatusCode();
        e.getDetails();
        e.getContent().getBytes();
        EPRequest.Error errorType = e.getErrorType();
        e.getHeaders();

        // discover
        if (requestId == mRequestDiscoverId) {
            notifyDiscoverFailed(errorType.toString());
        }

        if (requestId == mRequestDiscoverModulesId) {
            notifyDiscoverModulesFailed(errorType.toString());
        }
    }

    @Override
    public void onRequestComplete(int requestId, byte[] content, String contentType, Map<String, String> headers) {

        // The discover responses are parsed here. Their execution ids are what later poll events
        // are matched against in onEventReceived.
        if (requestId == mRequestDiscoverId) {
            JSONExecutionIdParser idParser = new JSONExecutionIdParser();
            boolean parsingRetVal = idParser.parse(new ByteArrayInputStream(content));

            if (parsingRetVal) {
                synchronized (mToken) {
                    if (!idParser.hasError()) {
                        if (idParser.getExecutionId() != null) {
                            mDiscoverExecutionId = idParser.getExecutionId();
                        } else {
                            mDiscoverExecutionId = null;
                            notifyDiscoverFailed(idParser.getErrorMessage());
                        }
                    } else {
                        notifyDiscoverFailed(idParser.getErrorMessage());
                    }
                    // The id is reset once the response is consumed, so later callbacks carrying
                    // this id no longer match a pending discover.
                    mRequestDiscoverId = -1;
                }
            } else {
                notifyDiscoverFailed(idParser.getErrorMessage());
            }

        } else if (requestId == mRequestDiscoverModulesId) {
            JSONExecutionIdParser idParser = new JSONExecutionIdParser();
            if (idParser.parse(new ByteArrayInputStream(content)) && !idParser.hasError()) {
                mDiscoverModulesExecutionId = idParser.getExecutionId();
            } else {
                notifyDiscoverModulesFailed(idParser.getErrorMessage());
            }
        }
    }

    @Override
    public void initialize() {
        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);
        // Listener callbacks are posted to the main thread, whatever thread delivers network
        // responses or poll events.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onEventReceived(Event event) {
        // do nothing
    }

    @Override
    public void onEventReceived(EventPoll event) {
        // DeviceCreatedEvent is collected whatever its execution id. Other events must match a
        // stored execution id; equalsIgnoreCase(null) returns false, so nothing matches until one
        // is stored.
        if(event.getEventName().equalsIgnoreCase("DeviceCreatedEvent")){
            devicesDiscovered.add(event.getDeviceUrl());
        }else{

            if(event.getExecId().equalsIgnoreCase(mDiscoverExecutionId)){
                // QUEUED_SERVER_SIDE ends the discovery as a failure, like FAILED. Any other state
                // leaves the discovery pending.
                if(event.getEventNewState() == EPExecutionState.COMPLETED){
                    notifyDiscoverSuccess(devicesDiscovered);

                }else if(event.getEventNewState() == EPExecutionState.FAILED){
                    notifyDiscoverFailed(event.getType());
                }else if(event.getEventNewState() == EPExecutionState.QUEUED_SERVER_SIDE){
                    notifyDiscoverFailed(event.getType());
                }
            }else if(event.getExecId().equalsIgnoreCase(mDiscoverModulesExecutionId)){
                if(event.getEventNewState() == EPExecutionState.COMPLETED){
                    notifyDiscoverModulesSuccess(devicesDiscovered);
                }else if(event.getEventNewState() == EPExecutionState.FAILED){
                    notifyDiscoverModulesFailed(event.getType());
                }else if(event.getEventNewState() == EPExecutionState.QUEUED_SERVER_SIDE){
                    notifyDiscoverModulesFailed(event.getType());
                }
            }
        }

    }


    /**
     * The state returns to Ready at once on the calling thread, before the posted listener call
     * runs. The discover context is cleared just before the listener is called.
     */
    private void notifyDiscoverSuccess(final List<String> devices) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LPBConfiguratorDiscoverListener listener = mDiscoverListener;
                clearDiscoverDatas();
                listener.onLPBDiscoverSuccess(devices);
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    private void notifyDiscoverFailed(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LPBConfiguratorDiscoverListener listener = mDiscoverListener;
                clearDiscoverDatas();
                listener.onLPBDiscoverFail(error);
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    private void notifyDiscoverModulesSuccess(final List<String> modules) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LPBConfiguratorDiscoverModulesListener listener = mDiscoverModulesListener;
                clearDiscoverModulesDatas();
                listener.onLPBDiscoverModulesSuccess(modules);
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }


    /**
     * A null error is replaced before it reaches the listener, so the listener never receives
     * null.
     */
    private void notifyDiscoverModulesFailed(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LPBConfiguratorDiscoverModulesListener listener = mDiscoverModulesListener;
                clearDiscoverModulesDatas();
                if (error == null) {
                    listener.onLPBDiscoverModulesFail("");
                } else {
                    listener.onLPBDiscoverModulesFail(error);
                }
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * Start the process to discover devices connected to a LPB gateway.
     *
     * @param macAddress   the MAC address of the gateway for which to discover the devices
     * @param serialNumber the serial number of the gateway for which to discover the devices
     * @param listener     the listener that will contain the callback methods when the discovery is over or in case of error
     */
    public void startLPBDiscover(String macAddress, String serialNumber, LPBConfiguratorDiscoverListener listener) {
        // already busy
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            // Both kinds of discovery share currentState, so only one of either kind can run at a
            // time.
            final LPBConfiguratorDiscoverListener busyListener = listener;
            final String busyError = mErrorBusyState.getErrorString();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (busyListener != null) {
                        busyListener.onLPBDiscoverFail(busyError);
                    }
                }
            });
            return;
        }
        // set as busy
        currentState = ConfiguratorState.ConfiguratorStateBusy;
        // A fresh list for this run; a list already handed to a listener is not reused.
        devicesDiscovered = new ArrayList<>();

        // set listener & start the request
        this.mDiscoverListener = listener;
        // The returned id is kept so that onRequestComplete and onRequestError can recognise this
        // request.
        this.mRequestDiscoverId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startLPBDiscover(macAddress, serialNumber);
    }

    /**
     * Start the process to discover modules connected to a LPB gateway.
     *
     * @param macAddress   the MAC address of the gateway for which to discover the modules
     * @param serialNumber the serial number of the gateway for which to discover the modules
     * @param listener     the listener that will contain the callback methods when the discovery is over or in case of error
     */
    public void startLPBDiscoverModules(String macAddress, String serialNumber, LPBConfiguratorDiscoverModulesListener listener) {
        // already busy
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            final LPBConfiguratorDiscoverModulesListener busyListener = listener;
            final String busyError = mErrorBusyState.getErrorString();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (busyListener != null) {
                        busyListener.onLPBDiscoverModulesFail(busyError == null ? "" : busyError);
                    }
                }
            });
            return;
        }
        // set as busy
        currentState = ConfiguratorState.ConfiguratorStateBusy;
        devicesDiscovered = new ArrayList<>();

        // set listener & start the request
        this.mDiscoverModulesListener = listener;
        mRequestDiscoverModulesId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startLPBDiscoverModule(macAddress, serialNumber);
    }




    /**
     * Resets both discovery contexts and empties the collected list; currentState is left
     * unchanged.
     */
    @Override
    public void clear() {
        devicesDiscovered.clear();
        clearDiscoverDatas();
        clearDiscoverModulesDatas();
    }

    private void clearDiscoverDatas() {
        // discover context
        mRequestDiscoverId = -1;
        mDiscoverListener = null;
        mDiscoverExecutionId = null;
    }

    private void clearDiscoverModulesDatas() {
        // discover context
        mRequestDiscoverModulesId = -1;
        mDiscoverModulesListener = null;
        mDiscoverModulesExecutionId = null;
    }

    /**
     * A busy instance is kept, so a running discovery still receives its callbacks.
     */
    public static void clean() {
        if (sInstance != null) {
            if (sInstance.currentState == ConfiguratorState.ConfiguratorStateReady) {
                sInstance = null;
            }

        }
    }

    @Override
    public void onFetchError(EPRequest.Error error, int requestId, String message, EPError epError) {
        // do nothing
    }

    @Override
    public void onRequestStarted(int requestId, String url) {
        // do nothing
    }
}
