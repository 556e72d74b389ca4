/*
 * Runs one token request at a time for the thermostat service, either fetching the current tokens
 * or generating OAuth tokens from a login, and reports the outcome to the listeners waiting on it.
 * Starting a request stores its id, then subscribes this singleton both to request callbacks and
 * to poll events. A completed request only clears its id and reports a failure when the response
 * body holds a parser error. Results otherwise come later as poll events. Each notification goes
 * to every waiting listener and then empties the list.
 */
package com.drarefen.epos.configurator;

import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.LorvivikThermostatConfiguratorListener;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONDefaultParser;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LorvivikThermostatConfigurator extends Configurator implements EPOSManager, EPRequestManager.EPRequestManagerListener, EventListener {

    public static final String TAG = "LorvivikThermostatConfigurator";

    /**
     * Lazily created shared instance, built by getInstance.
     */
    private static LorvivikThermostatConfigurator sInstance = null;

    /**
     * Listeners waiting for the result of the pending token request; each notify method empties it
     * after delivering.
     */
    private List<LorvivikThermostatConfiguratorListener> mListeners = new ArrayList<>();

    /**
     * Id of the pending current-token request, or -1 when none is pending; both this and the next
     * field must be -1 before either authenticate method sends anything.
     */
    private int mCurrentAuthReq = -1;
    /**
     * Id of the pending login token-generation request, or -1 when none is pending.
     */
    private int mCurrentGenAuthReq = -1;

    /**
     * get instance
     *
     * @return instance
     */
    public static LorvivikThermostatConfigurator getInstance() {
        // The unlocked check avoids locking once the instance exists, and the second check inside
        // the lock stops two threads that both saw null from each building one.
        if (sInstance == null) {
            synchronized (LorvivikThermostatConfigurator.class) {
                if (sInstance == null)
                    sInstance = new LorvivikThermostatConfigurator();
            }
        }
        return sInstance;
    }

    /**
     * Authenticate for token with completion
     *
     * @param listener LorvivikThermostatConfiguratorListener
     */
    public void authenticateForTokenWithCompletion(LorvivikThermostatConfiguratorListener listener) {
        // While either request is pending the call does nothing at all, so this listener is not
        // added and will not hear the pending request's result.
        if (mCurrentGenAuthReq == -1 && mCurrentAuthReq == -1) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
            // Both subscriptions are needed: the request callback can only report failures, while
            // success arrives as a poll event.
            EPRequestManager.getInstance().registerListener(this);
            PollManager.getInstance().registerEventListener(this);

            // The returned id is what onRequestComplete and onRequestError compare against to
            // recognise this request.
            mCurrentAuthReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().authenticateLorvivikThermostat();
        }
    }

    /**
     * Authenticate for token with login
     *
     * @param userName login
     * @param passWord password
     * @param listener LorvivikThermostatConfiguratorListener
     */
    public void authenticateForTokenWithLogin(String userName, String passWord, LorvivikThermostatConfiguratorListener listener) {
        // Same guard as the completion variant: a pending request of either kind makes this call a
        // no-op.
        if (mCurrentGenAuthReq == -1 && mCurrentAuthReq == -1) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
            EPRequestManager.getInstance().registerListener(this);
            PollManager.getInstance().registerEventListener(this);

            // The credentials go straight to the request manager; this class keeps only the
            // returned id.
            mCurrentGenAuthReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().authenticateLorvivikThermostatWithLogin(userName, passWord);
        }
    }

    /**
     * notify the Generate token listener
     *
     * @param success true if succeed
     * @param error   not null if failed
     */
    public void notifyGenerateTokenListener(boolean success, String error) {
        // Iterating a copy lets a listener call back into this class during delivery without
        // modifying the list being walked, though the clear below also drops any listener added
        // during the callbacks.
        List<LorvivikThermostatConfiguratorListener> copyListener = new ArrayList<>(mListeners);
        for (LorvivikThermostatConfiguratorListener listener : copyListener) {
            listener.onGenerateTokenEvent(success, error);
        }
        mListeners.clear();
    }

    /**
     * send the token listener
     *
     * @param success      true if succeed
     * @param accessToken  not null if success
     * @param refreshToken not null if success
     * @param error        not null if failed
     */
    public void notifyTokenListener(boolean success, String accessToken, String refreshToken, String error) {
        List<LorvivikThermostatConfiguratorListener> copyListener = new ArrayList<>(mListeners);
        for (LorvivikThermostatConfiguratorListener listener : copyListener) {
            listener.onTokenEvent(success, accessToken, refreshToken, error);
        }
        mListeners.clear();
    }

    /**
     * Returns the parser's error message, or null when the response parses without a reported
     * error.
     */
    private String hasErrorInRequestData(byte[] data) {
        String errorMessage = null;

        JSONDefaultParser parser = new JSONDefaultParser();
        ByteArrayInputStream bis = new ByteArrayInputStream(data);

        parser.parse(bis);
        if (parser.hasError()) {
            errorMessage = parser.getErrorMessage();
        }

        return errorMessage;
    }

    //region EPRequestManager.EPRequestManagerListener Impl
    @Override
    public void onRequestStarted(int id, String requestUrl) {
        // Not implemented
    }

    @Override
    public void onFetchError(EPRequest.Error error, int httpReturnCode, String response, EPError ePError) {
        // Not implemented
    }

    @Override
    public void onRequestComplete(int requestId, byte[] data, String requestUrl, Map<String, String> epRequestHeaders) {
        // The body is parsed for every completed request, including ones this class did not start,
        // before the id is checked.
        String error = hasErrorInRequestData(data);
        // On success the poll registration is kept, because the tokens are delivered by the
        // completed event handled in onEventReceived.
        if (requestId == mCurrentAuthReq) {
            mCurrentAuthReq = -1;
            EPRequestManager.getInstance().unregisterListener(this);
            // A null or empty message counts as success.
            if (!TextUtils.isEmpty(error)) {
                PollManager.getInstance().unregisterEventListener(this);
                notifyTokenListener(false, null, null, error);
            }
        } else if (requestId == mCurrentGenAuthReq) {
            mCurrentGenAuthReq = -1;
            EPRequestManager.getInstance().unregisterListener(this);
            if (!TextUtils.isEmpty(error)) {
                PollManager.getInstance().unregisterEventListener(this);
                notifyGenerateTokenListener(false, error);
            }
        }
    }

    @Override
    public void onRequestError(EposError.Network requestError) {
        int id = requestError.getRequestId();
        int statusCode = requestError.getStatusCode();
        String message = requestError.getDetails();
        byte[] rawResponse = requestError.getContent().getBytes();
        EPRequest.Error errorType = requestError.getErrorType();
        Map<String, String> headers = requestError.getHeaders();
        // Only the request id and the error type's string reach the listeners; the status code,
        // details and headers read above are not passed on.
        if (id == mCurrentAuthReq) {
            mCurrentAuthReq = -1;
            notifyTokenListener(false, null, null, errorType.toString());
        } else if (id == mCurrentGenAuthReq) {
            mCurrentGenAuthReq = -1;
            notifyGenerateTokenListener(false, errorType.toString());
        }
    }
    //endRegion

    //region EventListener Impl
    @Override
    public void onEventReceived(EventPoll event) {
        // Current-token events feed notifyTokenListener and generate-token events feed
        // notifyGenerateTokenListener; any other event name is ignored.
        if ("LorvivikThermostatCurrentTokensFailedEvent".equals(event.getEventName())) {
            notifyTokenListener(false, null, null, event.getFailureType());
        } else if ("LorvivikThermostatCurrentTokensCompletedEvent".equals(event.getEventName())) {
            notifyTokenListener(true, event.getAccessToken(), event.getRefreshToken(), null);
        } else if ("LorvivikThermostatGenerateOAuthTokensFailedEvent".equals(event.getEventName())) {
            notifyGenerateTokenListener(false, event.getFailureType());
        } else if ("LorvivikThermostatGenerateOAuthTokensCompletedEvent".equals(event.getEventName())) {
            notifyGenerateTokenListener(true, null);
        }
    }

    @Override
    public void onEventReceived(Event event) {
        // Not implemented
    }
    //endRegion

    //region EPOSManager Impl
    @Override
    public void initialize() {

    }

    @Override
    public void clear() {
        // Resets both ids so a new authenticate call is accepted, drops waiting listeners without
        // notifying them, and removes both subscriptions.
        mCurrentAuthReq = -1;
        mCurrentGenAuthReq = -1;
        mListeners.clear();
        EPRequestManager.getInstance().unregisterListener(this);
        PollManager.getInstance().unregisterEventListener(this);
    }
    //endRegion
}
