/*
 * Drives IO configuration operations and reports each outcome to a per-operation listener on the
 * main thread. The operations are device discovery, remote-controller opening, key transfer,
 * propagation, generation, revert and sending. A start method refuses work while the shared
 * currentState is busy, then marks it busy, stores the listener and keeps the request id returned
 * by the protocol store or request manager. onRequestComplete parses that request's response into
 * an execution id, and polled ExecutionStateChangedEvent events carrying that id trigger the
 * matching notify method on COMPLETED or FAILED. Notify methods post the listener callback to the
 * main-looper handler, clear that operation's stored data and return the state to ready; one
 * key-generation variant instead waits on ExecutionManager callbacks keyed by a UUID.
 */
package com.drarefen.epos.configurator;

import android.os.Handler;
import android.os.Looper;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.listeners.IOConfiguratorDiscoverListener;
import com.drarefen.epos.listeners.IOConfiguratorGenerateKeyListener;
import com.drarefen.epos.listeners.IOConfiguratorPairingListener;
import com.drarefen.epos.listeners.IOConfiguratorRCMListener;
import com.drarefen.epos.listeners.IOConfiguratorTransferKeyListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.parsers.JSONExecutionIdParser;
import com.drarefen.epos.provider.configuration.io.EPIOProtocolStore;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reached through getInstance as a lazily created shared instance, it listens to polled events,
 * request results, execution results and device-manager changes at once. Each operation's request
 * id is paired with the execution id parsed from that request's response, and all routing in the
 * callbacks depends on those pairs.
 */
public class IOConfigurator extends Configurator
        implements EventListener,
        EPOSManager,
        ExecutionManagerListener,
        DeviceManagerListener,
        EPRequestManager.EPRequestManagerListener {

    /**
     * Created on the first getInstance call and dropped by clean only while the configurator is
     * ready.
     */
    private static IOConfigurator sInstance = null;

    /**
     * Lock held while devicesDiscovered is filled or checked and while parsed execution ids are
     * stored, so checkEndSuccess sees a consistent list and discovery id.
     */
    private final Object mToken = new Object();

    /**
     * Request ids returned when an operation is started; -1 means no request of that kind is
     * awaited, and onRequestComplete and onRequestError route results by comparing against these.
     */
    private int mRequestDiscoverId = -1;
    private int mRequestOpenRCMId = -1;
    private int mRequestTransferKeyId = -1;
    private int mRequestPropagateTransferKeyId = -1;
    private int mRequestChangeAndPropagateTransferKeyId = -1;
    private int mRequestDiscoverActuatorsId = -1;
    private int mRequestRevertToCurrentKeyId = -1;
    private int mRequestSendKeyToDeviceId = -1;

    /**
     * Execution ids parsed from request responses; null means no execution is awaited, and because
     * equalsIgnoreCase returns false for a null argument, a null id never matches a polled event.
     */
    private String mOpenRcmExecutionId = null;
    private String mDiscoverExecutionId = null;
    private String mTransferKeyExecutionId = null;
    private String mPropagateTransferKeyExecutionId = null;
    private String mDiscoverActuatorsExecutionId = null;
    private String mRevertToCurrentKeyExecutionId = null;
    private String mSendKeyToDeviceExecutionId = null;
    /**
     * UUID returned by ExecutionManager for startGenerateKeyAndPropagate; only
     * onExecutionCompleted and onExecutionFailed compare against it.
     */
    private String executionManagerGenerateKeyUUID = null;
    private String mChangeAndPropagateTransferKeyExecutionId = null;

    /**
     * The pairing listener is shared by propagation, actuator discovery, key revert and key
     * sending, and the open-RCM listener also receives the results of startIOSendTransferKey.
     */
    private IOConfiguratorRCMListener      mOpenRcmListener = null;
    private IOConfiguratorDiscoverListener mDiscoverListener = null;
    private IOConfiguratorTransferKeyListener mTransferKeyListener = null;
    private IOConfiguratorPairingListener mI2GPairingListener = null;
    private IOConfiguratorGenerateKeyListener mGenerateKeyListener = null;

    /**
     * Bound to the main looper in initialize, so listener callbacks posted through it run on the
     * main thread.
     */
    private Handler mHandler = null;

    /**
     * URLs taken from DeviceCreatedEvent polls, emptied when discovery, transfer, propagation or
     * actuator discovery starts; notify methods hand this same list object to listeners.
     */
    private List<String> devicesDiscovered = new ArrayList<>();
    /**
     * Milliseconds waited after discovery completes before the first checkEndSuccess; only the
     * delay overload of startIODiscoverInSystem sets it, and clear does not reset it, so it stays
     * in force for later discoveries.
     */
    private int mDiscoverDelay = 0;
    /**
     * Selects applyInternal over apply for the getName actions sent after discovery.
     */
    private boolean isInternal = true;
    /**
     * When false, discovery ends without sending getName commands; clear sets it back to true.
     */
    private boolean sendGetNameCommand = true;

    /**
     * Registration happens in initialize, so every instance built here receives polled events and
     * request results, not only the shared one.
     */
    public IOConfigurator() {
        super();
        initialize();
    }

    /**
     * The lock is taken only while no instance exists, and the second null check keeps two racing
     * callers from each constructing one.
     */
    public static IOConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (IOConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new IOConfigurator();
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs after the discovery delay and again on each onDeviceCreated, yet reports once, because
     * the first success clears mDiscoverExecutionId and the final condition then fails.
     */
    public void checkEndSuccess() {
        synchronized (mToken) {
            // Discovery only ends once every discovered device is known (or unknown-registered) by the DeviceManager
            boolean noDevice = false;

            // noDevice ends true only when no URL is missing: for [a, b] with a known and b found
            // in neither lookup, a sets true, then b sets false and breaks, so discovery keeps
            // waiting.
            if (null != devicesDiscovered && devicesDiscovered.size() > 0) {
                for (String url : devicesDiscovered) {
                    if (DeviceManager.getInstance().getDeviceByUrl(url) == null) {
                        if (DeviceManager.getInstance().getUnknownDeviceByUrl(url) == null) {
                            noDevice = false;
                            break;
                        }
                    }
                    noDevice = true;
                }
            } else {
                // An empty discovery list counts as finished straight away.
                noDevice = true;
            }
            if (noDevice && mDiscoverExecutionId != null) {
                // Marks the discovery as reported so a later check does not report it again.
                mDiscoverExecutionId = null;
                // getName commands are issued before the success callback is posted, from the list
                // as it stands under the lock.
                getNameForIoDevices(devicesDiscovered);
                notifyDiscoverSuccess(devicesDiscovered);
            }
        }
    }

    @Override
    public void initialize() {
        // Registers with PollManager and the request manager; notify methods rely on mHandler,
        // which exists only once this has run.
        PollManager pollManager = PollManager.getInstance();
        pollManager.registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Plain events are ignored; only EventPoll carries the device and execution data routed below.
     */
    @Override
    public void onEventReceived(Event event) {

    }

    @Override
    public void onEventReceived(EventPoll event) {
        // Every DeviceCreatedEvent is recorded whatever operation is running, and a URL reported
        // twice is added twice.
        if (event.getEventName().equalsIgnoreCase("DeviceCreatedEvent")) {
            synchronized (mToken) {
                if (event.getDeviceUrl() != null) {
                    devicesDiscovered.add(event.getDeviceUrl());
                }
            }

        } else if (event.getEventName().equalsIgnoreCase("ExecutionStateChangedEvent")) {
            // The event id is compared with each stored execution id in turn; states other than
            // COMPLETED and FAILED are ignored and leave the operation busy.
            if (event.getExecId().equalsIgnoreCase(mOpenRcmExecutionId)) {
                if (event.getEventNewState() == EPExecutionState.COMPLETED) {
                    notifyOpenRCMSuccess();
                } else if (event.getEventNewState() == EPExecutionState.FAILED) {
                    // RCM, transfer-key, actuator, revert and send-key failures report
                    // event.getType(), while discovery, propagation and key generation report
                    // getFailureType().
                    notifyOpenRCMError(event.getType());
                }
            } else if (event.getExecId().equalsIgnoreCase(mTransferKeyExecutionId)) {
                if (event.getEventNewState() == EPExecutionState.COMPLETED) {
                    notifyTransferKeySuccess();
                } else if (event.getEventNewState() == EPExecutionState.FAILED) {
                    notifyTransferKeyError(event.getType());
                }
            } else if (event.getExecId().equalsIgnoreCase(mDiscoverExecutionId)) {
                if (event.getEventNewState() == EPExecutionState.COMPLETED) {
                    // Listening to DeviceManager lets onDeviceCreated re-run checkEndSuccess for
                    // devices the manager learns about after the delay.
                    DeviceManager.getInstance().registerListener(this);
                    // This Handler binds to the looper of the thread delivering the event, not to
                    // mHandler's main looper; with a delay of 0 the check still runs later, not
                    // inline.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkEndSuccess();
                        }
                    }, mDiscoverDelay);

                } else if (event.getEventNewState() == EPExecutionState.FAILED) {
                    notifyDiscoverFailed(event.getFailureType());
                }
            } else if (event.getExecId().equalsIgnoreCase(mPropagateTransferKeyExecutionId)) {
                if (event.getEventNewState() == EPExecutionState.COMPLETED) {
                    notifyPropagateTransferKeySuccess();
                } else if (event.getEventNewState() == EPExecutionState.FAILED) {
                    notifyPropagateTransferKeyError(event.getFailureType());
                }
            } else if (event.getExecId().equalsIgnoreCase(mChangeAndPropagateTransferKeyExecutionId)) {
                if (event.getEventNewState() == EPExecutionState.COMPLETED) {
                    notifyGenerateKeySuccess();
                } else if (event.getEventNewState() == EPExecutionState.FAILED) {
                    notifyGenerateKeyFailed(event.getFailureType());
                }
            } else if (event.getExecId().equalsIgnoreCase(mDiscoverActuatorsExecutionId)) {
                if (event.getEventNewState() == EPExecutionState.COMPLETED) {
                    // Reports the URLs gathered from DeviceCreatedEvent polls since
                    // startDiscoverActuators emptied the list.
                    notifyDiscoverActuatorsSuccess(devicesDiscovered);
                } else if (event.getEventNewState() == EPExecutionState.FAILED) {
                    notifyDiscoverActuatorsError(event.getType());
                }
            } else if (event.getExecId().equalsIgnoreCase(mRevertToCurrentKeyExecutionId)) {
                if (event.getEventNewState() == EPExecutionState.COMPLETED) {
                    notifyRevertToKeySuccess();
                } else if (event.getEventNewState() == EPExecutionState.FAILED) {
                    notifyRevertToKeyError(event.getType());
                }
            } else if (event.getExecId().equalsIgnoreCase(mSendKeyToDeviceExecutionId)) {
                if (event.getEventNewState() == EPExecutionState.COMPLETED) {
                    notifySendSystemKeySuccess();
                } else if (event.getEventNewState() == EPExecutionState.FAILED) {
                    notifySendSystemKeyError(event.getType());
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy, so a later start call empties what the caller holds.
     */
    public List<String> getDiscoveredActuators() {
        return devicesDiscovered;
    }

    public void setInternal(boolean isInternal) {
        this.isInternal = isInternal;
    }

    public void setSendGetNameCommand(boolean sendGetNameCommand) {
        this.sendGetNameCommand = sendGetNameCommand;
    }

    /**
     * Ready is set right after posting, before the callback runs; the posted runnable then clears
     * the open-RCM ids and listener.
     */
    private void notifyOpenRCMError(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOpenRcmListener != null) {
                    mOpenRcmListener.onOpenRCMError(error);
                }
                clearOpenRCMDatas();
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    private void notifyOpenRCMSuccess() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOpenRcmListener != null) {
                    mOpenRcmListener.onOpenRCMSuccess();
                }
                clearOpenRCMDatas();
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * Ready is set inside the runnable, so start calls stay rejected as busy until the main thread
     * has delivered the callback.
     */
    private void notifyTransferKeyError(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;
                if (mTransferKeyListener != null) {
                    mTransferKeyListener.onTransferKeyError(error);
                }
                clearTransferKeyDatas();
            }
        });
    }

    private void notifyTransferKeySuccess() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;
                if (mTransferKeyListener != null) {
                    mTransferKeyListener.onTransferKeySuccess();
                }
                clearTransferKeyDatas();
            }
        });
    }

    /**
     * The pairing listener is not cleared here, so the no-listener overloads of
     * startRevertToCurrentKey and startSendKeyToDevices reuse it later.
     */
    private void notifyPropagateTransferKeyError(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;
                if (mI2GPairingListener != null) {
                    mI2GPairingListener.onPropagateTransferKeyFail(error);
                }
                clearPropagateTransferKeyDatas();
            }
        });
    }

    private void notifyPropagateTransferKeySuccess() {
        // Ids are reset before posting, so a repeated completion event for this execution no
        // longer matches even while the callback is pending.
        clearPropagateTransferKeyDatas();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;
                if (mI2GPairingListener != null) {
                    mI2GPairingListener.onPropagateTransferKeySuccess();
                }
            }
        });
    }

    /**
     * startDiscoverActuators takes no listener, so results go to whichever of the pairing and
     * discover listeners was set by an earlier call.
     */
    private void notifyDiscoverActuatorsError(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;
                if (mI2GPairingListener != null) {
                    mI2GPairingListener.onDiscoverActuactorsFail(error);
                }
                if (mDiscoverListener != null) {
                    mDiscoverListener.onIODiscoverFail(error);
                }
                clearDiscoverActuatordDatas();
            }
        });
    }

    private void notifyDiscoverActuatorsSuccess(final List<String> devices) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;
                if (mI2GPairingListener != null) {
                    mI2GPairingListener.onDiscoverActuactorsSuccess(devices);
                }
                if (mDiscoverListener != null) {
                    mDiscoverListener.onIODiscoverSuccess(devices);
                }
                clearDiscoverActuatordDatas();
            }
        });
    }

    private void notifyRevertToKeyError(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;
                if (mI2GPairingListener != null) {
                    mI2GPairingListener.onRevertToKeyError(error);
                }
                clearRevertKeyDatas();
            }
        });
    }

    private void notifyRevertToKeySuccess() {
        // Same ordering as propagation success: ids are reset at once and the callback follows on
        // the main thread.
        clearRevertKeyDatas();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;
                if (mI2GPairingListener != null) {
                    mI2GPairingListener.onRevertToKeySuccess();
                }
            }
        });
    }

    private void notifySendSystemKeyError(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;
                if (mI2GPairingListener != null) {
                    mI2GPairingListener.onSendSystemKeyError(error);
                }
                clearSendSystemKeyDatas();
            }
        });
    }

    private void notifySendSystemKeySuccess() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;
                if (mI2GPairingListener != null) {
                    mI2GPairingListener.onSendSystemKeySuccess();
                }
                clearSendSystemKeyDatas();
            }
        });
    }

    /**
     * Stops DeviceManager callbacks before posting, so no further onDeviceCreated calls reach
     * checkEndSuccess for this discovery.
     */
    private void notifyDiscoverSuccess(final List<String> devices) {
        DeviceManager.getInstance().unregisterListener(this);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;
                if (mDiscoverListener != null) {
                    mDiscoverListener.onIODiscoverSuccess(devices);
                }
                clearDiscoverDatas();
            }
        });
    }

    /**
     * Reached on a FAILED discovery event, on an unparsable or id-less discovery response, and on
     * any non-server request error.
     */
    private void notifyDiscoverFailed(final String error) {
        DeviceManager.getInstance().unregisterListener(this);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDiscoverListener != null) {
                    mDiscoverListener.onIODiscoverFail(error);
                }
                clearDiscoverDatas();
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * Used only for serverError request errors, through the listener's separate server-error
     * callback.
     */
    private void notifyDiscoverServerError(final String error) {
        DeviceManager.getInstance().unregisterListener(this);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDiscoverListener != null) {
                    mDiscoverListener.onIODiscoverServerError(error);
                }
                clearDiscoverDatas();
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * Serves both key-generation variants; clearGenerateKeyDatas drops only the listener and the
     * ExecutionManager UUID.
     */
    private void notifyGenerateKeyFailed(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGenerateKeyListener != null) {
                    mGenerateKeyListener.onGenerateKeyFailed(error);
                }
                clearGenerateKeyDatas();
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    private void notifyGenerateKeySuccess() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGenerateKeyListener != null) {
                    mGenerateKeyListener.onGenerateKeySuccess();
                }
                clearGenerateKeyDatas();
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * The discovery variants differ only in the protocol-store call that issues the request; all
     * share configIODiscover and mRequestDiscoverId, so one discovery of any kind runs at a time.
     */
    public void startIODiscoverUsingOneWayRemoteController(String url, IOConfiguratorDiscoverListener listener) {
        if (rejectIODiscoverIfBusy(listener)) {
            return;
        }
        configIODiscover(listener);
        mRequestDiscoverId = EPIOProtocolStore.INSTANCE.startIODiscoverOneWay(url);
    }

    public void startIODiscoverSensorsSimple(String url, IOConfiguratorDiscoverListener listener) {
        if (rejectIODiscoverIfBusy(listener)) {
            return;
        }
        configIODiscover(listener);
        mRequestDiscoverId = EPIOProtocolStore.INSTANCE.startDiscoverSensorsSimple(url);
    }

    public void startIODiscoverInSystem(String url, IOConfiguratorDiscoverListener listener) {
        if (rejectIODiscoverIfBusy(listener)) {
            return;
        }
        configIODiscover(listener);
        mRequestDiscoverId = EPIOProtocolStore.INSTANCE.startIODiscoverInSystem(url);
    }

    /**
     * The delay is stored before the busy check, so it applies to the next discovery even when
     * this call is rejected.
     */
    public void startIODiscoverInSystem(String url, IOConfiguratorDiscoverListener listener, int delay) {
        mDiscoverDelay = delay;
        startIODiscoverInSystem(url,listener);
    }

    public void startIODiscover(String url, IOConfiguratorDiscoverListener listener) {
        if (rejectIODiscoverIfBusy(listener)) {
            return;
        }
        configIODiscover(listener);
        mRequestDiscoverId = EPIOProtocolStore.INSTANCE.startIODiscover(url);
    }

    public void startIOSensorDiscover(String url, IOConfiguratorDiscoverListener listener) {
        if (rejectIODiscoverIfBusy(listener)) {
            return;
        }
        configIODiscover(listener);
        mRequestDiscoverId = EPIOProtocolStore.INSTANCE.startDiscoverSensors(url);
    }

    public void startIODiscoverLorvivik(String url, IOConfiguratorDiscoverListener listener) {
        if (rejectIODiscoverIfBusy(listener)) {
            return;
        }
        configIODiscover(listener);
        mRequestDiscoverId = EPIOProtocolStore.INSTANCE.startIODiscoverLorvivik(url);
    }

    /**
     * Marks busy, empties the URL list and stores the listener; callers issue the request
     * afterwards, so the request id is stored only once the state is busy.
     */
    private void configIODiscover(IOConfiguratorDiscoverListener listener) {
        if (rejectIODiscoverIfBusy(listener)) {
            return;
        }

        currentState = ConfiguratorState.ConfiguratorStateBusy;

        if (null != devicesDiscovered) {
            devicesDiscovered.clear();
        } else {
            devicesDiscovered = new ArrayList<>();
        }

        mDiscoverListener = listener;
    }

    /**
     * When busy, reports the busy error to the given listener only and leaves the running
     * operation untouched.
     */
    private boolean rejectIODiscoverIfBusy(final IOConfiguratorDiscoverListener listener) {
        if (currentState != ConfiguratorState.ConfiguratorStateBusy) {
            return false;
        }
        // The error string is read on the calling thread; only the listener callback is deferred
        // to the main thread.
        final String busyError = mErrorBusyState.getErrorString();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onIODiscoverFail(busyError);
                }
            }
        });
        return true;
    }

    /**
     * Issued through the agent's request manager rather than the protocol store; its response and
     * events follow the mRequestOpenRCMId and mOpenRcmExecutionId path.
     */
    public void startOpenRCM(String controllerUrl, String code, IOConfiguratorRCMListener listener) {
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            final IOConfiguratorRCMListener busyListener = listener;
            final String busyError = mErrorBusyState.getErrorString();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (busyListener != null) {
                        busyListener.onOpenRCMError(busyError);
                    }
                }
            });
            return;
        }

        currentState = ConfiguratorState.ConfiguratorStateBusy;

        mOpenRcmListener = listener;
        mRequestOpenRCMId = EPOSAgent.getEPOSRequestManagerFactory()
                .getRequestManager().startOpenRCM(controllerUrl, code);
    }

    /**
     * Reuses the open-RCM request id and listener, so its response, events and errors arrive as
     * open-RCM callbacks.
     */
    public void startIOSendTransferKey(String controllerUrl, IOConfiguratorRCMListener listener) {
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            final IOConfiguratorRCMListener busyListener = listener;
            final String busyError = mErrorBusyState.getErrorString();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (busyListener != null) {
                        busyListener.onOpenRCMError(busyError);
                    }
                }
            });
            return;
        }

        currentState = ConfiguratorState.ConfiguratorStateBusy;

        mOpenRcmListener = listener;
        mRequestOpenRCMId = EPIOProtocolStore.INSTANCE.startIOSendTransferKey(controllerUrl);
    }

    public void startTransferKey(String controllerUrl, IOConfiguratorTransferKeyListener listener, boolean doActuatorsSetupRequest) {

        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            final IOConfiguratorTransferKeyListener busyListener = listener;
            final String busyError = mErrorBusyState.getErrorString();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (busyListener != null) {
                        busyListener.onTransferKeyError(busyError);
                    }
                }
            });
            return;
        }

        // The URL list is emptied so DeviceCreatedEvent polls during the transfer start from
        // nothing.
        if (null != devicesDiscovered) {
            devicesDiscovered.clear();
        } else {
            devicesDiscovered = new ArrayList<>();
        }

        currentState = ConfiguratorState.ConfiguratorStateBusy;

        mTransferKeyListener = listener;
        mRequestTransferKeyId = EPIOProtocolStore.INSTANCE.startTransferKey(controllerUrl, doActuatorsSetupRequest);
    }

    public void startPropagateTransferKey(String controllerUrl,boolean sentToOldDeviceWithSameAddr, boolean sentToHidden,
            IOConfiguratorPairingListener listener) {

        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            final IOConfiguratorPairingListener busyListener = listener;
            final String busyError = mErrorBusyState.getErrorString();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (busyListener != null) {
                        busyListener.onPropagateTransferKeyFail(busyError);
                    }
                }
            });
            return;
        }

        if (null != devicesDiscovered) {
            devicesDiscovered.clear();
        } else {
            devicesDiscovered = new ArrayList<>();
        }

        mI2GPairingListener = listener;
        currentState = ConfiguratorState.ConfiguratorStateBusy;
        // Both flags are passed unchanged to the protocol store; the listener is stored before the
        // request so an immediate error can reach it.
        mRequestPropagateTransferKeyId = EPIOProtocolStore.INSTANCE.startPropagateTransferKey(controllerUrl,sentToOldDeviceWithSameAddr,sentToHidden);
    }

    /**
     * Rejected without any callback when busy, since there is no listener to tell.
     */
    public void startDiscoverActuators(String controllerUrl) {
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            return;
        }

        if (null != devicesDiscovered) {
            devicesDiscovered.clear();
        } else {
            devicesDiscovered = new ArrayList<>();
        }

        currentState = ConfiguratorState.ConfiguratorStateBusy;

        mRequestDiscoverActuatorsId = EPIOProtocolStore.INSTANCE.startDiscoverActuators(controllerUrl);
    }

    /**
     * Uses ExecutionManager instead of the request and poll path: the returned UUID is registered
     * so onExecutionCompleted or onExecutionFailed report the outcome. A busy call returns without
     * a callback.
     */
    public void startGenerateKeyAndPropagate(String controllerUrl, IOConfiguratorGenerateKeyListener listener) {
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            return;
        }
        mGenerateKeyListener = listener;
        currentState = ConfiguratorState.ConfiguratorStateBusy;

        executionManagerGenerateKeyUUID = ExecutionManager.getInstance().applyGenericOperation(
                EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startIOGenerateAndPropagateKey(controllerUrl));
        ExecutionManager.getInstance().registerListener(this, executionManagerGenerateKeyUUID);
    }

    /**
     * The response yields mChangeAndPropagateTransferKeyExecutionId, whose polled state drives the
     * generate-key listener.
     */
    public void startIOGenerateKeyAndPropagate(String controllerUrl, IOConfiguratorGenerateKeyListener listener) {
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            final IOConfiguratorGenerateKeyListener busyListener = listener;
            final String busyError = mErrorBusyState.getErrorString();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (busyListener != null) {
                        busyListener.onGenerateKeyFailed(busyError);
                    }
                }
            });
            return;
        }
        currentState = ConfiguratorState.ConfiguratorStateBusy;
        mGenerateKeyListener = listener;
        mRequestChangeAndPropagateTransferKeyId = EPIOProtocolStore.INSTANCE.startChangeAndPropagateTransferKey(controllerUrl);
    }

    /**
     * Reuses the pairing listener stored by an earlier operation, which may be null.
     */
    public void startRevertToCurrentKey(String controllerUrl) {
        startRevertToCurrentKey(controllerUrl,mI2GPairingListener);
    }

    public void startRevertToCurrentKey(String controllerUrl, IOConfiguratorPairingListener listener) {
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            return;
        }

        mI2GPairingListener = listener;
        currentState = ConfiguratorState.ConfiguratorStateBusy;

        // The response to this request counts as success directly in onRequestComplete, without an
        // execution id.
        mRequestRevertToCurrentKeyId = EPIOProtocolStore.INSTANCE.startRevertToCurrentKey(controllerUrl);
    }

    public void startSendKeyToDevices(String controllerUrl, List<String> listDevices) {
        // Reuses the pairing listener stored by an earlier operation, which may be null.
        startSendKeyToDevices(controllerUrl,listDevices,mI2GPairingListener);
    }

    public void startSendKeyToDevices(String controllerUrl, List<String> listDevices,IOConfiguratorPairingListener listener) {
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            return;
        }
        currentState = ConfiguratorState.ConfiguratorStateBusy;
        mI2GPairingListener = listener;
        mRequestSendKeyToDeviceId = EPIOProtocolStore.INSTANCE.startSendIOKeyToDevices(controllerUrl, listDevices);
    }

    /**
     * Builds one action per IO-protocol URL, each carrying a single getName command; URLs of other
     * protocols are skipped.
     */
    private void getNameForIoDevices(List<String> devicesDiscovered) {
        if (devicesDiscovered == null || devicesDiscovered.isEmpty()) {
            return;
        }
        if (!sendGetNameCommand) {
            return;
        }
        List<Action> actions = new ArrayList<>();

        for (String url : devicesDiscovered) {
            if (Protocol.isProtocol(url, Protocol.IO)) {
                Action action = new Action(url);
                action.addCommand(DeviceCommandUtils.getCommandForGetName());
                actions.add(action);
            }
        }

        // isInternal picks applyInternal with an empty label or apply labeled getName.
        if (isInternal) {
            ExecutionManager.getInstance().applyInternal(actions, "", false);
        } else {
            ExecutionManager.getInstance().apply(actions, "getName", false);
        }
    }

    @Override
    public void onRequestError(EposError.Network error) {
        // Each stored request id is compared independently, and listeners receive
        // errorType.toString() as the error text.
        int requestIdentifier = error.getRequestId();

        error.getStatusCode();
        error.getDetails();
        error.getContent().getBytes();
        EPRequest.Error errorType = error.getErrorType();
        error.getHeaders();

        // A server error on discovery goes to the dedicated server-error callback; every other
        // error type goes to the plain failure callback.
        if (requestIdentifier == mRequestDiscoverId) {
            if (errorType.equals(EPRequest.Error.serverError)) {
                notifyDiscoverServerError(errorType.toString());
            } else {
                notifyDiscoverFailed(errorType.toString());
            }
        }

        if (requestIdentifier == mRequestOpenRCMId) {
            notifyOpenRCMError(errorType.toString());
        }

        if (requestIdentifier == mRequestTransferKeyId) {
            notifyTransferKeyError(errorType.toString());
        }

        if (requestIdentifier == mRequestPropagateTransferKeyId) {
            // Clearing before notifying stops a late response or event for this request from
            // matching while the callback is pending.
            clearPropagateTransferKeyDatas();
            notifyPropagateTransferKeyError(errorType.toString());
        }

        if (requestIdentifier == mRequestChangeAndPropagateTransferKeyId) {
            notifyGenerateKeyFailed(errorType.toString());
            // Reset here because notifyGenerateKeyFailed clears only the listener and UUID, not
            // this request id.
            mRequestChangeAndPropagateTransferKeyId = -1;
        }

        if (requestIdentifier == mRequestDiscoverActuatorsId) {
            clearDiscoverActuatordDatas();
            notifyDiscoverActuatorsError(errorType.toString());
        }

        if (requestIdentifier == mRequestRevertToCurrentKeyId) {
            clearRevertKeyDatas();
            notifyRevertToKeyError(errorType.toString());
        }

        if (requestIdentifier == mRequestSendKeyToDeviceId) {
            clearSendSystemKeyDatas();
            notifySendSystemKeyError(errorType.toString());
        }
    }

    @Override
    public void onFetchError(EPRequest.Error error, int requestIdentifier, String url, EPError epError) {

    }

    @Override
    public void onRequestStarted(int requestIdentifier, String url) {

    }

    @Override
    public void onRequestComplete(int requestIdentifier, byte[] content, String url, Map<String, String> headers) {
        // Responses are routed by request id; every branch except revert parses an execution id
        // and then waits for its polled state.
        if (requestIdentifier == mRequestDiscoverId) {
            JSONExecutionIdParser parser = new JSONExecutionIdParser();
            InputStream inputStream = new ByteArrayInputStream(content);
            // parse returns false on unreadable content. When it returns true but hasError() is
            // set, this branch and the others below report failure.
            if (parser.parse(inputStream)) {
                synchronized (mToken) {
                    if (!parser.hasError()) {
                        if (parser.getExecutionId() != null) {
                            mDiscoverExecutionId = parser.getExecutionId();
                        } else {
                            // Keeping the id null means no later event is taken for this failed
                            // discovery.
                            mDiscoverExecutionId = null;
                            notifyDiscoverFailed(parser.getErrorMessage());
                        }
                    } else {
                        notifyDiscoverFailed(parser.getErrorMessage());
                    }
                }
            } else {
                notifyDiscoverFailed(parser.getErrorMessage());
            }
        } else if (requestIdentifier == mRequestTransferKeyId) {
            JSONExecutionIdParser parser = new JSONExecutionIdParser();
            InputStream inputStream = new ByteArrayInputStream(content);
            if (parser.parse(inputStream)) {
                synchronized (mToken) {
                    if (!parser.hasError()) {
                        if (parser.getExecutionId() != null) {
                            mTransferKeyExecutionId = parser.getExecutionId();
                        } else {
                            notifyTransferKeyError(parser.getErrorMessage());
                        }
                    } else {
                        notifyTransferKeyError(parser.getErrorMessage());
                    }
                }
            } else {
                notifyTransferKeyError(parser.getErrorMessage());
            }
        } else if (requestIdentifier == mRequestOpenRCMId) {
            JSONExecutionIdParser parser = new JSONExecutionIdParser();
            InputStream inputStream = new ByteArrayInputStream(content);
            if (parser.parse(inputStream)) {
                synchronized (mToken) {
                    if (!parser.hasError()) {
                        if (parser.getExecutionId() != null) {
                            mOpenRcmExecutionId = parser.getExecutionId();
                        } else {
                            notifyOpenRCMError(parser.getErrorMessage());
                        }
                    } else {
                        notifyOpenRCMError(parser.getErrorMessage());
                    }
                }
            } else {
                notifyOpenRCMError(parser.getErrorMessage());
            }
        } else if (requestIdentifier == mRequestPropagateTransferKeyId) {
            JSONExecutionIdParser parser = new JSONExecutionIdParser();
            InputStream inputStream = new ByteArrayInputStream(content);
            if (parser.parse(inputStream)) {
                synchronized (mToken) {
                    if (!parser.hasError()) {
                        if (parser.getExecutionId() != null) {
                            mPropagateTransferKeyExecutionId = parser.getExecutionId();
                        } else {
                            notifyPropagateTransferKeyError(parser.getErrorMessage());
                            // Reset after notifying so a second response with this request id is
                            // ignored; the posted callback clears it again.
                            mRequestPropagateTransferKeyId = -1;
                        }
                    } else {
                        notifyPropagateTransferKeyError(parser.getErrorMessage());
                        mRequestPropagateTransferKeyId = -1;
                    }
                }
            } else {
                notifyPropagateTransferKeyError(parser.getErrorMessage());
                mRequestPropagateTransferKeyId = -1;
            }
        } else if (requestIdentifier == mRequestChangeAndPropagateTransferKeyId) {
            JSONExecutionIdParser parser = new JSONExecutionIdParser();
            InputStream inputStream = new ByteArrayInputStream(content);
            if (parser.parse(inputStream)) {
                synchronized (mToken) {
                    if (!parser.hasError()) {
                        if (parser.getExecutionId() != null) {
                            mChangeAndPropagateTransferKeyExecutionId = parser.getExecutionId();
                        } else {
                            notifyGenerateKeyFailed(parser.getErrorMessage());
                            mRequestChangeAndPropagateTransferKeyId = -1;
                        }
                    } else {
                        notifyGenerateKeyFailed(parser.getErrorMessage());
                        mRequestChangeAndPropagateTransferKeyId = -1;
                    }
                }
            } else {
                notifyGenerateKeyFailed(parser.getErrorMessage());
                mRequestChangeAndPropagateTransferKeyId = -1;
            }
        } else if (requestIdentifier == mRequestDiscoverActuatorsId) {
            JSONExecutionIdParser parser = new JSONExecutionIdParser();
            InputStream inputStream = new ByteArrayInputStream(content);
            if (parser.parse(inputStream)) {
                synchronized (mToken) {
                    if (!parser.hasError()) {
                        if (parser.getExecutionId() != null) {
                            mDiscoverActuatorsExecutionId = parser.getExecutionId();
                        } else {
                            notifyDiscoverActuatorsError(parser.getErrorMessage());
                            mRequestDiscoverActuatorsId = -1;
                        }
                    } else {
                        notifyDiscoverActuatorsError(parser.getErrorMessage());
                        mRequestDiscoverActuatorsId = -1;
                    }
                }
            } else {
                notifyDiscoverActuatorsError(parser.getErrorMessage());
                mRequestDiscoverActuatorsId = -1;
            }
        } else if (requestIdentifier == mRequestRevertToCurrentKeyId) {
            // Revert is reported as successful as soon as its request completes, whatever the
            // content.
            notifyRevertToKeySuccess();
        } else if (requestIdentifier == mRequestSendKeyToDeviceId) {
            JSONExecutionIdParser parser = new JSONExecutionIdParser();
            InputStream inputStream = new ByteArrayInputStream(content);
            if (parser.parse(inputStream)) {
                synchronized (mToken) {
                    if (!parser.hasError()) {
                        if (parser.getExecutionId() != null) {
                            mSendKeyToDeviceExecutionId = parser.getExecutionId();
                        } else {
                            notifySendSystemKeyError(parser.getErrorMessage());
                            mRequestSendKeyToDeviceId = -1;
                        }
                    } else {
                        notifySendSystemKeyError(parser.getErrorMessage());
                        mRequestSendKeyToDeviceId = -1;
                    }
                }
            } else {
                notifySendSystemKeyError(parser.getErrorMessage());
                mRequestSendKeyToDeviceId = -1;
            }
        }
    }

    /**
     * Execution state changes are not used; completion and failure arrive through
     * onExecutionCompleted and onExecutionFailed.
     */
    @Override
    public void onExecutionChangeState(String uuid, String executionId, EPExecutionState newState) {

    }

    /**
     * Resets the discovery list, the getName flag and the stored ids and listeners for most
     * operations, but not currentState, mDiscoverDelay, isInternal, the pairing listener or
     * executionManagerGenerateKeyUUID.
     */
    @Override
    public void clear() {
        devicesDiscovered.clear();
        sendGetNameCommand = true;

        clearOpenRCMDatas();
        clearDiscoverDatas();
        clearTransferKeyDatas();
        clearGeneratePropagateKeyData();
        clearPropagateTransferKeyDatas();
        clearDiscoverActuatordDatas();
        clearRevertKeyDatas();
        clearSendSystemKeyDatas();
    }

    private void clearOpenRCMDatas() {
        mOpenRcmExecutionId = null;
        mOpenRcmListener = null;
        mRequestOpenRCMId = -1;
    }

    private void clearDiscoverDatas() {
        mDiscoverExecutionId = null;
        mDiscoverListener = null;
        mRequestDiscoverId = -1;
    }

    private void clearGenerateKeyDatas() {
        mGenerateKeyListener = null;
        executionManagerGenerateKeyUUID = null;
    }

    private void clearGeneratePropagateKeyData() {
        mGenerateKeyListener = null;
        mChangeAndPropagateTransferKeyExecutionId = null;
        mRequestChangeAndPropagateTransferKeyId = -1;
    }

    private void clearTransferKeyDatas() {
        mTransferKeyExecutionId = null;
        mTransferKeyListener = null;
        mRequestTransferKeyId = -1;
    }

    private void clearPropagateTransferKeyDatas() {
        mPropagateTransferKeyExecutionId = null;
        mRequestPropagateTransferKeyId = -1;
    }

    private void clearDiscoverActuatordDatas() {
        mDiscoverActuatorsExecutionId = null;
        mRequestDiscoverActuatorsId = -1;
    }

    private void clearRevertKeyDatas() {
        mRevertToCurrentKeyExecutionId = null;
        mRequestRevertToCurrentKeyId = -1;
    }

    private void clearSendSystemKeyDatas() {
        mSendKeyToDeviceExecutionId = null;
        mRequestSendKeyToDeviceId = -1;
    }

    /**
     * While an operation is running the instance is kept, and getInstance keeps returning it.
     */
    public static void clean() {
        if(sInstance != null && sInstance.currentState == ConfiguratorState.ConfiguratorStateReady) {
            sInstance = null;
        }
    }

    @Override
    public void onExecutionFailed(String id, String name, String errorFailType, List<FailedCommand> failedCommands, EPError error) {
        // Only failures of the ExecutionManager generate-key operation are handled, and
        // errorFailType is what the listener receives.
        if(id != null && id.equals(executionManagerGenerateKeyUUID)){
            notifyGenerateKeyFailed(errorFailType);
        }
    }

    @Override
    public void onExecutionCompleted(String uuid, String executionId) {
        if(uuid != null && uuid.equals(executionManagerGenerateKeyUUID)){
            notifyGenerateKeySuccess();
        }
    }

    @Override
    public void onDeviceCreated(String deviceUri) {
        checkEndSuccess();
    }

    @Override
    public void onDeviceRemoved(String deviceUri) {

    }

    @Override
    public void onDeviceEvent(List<String> devicesListToRefresh) {

    }

    @Override
    public void onDeviceStateChanged(String deviceUri, List<DeviceState> deviceStates) {

    }

    @Override
    public void onDeviceUpdated(String deviceUri) {

    }
}
