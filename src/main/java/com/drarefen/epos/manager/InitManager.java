/*
 * Runs an app's startup: it logs in to a main or backup server, to a local gateway or to a bundled
 * demo account, then fetches the account's data one use case at a time before telling registered
 * InitListeners that the app is ready. A single shared instance holds the login request ids, the
 * queue of AppInitMask use cases and the id of the one init request it is waiting for. It
 * registers itself on the shared request manager before each request and unregisters on each
 * matched reply and on any error. Each use case names a start method and a parse method, which are
 * found by reflection, so each reply's bytes reach the matching InitParserManager call. When the
 * queue is empty, NONE cache mode reports success here, while DISK and PREFERENCE hand the work to
 * the cache requester.
 */
package com.drarefen.epos.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drarefen.epos.EPOS;
import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.extension.ByteArrayExtKt;
import com.drarefen.epos.listeners.GatewayManagerLocalTokenListener;
import com.drarefen.epos.listeners.InitListener;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.LocalGateway;
import com.drarefen.epos.models.local.EPLoginCredential;
import com.drarefen.epos.provider.account.EPAccountRequest;
import com.drarefen.epos.provider.actionGroup.EPActionGroupRequest;
import com.drarefen.epos.provider.auth.EPAuthenticatorRequest;
import com.drarefen.epos.provider.calendar.EPCalendarRequest;
import com.drarefen.epos.provider.conditionGroup.EPConditionGroupRequest;
import com.drarefen.epos.provider.event.EPEventRequest;
import com.drarefen.epos.provider.gateway.EPGatewayRequest;
import com.drarefen.epos.provider.history.EPHistoryRequest;
import com.drarefen.epos.provider.interactiveNotification.EPInteractiveNotificationRequest;
import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest;
import com.drarefen.epos.provider.setup.EPSetupRequest;
import com.drarefen.epos.provider.setupTriggers.EPSetupTriggersRequest;
import com.drarefen.epos.provider.userPreference.EPUserPreferenceRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;
import com.drarefen.epos.requests.init.EPInitCacheRequester;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the request manager's listener, so replies for the login, the local registration and
 * each init request all arrive through onRequestComplete and onRequestError, and are told apart by
 * the ids stored in the fields below.
 */
public class InitManager implements EPOSManager, EPRequestManager.EPRequestManagerListener {
    private static final String TAG = "InitManager";

    /**
     * Captured when the class is first loaded, before any code here changes the HttpsURLConnection
     * defaults, so removeCertficate can put back the platform's own verifier and socket factory.
     */
    private static final HostnameVerifier sPlatformHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    private static final SSLSocketFactory sPlatformSSLSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

    /**
     * Created lazily by getInstance; all login state and the request queue live on this one object
     * and are shared app-wide.
     */
    private static InitManager sInstance;
    private List<InitListener> mListeners;
    /**
     * Decides how initMaskList builds the queue and what startNextRequest does once the queue is
     * empty; clear resets it to NONE.
     */
    private InitCache mCacheType = InitCache.NONE;
    /**
     * Bit set of AppInitMask ids to fetch. It starts as DefaultInitMask and is replaced by the
     * credential's mask, by setInitMask or by the four-argument startInitProcess.
     */
    private long m_init_mask = 0;
    /**
     * Bit set of use cases given to the cache requester in DISK or PREFERENCE mode; it is only
     * read when the cache type is one of those two.
     */
    private long m_init_cache_mask = 0;
    private Handler mHandler;
    /**
     * User id or demo login, handed to SessionManager when init succeeds.
     */
    private String mCurrentLogin = "";
    /**
     * Id of the awaited main login request; -1 means no login is awaited.
     */
    private int mRequestLoginId = -1;
    /**
     * Id of the awaited backup login. While a main login is failing, -1 here also means the backup
     * server has not been tried yet.
     */
    private int mRequestBackupLoginId = -1;
    private int mRequestLocalLoginId = -1;
    /**
     * Id of the single init request in flight; only a reply with this id runs the parse method of
     * m_current_init_mask.
     */
    private int m_current_request_id = -1;
    private AppInitMask m_current_init_mask = null;
    private Map<String, String>  mDemoHeaders;
    private String mDefaultIdentifier = "fr_";

    /**
     * Queue of use cases still to request. It is consumed from index 0, so requests run in the
     * order initMaskList added them.
     */
    private List<AppInitMask> m_list_masks = new ArrayList<>();
    private EPLoginCredential mCurrentLoginCredentials;

    /**
     * Token for local gateway access: either a random 20-character value or the one passed in. It
     * is set to null for every cloud or demo login.
     */
    private String mLocalToken;


    private String mMainServer;
    private String mBackupServer;

    private InitManager() {
        mListeners = new ArrayList<>();
        // Bound to the main looper, so every notify method delivers to listeners on the UI thread,
        // whichever thread a reply arrives on.
        mHandler = new Handler(Looper.getMainLooper());

        m_init_mask = DefaultInitMask();
        m_init_cache_mask = DefaultInitMask();
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls build only one
     * instance.
     */
    public static InitManager getInstance() {
        if (null == sInstance) {
            synchronized (InitManager.class) {
                if (null == sInstance) {
                    sInstance = new InitManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * ORs the ids of 18 use cases into one mask. EndUser through SetupOption give 0x1FFF,
     * SetupQuota adds 0x4000, and Gateways, GatewayVersion, DuskTime and DawnTime add 0x1E0000,
     * for a total of 0x1E5FFF. AvailableProtocol, PartnerOffers, ActiveProtocols, Service,
     * SecondaryAccount and Secrets are left out, so they are fetched only when a caller's mask
     * sets their bits.
     */
    public static long DefaultInitMask() {
        return AppInitMask.EndUser.getId() |
                AppInitMask.Setup.getId() |
                AppInitMask.ActionGroup.getId() |
                AppInitMask.InteractiveNotification.getId() |
                AppInitMask.InteractiveNotificationHistory.getId() |
                AppInitMask.CalendarDay.getId() |
                AppInitMask.CalendarRule.getId() |
                AppInitMask.ConditionGroup.getId() |
                AppInitMask.ScheduledActionGroup.getId() |
                AppInitMask.History.getId() |
                AppInitMask.Trigger.getId() |
                AppInitMask.UserPreferences.getId() |
                AppInitMask.SetupOption.getId() |
                AppInitMask.SetupQuota.getId() |
                AppInitMask.Gateways.getId() |
                AppInitMask.GatewayVersion.getId() |
                AppInitMask.DuskTime.getId() |
                AppInitMask.DawnTime.getId();
    }

    @Override
    public void initialize() {

    }

    @Override
    public void clear() {
        // Resets the login state and drops every InitListener, so callers must register again
        // before the next login to hear its outcome.
        mCurrentLogin = "";
        // No init request is awaited any more; a new request manager numbers its requests from
        // the start again, so a kept id could match another request.
        m_current_request_id = -1;
        mRequestLocalLoginId = -1;
        mCacheType = InitCache.NONE;
        if (null != mListeners) mListeners.clear();
    }

    public void setCacheType(InitCache cacheType) {
        // Takes effect at the next initMaskList call; setupCredentialForLogin overwrites it with
        // the credential's own cache type.
        mCacheType = cacheType;
    }

    public InitCache getInitCacheType() {
        return mCacheType;
    }

    public boolean isInitialised() {
        // The demo reads all its data at login, without the requests the requester waits for.
        return EPInitCacheRequester.getInstance().isInitSuccess() || EPOSAgent.isOffLine();
    }

    @Deprecated
    public void setInitMask(long mask) {
        // connectLocal uses this to pass the caller's mask to the local init; the queue picks the
        // mask up at the next initMaskList call.
        m_init_mask = mask;
    }

    public long getInitMask() {
        return m_init_mask;
    }

    /**
     * Start the init procees and login with the default server and cache settings
     *
     * @param loginCredential credential to use for login
     */
    public void startLogin(EPLoginCredential loginCredential) {
        // Resets the login ids and the token before the new credential is stored, so reply ids
        // from an earlier login can no longer match.
        clearCredentials();
        mCurrentLoginCredentials = loginCredential;
        setupCredentialForLogin(loginCredential);
        // Always starts on the main server; the backup server is tried only from onRequestError,
        // after a 401 on this first attempt.
        tryLoginWithServer(loginCredential, true);
    }

    /**
     * Setup credential for Login, this will clear the parameter needed for the login but not clear the managers
     *
     * @param loginCredential credential to use for login
     */
    public void setupCredentialForLogin(EPLoginCredential loginCredential) {
        // Only the poll manager is cleared here; the other managers keep their state, which the
        // warning asks the caller to reset before logging in.
        if (PollManager.getInstance().hasRegistrationId()) {
            EPOS.log.w(TAG, "Make sure you clear all the managers before doing a login");
            PollManager.getInstance().clear();
        }
        // The credential's masks, cache type and servers replace any values set earlier, including
        // values set through setInitMask or setCacheType.
        m_init_mask = loginCredential.getInitMask();
        m_init_cache_mask = loginCredential.getCacheInitMask();
        mCacheType = loginCredential.getCacheType();
        mMainServer = loginCredential.getPrimaryServer();
        mBackupServer = loginCredential.getBackupServer();
        mCurrentLoginCredentials = loginCredential;

        // Other credential kinds leave mCurrentLogin as it was; startLogin has already reset it to
        // empty.
        if (loginCredential instanceof EPLoginCredential.UserIdPassword)
            mCurrentLogin = ((EPLoginCredential.UserIdPassword) loginCredential).getUserId();
        else if (loginCredential instanceof EPLoginCredential.UserIdSsoToken)
            mCurrentLogin = ((EPLoginCredential.UserIdSsoToken) loginCredential).getUserId();
        else if (loginCredential instanceof EPLoginCredential.DemoLogin)
            mCurrentLogin = ((EPLoginCredential.DemoLogin) loginCredential).getLogin();
    }

    /**
     * Start the init procees with given parameter for the login(cache type and init mask)
     *
     * @param loginCredential credential to use for login
     * @param isMain          use the main server or the backup server
     */
    public void startInitProcess(EPLoginCredential loginCredential, Boolean isMain) {
        setupCredentialForLogin(loginCredential);
        // isMain comes from onRequestComplete and marks the server the login succeeded on, so the
        // data is fetched from that same server. With an empty URL nothing starts and no listener
        // is told.
        String serverToUse = isMain ? loginCredential.getPrimaryServer() : loginCredential.getBackupServer();
        if (!TextUtils.isEmpty(serverToUse))
            startInitProcess(serverToUse);
    }

    /**
     * Start the init process with a server
     *
     * @param server The server to use to get the requests
     */
    public void startInitProcess(String server) {
        // The base URL must be set before startNextRequest, because startNextRequest issues the
        // first use-case request right away.
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().setWebServiceUrl(server);
        initMaskList();

        if (mCurrentLoginCredentials != null && mCurrentLoginCredentials.getApiKey() != null) {
            EPOS.log.i("Request", "Added apiKeys to request");
            // Added as base headers, so every later init request carries the API key.
            EPRequestManager.getInstance().addBaseHeader(mCurrentLoginCredentials.getApiKey().toHeaders());
        }
        startNextRequest();
    }

    /**
     * Start the init process witj given or saved parameter for the login
     *
     * @param serverUrl    The server url to use
     * @param basePath     The server base path
     * @param baseHeaders  base headers to send to the server
     * @param cacheInitMask The mask of elements that needs to be init
     */
    public void startInitProcess(String serverUrl, String basePath, Map<String, String> baseHeaders, Long cacheInitMask) {
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().setWebServiceUrl(serverUrl);
        EPRequestManager.getInstance().setBasePath(basePath);
        // The passed mask replaces m_init_mask, not m_init_cache_mask, so in NONE mode it chooses
        // the requests directly; the cache mask keeps whatever value it had before.
        m_init_mask = cacheInitMask;
        initMaskList();
        if (mCurrentLoginCredentials != null && mCurrentLoginCredentials.getApiKey() != null) {
            EPOS.log.i("Request", "Added apiKeys to request");
            EPRequestManager.getInstance().addBaseHeader(mCurrentLoginCredentials.getApiKey().toHeaders());
        } else {
            // The given headers are used only when the stored credential has no API key.
            EPRequestManager.getInstance().addBaseHeader(baseHeaders);
        }
        startNextRequest();
    }

    /**
     * Resets only what a single login attempt needs; the masks, the cache type and the servers
     * stay until setupCredentialForLogin replaces them.
     */
    private void clearCredentials() {
        mLocalToken = null;
        mRequestLoginId = -1;
        mRequestBackupLoginId = -1;
        mCurrentLogin = "";
        mCurrentLoginCredentials = null;
    }

    /**
     * Try Login with the given credential on the given server if possible
     *
     * @param loginCredential Login Credential
     * @param isMain        isMain
     * @return true if the login happened
     */
    private boolean tryLoginWithServer(EPLoginCredential loginCredential, Boolean isMain) {
        // Demo logins never reach the network: the data comes from asset files, and startDemoLogin
        // reports success or failure itself.
        if (loginCredential instanceof EPLoginCredential.DemoLogin) {
            startDemoLogin(((EPLoginCredential.DemoLogin) loginCredential).getLogin());
            return true;
        }

        // Registers before the request is sent, so the reply is received. This registration also
        // happens when the backup check below returns false.
        EPRequestManager.getInstance().registerListener(this);

        // Returning false tells onRequestError that there is no backup to try, so it goes on to
        // report the main login's failure.
        if (!isMain && TextUtils.isEmpty(loginCredential.getBackupServer())) {
            return false;
        }
        mLocalToken = null;
        int requestId = EPAuthenticatorRequest.login(
                loginCredential, isMain
        );


        // A main attempt resets the backup id to -1. Example: main login id 5 fails with 401 while
        // the backup id is -1, so a backup login is sent and gets id 6; if id 6 also fails with
        // 401, the backup id is no longer -1 and the error is reported.
        if (isMain) {
            mRequestLoginId = requestId;
            mRequestBackupLoginId = -1;
        } else {
            mRequestBackupLoginId = requestId;
        }
        return true;
    }

    /**
     * Start to register for local request to a box
     */
    public void startLocalLogin(String url, String token) {
        EPRequestManager.getInstance().registerListener(this);

        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().setWebServiceUrl(url);
        // Local gateway requests use this fixed base path instead of the cloud one.
        EPRequestManager.getInstance().setBasePath("enduser-mobile-web/1/enduserAPI");
        // A UUID without hyphens is 32 hex characters, and the first 20 form the token to
        // register. The token is replaced below when the caller already has one.
        mLocalToken = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 20);
        EPRequestManager.getInstance().addBaseHeader("Accept", "application/json");

        // With a known token, it goes in the X-Auth-Token header and the event registration
        // becomes the awaited request; that request's reply starts the init queue.
        if (token != null) {
            mLocalToken = token;
            EPRequestManager.getInstance().addBaseHeader("X-Auth-Token", mLocalToken);
            LocalGatewayManager.getInstance().setToken(mLocalToken);
            mRequestLocalLoginId = EPEventRequest.startEventsRegister();
        } else {
            // Without a token the header is sent empty and the generated token is registered with
            // the gateway. On failure, onRequestError maps a 401 to errorNotAuthenticated and any
            // other error to errorPairingMode.
            LocalGatewayManager.getInstance().setToken("");
            EPRequestManager.getInstance().addBaseHeader("X-Auth-Token", "");
            mRequestLocalLoginId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startLocalRegisterWithToken(mLocalToken);
        }
    }

    /**
     * Supplies the raw resource id and the password of the PKCS12 file, plus any token already
     * known for the gateway.
     */
    public interface LocalCertifListener {
        int getCertifFile();

        String getCertifPwd();

        String getGatewayToken();
    }

    /**
     * Told the local token once the gateway manager delivers it during pairing.
     */
    public interface TokenListener {
        void notifyTokenReceivedListener(String token);
    }


    public void pairAndConnectLocal(Context context, LocalGateway localGateway, LocalCertifListener certifListener, InitListener initListener, TokenListener tokenListener) {
        // Runs the local init with the current init mask.
        pairAndConnectLocal(context, localGateway, certifListener, initListener, tokenListener, m_init_mask);
    }

    public void pairAndConnectLocal(Context context, LocalGateway localGateway, LocalCertifListener certifListener, InitListener initListener, TokenListener tokenListener, long initMask) {
        // A stored token that is not blank skips pairing and connects right away; a null, empty or
        // whitespace-only token counts as missing.
        if (certifListener.getGatewayToken() != null && !TextUtils.isEmpty(certifListener.getGatewayToken().trim())) {
            connectLocal(context, localGateway, certifListener.getGatewayToken(), certifListener, initListener, initMask);
        } else {

            // Same 20-hex-character form as the token built in startLocalLogin.
            final String token = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 20);

            // The certificate, the Wi-Fi binding and the base URL are set up before the token
            // request, so that request goes to the gateway's IP over HTTPS with the gateway's
            // certificate.
            setCertificate(context, localGateway, certifListener);
            connectToWifi(context);

            EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().setWebServiceUrl("https://" + localGateway.getIpAddress());
            EPRequestManager.getInstance().setBasePath("enduser-mobile-web/1/enduserAPI");

            // On success, connectLocal gets the token generated above, while the token listener
            // gets the value passed to the callback. Both outcomes unregister the callback.
            GatewayManager.getInstance().setLocalModeToken(localGateway.getName(), token, new GatewayManagerLocalTokenListener() {
                @Override
                public void onLocalTokenReceived(String localToken) {
                    if (tokenListener != null) tokenListener.notifyTokenReceivedListener(localToken);

                    connectLocal(context, localGateway, token, certifListener, initListener, initMask);
                    GatewayManager.getInstance().unregisterLocalTokenListener();
                }

                @Override
                public void onFailLocalTokenReceived(InitError error, EPError epError) {
                    // This error goes straight to the given listener rather than through
                    // notifyInitListener, so it is not posted to the main looper and other
                    // registered listeners don't receive it.
                    if (initListener != null) initListener.onInitError(error, epError);

                    GatewayManager.getInstance().unregisterLocalTokenListener();
                }
            });
        }
    }

    public void connectLocal(Context context, LocalGateway localGateway, String token, LocalCertifListener certifListener, InitListener initListener, long initMask) {
        // Repeats the TLS setup and the Wi-Fi binding, then registers the listener before
        // startLocalLogin, so that listener receives the outcome of the local init.
        InitManager.getInstance().setInitMask(initMask);
        setCertificate(context, localGateway, certifListener);
        connectToWifi(context);
        InitManager.getInstance().registerListener(initListener);
        InitManager.getInstance().startLocalLogin("https://" + localGateway.getIpAddress(), token);
    }

    private void connectToWifi(Context context) {
        // Asks for a Wi-Fi network with internet capability. requestNetwork returns at once and
        // the process is bound only when onAvailable fires, so requests started right after this
        // call may run before the binding.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();

        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

        if (connectivityManager != null) {

            connectivityManager.requestNetwork(builder.build(),
                new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        // Binding the process sends all of the app's later sockets over this
                        // network, not only the gateway traffic.
                        connectivityManager.bindProcessToNetwork(network);
                    }
                }
            );
        }
    }

    private void setCertificate(Context context, LocalGateway localGateway, LocalCertifListener certifListener) {
        try {
            // The same PKCS12 store feeds both the key managers, which present the client
            // certificate, and the trust managers. The server is therefore checked against the
            // certificates in this file rather than against the platform's trust store.
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            InputStream keyStoreInputStream = context.getResources().openRawResource(certifListener.getCertifFile());
            keyStore.load(keyStoreInputStream, certifListener.getCertifPwd().toCharArray());

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            keyManagerFactory.init(keyStore, certifListener.getCertifPwd().toCharArray());

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), new SecureRandom());

            // Accepts a host only when its name exactly equals the gateway's IP address string.
            HostnameVerifier boxHostValid = new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return s.equals(localGateway.getIpAddress());
                }
            };

            // The request manager is rebuilt with this verifier and socket factory. If any step
            // above throws, the stack trace is printed and this call is not reached.
            EPRequestManager.createInstance(context, boxHostValid, sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeCertficate() {
        // Restores the process-wide HttpsURLConnection defaults from the values saved when the
        // class was loaded.
        HttpsURLConnection.setDefaultHostnameVerifier(sPlatformHostnameVerifier);
        HttpsURLConnection.setDefaultSSLSocketFactory(sPlatformSSLSocketFactory);
    }

    private static String getResourceIdentifier() {
        // Takes the first locale's language code and cuts it to two lowercase letters: a French
        // locale gives fr, so demo files are looked up with the prefix fr_.
        return EPOSAgent.getContext().getResources().getConfiguration().getLocales().get(0).getLanguage().substring(0, 2).toLowerCase();
    }

    /**
     * Set a default identifier to a demo mode. This value will be put in front of the files name
     *
     * @param identifier identifier
     */
    public void setDefaultIdentifierForDemoMode(String identifier) {
        // An empty value keeps the current prefix. Otherwise an underscore is appended: de becomes
        // de_, so files are read as de_login.json and so on.
        if (TextUtils.isEmpty(identifier))
            return;

        mDefaultIdentifier = identifier + "_";
    }

    /**
     * Start the initalization process for demo account
     */
    public void startDemoLogin(String login) {
        startDemoLogin(login, "json");
    }

    /**
     * Parse all the asset for the demo account
     *
     * @param login  login of the demo account
     * @param format content type of the demo files, must be json
     */
    private void startDemoLogin(String login, String format) {
        // Only json is accepted, and the check runs before any state changes.
        if (!"json".equals(format)) {
            throw new IllegalArgumentException("content type must be json ");
        }
        mLocalToken = null;

        // These headers are passed to each parse call below that takes headers, marking the asset
        // content as JSON.
        mDemoHeaders = new HashMap<>();
        mDemoHeaders.put("Content-Type", format);
        try {
            // The login, enduser, setup, actionGroup and userPreference files must parse. A false
            // result reports errorServer and stops; a file that is missing under both prefixes
            // throws IOException, and the outer catch reports the same error.
            if (!InitParserManager.getInstance().parseLogin(getFileForDemo("login"), mDemoHeaders)) {
                notifyInitListener(false, InitError.errorServer, null);
                return;
            }
            if (!InitParserManager.getInstance().parseEndUser(getFileForDemo("enduser"), mDemoHeaders)) {
                notifyInitListener(false, InitError.errorServer, null);
                return;
            }

            if (!InitParserManager.getInstance().parseSetup(getFileForDemo("setup"), mDemoHeaders)) {
                notifyInitListener(false, InitError.errorServer, null);
                return;
            }

            if (!InitParserManager.getInstance().parseActionGroup(getFileForDemo("actionGroup"), mDemoHeaders)) {
                notifyInitListener(false, InitError.errorServer, null);
                return;
            }

            // No history file is read, so the history starts as an empty list.
            DashboardManager.getInstance().setHistory(new ArrayList<>());

            if (!InitParserManager.getInstance().parseUserPreference(getFileForDemo("userPreference"), mDemoHeaders)) {
                notifyInitListener(false, InitError.errorServer, null);
                return;
            }

            // From here on the files are optional: each one sits in its own try, so a missing or
            // bad file is only logged and the next file is still read.
            try {
                InitParserManager.getInstance().parseSetupOption(getFileForDemo("setupOption"), mDemoHeaders);
            } catch (Exception e) {
                e.printStackTrace();
                EPOS.log.d(TAG, "Parsing setupOption failed");
            }

            try {
                InitParserManager.getInstance().parseSetupTrigger(getFileForDemo("setupTriggers"), mDemoHeaders);
            } catch (Exception e) {
                e.printStackTrace();

                EPOS.log.d(TAG, "Parsing setupTriggers failed");
            }

            try {
                InitParserManager.getInstance().parseCalendarDayList(getFileForDemo("calendarDayList"), mDemoHeaders);
            } catch (Exception e) {
                e.printStackTrace();

                EPOS.log.d(TAG, "Parsing calendarDayList failed");
            }

            try {
                InitParserManager.getInstance().parseCalendarDayRules(getFileForDemo("calendarDayRules"), mDemoHeaders);
            } catch (Exception e) {
                e.printStackTrace();

                EPOS.log.d(TAG, "Parsing calendarDayRules failed");
            }

            try {
                InitParserManager.getInstance().parseAvailableProtocols(getFileForDemo("available_protocols"));
            } catch (Exception e) {
                e.printStackTrace();

                EPOS.log.d(TAG, "Parsing available_protocols failed");
            }

            try {
                InitParserManager.getInstance().parseActiveProtocols(getFileForDemo("active_protocols"));
            } catch (Exception e) {
                e.printStackTrace();

                EPOS.log.d(TAG, "Parsing active_protocols failed");
            }

            try {
                // The last argument is true for dawn and false for dusk, matching
                // parseDawnTimeRequest and parseDuskTimeRequest.
                InitParserManager.getInstance().parseDawnDuskTime(getFileForDemo("dawn"), mDemoHeaders, true);
            } catch (Exception e) {
                e.printStackTrace();

                EPOS.log.d(TAG, "Parsing dawn failed");
            }

            try {
                InitParserManager.getInstance().parseDawnDuskTime(getFileForDemo("dusk"), mDemoHeaders, false);
            } catch (Exception e) {
                e.printStackTrace();

                EPOS.log.d(TAG, "Parsing dusk failed");
            }

            try {
                InitParserManager.getInstance().parseInteractiveNotifications(getFileForDemo("interactiveNotifications"), mDemoHeaders);
            } catch (Exception e) {
                e.printStackTrace();

                EPOS.log.d(TAG, "Parsing interactiveNotifications failed");
            }

            // Offline mode is set before the posted notifications run, so isInitialised already
            // returns true when listeners receive them.
            EPOSAgent.setIsOffLine(true);
            notifyOnReadyToLaunch();
            notifyInitListener(true, null, null);
        } catch (IOException e) {
            e.printStackTrace();
            notifyInitListener(false, InitError.errorServer, null);
        }
    }

    private InputStream getFileForDemo(String fileName) throws IOException {

        try {
            // Tries the device-language prefix first and falls back to mDefaultIdentifier if that
            // file can't be opened. Example: on a German device, reading login tries de_login.json
            // first, then fr_login.json with the default prefix.
            String identifier = mDefaultIdentifier;
            if (!TextUtils.isEmpty(getResourceIdentifier())) {
                identifier = getResourceIdentifier() + "_";
                if (identifier.equals("nb_")) {
                    // Norwegian Bokmål uses the "no_" demo files
                    identifier = "no_";
                }
            }

            return getFileForDemo(identifier, fileName);
        } catch (IOException exception) {
            // For language that doesn't have any files
            exception.printStackTrace();
            try {
                return getFileForDemo(mDefaultIdentifier, fileName);
            } catch (IOException inExc) {
                // The message names only the default file, although the language file was tried
                // first.
                throw new IOException("File " + mDefaultIdentifier + fileName + ".json doesn't exist");
            }
        }
    }

    private InputStream getFileForDemo(String identifier, String fileName) throws IOException {
        // Opens the asset named prefix + name + .json; an absent asset throws IOException.
        return EPOSAgent.getContext().getAssets().open(identifier + fileName + ".json");
    }

    // Listener for init
    public void registerListener(InitListener listener) {
        // Duplicates are ignored, so each listener gets each callback once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(InitListener listener) {
        // Removing a listener that is not registered does nothing.
        mListeners.remove(listener);
    }

    public void notifyInitListener(final boolean success, final InitError error, final EPError epError) {
        // Posts to the main looper and iterates over a copy, so a listener may unregister itself
        // from inside its callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<InitListener> temp = new ArrayList<>(mListeners);
                for (InitListener listener : temp) {
                    // The success steps run inside the loop, once per listener: with two
                    // listeners, initializeManagers runs twice, and with no listener the session's
                    // user id is not set.
                    if (success) {
                        SessionManager.getInstance().setShouldAutoRelog(false);
                        SessionManager.getInstance().setUserId(mCurrentLogin);

                        EPOSAgent.initializeManagers();
                        listener.onInitSuccess();
                    } else {
                        listener.onInitError(error, epError);
                    }
                }
            }
        });
    }

    public void notifyOnReadyToLaunch() {
        // In both the queue path and the demo path this is posted just before the success notice.
        // Both go to the same looper, so listeners receive onReadyToLaunch first.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<InitListener> temp = new ArrayList<>(mListeners);
                for (InitListener listener : temp) {
                    listener.onReadyToLaunch();
                }
            }
        });
    }

    public void notifyOnProgress(final AppInitMask usecase) {
        // Reports each use case right after its parse method has run, before the next request is
        // sent.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<InitListener> temp = new ArrayList<>(mListeners);
                for (InitListener listener : temp) {
                    listener.onProgress(usecase);
                }
            }
        });
    }

    /**
     * Read from the credential in onRequestError: SSO token and access token logins each get their
     * own error mapping, and every other type shares the default branch.
     */
    public enum LoginType {
        USER_ID_PASSWORD,
        USER_ID_SSO_TOKEN,
        ACCESS_TOKEN,
        JWT,
        DEMO
    }

    /**
     * NONE fetches every masked use case here; DISK and PREFERENCE fetch only Gateways here and
     * leave the rest to the cache requester.
     */
    public enum InitCache {
        DISK,
        PREFERENCE,
        NONE
    }

    // init masks
    public enum AppInitMask {
        /**
         * Each id is a single bit, so masks combine with |. The two strings name a no-argument
         * start method and a (byte[], Map) parse method of this class, looked up by reflection.
         * Renaming either method without updating its string makes that use case fail with
         * errorServer. Declaration order is also the request order.
         */
        EndUser(0x01L, "startEndUserRequest", "parseEndUserRequest"),
        Setup(0x02L, "startSetupRequest", "parseSetupRequest"),
        ActionGroup(0x04L, "startActionGroupRequest", "parseActionGroupRequest"),
        InteractiveNotification(0x08L, "startInteractiveNotificationRequest", "parseInteractiveNotificationRequest"),
        InteractiveNotificationHistory(0x10L, "startInteractiveNotificationHistoryRequest", "parseInteractiveNotificationHistoryRequest"),
        CalendarDay(0x20L, "startCalendarDayRequest", "parseCalendarDayRequest"),
        CalendarRule(0x40L, "startCalendarRuleRequest", "parseCalendarRuleRequest"),
        ConditionGroup(0x80L, "startConditionGroupRequest", "parseConditionGroupRequest"),
        ScheduledActionGroup(0x100L, "startScheduledActionGroupRequest", "parseScheduledActionGroupRequest"),
        History(0x200L, "startHistoryRequest", "parseHistoryRequest"),
        Trigger(0x400L, "startTriggerRequest", "parseTriggerRequest"),
        UserPreferences(0x800L, "startUserPreferencesRequest", "parseUserPreferencesRequest"),
        SetupOption(0x1000L, "startSetupOptionRequest", "parseSetupOptionRequest"),
        AvailableProtocol(0x2000L, "startAvailableProtocolRequest", "parseAvailableProtocolRequest"),
        SetupQuota(0x4000L, "startSetupQuotaRequest", "parseSetupQuotaRequest"),
        /**
         * No constant uses 0x8000 or 0x10000, so those bits in a mask select nothing.
         */
        Gateways(0x20000L, "startGatewaysRequest", "parseGatewaysRequest"),
        GatewayVersion(0x40000L, "startGatewayVersionRequest", "parseGatewayVersionRequest"),
        DuskTime(0x80000L, "startDuskTimeRequest", "parseDuskTimeRequest"),
        DawnTime(0x100000L, "startDawnTimeRequest", "parseDawnTimeRequest"),
        PartnerOffers(0x200000L, "startPartnerOffersRequest", "parsePartnerOffersRequest"),
        ActiveProtocols(0x400000L, "startActiveProtocolRequest", "parseActiveProtocolRequest"),
        Service(0x800000L, "startExternalService", "parseExternalService"),
        SecondaryAccount(0x1000000L, "startSecondaryAccount", "parseSecondaryAccount"),
        Secrets(0x02000000L, "startSecretsRequest", "parseSecrets"),
        ;

        private long m_id;
        private String m_start_method;
        private String m_parse_method;

        AppInitMask(long id, String start_method, String parse_method) {
            m_id = id;
            m_start_method = start_method;
            m_parse_method = parse_method;
        }

        public long getId() {
            return m_id;
        }

        public String getStartRequestMethod() {
            return m_start_method;
        }

        public String getParseRequestMethod() {
            return m_parse_method;
        }
    }

    public enum InitError {
        errorServer,
        errorBadCredentials,
        errorNoConnection,
        errorUserDisabled,
        errorPairingMode,
        errorNotAuthenticated,
        errorServerDown,
        errorProductNotActivated,
        errorAccountLock,
        errorCustomMessage;

        /**
         * Each enum constant is a single shared object, so a value set on a constant such as
         * errorCustomMessage is seen by every holder of that constant until it is set again.
         */
        private String errorValue;

        public InitError setErrorValue(String value) {
            errorValue = value;
            return this;
        }

        public String getErrorValue() {
            return errorValue;
        }

        /**
         * Matches a constant's exact, case-sensitive name; null, empty or unknown text gives
         * errorServer. Example: errorAccountLock maps to itself, while erroraccountlock gives
         * errorServer.
         */
        public static InitError fromString(String text) {
            if (!TextUtils.isEmpty(text)) {
                for (InitError error : InitError.values()) {
                    if (error.name().equals(text))
                        return error;
                }
            }
            return errorServer;
        }
    }

    /**
     * Build the list of masks to request from the init masks and the cache type
     */
    private void initMaskList() {
        // Cleared first, so a repeated init starts from a fresh queue.
        m_list_masks.clear();

        switch (getInitCacheType()) {
            case NONE: {
                // Example: with the default mask 0x1E5FFF, the queue holds 18 use cases, from
                // EndUser to DawnTime, in declaration order.
                for (AppInitMask usecase : AppInitMask.values()) {
                    if ((usecase.getId() & m_init_mask) != 0)
                        m_list_masks.add(usecase);
                }
                break;
            }
            case DISK:
            case PREFERENCE: {
                // Only the gateway list is fetched here; once it is done, the empty queue hands
                // over to the cache requester.
                m_list_masks.add(AppInitMask.Gateways);
                List<AppInitMask> listMasks = new ArrayList<>();
                for (AppInitMask usecase : AppInitMask.values()) {
                    if ((usecase.getId() & m_init_mask) != 0)
                        listMasks.add(usecase);
                }
                // The cache requester receives the live mask and the cache mask as lists, both
                // built with the same bit test.
                EPInitCacheRequester.getInstance().setInitMask(listMasks);

                if (getInitCacheType() != InitCache.NONE) {
                    listMasks = new ArrayList<>();
                    for (AppInitMask usecase : AppInitMask.values()) {
                        if ((usecase.getId() & m_init_cache_mask) != 0)
                            listMasks.add(usecase);
                    }
                    EPInitCacheRequester.getInstance().setInitMaskForCache(listMasks);
                }
                break;
            }
        }
    }

    private void startNextRequest() {
        // An empty queue ends this manager's part: NONE reports ready and then success, while the
        // two cache modes start the cache requester instead.
        if (m_list_masks.size() == 0) {
            switch (getInitCacheType()) {
                case NONE:
                    notifyOnReadyToLaunch();
                    notifyInitListener(true, null, null);
                    break;
                case PREFERENCE:
                case DISK: {
                    EPInitCacheRequester.getInstance().startRequests();
                    break;
                }
            }
        } else {
            // The use case is kept in m_current_init_mask because onRequestComplete needs it to
            // find the parse method for the reply.
            m_current_init_mask = m_list_masks.get(0);
            m_list_masks.remove(0);

            try {
                // Registered again before each request, because each matching reply unregisters
                // this manager.
                EPRequestManager.getInstance().registerListener(this);
                // A start method that can't be found, or that throws, reports errorServer and
                // stops the queue.
                Method method = getClass().getDeclaredMethod(m_current_init_mask.getStartRequestMethod());
                method.invoke(this);
            } catch (Exception e) {
                notifyInitListener(false, InitError.errorServer, null);
                EPRequestManager.getInstance().unregisterListener(this);
                e.printStackTrace();
            }
        }
    }

    // ALL REQUESTS
    protected void startEndUserRequest() {
        m_current_request_id = EPAccountRequest.getEndUser();
    }

    protected void startSetupRequest() {
        m_current_request_id = EPSetupRequest.startGetSetup();
    }

    protected void startActionGroupRequest() {
        m_current_request_id = EPActionGroupRequest.getActionGroups();
    }

    protected void startInteractiveNotificationRequest() {
        m_current_request_id = EPInteractiveNotificationRequest.getInteractiveNotifications();
    }

    protected void startInteractiveNotificationHistoryRequest() {
        m_current_request_id = EPInteractiveNotificationRequest.getInteractiveNotificationHistory();
    }

    protected void startCalendarDayRequest() {
        m_current_request_id = EPCalendarRequest.getCalendarDays();
    }

    protected void startCalendarRuleRequest() {
        m_current_request_id = EPCalendarRequest.getCalendarRules();
    }

    protected void startConditionGroupRequest() {
        m_current_request_id = EPConditionGroupRequest.getConditionGroups();
    }

    protected void startScheduledActionGroupRequest() {
        m_current_request_id = EPScheduledActionGroupRequest.Companion.startGetScheduledActionGroups();
    }

    protected void startHistoryRequest() {
        // The execution history and current execution lookups are sent as well, with callbacks
        // that discard their results. Only the history request's id is awaited, so the queue moves
        // on without waiting for the other two.
        EPHistoryManager.getInstance().requestExecutionHistories(
                list -> null,
                e -> null);
        EPExecutionManager.getInstance().requestCurrentExecutions(
                list -> null,
                e -> null);
        m_current_request_id = EPHistoryRequest.getHistory();
    }

    protected void startTriggerRequest() {
        m_current_request_id = EPSetupTriggersRequest.getSetupTriggers();
    }

    protected void startUserPreferencesRequest() {
        m_current_request_id = EPUserPreferenceRequest.getUserPreferences();
    }

    protected void startSetupOptionRequest() {
        m_current_request_id = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetSetupOption();
    }

    protected void startAvailableProtocolRequest() {
        // Without a current gateway no request is sent and an error is reported, so the queue
        // stops at this use case; ActiveProtocol, GatewayVersion and PartnerOffers behave the same
        // way.
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
        if (gateway != null) {
            m_current_request_id = EPGatewayRequest.getAvailableProtocols(gateway.getGateWayId());
        } else {
            EPOS.log.e("InitManager", "Current gateway is null");
            notifyInitListener(false, InitError.errorServer, null);
        }
    }

    protected void startActiveProtocolRequest() {
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
        if (gateway != null) {
            m_current_request_id = EPGatewayRequest.getActiveProtocols(gateway.getGateWayId());
        } else {
            EPOS.log.e("InitManager", "Current gateway is null");
            notifyInitListener(false, InitError.errorServer, null);
        }
    }

    protected void startExternalService() {
        m_current_request_id = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetExternalService();
    }

    protected void startSetupQuotaRequest() {
        m_current_request_id = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetSetupOptionQuota();
    }

    protected void startGatewaysRequest() {
        m_current_request_id = EPGatewayRequest.getGateways();
    }

    protected void startGatewayVersionRequest() {
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
        if (gateway != null) {
            m_current_request_id = EPGatewayRequest.getBoxVersion(gateway.getGateWayId());
        } else {
            EPOS.log.e("InitManager", "Current gateway is null");
            notifyInitListener(false, InitError.errorServer, null);
        }
    }

    protected void startDuskTimeRequest() {
        m_current_request_id = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetDuskTime();
    }

    protected void startDawnTimeRequest() {
        m_current_request_id = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetDawnTime();
    }

    protected void startPartnerOffersRequest() {
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
        if (gateway != null) {
            m_current_request_id = EPGatewayRequest.getPartnerOffers(gateway.getGateWayId());
        } else {
            EPOS.log.e("InitManager", "Current gateway is null");
            notifyInitListener(false, InitError.errorServer, null);
        }
    }

    protected void startSecondaryAccount() {
        m_current_request_id = EPAccountRequest.getSecondaryUsers();
    }

    protected void startSecretsRequest() {
        m_current_request_id = EPSecretsManager.getInstance().startGetSecrets(null);
    }

    // ALL PARSERS
    protected void parseEndUserRequest(byte[] content, Map<String, String> headers) {
        // Each parse method hands the reply bytes and headers to the matching InitParserManager
        // call, and its name must match the string in AppInitMask.
        InitParserManager.getInstance().processEndUser(content, headers);
    }

    protected void parseSetupRequest(byte[] content, Map<String, String> headers) {
        InitParserManager.getInstance().processSetup(content, headers);
    }

    protected void parseActionGroupRequest(byte[] content, Map<String, String> headers) {
        InitParserManager.getInstance().processActionGroup(content, headers);
    }

    protected void parseInteractiveNotificationRequest(byte[] content, Map<String, String> headers) {
        InitParserManager.getInstance().processInteractiveNotifications(content, headers);
    }

    protected void parseInteractiveNotificationHistoryRequest(byte[] content, Map<String, String> headers) {
        InitParserManager.getInstance().processInteractiveNotificationsHistory(content, headers);
    }

    protected void parseCalendarDayRequest(byte[] content, Map<String, String> headers) {
        InitParserManager.getInstance().processCalendarDayList(content, headers);
    }

    protected void parseCalendarRuleRequest(byte[] content, Map<String, String> headers) {
        InitParserManager.getInstance().processCalendarDayRules(content, headers);
    }

    protected void parseConditionGroupRequest(byte[] content, Map<String, String> headers) {
        InitParserManager.getInstance().processConditionGroups(content, headers);
    }

    protected void parseScheduledActionGroupRequest(byte[] content, Map<String, String> headers) {
        InitParserManager.getInstance().processScheduleAction(content, headers);
    }

    protected void parseHistoryRequest(byte[] content, Map<String, String> headers) {
        InitParserManager.getInstance().processHistory(content, headers);
    }

    protected void parseTriggerRequest(byte[] content, Map<String, String> headers) {
        InitParserManager.getInstance().processSetupTrigger(content, headers);
    }

    protected void parseUserPreferencesRequest(byte[] content, Map<String, String> headers) {
        InitParserManager.getInstance().processUserPreference(content, headers);
    }

    protected void parseSetupOptionRequest(byte[] content, Map<String, String> headers) {
        InitParserManager.getInstance().processSetupOption(content, headers);
    }

    protected void parseAvailableProtocolRequest(byte[] content, Map<String, String> headers) {
        // The protocol parsers take only the content; the headers are not passed on.
        InitParserManager.getInstance().processAvailableProtocols(content);
    }

    protected void parseActiveProtocolRequest(byte[] content, Map<String, String> headers) {
        InitParserManager.getInstance().processActiveProtocols(content);
    }

    protected void parseExternalService(byte[] content, Map<String, String> headers) {
        InitParserManager.getInstance().processExternalService(content, headers);
    }

    protected void parseSetupQuotaRequest(byte[] content, Map<String, String> headers) {
        InitParserManager.getInstance().processSetupOptionQuota(content, headers);
    }

    protected void parseGatewaysRequest(byte[] content, Map<String, String> headers) {
        InitParserManager.getInstance().processGateways(content, headers);
    }

    protected void parseGatewayVersionRequest(byte[] content, Map<String, String> headers) {
        InitParserManager.getInstance().processGatewayVersion(content, headers);
    }

    protected void parseDuskTimeRequest(byte[] content, Map<String, String> headers) {
        // Dusk passes false and dawn passes true, the same flag the demo path uses.
        InitParserManager.getInstance().processDawnDuskTime(content, headers, false);
    }

    protected void parseDawnTimeRequest(byte[] content, Map<String, String> headers) {
        InitParserManager.getInstance().processDawnDuskTime(content, headers, true);
    }

    protected void parsePartnerOffersRequest(byte[] content, Map<String, String> headers) {
        InitParserManager.getInstance().processPartnerOffers(content, headers);
    }

    protected void parseSecondaryAccount(byte[] content, Map<String, String> headers) {
        InitParserManager.getInstance().processSecondaryAccount(content, headers);
    }

    protected void parseSecrets(byte[] content, Map<String, String> headers) {
        InitParserManager.getInstance().processSecrets(content, headers);
    }

    @Override
    public void onRequestStarted(int requestId, String requestUrl) {

    }

    @Override
    public void onRequestComplete(int requestId, byte[] content, String requestUrl, Map<String, String> headers) {
        // Built from every reply, so a failed parse can still pass the server's error data to
        // listeners.
        EPError result = ByteArrayExtKt.toEPError(content);
        // Replies are told apart by id: login first, then local registration, then the awaited
        // init request. A reply that matches none of them is ignored, and the listener stays
        // registered.
        if (requestId == mRequestLoginId || requestId == mRequestBackupLoginId) {
            EPRequestManager.getInstance().unregisterListener(this);
            // Example: with main id 5 and backup id -1, a reply with id 5 gives isMain true, so
            // init continues on the primary server; a reply carrying the backup id gives false, so
            // init uses the backup server.
            boolean isMain = requestId != mRequestBackupLoginId;
            mRequestLoginId = mRequestBackupLoginId = -1;

            // A failed login parse reports errorBadCredentials together with the reply's error
            // data.
            if (InitParserManager.getInstance().processLogin(content, headers)) {
                startInitProcess(mCurrentLoginCredentials, isMain);
            } else {
                notifyInitListener(false, InitError.errorBadCredentials, result);
            }

        } else if (requestId == mRequestLocalLoginId) {
            EPRequestManager.getInstance().unregisterListener(this);
            mRequestLocalLoginId = -1;
            // The local path builds the queue here because startLocalLogin does not.
            initMaskList();
            startNextRequest();
        } else if (requestId == m_current_request_id) {
            EPRequestManager.getInstance().unregisterListener(this);

            // A parse failure, including a parse method that can't be found, reports errorServer
            // and stops the queue. After a successful parse, progress is posted and the next
            // request starts.
            try {
                Method method = getClass().getDeclaredMethod(
                        m_current_init_mask.getParseRequestMethod(),
                        byte[].class, Map.class);
                method.invoke(this, content, headers);

                notifyOnProgress(m_current_init_mask);
                startNextRequest();
            } catch (Exception e) {
                notifyInitListener(false, InitError.errorServer, result);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestError(EposError.Network throwable) {
        int requestID = throwable.getRequestId();
        int statusCode = throwable.getStatusCode();
        String subError = throwable.getDetails();
        byte[] content = throwable.getContent().getBytes();
        EPRequest.Error error = throwable.getErrorType();

        // Unregistered on every error, before checking whose request it was; a backup login
        // attempt below registers again.
        EPRequestManager.getInstance().unregisterListener(this);
        EPError epError = ByteArrayExtKt.toEPError(content);

        if (requestID == mRequestLoginId || requestID == mRequestBackupLoginId) {
            // A first 401 on the main login tries the backup server once. With no stored
            // credential the method returns without notifying anyone. With no backup URL,
            // tryLoginWithServer returns false and the failure is reported below.
            if (statusCode == 401 && mRequestBackupLoginId == -1) {
                if (mCurrentLoginCredentials == null || tryLoginWithServer(mCurrentLoginCredentials, false))
                    return;
            }

            mRequestLoginId = mRequestBackupLoginId = -1;

            EPRequestManager.getInstance().clearBaseHeaders();

            switch (mCurrentLoginCredentials.getLoginType()) {
                case USER_ID_SSO_TOKEN: {
                    // SSO 401: a missing detail gives errorCustomMessage, the detail Bad
                    // credentials gives errorProductNotActivated, and any other detail is carried
                    // as the custom message's value.
                    if (statusCode == 401) {
                        if (TextUtils.isEmpty(subError)) {
                            notifyInitListener(false, InitError.errorCustomMessage, epError);
                        } else if (subError.equalsIgnoreCase("Bad credentials")) {
                            notifyInitListener(false, InitError.errorProductNotActivated, epError);
                        } else {
                            notifyInitListener(false, InitError.errorCustomMessage.setErrorValue(subError), epError);
                        }

                    } else if (statusCode == 400) {
                        // SSO 400: an invalid grant or token means bad credentials, too many
                        // failed attempts locks the account, and anything else is a server error.
                        if (!TextUtils.isEmpty(subError) && (subError.equalsIgnoreCase("error.invalid.grant") || subError.equalsIgnoreCase("error.invalid.token"))) {
                            notifyInitListener(false, InitError.errorBadCredentials, epError);
                        } else if (!TextUtils.isEmpty(subError) && subError.equalsIgnoreCase("error.too_many_failed_attempts")) {
                            notifyInitListener(false, InitError.errorAccountLock, epError);
                        } else {
                            notifyInitListener(false, InitError.errorServer, epError);
                        }
                    } else {
                        if (error == EPRequest.Error.noConnectionError) {
                            notifyInitListener(false, InitError.errorNoConnection, epError);
                        } else {
                            notifyInitListener(false, InitError.errorServer, epError);
                        }
                    }
                    break;
                }
                case ACCESS_TOKEN: {
                    // Access-token logins treat every 401 as a product that is not activated.
                    if (statusCode == 401) {
                        notifyInitListener(false, InitError.errorProductNotActivated, epError);
                    } else {
                        if (error == EPRequest.Error.noConnectionError) {
                            notifyInitListener(false, InitError.errorNoConnection, epError);
                        } else {
                            notifyInitListener(false, InitError.errorServer, epError);
                        }
                    }
                    break;
                }
                default: {
                    // Other login types read the body on 401 and 403 to tell a disabled or locked
                    // account apart from bad credentials; 500 and 503 mean the server is down.
                    if (statusCode == 403 || statusCode == 401) {
                        notifyInitListener(false, getErrorFromContent(content), epError);
                    } else if (statusCode == 500 || statusCode == 503) {
                        notifyInitListener(false, InitError.errorServerDown, epError);
                    } else {
                        if (error == EPRequest.Error.noConnectionError) {
                            notifyInitListener(false, InitError.errorNoConnection, epError);
                        } else {
                            notifyInitListener(false, InitError.errorServer, epError);
                        }
                    }
                }
            }
        } else if (requestID == m_current_request_id) {
            // A failed init request stops the queue: 500 or 503 gives errorServerDown, a lost
            // connection gives errorNoConnection, and anything else gives errorServer.
            if (statusCode == 500 || statusCode == 503)
                notifyInitListener(false, InitError.errorServerDown, epError);
            else if (error == EPRequest.Error.noConnectionError)
                notifyInitListener(false, InitError.errorNoConnection, epError);
            else
                notifyInitListener(false, InitError.errorServer, epError);
        } else if (requestID == mRequestLocalLoginId) {
            // For the local registration, 401 means the token was refused; any other failure is
            // reported as errorPairingMode.
            if (statusCode == 401)
                notifyInitListener(false, InitError.errorNotAuthenticated, epError);
            else
                notifyInitListener(false, InitError.errorPairingMode, epError);
        }
    }

    private InitError getErrorFromContent(byte[] content) {
        // Decodes the body with the platform's default charset; optString returns an empty string
        // when the error field is absent.
        String currentText = new String(content);
        try {
            JSONObject obj = new JSONObject(currentText);
            String error = obj.optString("error");
            if (error != null) {
                // Lowercased substring tests: an error of User is disabled gives
                // errorUserDisabled, and one containing User account is locked gives
                // errorAccountLock.
                if (error.toLowerCase(Locale.getDefault()).contains("user is disabled")) {
                    return InitError.errorUserDisabled;
                } else if (error.toLowerCase(Locale.getDefault()).contains("user account is locked")) {
                    return InitError.errorAccountLock;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A body that isn't JSON, or whose error matches neither phrase, counts as bad
        // credentials.
        return InitError.errorBadCredentials;
    }
}
