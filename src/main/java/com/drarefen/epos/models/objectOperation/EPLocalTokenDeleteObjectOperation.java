/*
 * Deletes a local auth token by its UUID on its gateway and reports success only when a matching
 * TokenRemovedEvent is polled. startOperation registers both the request listener and the poll
 * listener before sending the delete request, because completion is signalled by an event keyed on
 * the token UUID, not by the HTTP response. A response ends the operation only when it parses to
 * an EPError. The success value is the token's UUID; in offline mode it is returned at once
 * without any request.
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
import com.drarefen.epos.provider.local.EPLocalModuleRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.Map;

public class EPLocalTokenDeleteObjectOperation extends EPObjectOperation<String> implements EventListener{

    private EPLocalToken localToken;
    /**
     * Tag of the delete request, compared with incoming tags to pick out its response.
     */
    private int deleteTokenId;

    public EPLocalTokenDeleteObjectOperation(EPLocalToken localToken, SingleObjectOperationRunnable<String> runnable) {
        super(runnable);
        this.localToken = localToken;
    }

    @Override
    public void startOperation() {
        // localToken is dereferenced here, so it must not be null; a token without a UUID fails
        // before anything is registered.
        if (TextUtils.isEmpty(localToken.getUuid())) {
            notifyFail(new EPError("NULL_UUID", "The token does not contain a valid UUID"));
            return;
        }
        if(EPOSAgent.isOffLine()) {
            notifySuccess();
            return;
        }
        EPRequestManager.getInstance().registerListener(requestManagerListener);
        // Event listening starts before the request, so a removal event that arrives soon after
        // the response is still caught.
        PollManager.getInstance().registerEventListener(this);
        deleteTokenId = EPLocalModuleRequest.deleteLocalAuthTokenWithId(localToken.getUuid(), localToken.getGatewayId());
    }

    private EPRequestManager.EPRequestManagerListener requestManagerListener = new EPRequestManager.EPRequestManagerListener() {
        @Override
        public void onRequestStarted(int i, String s) {

        }

        @Override
        public void onRequestComplete(int i, byte[] bytes, String s, Map<String, String> map) {
            // A normal response does not end the operation; only an EPError from parseObjectId
            // fails it here, and success waits for the event.
            if (i == deleteTokenId) {
                Object object = parseObjectId(bytes);
                if (object != null && object instanceof EPError) {
                    EPError ePError = (EPError) object;
                    notifyFail(ePError);
                }
            }
        }

        @Override
        public void onRequestError(EposError.Network aError) {
            int requestId = aError.getRequestId();
            int internalCode = aError.getStatusCode();
            String errorMessage = aError.getDetails();
            byte[] data = aError.getContent().getBytes();
            if (requestId == deleteTokenId) {
                Object object = parseObjectId(data);
                if (object instanceof EPError) {
                    EPError ePError = (EPError) object;
                    notifyFail(ePError);
                } else {
                    // Builds the message from the HTTP status and details, for example status 404
                    // with details "Not found" gives "...internal code 404(Not found)".
                    notifyFail(new EPError("ERROR_REQUEST_FAILED", "Create object request failed due to known error with internal code " + internalCode + "(" + errorMessage + ")"));
                }
            }

        }
    };

    /** {@inheritDoc} */
    @Override
    String getSuccessObject() {
        // The result is the UUID of the token that was asked to be deleted, not a value taken from
        // the event.
        String uuid = localToken.getUuid();

        return uuid;
    }

    @Override
    public void onEventReceived(EventPoll eventPoll) {

        // Events without a UUID, or for a different token (compared ignoring case), are ignored so
        // the operation keeps waiting.
        if (TextUtils.isEmpty(eventPoll.getTokenUUID())) {
            return;
        }

        if (!localToken.getUuid().equalsIgnoreCase(eventPoll.getTokenUUID())) {
            return;
        }

        // With the filter above, any TokenRemovedEvent reaching this point matches this token and
        // leads to success.
        if (eventPoll.getEventName().equalsIgnoreCase("TokenRemovedEvent")) {
            if (TextUtils.isEmpty(eventPoll.getTokenUUID())) {
                return;
            }


            if (eventPoll.getTokenUUID().equalsIgnoreCase(localToken.getUuid())) {
                notifySuccess();
            }
        } else if (eventPoll.getEventName().equalsIgnoreCase("TokenDeletionFailedEvent")) {
            notifyFail(new EPError("TokenRemovedEvent", "Local token remove failed "));
        }
    }

    @Override
    public void onEventReceived(Event event) {

    }

    @Override
    public void onFetchError(EPRequest.Error aError, int aStatusCode, String aInternalErrorCode, EPError anEPError) {

    }

    /**
     * Both listeners are removed before reporting so no later response or event reaches this
     * operation.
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
