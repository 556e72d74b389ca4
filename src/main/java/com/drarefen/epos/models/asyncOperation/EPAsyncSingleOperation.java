/*
 * Runs one operation whose result arrives later: it sends a request, learns the object's id, waits
 * on the poll stream for an event naming that id, then fetches the object and reports it.
 * startOperation registers with the poll and request managers, and a subclass then sends its
 * request and keeps the id in createObjectReqId. The create response sets currentObjectId and
 * currentProcessId. A matching event from getWaitingEvents triggers getOperation, whose response
 * goes through parseObject. Success and failure end in notifySuccess or notifyFail, which
 * unregister from both managers.
 */
package com.drarefen.epos.models.asyncOperation;

import android.text.TextUtils;

import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONGenericIdParser;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

/**
 * Get an object in the server and keep listening the update through poll.
 * The id of the object is provided, this id is used to listen on polls to be sure that object is created.
 *
 */
public abstract class EPAsyncSingleOperation extends EPAsyncOperation implements EventListener, EPRequestManager.EPRequestManagerListener {

    /**
     * This starts empty rather than null. A subclass may set it before sending its request, so the
     * poll wait can start even when the response carries no id.
     */
    protected String currentObjectId = "";
    protected String currentProcessId = "";

    private String UUID;

    /**
     * These ids separate this operation's responses from every other request the manager reports.
     * Responses with any other id are ignored.
     */
    protected int createObjectReqId;
    protected int getObjectReqId;
    protected Object objectToHandle;
    private EPAsyncSingleOperationListener listener;

    public EPAsyncSingleOperation(String uuid, Object objectToHandle, EPAsyncSingleOperationListener listener) {
        this.UUID = uuid;
        this.objectToHandle = objectToHandle;
        this.listener = listener;
    }


    public String getUUID() {
        return UUID;
    }

    public String getCurrentObjectId() {
        return currentObjectId;
    }

    @Override
    public boolean handleOperation(String objectId) {
        // The match ignores case, so "ABC" and "abc" both select this operation.
        return currentObjectId != null && this.currentObjectId.equalsIgnoreCase(objectId);
    }

    /**
     * onEventReceived compares the returned id only when it is non-empty.
     */
    protected abstract String getObjectId(EventPoll poll);

    /**
     * The default of null makes onEventReceived fall back to the object id.
     */
    protected String getProcessId(EventPoll poll) {
        return null;
    }

    public abstract void getOperation();

    /**
     * This runs right after getOperation() for each matching event and receives that event. It
     * does nothing by default.
     */
    public void getOperation(EventPoll event) {

    }

    protected abstract List<String> getWaitingEvents();

    /**
     * With this default of null, the fetch response fails with an unknown error unless a subclass
     * parses it.
     */
    protected Object parseObject(byte[] headerPart) {
        return null;
    }

    /**
     * The result is the server's EPError, the id string, or null when the body cannot be parsed.
     */
    protected Object parseObjectId(byte[] h) {
        JSONGenericIdParser parser = new JSONGenericIdParser();

        if (parser.parse(new ByteArrayInputStream(h))) {
            if(parser.hasError()) {
                return parser.getError();
            } else {
                return parser.getOid();
            }
        }

        return null;
    }

    /**
     * Tell to listener that the operation failed.
     *
     * @param error the EPError
     */
    void notifyFail(EPError error) {

        // Both managers are released before the listener hears the result. With a null listener
        // the operation simply stops.
        EPRequestManager.getInstance().unregisterListener(this);
        PollManager.getInstance().unregisterEventListener(this);
        if(listener != null) {
            listener.onOperationFail(this, error);
        }
    }

    /**
     * Tell to listener that the operation successfully received
     *
     */
    void notifySuccess(Object o) {
        EPRequestManager.getInstance().unregisterListener(this);
        PollManager.getInstance().unregisterEventListener(this);
        if(listener != null) {
            listener.onOperationSuccess(this, o);
        }
    }

    // *************************** BEGIN REQUEST MANAGER LISTENER METHODS ******************************
    @Override
    public void onRequestStarted(int requestId, String urlString) {

    }

    @Override
    public void onRequestComplete(int requestId, byte[] headersPart, String contentText, Map<String, String> map) {

        if (requestId == createObjectReqId) {
            Object result = parseObjectId(headersPart);

            if (result != null) {
                if (result instanceof EPError) {
                    notifyFail((EPError) result);
                } else if (result instanceof String) {
                    // Both ids start out equal, so a later event can match through either
                    // getProcessId or getObjectId.
                    currentProcessId = (String) result;
                    currentObjectId = currentProcessId;
                    PollManager.getInstance().registerEventListener(this);
                } else {
                    notifyFail(new EPError("ERROR_UNKNOWN", "Cannot get object id due to UNKNOWN error"));
                }

            } else if (!TextUtils.isEmpty(currentObjectId)) {
                // The response held no id but one was already set, for example by a subclass in
                // startOperation, so the poll wait still begins.
                PollManager.getInstance().registerEventListener(this);
            } else {
                notifyFail(new EPError("ERROR_UNKNOWN", "Cannot get object id due to unknown error"));
            }

        } else if (requestId == getObjectReqId) {
            // A null result covers both a failed parse and a response without the wanted object,
            // and both fail here.
            Object result = parseObject(headersPart);

            if (result != null) {
                if (result instanceof EPError) {
                    notifyFail((EPError) result);
                } else {
                    notifySuccess(result);
                }
            } else {
                notifyFail(new EPError("ERROR_UNKNOWN", "Could not get object created due to unknown error"));
            }
        }
    }

    @Override
    public void onRequestError(EposError.Network networkError) {
        int requestId = networkError.getRequestId();
        int statusCode = networkError.getStatusCode();
        EPRequest.Error errorCode = networkError.getErrorType();

        if (requestId == createObjectReqId) {
            // The error body goes through the same parser, so an error the server describes is
            // passed on unchanged. Otherwise a generic error names the status and type; for
            // example, status 500 with type T gives "...internal code 500(T)".
            Object result = parseObjectId(networkError.getContent().getBytes());

            if (result instanceof EPError) {
                notifyFail((EPError) result);
            } else {
                notifyFail(new EPError("ERROR_REQUEST_FAILED", "Create object request failed due to known error with internal code "
                        + statusCode + "(" + errorCode + ")"));
            }
        } else if (requestId == getObjectReqId) {
            Object result = parseObject(networkError.getContent().getBytes());
            if (result instanceof EPError) {
                notifyFail((EPError) result);
            } else {
                notifyFail(new EPError("ERROR_REQUEST_FAILED", "Get object request failed due to known error with internal code "
                        + statusCode + "(" + errorCode + ")" + ","));
            }
        }
    }

    /**
     * Fetch errors are ignored here. Failures come only from onRequestError and from failed or
     * empty parses.
     */
    @Override
    public void onFetchError(EPRequest.Error errorType, int requestId, String urlString, EPError error) {
    }
    // *************************** END REQUEST MANAGER LISTENER METHODS ******************************


    public void startOperation() {
        // Subclasses call this before sending their request, so the create response is not missed.
        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);
    }


    // *************************** BEGIN POLL EVENT METHODS ******************************
    @Override
    public void onEventReceived(Event event) {
    }

    @Override
    public void onEventReceived(EventPoll eventPoll) {
        // Each waiting name is compared ignoring case. The process id is tried first, and the
        // object id is tried when the process id is empty or differs.
        for(String event : getWaitingEvents()) {
            if(eventPoll.getEventName().equalsIgnoreCase(event)) {
                String evtProcessID = getProcessId(eventPoll);

                if(!TextUtils.isEmpty(evtProcessID) && evtProcessID.equalsIgnoreCase(currentProcessId)) {
                    // Every matching event starts a new fetch. Because getOperation replaces
                    // getObjectReqId, only the last fetch's response is handled.
                    getOperation();
                    getOperation(eventPoll);
                } else if (!TextUtils.isEmpty(getObjectId(eventPoll)) && getObjectId(eventPoll).equalsIgnoreCase(currentObjectId)) {
                    getOperation();
                    getOperation(eventPoll);
                }
            }
        }
    }
    // *************************** END POLL EVENT METHODS ******************************
}
