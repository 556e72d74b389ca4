/*
 * Drives login, either with credentials or in demo mode, up to a fully initialized app. startLogin
 * clears managers, starts the backend, picks SSO environment values from the selected server and
 * hands off to SSOLoginManager with this object as callback. startLoginDemo registers with
 * InitManager and starts the demo login in a background AsyncTask. Backend callbacks arrive
 * through InitListener: onReadyToLaunch checks the gateway restriction and the listener's consent,
 * then runs TInitManager.initialize, whose onTahomaInitSuccess callback closes the flow. Outcomes
 * reach the caller through onLoginFinished on the stored LoginListener.
 */
package com.lorvivik.tahoma.manager;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.InitListener;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.EPSecretsManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.manager.InitManager;
import com.drarefen.epos.manager.SessionManager;
import com.drarefen.epos.models.EPError;
import com.lorvivik.drarefen.log.CrashlyticsHelper;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.LorvivikServer;
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager;
import com.lorvivik.tahoma.interfaces.TahomaInitManagerListener;
import com.lorvivik.tahoma.migration.TaHomaMigrationManager;
import com.lorvivik.tahoma.sso.SSOEnvironment;
import com.lorvivik.tahoma.sso.SSOLoginManager;

public class TLoginManager implements EPOSManager, InitListener, TahomaInitManagerListener {

    private static TLoginManager sInstance;
    /**
     * Bitwise OR of InitManager flag ids that selects every data set to load during a full
     * initialization.
     */
    public static final long initMask =
            InitManager.AppInitMask.EndUser.getId() |
                    InitManager.AppInitMask.Setup.getId() |
                    InitManager.AppInitMask.ActionGroup.getId() |
                    InitManager.AppInitMask.History.getId() |
                    InitManager.AppInitMask.ScheduledActionGroup.getId() |
                    InitManager.AppInitMask.Trigger.getId() |
                    InitManager.AppInitMask.UserPreferences.getId() |
                    InitManager.AppInitMask.SetupOption.getId() |
                    InitManager.AppInitMask.SetupQuota.getId() |
                    InitManager.AppInitMask.CalendarDay.getId() |
                    InitManager.AppInitMask.CalendarRule.getId() |
                    InitManager.AppInitMask.PartnerOffers.getId() |
                    InitManager.AppInitMask.Gateways.getId() |
                    InitManager.AppInitMask.GatewayVersion.getId() |
                    InitManager.AppInitMask.DawnTime.getId() |
                    InitManager.AppInitMask.DuskTime.getId() |
                    InitManager.AppInitMask.Secrets.getId() ;

    /**
     * Smaller selection of seven flags, each of which also appears in initMask.
     */
    public static final long cacheInitMask =
            InitManager.AppInitMask.Setup.getId() |
                    InitManager.AppInitMask.ActionGroup.getId() |
                    InitManager.AppInitMask.Trigger.getId() |
                    InitManager.AppInitMask.UserPreferences.getId() |
                    InitManager.AppInitMask.GatewayVersion.getId() |
                    InitManager.AppInitMask.DawnTime.getId() |
                    InitManager.AppInitMask.DuskTime.getId();

    /**
     * Error code sent to onLoginFinished when onReadyToLaunch refuses to continue.
     */
    public static final String ERROR_RESTRICTED_GATEWAY = "RESTRICTED_GATEWAY";

    /**
     * Replaced on each start call and set to null by unregisterListener. While null, results are
     * dropped and the proceed checks default to true.
     */
    private LoginListener mListener;
    /**
     * Set only by startLogin and handed by onReadyToLaunch to TInitManager.initialize. In the demo
     * path it keeps any value from an earlier startLogin, or stays null.
     */
    private Application mApplication;

    public static TLoginManager getInstance() {

        if (sInstance == null) {
            sInstance = new TLoginManager();
        }

        return sInstance;
    }

    /**
     * onLoginFinished gets an EPError for a restricted gateway, an InitError for backend or init
     * failures, and both null on success.
     */
    public interface LoginListener {
        boolean proceedWithLogin();

        boolean proceedWithLocalInit();

        void onLoginFinished(boolean success, EPError error, InitManager.InitError initError);
    }

    /**
     * Registers for InitManager callbacks before starting the task, so the callbacks from the demo
     * login reach this object.
     */
    public void startLoginDemo(LoginListener listener) {

        mListener = listener;

        Tahoma.clearManagers();

        InitManager.getInstance().setDefaultIdentifierForDemoMode("en");

        // register to receive the initialization callback
        InitManager.getInstance().registerListener(this);

        // The literal demo identifier becomes params[0] in doInBackground.
        LoginDemo loginTask = new LoginDemo();
        loginTask.execute("demo");
    }

    public void startLogin(String login, String password, Application app, LoginListener listener) {

        mListener = listener;

        mApplication = app;
        Tahoma.clearManagers();

        // The backend is set up after managers are cleared and before the server and SSO values
        // are chosen.
        Tahoma.initEPOS(app);

        EPSecretsManager.SCOPE_NAME = "Google.smarthome";

        setInitMasks();

        // get the server stored in preferences
        if (LocalPreferenceManager.getInstance().getSelectedServer() != null) {
            Tahoma.serverUrl = LocalPreferenceManager.getInstance().getSelectedServer();
        }

        CrashlyticsHelper.setUserIdentifier(login);

        // SSO environment, depending on the selected server
        String clientId = "<CLIENT_ID_PROD>";
        String clientSecret = "<CLIENT_SECRET_PROD>";
        String oauthUrl = "https://accounts.vendor.example/oauth/oauth/v2/token";
        
        if (!LorvivikServer.isProdServer(Tahoma.serverUrl)) {
            if (LorvivikServer.isPreProdServer(Tahoma.serverUrl)) {
                clientId = "<CLIENT_ID_PREPROD>";
                clientSecret = "<CLIENT_SECRET_PREPROD>";
                oauthUrl = "https://accounts.ppr.vendor.example/oauth/oauth/v2/token";
            } else if (LorvivikServer.isRecette(Tahoma.serverUrl)) {
                clientId = "<CLIENT_ID_TEST>";
                clientSecret = "<CLIENT_SECRET_TEST>";
                oauthUrl = "https://accounts.test.vendor.example/oauth/oauth/v2/token";
            }
        }

        // SSO is enabled per server URL, so the same login can take different paths on different
        // servers.
        final boolean isSsoActive = LocalPreferenceManager.getInstance().isSSOActive(Tahoma.serverUrl);

        // The SSO path also receives the environment and the LoginListener; the other overload
        // only gets this object as callback.
        if (isSsoActive) {
            SSOLoginManager.Companion.getInstance().startLogin(
                    Tahoma.serverUrl,
                    login,
                    password,
                    new SSOEnvironment(oauthUrl, clientId, clientSecret),
                    listener,
                    this
            );
        } else {
            SSOLoginManager.Companion.getInstance().startLogin(Tahoma.serverUrl, login, password, this);
        }
    }

    private void setInitMasks() {
    }

    @Override
    public void initialize() {
    }

    public void unregisterListener() {
        this.mListener = null;
    }

    @Override
    public void clear() {
        // Only the InitManager registration is dropped; mListener stays set.
        InitManager.getInstance().unregisterListener(this);
    }

    /**
     * Does not call onLoginFinished; success is reported only after onReadyToLaunch and the local
     * init finish.
     */
    @Override
    public void onInitSuccess() {
        InitManager.getInstance().unregisterListener(this);
        SessionManager.getInstance().setUserId(LocalPreferenceManager.getInstance().getLogin(false));

        String str = " ***********\n *******                            SUCCESS                        ***********\n *****************************************************************************";
        Log.d("TLoginManager", str);
    }

    @Override
    public void onInitError(InitManager.InitError initError, EPError error) {
        SessionManager.getInstance().setUserId(null);
        InitManager.getInstance().unregisterListener(this);
        notifyFinished(false, null, initError);
    }

    @Override
    public void onProgress(InitManager.AppInitMask appInitMask) {

    }

    @Override
    public void onReadyToLaunch() {

        String str = " ***********\n *******                            READY TO LAUNCH                ***********\n *****************************************************************************";
        Log.d("TLoginManager", str);

        // Both conditions are required: a null gateway list is also reported as
        // RESTRICTED_GATEWAY, even when the gateway is not restricted.
        if (!TFeaturesManager.getInstance().isGatewayRestricted() && GatewayManager.getInstance().getGateways() != null) {
            // If the listener vetoes the local init, the method returns with no onLoginFinished
            // call.
            if (!canProceedLogin()) {
                return;
            }

            SessionManager.getInstance().setUserId(LocalPreferenceManager.getInstance().getLogin(false));
            TaHomaMigrationManager.INSTANCE.refreshPartnerCache();
            // This object is passed as the init listener, so TInitManager's success comes back
            // through onTahomaInitSuccess.
            TInitManager.getInstance().initialize(mApplication, this, LocalPreferenceManager.getInstance().getLogin(EPOSAgent.isOffLine()));
        } else {
            notifyFinished(false, new EPError(ERROR_RESTRICTED_GATEWAY, "Restricted gateway"), null);
        }
    }

    @Override
    public void onTahomaInitSuccess() {
        notifyFinished(true, null, null);
    }

    @Override
    public void onTahomaInitError(InitManager.InitError initError) {
        notifyFinished(false, null, initError);
    }

    private boolean canProceedLoginRequest() {
        return (mListener == null || mListener.proceedWithLogin());
    }

    private boolean canProceedLogin() {
        return (mListener == null || mListener.proceedWithLocalInit());
    }

    private void notifyFinished(boolean success, EPError error, InitManager.InitError initError) {
        if (mListener == null) {
            return;
        }
        mListener.onLoginFinished(success, error, initError);
    }

    /**
     * Runs the demo start off the main thread; its results come back through the InitListener
     * registered in startLoginDemo.
     */
    private class LoginDemo extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {

            // Start the Demo
            TFavouriteManager.createNewInstance(params[0]);
            InitManager.getInstance().setDefaultIdentifierForDemoMode("en");
            InitManager.getInstance().startDemoLogin(params[0]);

            return null;
        }
    }
}
