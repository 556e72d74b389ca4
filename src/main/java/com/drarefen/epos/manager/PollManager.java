/*
 * Keeps one repeating event poll running for the app and fans its results out to registered
 * EventListeners. If no registration id is held, startPolling first sends an events-register
 * request. Its response comes back through onRequestComplete, is handed to InitParserManager, and
 * then startPolling runs again. Each poll is set off by a POLL_MESSAGE on a main-looper Handler,
 * which starts the request on a single background thread and stores its id in mRequestId under the
 * instance lock. When that id completes or fails, the next message is scheduled WAIT_DURATION
 * later unless polling was stopped. A run of poll errors is counted and mapped to connectivity
 * statuses.
 */
package com.drarefen.epos.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.drarefen.epos.EPOS;
import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.extension.ByteArrayExtKt;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.SessionManagerListener;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.provider.device.EPDeviceRequest;
import com.drarefen.epos.provider.event.EPEventRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;
import com.drarefen.epos.requests.IEPOSRequestStateChangeListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PollManager implements EPOSManager, IEPOSRequestStateChangeListener, SessionManagerListener, EPRequestManager.EPRequestManagerListener {

    private static final Class<PollManager> TAG = PollManager.class;

    private static PollManager sInstance = null;

    /**
     * Id of the most recently started poll request, or -1 when none is awaited. It is written on
     * the executor thread and read by the request callbacks, and only responses carrying this id
     * drive the poll loop.
     */
    private volatile int mRequestId = -1;
    /**
     * Id of the pending events-register request; it is set back to -1 once that request's response
     * is handled.
     */
    private int m_request_register_id = -1;
    /**
     * Delay in milliseconds between a poll's response or error and the next poll.
     */
    private int WAIT_DURATION = 2000;
    private boolean refreshAllEnabled = true;
    /**
     * Starts true and is cleared only by startRegisteredPolling and forceStartPolling, so the
     * callbacks do not schedule further polls until one of them has run.
     */
    private boolean isStopped = true;

    private static final int POLL_MESSAGE = 123;

    /**
     * Used as a concurrent set, with each listener as both key and value; iterating keySet while
     * listeners are added or removed does not throw.
     */
    private ConcurrentHashMap<EventListener, EventListener> mEventListeners = new ConcurrentHashMap<>();

    private String mRegistrationId = "";

    private PollManager() {
    }

    public static PollManager getInstance() {
        if (sInstance == null) {
            synchronized (PollManager.class) {
                if (sInstance == null) {
                    sInstance = new PollManager();
                }
            }
        }

        return sInstance;
    }

    public void registerEventListener(EventListener eventListener) {
        // ConcurrentHashMap.contains tests values, not keys; this matches a key test only because
        // every value equals its key.
        if (!mEventListeners.contains(eventListener)) {
            mEventListeners.put(eventListener, eventListener);
        }
    }

    public void unregisterEventListener(EventListener eventListener) {
        mEventListeners.remove(eventListener);
    }

    @Override
    public void initialize() {
    }

    @Override
    public void clear() {
        // Stopping first removes the pending poll message before the listeners and ids are
        // dropped.
        stopPolling();
        mEventListeners.clear();
        mRegistrationId = "";
        // No poll or register request is awaited any more; a new request manager numbers its
        // requests from the start again, so a kept id could match another request.
        mRequestId = -1;
        m_request_register_id = -1;
        pollErrorCount = 0;
    }

    public int getCurrentPollerRequestId() {
        return mRequestId;
    }

    public void setRegistrationId(String registrationId) {
        this.mRegistrationId = registrationId;
    }

    public boolean hasRegistrationId() {
        // Both null and "" count as not registered.
        return !TextUtils.isEmpty(mRegistrationId);
    }

    /**
     * With no registration id this registers first and polling starts later, from the register
     * response; otherwise polling starts at once.
     */
    public void startPolling() {
        if (TextUtils.isEmpty(mRegistrationId)) {
            startRegister();
        } else {
            startRegisteredPolling();
        }
    }

    private void startRegister() {
        EPRequestManager.getInstance().registerListener(this);
        // The returned id is what onRequestComplete matches to recognise the register response.
        m_request_register_id = EPEventRequest.startEventsRegister();
        if (refreshAllEnabled) {
            // make sure all devices states will be refreshed when calling polling
            EPDeviceRequest.startRefreshAllStates();
        }
    }

    private void startRegisteredPolling() {
        // In the background this does nothing, and isStopped keeps its previous value.
        if (!EPOSAgent.isAppInForeground()) {
            return;
        }
        EPRequestManager.getInstance().registerListener(this);
        isStopped = false;
        // Removing first leaves at most one pending poll message, so repeated starts do not stack
        // parallel poll chains.
        mWorkingHandler.removeMessages(POLL_MESSAGE);
        mWorkingHandler.sendEmptyMessage(POLL_MESSAGE);
    }

    /**
     * Unlike startRegisteredPolling, this skips the foreground check, the listener registration
     * and any registration check, and polls with whatever mRegistrationId currently holds.
     */
    public void forceStartPolling() {
        if (refreshAllEnabled) {
            // make sure all devices states will be refreshed when calling polling
            EPDeviceRequest.startRefreshAllStates();
        }
        isStopped = false;
        mWorkingHandler.removeMessages(POLL_MESSAGE);
        mWorkingHandler.sendEmptyMessage(POLL_MESSAGE);
    }

    /**
     * Sends a poll at once even when polling is stopped; the new delay applies from the schedule
     * that follows that poll's response.
     */
    public void setWaitingDuration(int milliseconds) {
        WAIT_DURATION = milliseconds;
        if (mWorkingHandler != null) {
            // force new waiting duration to be applied instantly
            mWorkingHandler.removeMessages(POLL_MESSAGE);
            mWorkingHandler.sendEmptyMessage(POLL_MESSAGE);
        }
    }

    public void stopPolling() {
        EPOS.log.i("TAG", "Stop polling");
        isStopped = true;
        // A poll request already in flight still completes; onRequestComplete then parses it but
        // schedules nothing, because isStopped is true.
        mWorkingHandler.removeMessages(POLL_MESSAGE);
    }

    @Deprecated
    public void notifyListener(List<EventPoll> eventPolls) {
        if (eventPolls == null) return;
        for (EventPoll eventPoll : eventPolls) {
            for (EventListener eventListener : mEventListeners.keySet()) {
                eventListener.onEventReceived(eventPoll);
            }
        }
    }

    public void notifyNewEventListener(List<Event> Events) {
        if (Events == null) return;
        // Events form the outer loop, so every listener gets the events in list order, each event
        // delivered to all listeners before the next one.
        for (Event event : Events) {
            for (EventListener eventListener : mEventListeners.keySet()) {
                eventListener.onEventReceived(event);
            }
        }
    }

    public void notifyFetchError(EPRequest.Error errorType, int errorCode, String errorMessage, EPError errorBody) {
        for (EventListener eventListener : mEventListeners.keySet()) {
            eventListener.onFetchError(errorType, errorCode, errorMessage, errorBody);
        }
    }

    public boolean isRefreshAllEnabled() {
        return refreshAllEnabled;
    }

    public void setRefreshAllEnabled(boolean refreshAllEnabled) {
        this.refreshAllEnabled = refreshAllEnabled;
    }

    private int LOW_CONNECTIVITY_THRESHOLD = 5;
    private int NO_CONNECTIVITY_THRESHOLD = 10;
    /**
     * Consecutive poll errors since the last successful poll; a success resets it to 0.
     */
    private int pollErrorCount = 0;

    public void setLowConnectivityTreshold(int errorCount) {
        this.LOW_CONNECTIVITY_THRESHOLD = errorCount;
    }

    public boolean isPolling() {
        return !isStopped;
    }

    public void setNoConnectivityTreshold(int errorCount) {
        this.NO_CONNECTIVITY_THRESHOLD = errorCount;
    }

    @Override
    public void onRequestComplete(int requestId, byte[] response, String url, Map<String, String> headers) {
        int pollRequestId;
        // Waits for a poll start in progress to store its id.
        synchronized (this) {
            pollRequestId = mRequestId;
        }
        // Only the latest poll id is matched, so a response from an older poll does nothing here.
        if (pollRequestId == requestId) {
            pollErrorCount = 0;
            // With the count at 0, checkPollingError reports OK.
            checkPollingError();
            // Clears any pending message before parsing, so the only poll left scheduled is the
            // one queued below.
            mWorkingHandler.removeMessages(POLL_MESSAGE);
            InitParserManager.getInstance().processPollRequest(response, headers);
            if (!isStopped) {
                mWorkingHandler.sendEmptyMessageDelayed(POLL_MESSAGE, WAIT_DURATION);
            }
        } else if (requestId == m_request_register_id) {
            m_request_register_id = -1;
            InitParserManager.getInstance().processRegisterId(response, headers);
            // If the registration id is now set, the poll loop begins; if it is still empty,
            // another register request is sent.
            startPolling();
        }
    }

    @Override
    public void onRequestError(EposError.Network error) {
        int requestId = error.getRequestId();
        int statusCode = error.getStatusCode();
        String details = error.getDetails();
        byte[] content = error.getContent().getBytes();
        EPRequest.Error errorType = error.getErrorType();
        error.getHeaders();

        int pollRequestId;
        synchronized (this) {
            pollRequestId = mRequestId;
        }
        // Errors of the register request fail this test and are ignored, so m_request_register_id
        // keeps its value.
        if (pollRequestId == requestId) {
            EPError eposError = ByteArrayExtKt.toEPError(content);
            notifyFetchError(errorType, statusCode, details, eposError);

            pollErrorCount++;
            checkPollingError();

            // Failed polls are retried at the same interval; there is no backoff.
            if (!isStopped) {
                mWorkingHandler.removeMessages(POLL_MESSAGE);
                mWorkingHandler.sendEmptyMessageDelayed(POLL_MESSAGE, WAIT_DURATION);
            }
        }
    }

    /**
     * With the default thresholds, counts 1 to 4 leave the status unchanged, 5 to 9 report
     * LOW_CONNECTION, 10 or more report NO_CONNECTION, and 0 reports OK. NO is tested first, so it
     * wins once both thresholds are reached.
     */
    private void checkPollingError() {
        if (pollErrorCount >= NO_CONNECTIVITY_THRESHOLD) {
            EPConnectivityManager.getInstance().updateConnectivityStatus(EPConnectivityManager.ConnectivityManagerStatus.NO_CONNECTION);
        } else if (pollErrorCount >= LOW_CONNECTIVITY_THRESHOLD) {
            EPConnectivityManager.getInstance().updateConnectivityStatus(EPConnectivityManager.ConnectivityManagerStatus.LOW_CONNECTION);
        } else if (pollErrorCount == 0) {
            EPConnectivityManager.getInstance().updateConnectivityStatus(EPConnectivityManager.ConnectivityManagerStatus.OK);
        }
    }

    public int getPollErrorCount() {
        return pollErrorCount;
    }

    public int getLowConnectivityThreshold() {
        return LOW_CONNECTIVITY_THRESHOLD;
    }

    public int getNoConnectivityTreshold() {
        return NO_CONNECTIVITY_THRESHOLD;
    }

    @Override
    public void onRequestStarted(int requestId, String requestUrl) {
    }

    @Override
    public void sessionExpired() {
        EPOS.log.e("TAG", "session expired");
        // Only the loop stops; the registration id is kept, so a later startPolling resumes
        // polling without registering again.
        stopPolling();
    }

    @Override
    public void onServerStateChanged(SessionManager.ServerConnectionState connectionState) {

    }

    @Override
    public void userIsLoggedOut(boolean isLoggedOut) {
        if (isLoggedOut) {
            EPOS.log.e("TAG", "user is logged out");

        }
    }

    @Override
    public void onConnectionStateChanged(SessionManager.InternetConnectionState connectionState) {
        switch (connectionState) {
            case CONNECTION_AVAILABLE:
                EPOS.log.e("TAG", "Connection available");
                // This may register first if no registration id is held.
                startPolling();
                break;
            case CONNECTION_NOT_AVAILABLE:
                EPOS.log.e("TAG", "Connection not available");
                stopPolling();
                break;
            default:
                break;
        }
    }

    @Override
    public void userReloged() {

    }

    /**
     * A single thread runs the poll starts one after another, off the main thread.
     */
    private Executor pollExecutor = Executors.newSingleThreadExecutor();
    /**
     * Messages are handled on the main thread; this handler only hands each poll start to
     * pollExecutor.
     */
    private Handler mWorkingHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == POLL_MESSAGE) {
                pollExecutor.execute(() -> {
                    // The lock is held while the request starts, so callbacks that read mRequestId
                    // under the same lock see the new id.
                    synchronized (PollManager.this) {
                        mRequestId = EPEventRequest.startEventPollRequest(mRegistrationId);
                    }
                });
            }
        }
    };
}
