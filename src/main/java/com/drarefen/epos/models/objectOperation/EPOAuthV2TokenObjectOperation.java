/*
 * Obtains an OAuth token from a given URL, either with login and password or with a refresh token,
 * both with a client id and secret. The constructor chosen fixes the operation type, which decides
 * which inputs are checked and which request overload is used. startOperation rejects offline mode
 * and missing inputs, registers the request listener and starts one request through the agent's
 * request manager factory. The response with the matching tag is parsed into an EPOAuthToken;
 * error responses are mapped by HTTP status, with 400 bodies read by parseObjectId for known
 * message fragments. Each reported outcome first unregisters the listener.
 */
package com.drarefen.epos.models.objectOperation;

import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.SingleObjectOperationRunnable;
import com.drarefen.epos.manager.InitManager;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EPOAuthToken;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.parsers.JSONOAuthV2AccessTokenParser;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EPOAuthV2TokenObjectOperation extends EPObjectOperation<EPOAuthToken> {

    /**
     * Set only by the constructors; it selects the input checks and the request overload.
     */
    private enum OperationType {
        CREATE_TOKEN,
        REFRESH_TOKEN
    }

    public static final String ERROR_NULL_URL = "NULL_URL";
    public static final String ERROR_NULL_TOKEN = "NULL_TOKEN";
    public static final String ERROR_PRODUCT_NOT_ACTIVATED = "ERROR_PRODUCT_NOT_ACTIVATED";
    public static final String ERROR_REQUEST_FAILED = "ERROR_REQUEST_FAILED";
    /**
     * The constant's value differs from its name; callers compare against the value.
     */
    public static final String ERROR_TOKEN_PARSING_FAILED = "ERROR_REQUEST_PARSING_FAILED";
    public static final String ERROR_NULL_CREDENTIALS = "NULL_CREDENTIALS";
    public static final String ERROR_INVALID_OPERATION = "INVALID_OPERATION";

    public static final String ERROR_DESCRIPTION_INVALID_CREDENTIALS = "Invalid credentials";
    public static final String ERROR_DESCRIPTION_ACCOUNT_LOCK = "Too many failed attempts, Account is temporarily banned";
    public static final String ERROR_DESCRIPTION_SERVER_MAINTENANCE = "Server maintenance";

    private String oauthUrl;
    private String login;
    private String password;
    private String refreshToken;
    private String clientId;
    private String clientSecret;
    private OperationType operationType;

    /**
     * Not set by the success path, which passes the parsed token straight to notifySuccess.
     */
    private EPOAuthToken mToken = null;
    /**
     * Tag of the single request, compared with incoming tags to pick out its response and error.
     */
    private int currentRequestId;

    /**
     * Refresh form: the operation will exchange a refresh token.
     */
    public EPOAuthV2TokenObjectOperation(String oauthUrl, String refreshToken, String clientId, String clientSecret, SingleObjectOperationRunnable<EPOAuthToken> runnable) {
        super(runnable);
        this.oauthUrl = oauthUrl;
        this.refreshToken = refreshToken;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        operationType = OperationType.REFRESH_TOKEN;
    }

    /**
     * Create form: the operation will log in with a user's credentials.
     */
    public EPOAuthV2TokenObjectOperation(String oauthUrl, String login, String password, String clientId, String clientSecret, SingleObjectOperationRunnable<EPOAuthToken> runnable) {
        super(runnable);
        this.oauthUrl = oauthUrl;
        this.login = login;
        this.password = password;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        operationType = OperationType.CREATE_TOKEN;
    }

    @Override
    public void startOperation() {
        // Unlike the local token operations, offline mode is a failure here, since a token can
        // only come from the server.
        if (EPOSAgent.isOffLine()) {
            notifyFail(new EPError(ERROR_INVALID_OPERATION, "operation not available on offline mode"));
            return;
        }
        if (TextUtils.isEmpty(oauthUrl)) {
            notifyFail(new EPError(ERROR_NULL_URL, "oauthUrl cannot be null"));
            return;
        }
        // A missing client id or secret reports ERROR_NULL_TOKEN, the same code as a missing
        // refresh token.
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientSecret)) {
            notifyFail(new EPError(ERROR_NULL_TOKEN, "client_id or client_secret cannot not be null"));
            return;
        }
        if (operationType == OperationType.CREATE_TOKEN) {
            if (TextUtils.isEmpty(login) || TextUtils.isEmpty(password)) {
                notifyFail(new EPError(ERROR_NULL_CREDENTIALS, "login or password cannot be null"));
                return;
            }
        }
        if (operationType == OperationType.REFRESH_TOKEN) {
            if (TextUtils.isEmpty(refreshToken)) {
                notifyFail(new EPError(ERROR_NULL_TOKEN, "refresh_token cannot not be null"));
                return;
            }
        }
        // Registered before the request starts so the listener is in place for the response with
        // the returned tag.
        EPRequestManager.getInstance().registerListener(requestManagerListener);
        switch (operationType) {
            case CREATE_TOKEN:
                // The create overload takes five arguments including login and password; the
                // refresh overload below takes four with the refresh token.
                currentRequestId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startRequestSsoToken(oauthUrl, login, password, clientId, clientSecret);

                break;
            case REFRESH_TOKEN:
                currentRequestId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startRequestSsoToken(oauthUrl, refreshToken, clientId, clientSecret);
                break;
        }
    }

    private EPRequestManager.EPRequestManagerListener requestManagerListener = new EPRequestManager.EPRequestManagerListener() {
        @Override
        public void onRequestStarted(int aTag, String aUrl) {

        }

        @Override
        public void onRequestComplete(int aTag, byte[] bytes, String aMimeType, Map<String, String> aHeaders) {
            if (currentRequestId == aTag) {
                JSONOAuthV2AccessTokenParser parser = new JSONOAuthV2AccessTokenParser();
                // A parse failure, an error flag or a null token each end in
                // ERROR_TOKEN_PARSING_FAILED.
                if (parser.parse(new ByteArrayInputStream(bytes))) {
                    if (!parser.hasError()) {
                        EPOAuthToken token = parser.getToken();
                        if (token == null) {
                            notifyFailGenerate();
                            return;
                        } else {
                            notifySuccess(token);
                        }
                    } else {
                        notifyFailGenerate();
                    }
                } else {
                    notifyFailGenerate();
                }
            }
        }

        @Override
        public void onRequestError(EposError.Network aError) {
            int requestId = aError.getRequestId();
            int internalCode = aError.getStatusCode();
            String errorMessage = aError.getDetails();
            byte[] data = aError.getContent().getBytes();
            if (requestId == currentRequestId) {
                // The error code of each EPError built here is the HTTP status as text, for
                // example "400".
                switch (internalCode) {
                    // For example a body {"message":"Error.Invalid.Grant"} lowercases to contain
                    // "error.invalid.grant", maps to errorBadCredentials and fails with ("400",
                    // "Invalid credentials").
                    case 400: {
                        Object object = parseObjectId(data);
                        if (object instanceof InitManager.InitError) {
                            InitManager.InitError errorCode = (InitManager.InitError) object;
                            switch (errorCode) {
                                case errorBadCredentials:
                                    notifyFail(new EPError(internalCode + "", ERROR_DESCRIPTION_INVALID_CREDENTIALS));
                                    break;
                                case errorAccountLock:
                                    notifyFail(new EPError(internalCode + "", ERROR_DESCRIPTION_ACCOUNT_LOCK));
                                    break;
                            }
                        } else if (object instanceof EPError) {
                            EPError ePError = (EPError) object;
                            notifyFail(ePError);
                        } else {
                            notifyFail(new EPError(internalCode + "", internalCode + "(" + errorMessage + ")"));
                        }

                        break;
                    }
                    // Gives a message such as "Activate your product first - 401(Unauthorized)"
                    // when the details are "Unauthorized".
                    case 401: {
                        notifyFail(new EPError(internalCode + "", "Activate your product first" + " - " + internalCode + "(" + errorMessage + ")"));
                        break;
                    }
                    // The body is not read; any 500 is reported as server maintenance.
                    case 500: {
                        notifyFail(new EPError(internalCode + "", ERROR_DESCRIPTION_SERVER_MAINTENANCE));
                        break;
                    }
                    // Any other status, for example 503 with details "Unavailable", gives ("503",
                    // "503(Unavailable)").
                    default: {
                        notifyFail(new EPError(internalCode + "", internalCode + "(" + errorMessage + ")"));
                    }

                }
            }

        }
    };

    /** {@inheritDoc} */
    @Override
    EPOAuthToken getSuccessObject() {
        // Builds a token from an empty JSON object when none is stored and keeps it for later
        // calls.
        if (mToken == null) {
            mToken = new EPOAuthToken(new JSONObject());
        }
        return mToken;
    }

    /** {@inheritDoc} */
    @Override
    Object parseObjectId(byte[] data) {
        // Decodes the bytes with the platform's default charset.
        String content = new String(data);
        try {
            JSONObject jsonObject = new JSONObject(content);
            // optString gives an empty string when "message" is missing, which matches none of the
            // fragments, so the base parser handles the body.
            String message = jsonObject.optString("message");
            if (message != null) {
                // Matching is on lowercase substrings: both "error.invalid.grant" and
                // "error.invalid.token" mean bad credentials, and "error.too_many_failed_attempts"
                // means a locked account.
                if (message.toLowerCase(Locale.getDefault()).contains("error.invalid.grant")) {
                    return InitManager.InitError.errorBadCredentials;
                } else if (message.toLowerCase(Locale.getDefault()).contains("error.invalid.token")) {
                    return InitManager.InitError.errorBadCredentials;
                } else if (message.toLowerCase(Locale.getDefault()).contains("error.too_many_failed_attempts")) {
                    return InitManager.InitError.errorAccountLock;
                }
            }
        } catch (JSONException e) {
            // A body that is not JSON is logged and falls through to the base parser.
            e.printStackTrace();
        }
        return super.parseObjectId(data);
    }

    private void notifyFailGenerate() {
        notifyFail(new EPError(ERROR_TOKEN_PARSING_FAILED, "Cannot get token"));
    }

    /**
     * Only the request listener is removed, since this operation does not listen to poll events.
     */
    private void notifyFail(EPError anEPError) {
        EPRequestManager.getInstance().unregisterListener(requestManagerListener);
        notifyListenerFail(anEPError);
    }

    private void notifySuccess(EPOAuthToken ePOAuthToken) {
        EPRequestManager.getInstance().unregisterListener(requestManagerListener);
        notifyListenerSuccess(ePOAuthToken);
    }
}
