/*
 * Requests the state history of one device by wrapping a single Action in an ActionGroup and
 * running it through the request manager's startApply. The history values from the matching event
 * poll are then handed to SensorHistoryValuesManager. getObjectId and getProcessId both read the
 * exec id from the poll, the same kind of value that parseObjectId reads from the apply response.
 * Callers must call setHistoryRequest between the constructor and startOperation, or
 * startOperation throws. Results arrive through getOperation(EventPoll); the no-argument
 * getOperation does nothing.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONExecutionIdParser;
import com.drarefen.epos.requests.EPRequest;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class EPAsyncDeviceHistoryOperation extends EPAsyncSingleOperation{

    /**
     * Set only through setHistoryRequest; it supplies the device URL reported on success and is
     * passed on when history values are parsed.
     */
    private SensorHistoryValuesManager.HistoryRequest historyRequest;

    public EPAsyncDeviceHistoryOperation(String operationId, Action action, EPAsyncSingleOperationListener listener) {
        super(operationId, action, listener);
    }

    public void setHistoryRequest(SensorHistoryValuesManager.HistoryRequest historyRequest) {
        this.historyRequest = historyRequest;
    }

    @Override
    public void startOperation() {
        super.startOperation();
        // A null action ends the operation with a null result before the history request is even
        // checked.
        if(objectToHandle == null){
            notifySuccess(null);
            return;
        }
        // Checked after the null-action case, so a missing history request throws only when there
        // is an action to send.
        if(historyRequest == null){
            throw new RuntimeException("Make sure to call setHistoryRequest() after the constructor");
        }
        Action action = (Action)objectToHandle;

        //if device has been removed since, do not proceed with request
        if(DeviceManager.getInstance().getDeviceByUrl(action.getDeviceUrl()) == null){
            notifySuccess(null);
            return;
        }
        // The action is sent alone in a new group, and the id returned by startApply is kept as
        // createObjectReqId.
        ActionGroup ag = new ActionGroup.Builder().addAction(action).build();
        createObjectReqId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startApply(ag, false, true);
    }

    @Override
    protected String getObjectId(EventPoll eventPoll) {
        return eventPoll.getExecId();
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("DeviceStateHistoryResultEvent");
    }

    @Override
    protected String getProcessId(EventPoll eventPoll) {
        return eventPoll.getExecId();
    }

    @Override
    public void getOperation(EventPoll eventPoll) {
        // Stays empty when no history request is set, so success is then reported with an empty
        // string rather than the device URL.
        String fetchResult = "";
        if(historyRequest != null){
            fetchResult = historyRequest.deviceUrl;
            List<DeviceStateHistoryValue> historyValues = new ArrayList<>();
            // Null history in the poll becomes an empty list, so parseHistoryValues always
            // receives a non-null list copy.
            if (eventPoll.getDeviceStateHistoryValues() != null){
                historyValues.addAll(eventPoll.getDeviceStateHistoryValues());
            }
            // The two extra arguments are fresh empty containers, so nothing from earlier calls is
            // carried into this parse.
            SensorHistoryValuesManager.getInstance().parseHistoryValues(historyValues, new ArrayList(), new ConcurrentHashMap<String, List<DeviceStateHistoryValue>>(), historyRequest);
        }
        // Success is reported whether or not any history values were present.
        notifySuccess(fetchResult);
    }

    @Override
    protected Object parseObjectId(byte[] bytes) {
        // Returns the execution id, the parser's error object, or null when the bytes cannot be
        // parsed.
        JSONExecutionIdParser parser = new JSONExecutionIdParser();
        if(parser.parse(new ByteArrayInputStream(bytes))){
            if(parser.hasError()){
                return parser.getError();
            }
            else {
                return parser.getExecutionId();
            }
        }
        return null;
    }

    @Override
    public void getOperation() {
        //not used here
    }

    @Override
    public void onEventReceived(Event event) {
        //not used here
    }

    @Override
    public void onFetchError(EPRequest.Error error, int errorCode, String errorMessage, EPError epError) {

    }
}
