package com.drarefen.epos.manager;

import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.AuthenticationManagerListener;
import com.drarefen.epos.listeners.EPAuthenticationManagerLocalTokenListener;
import com.drarefen.epos.listeners.InitListener;
import com.drarefen.epos.listeners.SingleObjectOperationRunnable;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EPLocalToken;
import com.drarefen.epos.models.EPOAuthToken;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.local.EPLoginCredential;
import com.drarefen.epos.models.objectOperation.EPLocalTokenCreateObjectOperation;
import com.drarefen.epos.models.objectOperation.EPLocalTokenDeleteObjectOperation;
import com.drarefen.epos.models.objectOperation.EPOAuthV2TokenObjectOperation;
import com.drarefen.epos.parsers.JSONExecutionIdParser;
import com.drarefen.epos.provider.local.EPLocalModuleRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.Map;

/**
 * Authentication manager.<br>
 * Can be used to reconnect to server using credential already loaded.
 */
public class AuthenticationManager extends EPAsyncManager
        implements EPOSManager, InitListener, EPRequestManager.EPRequestManagerListener {


    /** Simple TAG for debug */
    public static String TAG = "AuthenticationManager";

    /** Instance of AuthenticationManager used as Singleton */
    static private AuthenticationManager sInstance = null;

    /** Authentication manager listener*/
    private AuthenticationManagerListener listener;
    /** Authentication manager local token listener*/
    private EPAuthenticationManagerLocalTokenListener authTokenListener;

    /** Thread sync token for get local token */
    private final Object mThreadSyncToken = new Object();
    /** Current login*/
    private String currentLogin;
    /** Current password*/
    private String currentPassword;
    /** Current label*/
    private String currentLabel;
    /** Current gateway id*/
    private String currentGatewayId;
    /** Current token*/
    private String currentToken;

    /** Last time logged in*/
    private long lastLogin;
    /** Logout request id */
    private int logoutRequest;
    /** Reconnect request id */
    private int loginLogoutReq;
    /** Login request id */
    private int loginReq;
    /** Get local token request id */
    private int getAuthTokenReq;
    /** Post local token request id */
    private int postAuthTokenReq;

    /**
     * Return the singleton instance of AuthenticationManager
     *
     * @return the instance of AuthenticationManager
     */
    static public AuthenticationManager getInstance() {
        // The instance is created lazily on the first call. The second check inside the lock stops
        // a thread that waited on the lock from replacing an instance another thread created in
        // the meantime.
        if (sInstance == null) {
            synchronized (AuthenticationManager.class) {
                if (sInstance == null) {
                    sInstance = new AuthenticationManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Constructor initializes variables to default values.
     */
    public AuthenticationManager() {
        // Throughout this class, a request id of -1 means no request of that kind is in flight,
        // and a lastLogin of -1 means never logged in.
        listener = null;
        authTokenListener = null;

        currentLabel = "";
        currentGatewayId = "";

        currentToken = "";

        logoutRequest = -1;
        loginLogoutReq = -1;
        loginReq = -1;
        getAuthTokenReq = -1;
        postAuthTokenReq = -1;

        lastLogin = -1;
    }

    @Override
    public void initialize() {
        // Only the request ids and lastLogin are reset. Listeners and the label, gateway and token
        // of the last token request are kept, unlike in clear().
        logoutRequest = -1;
        loginLogoutReq = -1;
        loginReq = -1;
        getAuthTokenReq = -1;
        postAuthTokenReq = -1;

        lastLogin = -1;
    }

    @Override
    public void clear() {
        // Undoes the registration made in loginWithLogin. Until this runs, this manager keeps
        // receiving InitManager callbacks.
        InitManager.getInstance().unregisterListener(this);

        listener = null;
        authTokenListener = null;

        logoutRequest = -1;
        loginLogoutReq = -1;
        loginReq = -1;
        getAuthTokenReq = -1;
        postAuthTokenReq = -1;

        lastLogin = -1;

        currentLabel = "";
        currentGatewayId = "";

        currentToken = "";
    }

    /**
     * Reconnect to server using credential already loaded
     * Ask a new session to server.
     */
    public void startReconnectWithLogin(String login, String password){

        // A reconnect already in progress is left alone rather than started twice.
        if (loginLogoutReq != -1) {
            return;
        }

        // Registers before the logout request is issued so its response reaches onRequestComplete,
        // which unregisters again.
        EPRequestManager.getInstance().registerListener(this);

        loginLogoutReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startLogoutRequest();

        this.currentLogin = login;
        this.currentPassword = password;
    }

    /**
     * Set is logged in date
     */
    public void setIsLoggedIn() {
        // Wall-clock time in milliseconds, replacing the -1 "never" value.
        this.lastLogin = System.currentTimeMillis();
    }

    /**
     * Login with the given login and password
     * @param login
     * @param password
     */
    @Deprecated
    public void logoutAndLogin(String login, String password) {

        // Subclasses can veto the relog through shouldPerformLogin.
        if (!shouldPerformLogin()) {
            return;
        }

        this.currentLogin = login;
        this.currentPassword = password;

        // Do a relog
        this.loginWithLogin(login, password, InitManager.DefaultInitMask(), false);
    }

    /**
     * Login with the given login and password
     * @param login
     * @param password
     * @param mask init mask
     * @param doForceLogin login even if a user is already logged in
     */
    public void loginWithLogin(final String login, final String password, final long mask, boolean doForceLogin) {

        // only do real logon if we are not logged in
        if (!doForceLogin && !TextUtils.isEmpty(SessionManager.getInstance().getUserId())) {
            // We are logged in! Simply notify client and quit now
            onInitSuccess();
            // When a user id is already present and no force is asked, success is reported
            // synchronously and no request is sent. lastLogin is still refreshed.
            return;
        }

        // The veto is checked after the already-logged-in shortcut, so a logged-in user still gets
        // a success callback.
        if (!shouldPerformLogin()) {
            return;
        }

        // start relogin.
        InitManager.getInstance().registerListener(this);
        // The result arrives through onInitSuccess or onInitError, because this manager was
        // registered as an InitListener just before.
        String serverUrl = ExtensionManager.getInstance().getEPOSServerPrimary();
        EPLoginCredential loginParam = new EPLoginCredential.UserIdPassword(login, password)
                .serverUrl(serverUrl)
                .initMask(mask);
        //create login param and launch login!
        InitManager.getInstance().startLogin(loginParam);
    }

    /**
     * Register a new listener for this manager
     * @param listener
     */
    public void registerListener(AuthenticationManagerListener listener) {
        // Only one listener is kept, so registering replaces any previous one.
        this.listener = listener;
    }

    /**
     * Unregister a registered listener for this manager
     * @param listener
     */
    public void unregisterListener(AuthenticationManagerListener listener) {
        // The argument is ignored. Whatever listener is registered is dropped.
        this.listener = null;
    }

    /**
     * Notify Authentication Manager that credential are incoherent.
     */
    private void notifyAuthenticationFailed(InitManager.InitError initError, EPError error) {

        if (this.listener != null) {
            // The singleton is reported, not this, so a separately constructed manager still
            // reports sInstance.
            listener.authenticationManagerFailed(sInstance, initError, error);
        }
    }

    /**
     * Notify Authentication Manager that user successfully logged in.
     */
    private void notifyAuthenticationSuccessListener() {


        if (this.listener != null) {
            listener.authenticationManagerDidLogin(sInstance);
        }
    }

    /**
     * Called when a request is completed successfully
     *
     * @param requestId Request ID
     * @param data      Response returned by the server
     */
    public void onRequestComplete(int requestId, byte[] data, String contentType, Map<String,String> httpHeaders) {
        // Responses are matched against each stored request id. Ids of other managers' requests
        // fall through every branch.
        if (requestId == logoutRequest) {
            EPRequestManager.getInstance().unregisterListener(this);
            logoutRequest = -1;
        }
        else if (requestId == loginLogoutReq) {
            EPRequestManager.getInstance().unregisterListener(this);
            loginLogoutReq = -1;

            // Execute login
            this.loginWithLogin(this.currentLogin, this.currentPassword, InitManager.DefaultInitMask(), false);
        }
        else if (requestId == loginReq) {
            // loginReq is not reset here, so a repeated id would notify again.
            setIsLoggedIn();
            notifyAuthenticationSuccessListener();
        }
        else if (requestId == getAuthTokenReq) {
            // Unregisters and resets the id before posting. postAuthToken returns early while
            // getAuthTokenReq is not -1, so the order matters.
            EPRequestManager.getInstance().unregisterListener(this);
            getAuthTokenReq = -1;
            // Cleared first so that a parse failure reports an error instead of reusing the
            // previous token.
            currentToken = null;

            JSONExecutionIdParser authTokenParser = new JSONExecutionIdParser();

            if (authTokenParser.parse(new ByteArrayInputStream(data))) {
                // The token is written under mThreadSyncToken.
                synchronized (mThreadSyncToken) {
                    if (!authTokenParser.hasError()) {
                        currentToken = authTokenParser.getToken();
                    }
                }
            }

            // Post new local token
            if (TextUtils.isEmpty(currentToken)) {
                // Covers three cases: unparseable data, a parser error, and an empty token.
                notifyTokenFailed(new EPError("1001", "Null token after parsing"));
            }
            else {
                // Second step: the retrieved token is posted with the label and gateway stored by
                // getLocalServerAuthTokenWithName.
                postAuthToken(currentToken, currentGatewayId, currentLabel);
            }
        }
        else if (requestId == postAuthTokenReq) {
            EPRequestManager.getInstance().unregisterListener(this);
            postAuthTokenReq = -1;

            if (authTokenListener != null) {
                // The listener receives the token obtained in the get step, once the post has
                // succeeded.
                authTokenListener.didRetrieveToken(currentToken);
            }
        }
    }

    /**
     * If an error occurs with a request
     * @param error Error received by the request
     */
    @Override
    public void onRequestError(EposError.Network error) {

        // parse the error
        int requestId = error.getRequestId();
        // The HTTP status code becomes the EPError code string, for example 401 becomes "401".
        int httpErrorCode = error.getStatusCode();
        String errorMessage = error.getDetails();
        error.getContent().getBytes();
        error.getErrorType();

        if (requestId == logoutRequest) {
            logoutRequest = -1;
        }
        else if (requestId == loginLogoutReq) {
            // The login is attempted even when the logout request failed.
            loginLogoutReq = -1;
            // Execute login
            loginWithLogin(this.currentLogin, this.currentPassword, InitManager.DefaultInitMask(), false);
        }
        else if (requestId == getAuthTokenReq) {
            EPRequestManager.getInstance().unregisterListener(this);

            getAuthTokenReq = -1;
            notifyTokenFailed(new EPError("" + httpErrorCode, errorMessage));
        }
        else if (requestId == postAuthTokenReq) {
            EPRequestManager.getInstance().unregisterListener(this);

            postAuthTokenReq = -1;
            notifyTokenFailed(new EPError("" + httpErrorCode, errorMessage));
        }
    }

    /**
     * Should be overrided to check if login can be done
     * @return true if we can do login. By default, always returns true
     */
    public boolean shouldPerformLogin() {
        // Override hook. Both login paths return silently when it gives false.
        return true;
    }

    /**
     * Override class --> Init Listener to get the response from initialization
     * @param progress
     */
    public void onProgress(InitManager.AppInitMask progress) {
    }

    /**
     * Also called directly by loginWithLogin when a user is already logged in.
     */
    public void onInitSuccess() {

        setIsLoggedIn();
        notifyAuthenticationSuccessListener();
    }

    public void onReadyToLaunch() {
    }

    public void onInitError(InitManager.InitError error, EPError detailedError) {
        // Forwards the InitManager failure unchanged to the registered listener.
        notifyAuthenticationFailed(error, detailedError);
    }

    /**
     * Request a JSON Web Token (JWT) using OAuth V2 this token is to be used with remote API calls. May start asynchronously
     * @param clientId App's client ID given by EPOS
     * @param clientSecret App's client secret give by EPOS but should not be stored on device
     * @param username EPOS user's username/password
     * @param password corresponding to username
     * @param scope list of scopes you need access to, space separated. It is up to the EPOS server to return the needed scope to allow you access to the feature. Ex "gateway:add gateway:read"
     * @param oAuthTokenCompletionHandler completion handler called upon success or failure receiving token
     */
    public void startRequestOAuthV2Token(String clientId, String clientSecret, String username, String password, String scope, SingleObjectOperationRunnable<EPOAuthToken> oAuthTokenCompletionHandler) {
        // No state is kept in this manager; the operation reports through the completion handler.
        new EPOAuthV2TokenObjectOperation(clientId, clientSecret, username, password, scope, oAuthTokenCompletionHandler)
                .startOperation();
    }

    /**
     * Request a JSON Web Token (JWT) using OAuth V2 this token is to be used with remote API calls. May start asynchronously
     * @param clientId App's client ID given by EPOS
     * @param clientSecret App's client secret give by EPOS but should not be stored on device
     * @param username EPOS user's username/password
     * @param password corresponding to username
     * @param oAuthTokenCompletionHandler completion handler called upon success or failure receiving token
     */
    public void startRequestOAuthV2Token(String clientId, String clientSecret, String username, String password, SingleObjectOperationRunnable<EPOAuthToken> oAuthTokenCompletionHandler) {
        new EPOAuthV2TokenObjectOperation(clientId, clientSecret, username, password, oAuthTokenCompletionHandler)
                .startOperation();
    }

    public void generateOrReplaceLocalTokenWithId(final String tokenId, final String label, final String gatewayId, final SingleObjectOperationRunnable<EPLocalToken> handler) {
        // A null or empty id means there is nothing to replace, so a token is just created.
        if (TextUtils.isEmpty(tokenId)) {
            generateLocalTokenWithName(label, gatewayId, handler);
        } else {
            // The old token is deleted first. The new one is created only after the deletion
            // succeeds.
            deleteLocalToken(new EPLocalToken(label, tokenId, "", gatewayId, -1), new SingleObjectOperationRunnable<String>() {
                @Override
                public void run(boolean success, String tokenId, EPError error) {
                    if (success) {
                        generateLocalTokenWithName(label, gatewayId, handler);
                    } else {
                        if (handler != null) {
                            // On a failed deletion, no token is created and the handler gets the
                            // deletion error.
                            handler.run(false, null, error);
                        }
                    }
                }
            });
        }
    }

    public void generateLocalTokenWithName(String label, String gatewayId, SingleObjectOperationRunnable<EPLocalToken> handler) {
        new EPLocalTokenCreateObjectOperation(label, gatewayId, handler).startOperation();
    }

    public void deleteLocalToken(EPLocalToken token, SingleObjectOperationRunnable<String> handler) {
        new EPLocalTokenDeleteObjectOperation(token, handler).startOperation();
    }

    /**
     * Returns false, and keeps the current listener, label and gateway, while a get request is in
     * flight.
     */
    public boolean getLocalServerAuthTokenWithName(String label, String gatewayId, EPAuthenticationManagerLocalTokenListener listener) {
        // If already running, return false and do not request
        if (getAuthTokenReq != -1) {
            return false;
        }

        EPRequestManager.getInstance().registerListener(this);

        this.currentLabel = label;
        this.currentGatewayId = gatewayId;
        // Replaces any listener set through registerTokenListener.
        this.authTokenListener = listener;

        getAuthTokenReq = EPLocalModuleRequest.generateLocalAuthTokenWithGatewayId(gatewayId);
        return true;
    }

    public void postAuthToken(String token, String gatewayId, String label) {
        // If a get token request is running, do nothing
        if (getAuthTokenReq != -1) {
            // While a get request runs, this returns with no request and no callback.
            return;
        }

        // Registers again because the get step unregistered before calling here.
        EPRequestManager.getInstance().registerListener(this);
        postAuthTokenReq = EPLocalModuleRequest.createLocalAuthToken(token, label, gatewayId);
    }

    public void registerTokenListener(EPAuthenticationManagerLocalTokenListener listener) {
        this.authTokenListener = listener;
    }

    public void unRegisterTokenListener() {
        this.authTokenListener = null;
    }

    /**
     * Call fail listener on token failed
     * @param error Error received
     */
    private void notifyTokenFailed(EPError error) {
        if (this.authTokenListener != null) {
            authTokenListener.failedRetrieveToken(error);
        }
    }

    @Override
    public void onRequestStarted(int requestId, String url) {

    }
}
