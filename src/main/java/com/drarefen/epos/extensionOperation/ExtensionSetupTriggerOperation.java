/*
 * Runs a one-shot trigger test as a small state machine: it logs in with the supplied credentials,
 * posts the chosen if-then trigger to the triggers/test endpoint, then logs out before reporting.
 * A queue of Operation values drives the login and test steps. Callbacks from
 * AuthenticationManager, EPRequestManager and SessionManager advance the run, and the singleton's
 * fields hold the credentials, the request id and the outcome State. Results reach the
 * TriggerOperationListener after logout, except a login failure, which reports at once. Only one
 * run is accepted at a time, and both reporting paths call clear() so the next run starts fresh.
 */
package com.drarefen.epos.extensionOperation;

import com.drarefen.epos.listeners.AuthenticationManagerListener;
import com.drarefen.epos.listeners.SessionManagerListener;
import com.drarefen.epos.manager.AuthenticationManager;
import com.drarefen.epos.manager.InitManager;
import com.drarefen.epos.manager.SessionManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.ExtensionOperation;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestBuilder;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExtensionSetupTriggerOperation extends ExtensionOperation implements AuthenticationManagerListener, EPRequestManager.EPRequestManagerListener, SessionManagerListener {

    /**
     * Shared instance holding all run state, so overlapping runs are refused through isExecuting
     * rather than kept apart.
     */
    private static ExtensionSetupTriggerOperation m_instance;

    /**
     * Steps still to run, taken from the head; startTestTrigger fills it with login then test.
     */
    private List<Operation> m_list_operation = new ArrayList<Operation>();
    private TriggerOperationListener m_current_listener = null;
    /**
     * Id of the pending test POST, matched in the request callbacks so responses to unrelated
     * requests are ignored; -1 means none has been sent.
     */
    private int m_id_request_test = -1;
    private String m_operation_login = "";
    private String m_operation_pass = "";
    private String m_operation_trigger = "";
    private boolean isExecuting = false;
    /**
     * Outcome recorded during the run and read in userIsLoggedOut to choose between success and
     * error reporting.
     */
    private State mCurrentState = State.noError;

    private ExtensionSetupTriggerOperation() {
    }

    public static ExtensionSetupTriggerOperation getInstance() {
        if (m_instance == null) {
            m_instance = new ExtensionSetupTriggerOperation();
        }
        return m_instance;
    }

    /**
     * Resets every field to idle, including isExecuting; it runs at the start of a run and again
     * after the listener has been notified.
     */
    private void clear() {
        m_list_operation.clear();
        m_current_listener = null;
        isExecuting = false;
        mCurrentState = State.noError;
        m_id_request_test = -1;
        m_operation_login = "";
        m_operation_pass = "";
        m_operation_trigger = "";
    }

    /**
     * Returns false and changes nothing while a run is in progress, even when called from inside a
     * listener callback, because clear() runs only after that callback returns. Otherwise it
     * registers for request callbacks, queues login then test, stores the inputs and starts the
     * first step.
     */
    public boolean startTestTrigger(String operation_login, String operation_pass, String trigger_oid, TriggerOperationListener current_listener) {
        if (isExecuting) {
            return false;
        }

        clear();
        isExecuting = true;
        m_current_listener = current_listener;
        EPRequestManager.getInstance().registerListener(this);

        m_list_operation.add(Operation.login);
        m_list_operation.add(Operation.test);

        m_operation_login = operation_login;
        m_operation_pass = operation_pass;
        m_operation_trigger = trigger_oid;
        startNextOperation();
        return true;
    }

    public boolean isExecutingOperation() {
        return isExecuting;
    }

    /**
     * Pops the head of the queue and launches it; the step after it starts from a callback, not
     * from here. An empty queue reports success directly.
     */
    private void startNextOperation() {
        if (m_list_operation.size() == 0) {
            notifyOperationFinished();
            return;
        }

        Operation operation = m_list_operation.get(0);
        m_list_operation.remove(0);
        switch (operation) {
            case login:
                startLogin(m_operation_login, m_operation_pass);
                break;
            case test:
                startTestTrigger(m_operation_trigger);
                break;
        }
    }

    private void startLogin(String login, String password) {
        // Registered only for this login attempt; both authentication callbacks unregister it.
        AuthenticationManager.getInstance().registerListener(this);
        AuthenticationManager.getInstance().loginWithLogin(login, password, InitManager.AppInitMask.Trigger.getId(), false);
    }

    /**
     * Searches a copy of the if-then triggers for a matching OID and posts the first match as
     * JSON. When nothing matches, including a null trigger_oid, the state becomes badTrigger and
     * the run goes straight to logout, which then reports that error.
     */
    private void startTestTrigger(String trigger_oid) {
        List<SetupTrigger> triggers = new ArrayList<>(SetupTriggerManager.getInstance().getAllIfThenTriggers());
        boolean find = false;
        for (SetupTrigger trigger : triggers) {
            if (trigger.getOid().equals(trigger_oid)) {
                m_id_request_test = EPRequestBuilder.create()
                        .setUrl("triggers", "test")
                        .setMethod(EPRequest.Method.post)
                        .addHeader("Content-Type", "application/json")
                        .setPostData(trigger.toJSON())
                        .send();
                find = true;
                break;
            }
        }
        if (!find) {
            mCurrentState = State.badTrigger;
            startLogout();
        }
    }

    /**
     * Every outcome except a failed login passes through logout, and userIsLoggedOut ends the run.
     */
    private void startLogout() {
        SessionManager.getInstance().registerLogoutListener(this);
        SessionManager.getInstance().startLogout();
    }

    /**
     * Unregisters from request callbacks before calling the listener, then resets the state.
     */
    private void notifyError(State error) {
        EPRequestManager.getInstance().unregisterListener(this);
        if (m_current_listener != null) {
            m_current_listener.onError(error);
        }
        clear();
    }

    private void notifyOperationFinished() {
        EPRequestManager.getInstance().unregisterListener(this);
        if (m_current_listener != null) {
            m_current_listener.onOperationFinished();
        }
        clear();
    }

    ///////////////////////////////////////
    //AuthenticationManagerListener
    ///////////////////////////////////////

    @Override
    public void authenticationManagerDidLogin(AuthenticationManager authenticationManager) {
        AuthenticationManager.getInstance().unregisterListener(this);
        startNextOperation();
    }

    @Override
    public void authenticationManagerFailed(AuthenticationManager authenticationManager, InitManager.InitError error, EPError eposError) {
        AuthenticationManager.getInstance().unregisterListener(this);
        mCurrentState = State.badLoginPassword;
        notifyError(mCurrentState);
    }

    @Override
    public void userIsLoggedOut(boolean userAskedToLogout) {
        SessionManager.getInstance().clear();
        SessionManager.getInstance().unregisterLogoutListener(this);
        if (mCurrentState == State.noError) {
            notifyOperationFinished();
        } else {
            notifyError(mCurrentState);
        }
    }

    ///////////////////////////////////////
    //EPRequestManagerListener
    ///////////////////////////////////////

    @Override
    public void onRequestStarted(int requestId, String requestPath) {
    }

    @Override
    public void onRequestComplete(int requestId, byte[] content, String requestUrl, Map<String, String> headers) {
        if (requestId == m_id_request_test) {
            startLogout();
        }
    }

    @Override
    public void onRequestError(EposError.Network epPError) {
        if (epPError.getRequestId() == m_id_request_test) {
            mCurrentState = State.testFailed;
            startLogout();
        }
    }

    @Override
    public void onConnectionStateChanged(SessionManager.InternetConnectionState connectionState) {

    }

    @Override
    public void onServerStateChanged(SessionManager.ServerConnectionState connectionState) {
    }

    @Override
    public void sessionExpired() {

    }

    @Override
    public void userReloged() {

    }

    public interface TriggerOperationListener {
        void onOperationFinished();

        void onError(State error);
    }

    public enum Operation {
        login,
        test
    }

    public enum State {
        noError,
        badLoginPassword,
        badTrigger,
        testFailed,
    }
}
