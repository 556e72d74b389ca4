/*
 * Logs a user in and then launches an action group, reporting the login outcome to a single
 * listener. connectWithLoginAndLaunchActionGroup stores the target OID and the pending work,
 * registers for init callbacks and starts a login against serverPrimaryUrl. onInitSuccess notifies
 * the listener and runs the pending work, which registers for request results and stores the
 * started request's id. onRequestComplete matches incoming ids against the stored ones, resets the
 * matched id to -1, unregisters and starts a logout request. setEposServer must be called before
 * connecting, because the credential is built from serverPrimaryUrl at that moment.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.ExtensionManagerListener;
import com.drarefen.epos.listeners.InitListener;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.local.EPLoginCredential;
import com.drarefen.epos.parsers.JSONActionGroupParser;
import com.drarefen.epos.provider.actionGroup.EPActionGroupRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.List;
import java.util.Map;

public class ExtensionManager implements  InitListener, EPRequestManager.EPRequestManagerListener, EPOSManager {

    /**
     * Work deferred until login succeeds; processPendingExecutions and notifyFailure switch on it.
     */
    public enum PendingExecutionType
    {
        PendingExecutionTypeGetActionGroups,
        PendingExecutionTypeSendActionGroup
    }
    private PendingExecutionType pendingExecution;
    private String actionGroupOID = null;

    public static String TAG = "ExtensionManager";
    private String serverPrimaryUrl;

    private static ExtensionManager sInstance;

    public static ExtensionManager getInstance() {
        if (sInstance == null) {
            synchronized (ExtensionManager.class) {
                if (sInstance == null) {
                    sInstance = new ExtensionManager();
                }
            }
        }
        return sInstance;
    }

    public void setEposServer(String serverPrimaryUrl) {
        this.serverPrimaryUrl = serverPrimaryUrl;
    }

    public String getEPOSServerPrimary() {
        return serverPrimaryUrl;
    }

    private ExtensionManagerListener listener = null;

    /**
     * Holds one listener only; a new registration replaces the previous one.
     */
    public void registerListener(ExtensionManagerListener callback)
    {
        listener = callback;
    }

    /**
     * The argument is ignored: whichever listener is set gets cleared.
     */
    public void unregisterListener(ExtensionManagerListener callback)
    {
        listener = null;
    }

    public void connectWithLoginAndLaunchActionGroup(String login, String password, String aoid)
    {
        actionGroupOID = aoid;
        pendingExecution = PendingExecutionType.PendingExecutionTypeSendActionGroup;

        // Registered before startLogin so the init callbacks reach this object.
        InitManager.getInstance().registerListener(this);
        EPLoginCredential googleCredential = new EPLoginCredential.UserIdPassword(login, password)
                .serverUrl(serverPrimaryUrl);
        InitManager.getInstance().startLogin(googleCredential);
    }

    /**
     * Registers for request results before starting the request, so its completion can be matched
     * in onRequestComplete.
     */
    private void processPendingExecutions()
    {
        switch (pendingExecution)
        {
            case PendingExecutionTypeGetActionGroups:
            {
                //Launch
                EPRequestManager.getInstance().registerListener(this);
                getActionGroupRequest = EPActionGroupRequest.getActionGroups();
            }
            break;
            case PendingExecutionTypeSendActionGroup:
            {
                //Launch
                EPRequestManager.getInstance().registerListener(this);
                launchActionGroupRequest = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startActionGroupRequestWithOID(actionGroupOID);
            }
            break;
        }
    }

    private void notifyFailure()
    {
        switch (pendingExecution)
        {
            case PendingExecutionTypeGetActionGroups:
            {
            }
            break;
            case PendingExecutionTypeSendActionGroup:
            {
            }
            break;
        }
    }

    // Init Listener
    @Override
    public void onInitSuccess()
    {
        if (listener != null)
        {
            // Passes the singleton, which is this object when it was obtained through getInstance.
            listener.onExtensionManagerDidLoginUser(sInstance);
        }

        processPendingExecutions();
    }

    @Override
    public void onReadyToLaunch() {

    }

    @Override
    public void onInitError(InitManager.InitError initError, EPError eposerror) {
        if (listener != null)
        {
            listener.onExtensionManagerFailedLoginWithError(initError.toString());
        }
        notifyFailure();
    }

    @Override
    public void onProgress(InitManager.AppInitMask mask) {

    }

    // RequestManager Listener

    //get extensions
    private int getActionGroupRequest = -1;
    /**
     * Ids of requests started by processPendingExecutions, -1 when none is outstanding.
     */
    private int launchActionGroupRequest = -1;

    @Override
    public void onRequestStarted(int requestId, String requestName) {

    }

    @Override
    public void onRequestComplete(int requestId, byte[] data, String requestContent, Map<String, String> headers) {
        // The matched id is reset and the listener unregistered, so the completion is handled
        // once.
        if (requestId == getActionGroupRequest)
        {
            getActionGroupRequest = -1;
            EPRequestManager.getInstance().unregisterListener(this);

            //Logout
            EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startLogoutRequest();

        }
        else if (requestId == launchActionGroupRequest)
        {
            launchActionGroupRequest = -1;
            EPRequestManager.getInstance().unregisterListener(this);

            JSONActionGroupParser parser = new JSONActionGroupParser();
            List<ActionGroup> actionGroupList = parser.getActionGroups();
            // With a non-empty group list, the first group's OID is started as a further request
            // whose id is not tracked; logout is requested either way.
            if (actionGroupList != null && actionGroupList.size() != 0)
            {
                EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startActionGroupRequestWithOID(actionGroupList.get(0).getActionGroupOID());
            }
            //Logout
            EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startLogoutRequest();
        }
    }

    @Override
    public void onRequestError(EposError.Network error) {

    }

    @Override
    public void initialize() {

    }

    @Override
    public void clear() {

    }
}
