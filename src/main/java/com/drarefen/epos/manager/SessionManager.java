/*
 * Tracks the user's session and whether the internet and the server can be reached, and tells
 * registered listeners about changes on the main thread. A single lazily created instance
 * registers itself with EPRequestManager when it is given an EPOSRequestManager. It then sorts
 * each finished or failed request by comparing its id with the stored login and logout request ids
 * and by its status code. A connection error marks both states unavailable and starts a background
 * thread that pings every three seconds until a ping succeeds or the app leaves the foreground.
 * setEPOSRequestManager must be called before startLogout or any request callback, because those
 * use mEPOSRequestManager.
 */
package com.drarefen.epos.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.SessionManagerListener;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.parsers.JSONDefaultParser;
import com.drarefen.epos.requests.EPOSRequestManager;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionManager implements EPOSManager, EPRequestManager.EPRequestManagerListener {

    public static Class<SessionManager> TAG = SessionManager.class;
	private static SessionManager sInstance;
    /**
     * Compared case-insensitively with the parser's error message to spot an expired session.
     */
    private static final String LOGOUT_MESSAGE = "User is not authenticated";
    private EPOSRequestManager mEPOSRequestManager;
    /**
     * Used as a set, since each listener is its own value; registering the same listener twice
     * keeps one entry. ConcurrentHashMap lets the main thread iterate while other threads add or
     * remove, and it rejects a null listener with NullPointerException.
     */
    private Map<SessionManagerListener,SessionManagerListener> mLogoutListeners;
    /**
     * Request ids of outstanding login, automatic logout and user logout requests; -1 means none
     * is pending, and each is reset to -1 once its response or error arrives.
     */
    private int mRequestLogin;
    private int mRequestLogout;
    public enum InternetConnectionState{
        CONNECTION_AVAILABLE,
        CONNECTION_NOT_AVAILABLE
    }
    private int mRequestLogoutFromUser;
    public  enum ServerConnectionState {
        SERVER_AVAILABLE,
        SERVER_NOT_AVAILABLE
    }

    private String mUserId;
    private boolean mShouldAutoRelog;
    private Handler mHandler;
    private InternetConnectionState mCurrentConnectionState;
    private ServerConnectionState mCurrentServerState;

    private SessionManager() {
        mLogoutListeners = new ConcurrentHashMap<SessionManagerListener,SessionManagerListener>();
        mRequestLogin = -1;
        mRequestLogout = -1;
        mRequestLogoutFromUser = -1;
        mUserId = null;
        mShouldAutoRelog = false;
        mHandler = null;
        mCurrentConnectionState = InternetConnectionState.CONNECTION_AVAILABLE;
        mCurrentServerState = ServerConnectionState.SERVER_AVAILABLE;
        // A Handler on the main looper makes every listener callback run on the UI thread,
        // whichever thread delivered the request result.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void startInternetCheck(){
        // In local gateway mode no internet check is started.
        if (LocalGatewayManager.getInstance().isInLocalMode()) {
            return;
        }
        Thread internetChecker = new Thread()
        {
            @Override
            public void run() {
                super.run();
                // The loop ends once pingRequest sets the state back to available, or once the app
                // goes to the background. Each call starts a separate thread.
                while (EPOSAgent.isAppInForeground() && mCurrentConnectionState == InternetConnectionState.CONNECTION_NOT_AVAILABLE ) {
                    try {
                        // Sleeps before pinging, so the first ping comes three seconds after the
                        // check starts. An interrupt only logs and then pings at once.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    pingRequest();
                }
            }
        };
        internetChecker.start();
    }

    @Deprecated
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network at all.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void pingRequest(){
        HttpURLConnection urlc = null;
        try
        {
            URL url = new URL("http://www.google.com");
            urlc = (HttpURLConnection) url.openConnection();
            urlc.setRequestMethod("HEAD");
            urlc.setConnectTimeout(3000);
            urlc.setReadTimeout(3000);
            // Any HTTP reply, even an error code, counts as reachable, because getResponseCode
            // returns once the server answers.
            int responseCode = urlc.getResponseCode();
            if(InternetConnectionState.CONNECTION_AVAILABLE != mCurrentConnectionState){
                mCurrentConnectionState = InternetConnectionState.CONNECTION_AVAILABLE;
                // Listeners hear only the change to available. A failed ping below sets the state
                // without notifying.
                SessionManager.getInstance().notifyInternetConnectionChanged(mCurrentConnectionState);
            }
        }catch (MalformedURLException e1)
        {
        }catch (IOException e)
        {
            // Covers connect and read timeouts, which are 3000 ms each.
            mCurrentConnectionState = InternetConnectionState.CONNECTION_NOT_AVAILABLE;
            e.printStackTrace();
        } finally {
            if(urlc != null){
                urlc.disconnect();
            }
        }
    }

	public static SessionManager getInstance() {
		// The first call creates the instance under the class lock, and later calls return it
		// without locking.
		if (sInstance == null) {
            synchronized (SessionManager.class) {
                if (sInstance == null) {
                    sInstance = new SessionManager();
                }
            }
		}
		return sInstance;
	}

    @Override
    public void initialize() {

    }

    public void setEPOSRequestManager(EPOSRequestManager requestManager){
        mEPOSRequestManager = requestManager;
        // Results of all requests reach this object through onRequestComplete and onRequestError
        // from here on.
        EPRequestManager.getInstance().registerListener(this);
    }

    public void registerLogoutListener(SessionManagerListener listener){
        mLogoutListeners.put(listener,listener);
    }

    public void unregisterLogoutListener(SessionManagerListener listener){
        mLogoutListeners.remove(listener);
    }

    public void startLogout(){
        // Storing the id lets the callbacks recognise the reply. Success clears the base headers
        // and reports userIsLoggedOut(true), and an error reports false.
        mRequestLogoutFromUser = mEPOSRequestManager.startLogoutRequest();
    }

    @Override
    public void onRequestStarted(int requestId, String data) {
        mEPOSRequestManager.onRequestStarted(requestId,data);
    }

    public void notifyUserIsLoggedOut(final boolean status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener set is read when the runnable runs, not when it is posted, so a
                // listener removed in between is not called.
                for (SessionManagerListener listener : mLogoutListeners.keySet()) {
                    listener.userIsLoggedOut(status);
                }
            }
        });
    }

    public void notifySessionExpired() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SessionManagerListener listener : mLogoutListeners.keySet()) {
                    listener.sessionExpired();
                }
            }
        });
    }

    public void notifyInternetConnectionChanged(final InternetConnectionState newState) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SessionManagerListener listener : mLogoutListeners.keySet()) {
                    listener.onConnectionStateChanged(newState);
                }
            }
        });
    }

    public void notifyServerConnectionChanged(final ServerConnectionState newState) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SessionManagerListener listener : mLogoutListeners.keySet()) {
                    listener.onServerStateChanged(newState);
                }
            }
        });
    }

    @Override
    public void onRequestComplete(int requestId, byte[] content, String contentType, Map<String, String> allHeaders) {

        // Any completed request proves the server answered, so the server state flips back to
        // available before the content is examined.
        if(mCurrentServerState != ServerConnectionState.SERVER_AVAILABLE){
            mCurrentServerState = ServerConnectionState.SERVER_AVAILABLE;
            SessionManager.getInstance().notifyServerConnectionChanged(mCurrentServerState);
        }

        JSONDefaultParser parser;
        // Both logout ids are checked before parsing, so logout responses are never parsed.
        if(requestId == mRequestLogout){
            mRequestLogout = -1;
            EPRequestManager.getInstance().clearBaseHeaders();
        }else if(requestId == mRequestLogoutFromUser){
            mRequestLogoutFromUser = -1;
            EPRequestManager.getInstance().clearBaseHeaders();

            notifyUserIsLoggedOut(true);
        }else {
            parser = new JSONDefaultParser();
            // Every other response is parsed as JSON to look for an error.
            parser.parse(new ByteArrayInputStream(content));
            if (parser.hasError()) {
                // A failed login ends in sessionExpired and stops further handling.
                if(mRequestLogin == requestId){
                    mRequestLogin = -1;

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (SessionManagerListener listener : mLogoutListeners.keySet()) {
                                listener.sessionExpired();
                            }
                        }
                    });
                    return;
                }else if (LOGOUT_MESSAGE.equalsIgnoreCase(parser.getErrorMessage())) {
                    if (shouldHandleReconnection()) {
                        mRequestLogout = mEPOSRequestManager.startLogoutRequest();
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (SessionManagerListener listener : mLogoutListeners.keySet()) {
                                    listener.sessionExpired();
                                }
                            }
                        });
                    }
                    return;
                }
            }

            // Reached only for responses without an error, or with an error other than those
            // above. For example, if the login request id is 7 and a clean reply for 7 arrives,
            // polling starts and each listener gets userReloged.
            if(mRequestLogin == requestId) {
                //Login response
                mRequestLogin = -1;
                PollManager.getInstance().startPolling();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (SessionManagerListener listener : mLogoutListeners.keySet()) {
                            listener.userReloged();
                        }
                    }
                });

            }
        }
    }

    private void relog(){
    }

    @Override
    public void onRequestError(EposError.Network error) {
        int requestId = error.getRequestId();
        int statusCode = error.getStatusCode();
        String errorMessage = error.getDetails();
        byte[] content = error.getContent().getBytes();
        EPRequest.Error errorType = error.getErrorType();

        // Session request ids take priority over status codes. A failed login reports an expired
        // session, and a failed user logout reports userIsLoggedOut(false).
        if(mRequestLogin == requestId){
            mRequestLogin = -1;
            notifySessionExpired();
            return;
        }else if(requestId == mRequestLogout){
            mRequestLogout = -1;
           relog();
            return;
        }else if(requestId == mRequestLogoutFromUser){
            mRequestLogoutFromUser = -1;
            notifyUserIsLoggedOut(false);
            return;
        }else if(HttpURLConnection.HTTP_FORBIDDEN == statusCode || HttpURLConnection.HTTP_UNAUTHORIZED == statusCode){

            if(HttpURLConnection.HTTP_FORBIDDEN == statusCode && shouldHandleReconnection() && requestId == PollManager.getInstance().getCurrentPollerRequestId()) {

                mRequestLogout = mEPOSRequestManager.startLogoutRequest();

            }else if(requestId == PollManager.getInstance().getCurrentPollerRequestId()) {
                notifySessionExpired();
            }
            return;
        }else if (statusCode >=500 && statusCode <=599){
            if(mCurrentServerState != ServerConnectionState.SERVER_NOT_AVAILABLE){
                mCurrentServerState = ServerConnectionState.SERVER_NOT_AVAILABLE;
                SessionManager.getInstance().notifyServerConnectionChanged(mCurrentServerState);
            }
        }

        // A lost connection also marks the server unreachable. Each state notifies only on an
        // actual change, and the ping loop then waits for the internet to return.
        if(errorType == EPRequest.Error.noConnectionError){
            if(mCurrentConnectionState != InternetConnectionState.CONNECTION_NOT_AVAILABLE){
                mCurrentConnectionState = InternetConnectionState.CONNECTION_NOT_AVAILABLE;
                SessionManager.getInstance().notifyInternetConnectionChanged(mCurrentConnectionState);
            }
            if(mCurrentServerState != ServerConnectionState.SERVER_NOT_AVAILABLE){
                mCurrentServerState = ServerConnectionState.SERVER_NOT_AVAILABLE;
                SessionManager.getInstance().notifyServerConnectionChanged(mCurrentServerState);
            }
            startInternetCheck();
        }
    }

    private boolean shouldHandleReconnection(){
        return false;
    }

    public InternetConnectionState getCurrentConnectionState() {
        return mCurrentConnectionState;
    }

    public void setConnectionState(InternetConnectionState state){
        // Sets the state without notifying listeners or starting a check.
        mCurrentConnectionState = state;
    }

    public ServerConnectionState getCurrentServerState() {
        return mCurrentServerState;
    }

    /**
     * The user id and auto-relog flag are only stored here, and clear resets them.
     */
    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public boolean isShouldAutoRelog() {
        return mShouldAutoRelog;
    }

    public void setShouldAutoRelog(boolean shouldAutoRelog) {
        this.mShouldAutoRelog = shouldAutoRelog;
    }

    @Override
    public void clear() {
        // Stops request callbacks until setEPOSRequestManager registers the instance again. The
        // server state and the pending request ids are left unchanged.
        EPRequestManager.getInstance().unregisterListener(this);
        mUserId = null;
        mShouldAutoRelog = false;
        mLogoutListeners.clear();
        mCurrentConnectionState = InternetConnectionState.CONNECTION_AVAILABLE;
    }
}
