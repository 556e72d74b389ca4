/*
 * Holds a single token-validity flag for the MYFOX-protocol device and starts its token
 * authentication at most once, until clear resets the state. authenticateToken checks that guard
 * and whether such a device exists, then asks LorvivikProtectConfigurator for a token with this
 * object as callback. Both token callbacks store the outcome and pass it to the listener unless
 * forceInitialise switched to forced-only mode. They then ping every observer.
 */
package com.lorvivik.tahoma.manager;

import com.drarefen.epos.configurator.LorvivikProtectConfigurator;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.LorvivikProtectConfiguratorListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.tahoma.core.manager.TahomaManager;

import java.util.ArrayList;
import java.util.List;

public class TLorvivikProtectManager extends TahomaManager implements LorvivikProtectConfiguratorListener {

    private static TLorvivikProtectManager sInstance;

    private TLorvivikProtectManagerListener mListener;

    /**
     * Set when authentication starts or is forced; while true, authenticateToken returns false
     * without making a request.
     */
    private boolean isInitialised = false;

    /**
     * When true, results still update isValidToken and the observers but never reach the listener.
     */
    private boolean onlyForcedDialog = false;

    /**
     * Starts true so that having no protected device, or no result yet, does not count as a bad
     * token.
     */
    private boolean isValidToken = true;

    private List<TLorvivikProtectManagerObserver> mObserver = new ArrayList<>();

    public static TLorvivikProtectManager getInstance() {
        if (sInstance == null) {
            sInstance = new TLorvivikProtectManager();
        }
        return sInstance;
    }

    @Override
    public void initialize() {
        clear();
    }

    @Override
    public void clear() {
        isInitialised = false;
        onlyForcedDialog = false;
        isValidToken = true;
        mListener = null;
        mObserver.clear();
    }

    private Device getFirstLorvivikProtect() {
        // Walks a copy of the device list and returns null when no device uses the MYFOX protocol.
        List<Device> devices = new ArrayList<>(DeviceManager.getInstance().getDevices());
        for (Device device : devices) {
            if (device.isProtocol(Protocol.MYFOX)) {
                return device;
            }
        }
        return null;
    }

    public void addObserver(TLorvivikProtectManagerObserver observer) {
        mObserver.add(observer);
    }

    public void removeObserver(TLorvivikProtectManagerObserver observer) {
        mObserver.remove(observer);
    }

    public boolean authenticateToken(TLorvivikProtectManagerListener manager) {
        if (isInitialised) {
            return false;
        } else if (getFirstLorvivikProtect() == null) {
            isValidToken = true;
            return false;
        } else {
            mListener = manager;
            LorvivikProtectConfigurator.getInstance().authenticateForTokenWithCompletion(this);
            isInitialised = true;
            return true;
        }
    }

    /**
     * Blocks authenticateToken and silences listener callbacks until clear or initialize resets
     * both flags.
     */
    public void forceInitialise() {
        isInitialised = true;
        onlyForcedDialog = true;
    }

    /**
     * Not guarded by isInitialised; each call replaces the listener.
     */
    public void authenticateForTokenWithLogin(String username, String password, TLorvivikProtectManagerListener manager) {
        mListener = manager;
        LorvivikProtectConfigurator.getInstance().authenticateForTokenWithLogin(username, password, this);
    }

    public boolean isValidToken() {
        return isValidToken;
    }

    public void forceShowDialog() {
        if (mListener == null) {
            return;
        }
        mListener.showLorvivikProtectDialog(true);
    }

    @Override
    public void onTokenEvent(boolean success, String accessToken, String refreshToken, EPError epError) {
        // Only the success flag is used; the tokens and the error are ignored.
        isValidToken = success;
        if (mListener != null && !onlyForcedDialog) {
            if (success) {
                mListener.onLorvivikProtectTokenSuccess();
            } else {
                mListener.showLorvivikProtectDialog(false);
            }
        }
        // onPossibleTokenChange carries no value, so observers read isValidToken after this call.
        if (mObserver.size() > 0) {
            for (TLorvivikProtectManagerObserver observer : mObserver) {
                observer.onPossibleTokenChange();
            }
        }
    }

    @Override
    public void onGenerateTokenEvent(boolean success, EPError epError) {
        isValidToken = success;
        if (mListener != null && !onlyForcedDialog) {
            if (success) {
                mListener.onLorvivikProtectTokenSuccess();
            } else {
                mListener.showLorvivikProtectDialog(false);
            }
        }
        if (mObserver.size() > 0) {
            for (TLorvivikProtectManagerObserver observer : mObserver) {
                observer.onPossibleTokenChange();
            }
        }
    }

    /**
     * Listener
     */
    public interface TLorvivikProtectManagerListener {
        void onLorvivikProtectTokenSuccess();

        /**
         * forced is true when called from forceShowDialog and false after a failed token result.
         */
        void showLorvivikProtectDialog(Boolean forced);
    }

    /**
     * Observer
     */
    public interface TLorvivikProtectManagerObserver {
        void onPossibleTokenChange();
    }
}
