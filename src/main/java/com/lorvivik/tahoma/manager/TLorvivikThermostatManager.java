/*
 * Tracks token validity for the thermostat. authenticateToken runs at most once between clear
 * calls, and only if the HeatingSystem UI class holds a matching thermostat; it then asks
 * LorvivikThermostatConfigurator for a token with this object as callback. Both configurator
 * callbacks funnel into handleTokenEvent. That method stores the result, informs the listener
 * unless forceInitialise set forced-only mode, and pings every observer. initialize and clear
 * restore the flags to their starting values and drop the listener and observers.
 */
package com.lorvivik.tahoma.manager;

import com.drarefen.epos.configurator.LorvivikThermostatConfigurator;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.LorvivikThermostat;
import com.drarefen.epos.listeners.LorvivikThermostatConfiguratorListener;
import com.drarefen.epos.manager.UiClassManager;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.uiclass.UiClass;
import com.lorvivik.tahoma.core.manager.TahomaManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Single shared instance that tracks whether the token for the Lorvivik thermostat is valid. It
 * reports token results to one listener and to any number of observers.
 */
public class TLorvivikThermostatManager extends TahomaManager implements LorvivikThermostatConfiguratorListener {

    private static TLorvivikThermostatManager sInstance;

    private TLorvivikThermostatManagerListener mListener;

    /**
     * True once authentication has started or been forced; authenticateToken then does nothing and
     * returns false.
     */
    private boolean isInitialised = false;

    /**
     * Set only by forceInitialise; it suppresses listener callbacks but not observer
     * notifications.
     */
    private boolean onlyForcedDialog = false;

    /**
     * Defaults to true, so having no thermostat, or no answer yet, is not reported as a bad token.
     */
    private boolean isValidToken = true;

    private List<TLorvivikThermostatManagerObserver> mObserver = new ArrayList<>();

    public static TLorvivikThermostatManager getInstance() {
        if (sInstance == null) {
            sInstance = new TLorvivikThermostatManager();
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

    /**
     * Searches only the "HeatingSystem" UI class. A device must both use the LORVIVIK_THERMOSTAT
     * protocol and be a LorvivikThermostat instance to match.
     */
    private Device getFirstLorvivikThermostat() {
        UiClass uiClass = UiClassManager.getInstance().getUiClassByName("HeatingSystem");
        // Any missing level (the class, its device list, or an empty list) yields null before the
        // copy is made.
        if (uiClass == null || uiClass.getDevices() == null || uiClass.getDevices().size() == 0) {
            return null;
        }
        List<Device> devices = new ArrayList<>(uiClass.getDevices());
        for (Device device : devices) {
            if (device.isProtocol(Protocol.LORVIVIK_THERMOSTAT) && device instanceof LorvivikThermostat) {
                return device;
            }
        }
        return null;
    }

    public void addObserver(TLorvivikThermostatManagerObserver observer) {
        mObserver.add(observer);
    }

    public void removeObserver(TLorvivikThermostatManagerObserver observer) {
        mObserver.remove(observer);
    }

    public boolean authenticateToken(TLorvivikThermostatManagerListener manager) {
        if (isInitialised) {
            return false;
        } else if (getFirstLorvivikThermostat() == null) {
            // The guard is left unset here, so a later call can retry after a thermostat is added.
            isValidToken = true;
            return false;
        } else {
            // Stored before the request so the completion callback finds the listener in place.
            mListener = manager;
            LorvivikThermostatConfigurator.getInstance().authenticateForTokenWithCompletion(this);
            isInitialised = true;
            return true;
        }
    }

    public void forceInitialise() {
        isInitialised = true;
        onlyForcedDialog = true;
    }

    public void authenticateForTokenWithLogin(String username, String password, TLorvivikThermostatManagerListener manager) {
        mListener = manager;
        // Skips the isInitialised guard and replaces the listener; in forced-only mode the
        // listener still gets no result.
        LorvivikThermostatConfigurator.getInstance().authenticateForTokenWithLogin(username, password, this);
    }

    public boolean isValidToken() {
        return isValidToken;
    }

    public void forceShowDialog() {
        if (mListener == null) {
            return;
        }
        // The only path that opens the dialog with forced set to true; does nothing when no
        // listener is set.
        mListener.showLorvivikThermostatDialog(true);
    }

    @Override
    public void onTokenEvent(boolean success, String accessToken, String refreshToken, String error) {
        // The token strings and error text are ignored; both callbacks share handleTokenEvent.
        handleTokenEvent(success);
    }

    @Override
    public void onGenerateTokenEvent(boolean success, String errorId) {
        handleTokenEvent(success);
    }

    private void handleTokenEvent(boolean success) {
        // Stored before any notification, so listeners and observers that read isValidToken see
        // the new value.
        isValidToken = success;
        if (mListener != null && !onlyForcedDialog) {
            if (success) {
                mListener.onLorvivikThermostatTokenSuccess();
            } else {
                mListener.showLorvivikThermostatDialog(false);
            }
        }
        if (mObserver.size() > 0) {
            for (TLorvivikThermostatManagerObserver observer : mObserver) {
                observer.onPossibleTokenChange();
            }
        }
    }

    /**
     * Listener
     */
    public interface TLorvivikThermostatManagerListener {
        void onLorvivikThermostatTokenSuccess();

        void showLorvivikThermostatDialog(Boolean forced);
    }

    /**
     * Observer
     */
    public interface TLorvivikThermostatManagerObserver {
        void onPossibleTokenChange();
    }
}
