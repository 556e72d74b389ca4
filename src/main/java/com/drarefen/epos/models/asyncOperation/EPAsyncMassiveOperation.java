package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EPAsyncMassiveOperationListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONGenericMassiveIdParser;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Get/Create a list of objects in the server and keep listening the update through poll.
 * All the ids of same batch of object are notified in onOperationSuccess call.
 */
public class EPAsyncMassiveOperation extends EPAsyncOperation implements EventListener, EPRequestManager.EPRequestManagerListener {

    private String UUID;

    //ids to handle (create | poll)
    List<String> objectIds = new ArrayList<>();
    //objects already completed
    List<String> objectsSent = new ArrayList<>();
    //objects instances to handle (create)
    List<Object> objectsToHandle;

    protected int createObjectReqId;
    protected List<Integer> getObjectReqId = new ArrayList<>();
    protected EPAsyncMassiveOperationListener listener;


    /**
     * objectsToHandle and listener must be non-null: completion checks call objectsToHandle.size()
     * and the listener is called without a null check.
     */
    public EPAsyncMassiveOperation(String uuid, List<Object> objectsToHandle, EPAsyncMassiveOperationListener listener) {
        this.UUID = uuid;
        this.objectsToHandle = objectsToHandle;
        this.listener = listener;
    }

    public String getUUID() {
        return UUID;
    }

    /**
     * Get Prefetch Ids available to handle.
     *
     * @param prefetchId Prefetched id
     * @return true if the operation handle this id
     */
    public boolean handleOperation(String prefetchId) {
        // Matching here ignores case. Poll events go through containsObjectId, which uses exact
        // equality.
        for (String objectId : objectIds) {
            if (objectId.equalsIgnoreCase(prefetchId)) {
                return true;
            }
        }
        return false;
    }

    private boolean containsObjectId(String objectId) {
        return objectIds.contains(objectId);
    }

    /**
     * Duplicate ids are skipped. Ids from the create response are appended without this check.
     */
    protected synchronized void addObjectId(String objectId) {
        if (!objectIds.contains(objectId)) {
            objectIds.add(objectId);
        }
    }

    /**
     * Tell to listener that the operation failed
     *
     */
    private void notifyFail(EPError error) {
        // A failure ends the whole batch at once: a failed create or retrieval never adds to
        // objectsSent, so waiting for the batch to complete would drop it.
        PollManager.getInstance().unregisterEventListener(this);
        EPRequestManager.getInstance().unregisterListener(this);
        listener.onOperationFail(this, error);
    }

    /**
     * Tell to listener that the operation successfully received
     *
     */
    protected void notifySuccess(List<String> objectsIds) {

        // The batch completes only when every handled object has been retrieved. For example, with
        // 3 objects, the third retrieval fires onOperationSuccess with the whole objectIds list.
        if (objectsToHandle.size() == objectsSent.size()) {
            PollManager.getInstance().unregisterEventListener(this);
            EPRequestManager.getInstance().unregisterListener(this);
            listener.onOperationSuccess(this, objectsIds);
        }
    }

    /**
     * Called each time one object of the batch has been retrieved.
     *
     */
    protected void notifyProgress(Object obj) {

    }

    /**
     * @param h Headers
     * @return Parsed object
     */
    protected Object parseIDs(byte[] h) {
        // Returns an EPError, the parsed OID list, or null when the body cannot be parsed.
        JSONGenericMassiveIdParser parser = new JSONGenericMassiveIdParser();

        if (parser.parse(new ByteArrayInputStream(h))) {
            if(parser.hasError()) {
                return parser.getError();
            } else {
                return parser.getOIDs();
            }
        }
        return null;
    }

    /**
     * Retrieve object created.
     *
     * @param objectID Id of the object
     */
    protected void retrieveObject(String objectID) {

    }

    /**
     * @param b Object to be parsed
     * @return The parsed object
     */
    protected Object parseObject(byte[] b) {
        return null;
    }
    /**
     * @return The event value waited
     */
    protected String getEventName() {
        return null;
    }

    /**
     * @return The object id
     */
    protected String getIdFromObject(Object obj) {
        return null;
    }

    /**
     * @return The object id carried by the poll event
     */
    protected String getObjectId(EventPoll event) {
        return null;
    }


    // *************************** BEGIN REQUEST MANAGER LISTENER METHODS ******************************
    @Override
    public void onRequestStarted(int requestId, String apiPath) {
    }

    @Override
    public void onRequestComplete(int requestId, byte[] headersPart, String contentText, Map<String, String> map) {
        // The create response supplies the batch ids. Polling starts only after they are stored,
        // so events before that are not matched.
        if(requestId == createObjectReqId) {
            Object result = parseIDs(headersPart);

            if(result != null) {
                if (result instanceof EPError) {
                    notifyFail((EPError)result);
                } else if(result instanceof List) {
                    List<String> objectIDs = (List<String>)result;
                    objectIds.addAll(objectIDs);
                    PollManager.getInstance().registerEventListener(this);
                } else {
                    notifyFail(new EPError("ERROR_UNKNOWN", "Cannot get object id due to unknown error"));
                }
            } else if (objectIds.size() > 0) {
                PollManager.getInstance().registerEventListener(this);
            } else {
                notifyFail(new EPError("ERROR_UNKNOWN", "Cannot get object id due to unknown error"));
            }

        } else if (getObjectReqId.contains(requestId)) {
            // Any request id recorded in getObjectReqId is treated as a retrieval for this batch.
            Object result = parseObject(headersPart);

            if(result != null) {
                if (result instanceof EPError) {
                    notifyFail((EPError)result);
                } else {
                    String objID = getIdFromObject(result);
                    // objectsSent is deduplicated so repeated retrievals of one object cannot
                    // raise the count and complete the batch early.
                    if(!objectsSent.contains(objID)) {
                        objectsSent.add(objID);
                    }
                    // Progress is reported before the completion check, so the listener sees each
                    // object before the final callback.
                    notifyProgress(result);
                    notifySuccess(objectIds);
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
        String message = networkError.getDetails();
        // The error body is turned into bytes with the platform default charset and parsed like a
        // normal body, so a server EPError is passed on when present.
        byte[] headersPart = networkError.getContent().getBytes();
        EPRequest.Error errorCode = networkError.getErrorType();

        if(requestId == createObjectReqId) {
            Object result = parseIDs(headersPart);

            if (result instanceof EPError) {
                notifyFail((EPError) result);
            } else {
                notifyFail(new EPError("ERROR_REQUEST_FAILED", "Create object request failed due to known error with internal code " + statusCode +
                        "(" + errorCode + ")"));
            }
        } else if (getObjectReqId.contains(requestId)) {
            Object result = parseObject(headersPart);
            if (result instanceof EPError) {
                notifyFail((EPError) result);
            } else {
                notifyFail(new EPError("ERROR_REQUEST_FAILED", "Get object request failed due to known error with internal code " + statusCode +
                        "(" + errorCode + ")" + ","));
            }
        }
    }


    @Override
    public void onFetchError(EPRequest.Error errorType, int requestId, String apiPath, EPError epError) {
    }
    // *************************** END REQUEST MANAGER LISTENER METHODS ******************************



    // *************************** BEGIN POLL EVENT METHODS ******************************
    @Override
    public void onEventReceived(Event event) {
    }

    @Override
    public void onEventReceived(EventPoll event) {
        // getEventName() returns null by default, and equalsIgnoreCase(null) is false, so no event
        // matches unless a subclass overrides it.
        if(event.getEventName().equalsIgnoreCase(getEventName())) {
            String objectId = getObjectId(event);
            // Only ids belonging to this batch trigger a retrieval.
            if(containsObjectId(objectId)) {
                retrieveObject(objectId);
            }
        }
    }
    // *************************** END POLL EVENT METHODS ******************************
}
