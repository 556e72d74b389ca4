/*
 * Runs account operations for the current end user as a process-wide singleton. It sends requests
 * to create, update and delete accounts, to reset, check and change passwords, to validate
 * accounts, and to fetch a token or a secondary user. Each start method that sends a request
 * stores the returned request id in a field kept for that kind of request. onRequestComplete and
 * onRequestError match each incoming id against those fields, reset the matching field to -1 and
 * call the listener for that kind. AccountListener callbacks are posted to the main looper, while
 * one-off listeners and OnSecondaryAccountListener callbacks run on the thread that delivers the
 * response or poll event. Poll events and fetched secondary users keep mSecondaryAccounts current.
 */
package com.drarefen.epos.manager;

import android.os.Handler;
import android.os.Looper;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.AccountCheckPasswordListener;
import com.drarefen.epos.listeners.AccountDeletionListener;
import com.drarefen.epos.listeners.AccountListener;
import com.drarefen.epos.listeners.AccountMainPasswordUpdateListener;
import com.drarefen.epos.listeners.AccountResetListener;
import com.drarefen.epos.listeners.AccountValidationListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.GetJWTTokenListener;
import com.drarefen.epos.models.Account;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EndUser;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.Parameters;
import com.drarefen.epos.models.Quota;
import com.drarefen.epos.models.UserLocation;
import com.drarefen.epos.parsers.JSONDefaultParser;
import com.drarefen.epos.parsers.JSONPasswordParser;
import com.drarefen.epos.provider.account.EPAccountRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;
import com.drarefen.epos.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AccountManager implements EPOSManager, EventListener, EPRequestManager.EPRequestManagerListener {

    private final static Class<AccountManager> TAG = AccountManager.class;

    private static AccountManager sInstance;

    /**
     * Each of these fields holds the id of the pending request of one kind, or -1 when none is
     * pending; the response callbacks compare incoming ids against them, and several start methods
     * refuse to send while their field is not -1.
     */
    private int mCreateAccountId = -1;
    private int mUpdateAccountId = -1;
    private int mUpdateEndUserId = -1;
    private int mUpdateMainAccountPasswordId = -1;
    private int mResetPasswordReq = -1;
    private int mCheckPasswordReq = -1;
    private int mRequestEmailValidation = -1;
    private int mRequestAccountValidation = -1;
    private int mDeleteAccountValidation = -1;
    private int mGetJWTTokenRequest = -1;
    private int mGetSecondaryAccount = -1;

    /**
     * Set only through setEndUser; startDeleteMainAccount reads its user id, so it must be set
     * before that call.
     */
    private EndUser mEndUser;
    /**
     * Bound to the main looper in initialize, so every AccountListener notification runs on the
     * main thread.
     */
    private Handler mHandler;
    /**
     * These listener fields hold one caller at a time: a later start call overwrites the field, so
     * the answer to an earlier pending request goes to the newer listener.
     */
    private AccountMainPasswordUpdateListener mUpdatePasswordListener;
    private AccountResetListener accountResetListener = null;
    private AccountCheckPasswordListener accountCheckPasswordListener = null;
    private GetJWTTokenListener mJWTTokenListener;
    private AccountValidationListener mAccountValidationListener = null;
    private AccountDeletionListener mAccountDeletionListener = null;
    /**
     * Notified directly from the callback thread, not through mHandler; kept free of duplicates by
     * registerSecondaryAccountListener.
     */
    private List<OnSecondaryAccountListener> mSecondaryListeners = new ArrayList<>();
    private List<EndUser> mSecondaryAccounts;

    /**
     * Used as a set: each listener is both key and value, so registering the same listener twice
     * keeps one entry, and iterating keySet while others register does not throw.
     */
    private ConcurrentHashMap<AccountListener, AccountListener> mListeners;
    /**
     * Maps a pending create or update request id to the Account it was sent for, so notifications
     * can report that account's user and gateway ids.
     */
    private HashMap<Integer, Account> accountsByRequestId;

    /**
     * mParameters keeps every parameter added, while mEmailAddress keeps only the values of the
     * email-address parameters picked out by addParameter.
     */
    private List<Parameters> mParameters;
    private List<String> mEmailAddress;
    private Quota mQuota;

    public void setEndUser(EndUser endUser){
        mEndUser = endUser;
    }

    public EndUser getEndUser(){
        return mEndUser;
    }

    public void setQuota(Quota quota){
        mQuota = quota;
    }

    public Quota getQuota(){
        return mQuota;
    }

    public void setParameters(List<Parameters> params){
        // A null list is ignored; otherwise each element goes through addParameter, so entries are
        // appended to those already held rather than replacing them.
        if (params == null) return;

        for (Parameters parameters : params){
            addParameter(parameters);
        }
    }

    public void setSecondaryAccounts(List<EndUser> accounts){
        // Appends rather than replaces, so users already held may appear twice; the argument must
        // not be null, since ArrayList.addAll throws on null.
        mSecondaryAccounts.addAll(accounts);
    }

    /**
     * Returns the held list itself, so a caller's changes to it change this manager's state; the
     * same holds for getEmails and getSecondaryAccounts.
     */
    public List<Parameters> getParameters(){
        return mParameters;
    }

    public List<String> getEmails(){
        return mEmailAddress;
    }

    public List<EndUser> getSecondaryAccounts(){
        return mSecondaryAccounts;
    }

    public void addParameter(Parameters params){
        if (params == null) {
            return;
        }
        mParameters.add(params);

        // Besides being stored, a parameter whose optionId is "emailUsage" and whose name is
        // "emailAddresses", both compared ignoring case, adds its value to the email list; for
        // example optionId "EMAILUSAGE", name "emailAddresses", value "v" adds "v".
        String optionId = params.getOptionId();
        if (optionId != null && (optionId.equalsIgnoreCase("emailUsage"))) {

            String name = params.getName();
            if (name != null && name.equalsIgnoreCase("emailAddresses")) {
                mEmailAddress.add(params.getValue());
            }
        }
    }

    public static AccountManager getInstance() {
        // Lazy creation with a second null check inside the lock, so two threads that both pass
        // the first check still create one instance.
        if (sInstance == null) {
            synchronized (AccountManager.class) {

                if (sInstance == null) {
                    sInstance = new AccountManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The constructor is public, so instances besides the singleton can be made, and each one
     * registers itself with PollManager and EPRequestManager through initialize.
     */
    public AccountManager() {
        mParameters = new ArrayList<>();
        mEmailAddress = new ArrayList<>();
        mSecondaryAccounts = new ArrayList<>();
        initialize();
    }

    @Override
    public void initialize() {
        // From here on this object receives poll events and every request completion or error, not
        // just its own; the handler and both maps are created after the registrations.
        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);
        mHandler = new Handler(Looper.getMainLooper());
        mListeners = new ConcurrentHashMap<>();
        accountsByRequestId = new HashMap<>();
    }

    public void registerListener(AccountListener listener) {
        mListeners.put(listener, listener);
    }

    public void unregisterListener(AccountListener listener) {
        mListeners.remove(listener);
    }

    public void registerSecondaryAccountListener(OnSecondaryAccountListener listener) {
        // The contains check keeps each listener once, so a repeated registration does not lead to
        // duplicate callbacks.
        if (!mSecondaryListeners.contains(listener)) {
            mSecondaryListeners.add(listener);
        }
    }

    public void unregisterSecondaryAccountListener(OnSecondaryAccountListener listener) {
        mSecondaryListeners.remove(listener);
    }

    private void notifySecondaryAccountCreated(String userId) {
        // Iterating a copy lets a listener unregister itself from inside its callback without a
        // ConcurrentModificationException on the list.
        for (OnSecondaryAccountListener listener : new ArrayList<>(mSecondaryListeners)) {
            listener.onSecondaryAccountCreated(userId);
        }
    }

    private void notifySecondaryAccountUpdated(String userId) {
        for (OnSecondaryAccountListener listener : new ArrayList<>(mSecondaryListeners)) {
            listener.onSecondaryAccountUpdated(userId);
        }
    }

    private void notifySecondaryAccountDeleted(String userId) {
        for (OnSecondaryAccountListener listener : new ArrayList<>(mSecondaryListeners)) {
            listener.onSecondaryAccountDeleted(userId);
        }
    }

    @Override
    public void clear() {
        // Unregisters from request callbacks but stays registered with PollManager, so later poll
        // events still reach onEventReceived; the pending request id fields keep their values.
        EPRequestManager.getInstance().unregisterListener(this);
        mListeners.clear();
        accountsByRequestId.clear();
        mParameters.clear();
        mEmailAddress.clear();
        mSecondaryAccounts.clear();
        mSecondaryListeners.clear();
    }

    private void notifyCreateAccountListener(final boolean success, final int requestId,
                                             final AccountError error, final String error_string, final String errorCode) {
        // The account is looked up in accountsByRequestId inside the posted runnable, so its entry
        // must stay in the map until the runnable runs; the runnable removes it at the end.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AccountListener listener : mListeners.keySet()) {
                    String endUserId = accountsByRequestId.get(requestId).getEndUser().getUserId();
                    String gatewayId = accountsByRequestId.get(requestId).getGatewayId();

                    if (success) {
                        // On success the managers are reinitialized before each listener is told;
                        // the shown callers pass only false.
                        EPOSAgent.initializeManagers();
                        listener.onAccountSuccess(endUserId, gatewayId);
                    } else {
                        listener.onAccountError(endUserId, gatewayId, error, error_string, errorCode);
                    }
                }
                // mCreateAccountId is freed only once this runnable has run, so a creation started
                // before then is ignored.
                mCreateAccountId = -1;
                accountsByRequestId.remove(requestId);
            }
        });
    }

    private void notifyUpdateAccountListener(final boolean success, final int requestId, final AccountError error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AccountListener listener : mListeners.keySet()) {
                    String endUserId = accountsByRequestId.get(requestId).getEndUser().getUserId();
                    String gatewayId = accountsByRequestId.get(requestId).getGatewayId();
                    if (success) {
                        EPOSAgent.initializeManagers();
                        listener.onAccountSuccess(endUserId, gatewayId);
                    } else {
                        listener.onAccountError(endUserId, gatewayId, error, "", "");
                    }

                }
                // As with creation, the update slot and its account entry are released only after
                // the main thread has run this notification.
                mUpdateAccountId = -1;
                accountsByRequestId.remove(requestId);
            }
        });
    }

    private void notifySuccess(final Account account) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AccountListener listener : mListeners.keySet()) {
                    // A null account, as sent for MainAccountUpdatedEvent, reports null user and
                    // gateway ids.
                    if (account != null)
                        listener.onAccountSuccess(account.getEndUser().getUserId(), account.getGatewayId());
                    else
                        listener.onAccountSuccess(null, null);
                }
            }
        });
    }

    private void notifyFailed(final Account account, final AccountError error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AccountListener listener : mListeners.keySet()) {
                    if (account != null)
                        listener.onAccountError(account.getEndUser().getUserId(), account.getGatewayId(), error, "", "");
                    else
                        listener.onAccountError(null, null, error, "", "");
                }
            }
        });
    }

    /*
        Starts the creation of the main account through EPAccountRequest.createMainAccount(Account).
        Does nothing while another account creation is pending.
     */
    @Deprecated
    public void startCreateMainAccount(EndUser endUser, String gatewayId, String domainId, UserLocation location) {
        // The Account is built before the pending check, so it is discarded when a creation is
        // already pending.
        Account account = Account.createMainAccount(endUser, gatewayId, domainId, location);
        if (mCreateAccountId != -1)
            return;


        mCreateAccountId = EPAccountRequest.createMainAccount(account);

        // Recorded under its request id so the success or error notification can report this
        // account's user and gateway ids.
        accountsByRequestId.put(mCreateAccountId, account);
    }

    public void startCreateSecondaryAccount(EndUser endUser, String gatewayId, Account.AccountTemplate accountType, String userId) {
        Account account = Account.createPermanentSecondaryAccount(endUser, gatewayId, userId, accountType);
        if (mCreateAccountId != -1)
            return;

        // Shares mCreateAccountId with the main-account creations, so a secondary and a main
        // creation cannot be pending at once.
        mCreateAccountId = EPAccountRequest.createSecondaryAccount(account);
        accountsByRequestId.put(mCreateAccountId, account);
    }

    public void startCreateMainAccount(EndUser endUser, String gatewayId, String domainId, UserLocation location, String mailAddress, String phoneNumber, Account.AccountTemplate accountTemplate) {
        // accountTemplate must be non-null, since its toString is called before the pending check.
        Account account = new Account(endUser, gatewayId, domainId, location, mailAddress, phoneNumber, accountTemplate.toString(), null);
        if (mCreateAccountId != -1)
            return;

        mCreateAccountId = EPAccountRequest.createMainAccount(account);
        accountsByRequestId.put(mCreateAccountId, account);
    }

    /*
        Starts the update of the setup location through the request manager.
        Does nothing while another account update is pending.
     */
    public void startUpdateSetupLocation(EndUser endUser, String gatewayId, UserLocation location) {
        Account account = Account.createUpdatedAccount(endUser, gatewayId, location);
        if (mUpdateAccountId != -1)
            return;

        // This request goes through the request manager factory rather than EPAccountRequest, and
        // the returned id is matched in the response callbacks like the others.
        mUpdateAccountId = EPOSAgent.getEPOSRequestManagerFactory()
                .getRequestManager()
                .startUpdateSetupLocation(location);

        accountsByRequestId.put(mUpdateAccountId, account);
    }

    public void startUpdateEndUser(EndUser endUser) {
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
        // Without a current gateway nothing is sent; otherwise the recorded Account pairs the end
        // user with the current gateway id and setup location.
        if (gateway != null) {
            Account account = Account.createUpdatedAccount(endUser, gateway.getGateWayId(),
                    EPSetupManager.getInstance().getCurrentUserLocation());
            if (mUpdateEndUserId != -1)
                return;

            mUpdateEndUserId = EPAccountRequest.updateEndUser(endUser);

            // On completion or error this entry and mUpdateEndUserId are cleared without notifying
            // any listener.
            accountsByRequestId.put(mUpdateEndUserId, account);
        }
    }

    public void startGetJWTToken(GetJWTTokenListener listener){
        // No pending check: a second call replaces the listener and request id, so the first
        // response no longer matches and is ignored.
        mJWTTokenListener = listener;
        mGetJWTTokenRequest = EPAccountRequest.getJWTToken();
    }

    @Deprecated
    public void resetPassword(String userId, String domain, AccountResetListener listener) {
        EPOSAgent.initializeManagers();
        accountResetListener = listener;
        // The domain is passed before the userId; resetPasswordRest below does exactly the same
        // steps.
        mResetPasswordReq = EPAccountRequest.resetPassword(domain, userId);
    }

    public void resetPasswordRest(String userId, String domain, AccountResetListener listener) {
        EPOSAgent.initializeManagers();
        accountResetListener = listener;
        mResetPasswordReq = EPAccountRequest.resetPassword(domain, userId);
    }

    public void startCheckPassword(String password, String user, AccountCheckPasswordListener listener) {
        accountCheckPasswordListener = listener;
        // No pending check, so a second call before the first answer replaces both the listener
        // and the id.
        mCheckPasswordReq = EPAccountRequest.checkPassword(password, user);
    }

    /*
        Starts the main account password update through EPAccountRequest.updateMainAccountPassword(String, String).
        Input:
            -String oldPassword : password to change
            -String newPassword : result of the change
        Does nothing while another password update is pending.
    */
    public void startUpdateMainAccountPassword(String oldPassword, String newPassword) {
        if (mUpdateMainAccountPasswordId != -1) {
            return;
        }
        // This overload leaves mUpdatePasswordListener as set by an earlier call, so that listener
        // is still told the result.
        mUpdateMainAccountPasswordId = EPAccountRequest.updateMainAccountPassword(oldPassword, newPassword);
    }

    /*
        Same as above, and notifies the given AccountMainPasswordUpdateListener of the result.
    */
    public void startUpdateMainAccountPassword(String oldPassword, String newPassword, AccountMainPasswordUpdateListener listener) {
        // The listener is stored before the pending check, so if an update is already pending,
        // this listener receives that earlier request's result.
        mUpdatePasswordListener = listener;
        if (mUpdateMainAccountPasswordId != -1) {
            return;
        }
        mUpdateMainAccountPasswordId = EPAccountRequest.updateMainAccountPassword(oldPassword, newPassword);
    }

    /*
        Requests the account activation email through EPAccountRequest.sendAccountActivationEmail(String).
        The AccountValidationListener is notified whether the request succeeded or not.
    */
    public void requestValidationEmail(String emailAddress, AccountValidationListener listener) {
        // The listener is replaced even when no request is sent, and it is shared with
        // requestAccountUnlock, so the latest listener from either method receives both kinds of
        // callback.
        mAccountValidationListener = listener;
        if (mRequestEmailValidation == -1) {
            mRequestEmailValidation = EPAccountRequest.sendAccountActivationEmail(emailAddress);
        }
    }

    public void requestAccountUnlock(String userId, String domain, AccountValidationListener listener) {
        mAccountValidationListener = listener;
        if (mRequestAccountValidation == -1) {
            mRequestAccountValidation = EPAccountRequest.validateUserAccount(userId, domain);
        }
    }


    /*
    Deletes the current end user's account through the request manager.
    The AccountDeletionListener is notified whether the delete succeeded or not.
*/
    public void startDeleteMainAccount(String password, AccountDeletionListener listener) {
        mAccountDeletionListener = listener;
        if (mDeleteAccountValidation == -1) {
            // Deletes by mEndUser's user id, so setEndUser must have been called; main and
            // secondary deletions share mDeleteAccountValidation, so only one deletion can be
            // pending.
            mDeleteAccountValidation = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startDeleteAccount(mEndUser.getUserId());
        }
    }

    public void startDeleteSecondaryAccount(String userId, AccountDeletionListener listener) {
        mAccountDeletionListener = listener;
        if (mDeleteAccountValidation == -1) {
            mDeleteAccountValidation = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startDeleteAccount(userId);
        }
    }

    public void startGetSecondaryAccount(String userId) {
        // No pending check; a newer fetch replaces the id, so only the latest response is added to
        // the secondary list.
        mGetSecondaryAccount = EPAccountRequest.getSecondaryUser(userId);
    }

    private boolean processUpdateMainAccountPassword(byte[] content, Map<String, String> header) {
        return parseUpdateMainAccountPassword(new ByteArrayInputStream(content), header);
    }

    private String processJsonString(byte[] content) {
        // Returns the "error" field, or "" when the body is not a JSON object or lacks the field;
        // for example {"error":"taken"} yields "taken".
        String jsonString = new String(content);
        String errorInput = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            errorInput = jsonObject.optString("error");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorInput;
    }

    private String processErrorCodeJson(byte[] content){
        String jsonString = new String(content);
        // Same fallback as processJsonString, but reads the "errorCode" field.
        String errorCode = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            errorCode = jsonObject.optString("errorCode");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorCode;
    }

    private void addOrUpdateSecondaryAccount(String account) {
        try {
            JSONObject jsonObject = new JSONObject(account);
            // The body may wrap the user in an "endUser" object or be the user object itself; both
            // forms are read into an EndUser.
            JSONObject endUserObject = jsonObject.optJSONObject("endUser");
            EndUser endUser;
            if (endUserObject != null) {
                endUser = new EndUser(endUserObject);
            } else {
                endUser = new EndUser(jsonObject);
            }
            int id = -1;
            // Example: with stored users "u1" and "u2", an incoming "u2" replaces index 1 and
            // reports an update, while an incoming "u3" is appended and reports a creation.
            for (int i = 0; i < mSecondaryAccounts.size(); i++) {
                EndUser currentEndUser = mSecondaryAccounts.get(i);
                if (currentEndUser.getUserId().equals(endUser.getUserId())) {
                    id = i;
                    break;
                }
            }
            if (id != -1) {
                mSecondaryAccounts.set(id, endUser);
                notifySecondaryAccountUpdated(endUser.getUserId());
            } else {
                mSecondaryAccounts.add(endUser);
                notifySecondaryAccountCreated(endUser.getUserId());
            }
        } catch (JSONException e) {
            // A malformed body leaves the list unchanged and notifies nobody.
            e.printStackTrace();
        }
    }

    public boolean parseUpdateMainAccountPassword(InputStream inputStream, Map<String, String> header) {
        JSONDefaultParser parser = new JSONDefaultParser();
        boolean success = parser.parse(inputStream);
        // True only when parsing succeeded and the parser reports no error.
        return success && !parser.hasError();
    }

    public boolean parseUpdateMainAccount(InputStream inputStream, Map<String, String> header) {
        return true;
    }

    private String parseJWTToken(byte[] content) {
        String jsonToken = "";
        try {
            String jsonContent = new String(content);
            JSONObject jsonObject = new JSONObject(jsonContent);
            // Returns "" when the body is not JSON or lacks "jwt", and that empty string is still
            // passed to onJWTTokenReceived.
            jsonToken = jsonObject.optString("jwt");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonToken;
    }

    /**
     * The failure kind given to onAccountError; the shown code passes createError, connectionError
     * or updateError, or null from notifyFailed.
     */
    public enum AccountError {
        updateError, createError, putError, deleteError, getError, errorServer, errorBadCredentials, connectionError
    }

    /**
     * EPRequestManagerListener
     **/
    @Override
    public void onRequestStarted(int requestId, String requestUID) {
    }

    @Override
    public void onRequestComplete(int requestId, byte[] content, String requestUID, Map<String, String> header) {

        // The incoming id is checked against the pending fields in this order, and only the first
        // match is handled; an id that matches none is ignored.
        if (requestId == mCreateAccountId) {
            // The Account is read before its entry is removed and handed to notifySuccess, so the
            // posted runnable does not need the map; unlike notifyCreateAccountListener, this path
            // does not reinitialize managers.
            notifySuccess(accountsByRequestId.get(requestId));
            accountsByRequestId.remove(mCreateAccountId);

            mCreateAccountId = -1;
        } else if (requestId == mUpdateAccountId) {
            notifySuccess(accountsByRequestId.get(requestId));

            accountsByRequestId.remove(mUpdateAccountId);
            mUpdateAccountId = -1;
        } else if (requestId == mUpdateEndUserId) {
            accountsByRequestId.remove(mUpdateEndUserId);

            mUpdateEndUserId = -1;
        } else if (requestId == mUpdateMainAccountPasswordId) {
            // The slot is freed before parsing and before any listener runs, so a new password
            // update can start from inside the callback.
            mUpdateMainAccountPasswordId = -1;

            // When the parser rejects the body, AccountListeners are told, with null ids and
            // a null error, and mUpdatePasswordListener receives false.
            if (!processUpdateMainAccountPassword(content, header)) {
                if (mUpdatePasswordListener != null) {
                    mUpdatePasswordListener.onAccountMainPasswordUpdate(false);
                }
                notifyFailed(null, null);
            } else {
                if (mUpdatePasswordListener != null) {
                    mUpdatePasswordListener.onAccountMainPasswordUpdate(true);
                }
            }

        } else if (requestId == mResetPasswordReq) {
            // Any completed response counts as success; the body is not read.
            mResetPasswordReq = -1;

            if (accountResetListener != null) {
                accountResetListener.onAccountResetSucceeded();
            }
        } else if (requestId == mCheckPasswordReq) {
            mCheckPasswordReq = -1;
            if (accountCheckPasswordListener != null) {
                // When the body cannot be parsed, the listener hears onCheckPasswordFailed, as it
                // would on a network error.
                JSONPasswordParser parser = new JSONPasswordParser();
                if (parser.parse(StringUtils.convertStreamToString(new ByteArrayInputStream(content)))) {
                    accountCheckPasswordListener.onCheckPasswordSucceeded(parser.getCheckPasswordResult());
                } else {
                    accountCheckPasswordListener.onCheckPasswordFailed();
                }
            }
        } else if (requestId == mRequestEmailValidation) {
            mRequestEmailValidation = -1;
            if (mAccountValidationListener != null) {
                mAccountValidationListener.onRequestValidationEmailSuccess();
            }
        } else if (requestId == mRequestAccountValidation) {
            try {
                mRequestAccountValidation = -1;
                // A body that is not JSON or lacks a boolean "emailAndAccountValidated" throws
                // JSONException, which turns this completion into onRequestAccountUnlockFailed.
                JSONObject jsonObject = new JSONObject(new String(content));
                if (mAccountValidationListener != null) {
                    mAccountValidationListener.onRequestAccountUnlockSuccess(jsonObject.getBoolean("emailAndAccountValidated"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (mAccountValidationListener != null) {
                    mAccountValidationListener.onRequestAccountUnlockFailed();
                }
            }

        } else if (requestId == mDeleteAccountValidation) {
            mDeleteAccountValidation = -1;
            if (mAccountDeletionListener != null)
                mAccountDeletionListener.onDeleteSuccess();
        } else if (requestId == mGetJWTTokenRequest){
            mGetJWTTokenRequest = -1;
            if (mJWTTokenListener != null){
                mJWTTokenListener.onJWTTokenReceived(parseJWTToken(content));
            }
        } else if (requestId == mGetSecondaryAccount) {
            mGetSecondaryAccount = -1;
            // The body is merged into mSecondaryAccounts, and OnSecondaryAccountListeners are
            // notified on this callback thread.
            addOrUpdateSecondaryAccount(new String(content));
        }
    }

    @Override
    public void onRequestError(EposError.Network posError) {

        int requestId = posError.getRequestId();
        posError.getStatusCode();
        posError.getDetails();
        // The error body is turned into bytes so processJsonString and processErrorCodeJson can
        // pull out its "error" and "errorCode" fields.
        byte[] contentError = posError.getContent().getBytes();
        EPRequest.Error errorToThrow = posError.getErrorType();

        // Same matching order as onRequestComplete; a failed secondary-user fetch matches no
        // branch, so mGetSecondaryAccount keeps its value, which startGetSecondaryAccount never
        // checks.
        if (requestId == mCreateAccountId) {
            AccountManager.AccountError createAccountError = AccountManager.AccountError.createError;
            // Example: a noConnectionError becomes connectionError, while any other error type
            // stays createError.
            if (errorToThrow == EPRequest.Error.noConnectionError) {
                createAccountError = AccountError.connectionError;
            }

            // mCreateAccountId stays set until the posted notification runs and clears it along
            // with the account entry.
            notifyCreateAccountListener(false, requestId, createAccountError, processJsonString(contentError),processErrorCodeJson(contentError));
        } else if (requestId == mUpdateAccountId) {
            // Like creation, the update slot and entry are cleared in the posted runnable, and
            // listeners get an empty error string and code.
            notifyUpdateAccountListener(false, requestId, AccountError.updateError);
        } else if (requestId == mUpdateEndUserId) {
            accountsByRequestId.remove(mUpdateEndUserId);
            mUpdateEndUserId = -1;
        } else if (requestId == mUpdateMainAccountPasswordId) {
            mUpdateMainAccountPasswordId = -1;
            if (mUpdatePasswordListener != null) {
                mUpdatePasswordListener.onAccountMainPasswordUpdate(false);
            }
            // As with a rejected body in onRequestComplete, AccountListeners get null ids and a
            // null error.
            notifyFailed(null, null);
        } else if (requestId == mResetPasswordReq) {
            mResetPasswordReq = -1;
            if (accountResetListener != null) {
                accountResetListener.onAccountResetFailed();
            }
        } else if (requestId == mCheckPasswordReq) {
            mCheckPasswordReq = -1;
            if (accountCheckPasswordListener != null) {
                accountCheckPasswordListener.onCheckPasswordFailed();
            }
        } else if (requestId == mRequestEmailValidation) {
            mRequestEmailValidation = -1;
            if (mAccountValidationListener != null) {
                mAccountValidationListener.onRequestValidationEmailFailed();
            }
        } else if (requestId == mRequestAccountValidation) {
            mRequestAccountValidation = -1;
            if (mAccountValidationListener != null) {
                mAccountValidationListener.onRequestAccountUnlockFailed();
            }
        } else if (requestId == mGetJWTTokenRequest){
            mGetJWTTokenRequest = -1;
            if (mJWTTokenListener != null){
                mJWTTokenListener.onJWTTokenError();
            }
        } else if (requestId == mDeleteAccountValidation) {
            mDeleteAccountValidation = -1;
            if (mAccountDeletionListener != null)
                mAccountDeletionListener.onDeleteError();
        }

    }

    @Override
    public void onFetchError(EPRequest.Error errorType, int id, String message, EPError error) {
    }

    /**
     * EventListener
     *
     * @param event
     **/
    @Override
    public void onEventReceived(Event event) {

    }

    @Override
    public void onEventReceived(EventPoll eventPoll) {
        String eventName = eventPoll.getEventName();
        // Switching on the name requires it to be non-null; names not listed are ignored.
        switch (eventName) {
            case "EndUserAccountCreatedEvent":
                // The new user is not added here; it is fetched, and it is added when that
                // response reaches onRequestComplete.
                startGetSecondaryAccount(eventPoll.getUserId());
                break;
            case "EndUserAccountDeletedEvent": {
                String userIdDeleted = eventPoll.getUserId();
                int id = -1;
                // The loop does not stop at a match, so if the id appears more than once only the
                // last entry is removed; listeners hear of the deletion even when nothing matched.
                for (int i = 0; i < mSecondaryAccounts.size(); i++) {
                    if (mSecondaryAccounts.get(i).getUserId().equals(userIdDeleted)) {
                        id = i;
                    }
                }
                if (id != -1) {
                    mSecondaryAccounts.remove(id);
                }
                notifySecondaryAccountDeleted(userIdDeleted);
                break;
            }
            case "MainAccountUpdatedEvent":
                // Tells every AccountListener of success with null user and gateway ids.
                notifySuccess(null);
                break;
            default:
                break;
        }

    }

    public EndUser getSecondaryAccountByID(String userID) {
        // Returns the first stored user whose id equals userID, or null when none does.
        for (EndUser user : mSecondaryAccounts) {
            if (user.getUserId().equals(userID)) {
                return user;
            }
        }
        return null;
    }

    /**
     * These callbacks are called directly rather than posted to the main looper, so they run on
     * the thread that delivers the response or poll event.
     */
    public interface OnSecondaryAccountListener {
        void onSecondaryAccountCreated(String userID);

        void onSecondaryAccountUpdated(String userID);

        void onSecondaryAccountDeleted(String userID);
    }
}
