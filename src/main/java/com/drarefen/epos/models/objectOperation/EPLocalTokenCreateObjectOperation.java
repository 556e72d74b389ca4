/*
 * Creates a local auth token on a gateway in two network steps, then waits for a polled event that
 * confirms it. startOperation checks the inputs, registers the request listener and asks for a
 * token value. When that request completes, a create request is sent carrying the value, the name
 * and the gateway. The create response gives a request id, after which the operation listens to
 * PollManager and matches TokenCreatedEvent or TokenCreationFailedEvent by that id. notifyFail and
 * notifySuccess both unregister from both managers before reporting. In offline mode the network
 * is skipped and the result has an empty UUID and token value.
 */
package com.drarefen.epos.models.objectOperation;

import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.SingleObjectOperationRunnable;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EPLocalToken;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONExecutionIdParser;
import com.drarefen.epos.provider.local.EPLocalModuleRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.Map;

public class EPLocalTokenCreateObjectOperation extends EPObjectOperation<EPLocalToken> implements EventListener {

    private String tokenName;
    private String gatewayId;
    /**
     * Tag returned by the generate request; incoming responses are routed by comparing their tag
     * with this field and createObjectReqId.
     */
    private int generateRequestId;
    /**
     * Starts empty, so a token built without a generate response, as in offline mode, carries an
     * empty value.
     */
    private String tokenValue = "";
    /**
     * Request id read from the create response; poll events are matched against it, ignoring case.
     */
    private String currentRequestId;
    /**
     * The matching TokenCreatedEvent, kept so getSuccessObject can read its UUID; stays null
     * offline.
     */
    private EventPoll event;

    public EPLocalTokenCreateObjectOperation(String tokenName, String gatewayId, SingleObjectOperationRunnable<EPLocalToken> runnable) {
        super(runnable);
        this.tokenName = tokenName;
        this.gatewayId = gatewayId;
    }

    /**
     * Tag of the create request; it stays 0 until the generate response has been handled.
     */
    private int createObjectReqId;

    @Override
    public void startOperation() {
        // Both checks treat null and empty alike and end the operation before any request is made.
        if (TextUtils.isEmpty(tokenName)) {
            notifyFail(new EPError("NULL_TOKEN", "Token name cannot be null"));
            return;
        }
        if (TextUtils.isEmpty(gatewayId)) {
            notifyFail(new EPError("NULL_GATEWAY", "gatewayId cannot be null"));
            return;
        }
        if (EPOSAgent.isOffLine()) {
            notifySuccess();
            return;
        }
        // The listener is registered before the request is issued, so it is in place when the
        // tagged response comes back.
        EPRequestManager.getInstance().registerListener(requestManagerListener);
        generateRequestId = EPLocalModuleRequest.generateLocalAuthTokenWithGatewayId(gatewayId);
    }

    private EPRequestManager.EPRequestManagerListener requestManagerListener = new EPRequestManager.EPRequestManagerListener() {
        @Override
        public void onRequestStarted(int aTag, String aUrl) {

        }

        @Override
        public void onRequestComplete(int aTag, byte[] bytes, String aMimeType, Map<String, String> aHeaders) {
            // The generate response must parse, carry no error flag and yield a non-empty token;
            // each failing case ends in notifyFailGenerate with code "101".
            if (generateRequestId == aTag) {
                JSONExecutionIdParser parser = new JSONExecutionIdParser();
                if (parser.parse(new ByteArrayInputStream(bytes))) {
                    if (!parser.hasError()) {
                        tokenValue = parser.getToken();
                        if (TextUtils.isEmpty(tokenValue)) {
                            notifyFailGenerate();
                            return;
                        }
                        // Only the token value from the first response is sent on, with the name
                        // and gateway; the new tag routes the next completion to the branch below.
                        createObjectReqId = EPLocalModuleRequest.createLocalAuthToken(tokenValue, tokenName, gatewayId);

                    } else {
                        notifyFailGenerate();
                    }
                } else {
                    notifyFailGenerate();
                }
            } else if (aTag == createObjectReqId) {
                JSONExecutionIdParser parser = new JSONExecutionIdParser();
                String requestID = null;
                if (parser.parse(new ByteArrayInputStream(bytes))) {
                    if (!parser.hasError()) {
                        requestID = parser.getRequestId();
                    }
                }
                // A parsed request id is stored before listening for events; if none is parsed but
                // an id from an earlier response is stored, listening starts anyway; with neither,
                // the operation fails.
                if (requestID != null) {
                    currentRequestId = requestID;
                    PollManager.getInstance().registerEventListener(EPLocalTokenCreateObjectOperation.this);
                } else if (currentRequestId != null) {
                    PollManager.getInstance().registerEventListener(EPLocalTokenCreateObjectOperation.this);
                } else {
                    notifyFail(new EPError("ERROR_UNKNOWN", "Cannot get object id due to unknown error"));
                }
            }

        }

        @Override
        public void onRequestError(EposError.Network aError) {
            int requestId = aError.getRequestId();
            int internalCode = aError.getStatusCode();
            String errorMessage = aError.getDetails();
            byte[] data = aError.getContent().getBytes();
            // For either request, an EPError from parseObjectId is passed on as is; otherwise the
            // create case builds a message from the HTTP status and details, for example
            // "...internal code 500(Server error)".
            if (requestId == createObjectReqId) {
                Object object = parseObjectId(data);
                if (object instanceof EPError) {
                    EPError ePError = (EPError) object;
                    notifyFail(ePError);
                } else {
                    notifyFail(new EPError("ERROR_REQUEST_FAILED", "Create object request failed due to known error with internal code " + internalCode + "(" + errorMessage + ")"));
                }
            } else if (requestId == generateRequestId) {
                Object object = parseObjectId(data);
                if (object instanceof EPError) {
                    EPError ePError = (EPError) object;
                    notifyFail(ePError);
                } else {
                    notifyFailGenerate();
                }

            }

        }


    };

    /** {@inheritDoc} */
    @Override
    EPLocalToken getSuccessObject() {
        EPLocalToken localToken;
        // no event is received in offline mode
        String tokenUuid = event != null ? event.getTokenUUID() : null;
        if(TextUtils.isEmpty(tokenUuid)){
            tokenUuid = "";
        }

        // The token value comes from the generate step and the UUID from the matching event.
        localToken = new EPLocalToken(tokenName, tokenUuid, tokenValue, gatewayId, -1L);
        return localToken;
    }

    @Override
    public void onEventReceived(EventPoll eventPoll) {
        // Success needs both ids non-empty and equal ignoring case; an event for another request
        // is ignored and the operation keeps waiting.
        if (eventPoll.getEventName().equalsIgnoreCase("TokenCreatedEvent")) {
            if (TextUtils.isEmpty(eventPoll.getRequestId())) {
                return;
            }
            if (TextUtils.isEmpty(currentRequestId)) {
                return;
            }

            if (eventPoll.getRequestId().equalsIgnoreCase(currentRequestId)) {
                event = eventPoll;
                notifySuccess();
            }
        } else if (eventPoll.getEventName().equalsIgnoreCase("TokenCreationFailedEvent")) {
            // The failure event is ignored only when it names a different request id; an event
            // with no id fails this operation, as does one whose id equals currentRequestId.
            if (!TextUtils.isEmpty(eventPoll.getRequestId())
                    && !eventPoll.getRequestId().equalsIgnoreCase(currentRequestId)) {
                return;
            }
            notifyFail(new EPError("TokenCreationFailedEvent", "Local token creation failed "));
        }
    }

    @Override
    public void onEventReceived(Event event) {

    }

    @Override
    public void onFetchError(EPRequest.Error aError, int aStatusCode, String aInternalErrorCode, EPError anEPError) {

    }

    /**
     * Used for every failure of the generate step that does not yield an EPError.
     */
    private void notifyFailGenerate() {
        notifyFail(new EPError("101", "Can't generate token"));
    }

    /**
     * Unregistering from both managers first stops later responses or events from reaching this
     * operation after it has reported.
     */
    private void notifyFail(EPError anEPError) {
        EPRequestManager.getInstance().unregisterListener(requestManagerListener);
        PollManager.getInstance().unregisterEventListener(this);
        notifyListenerFail(anEPError);
    }

    private void notifySuccess() {
        EPRequestManager.getInstance().unregisterListener(requestManagerListener);
        PollManager.getInstance().unregisterEventListener(this);
        notifyListenerSuccess(getSuccessObject());
    }

}
