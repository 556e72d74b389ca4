/*
 * Brings up and tears down the app's per-session managers. initialize runs a fixed sequence of
 * manager setups on the calling thread. It skips the TMyFoxManagerNew, thermostat and protect
 * managers when EPOSAgent reports offline mode, and ends by calling the listener's
 * onTahomaInitSuccess. clear resets most of the same managers plus calendar, trigger, local setup
 * and start-up helpers. Both are reached through the lazily created singleton from getInstance,
 * and TLoginManager calls initialize once the backend reports it is ready to launch.
 */
package com.lorvivik.tahoma.manager;

import android.app.Application;
import android.os.Handler;

import com.drarefen.epos.agent.EPOSAgent;
import com.lorvivik.drarefen.BoxUpdateManager;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager;
import com.lorvivik.tahoma.fragment.house.HomeRoomManager;
import com.lorvivik.tahoma.fragment.house.PlaceUtils;
import com.lorvivik.tahoma.fragment.scenario.ScenarioCRUDhelper;
import com.lorvivik.tahoma.interfaces.TahomaInitManagerListener;
import com.lorvivik.tahoma.manager.device.ImageCameraManager;
import com.lorvivik.tahoma.manager.startup.StartUpLorvivikProtect;
import com.lorvivik.tahoma.manager.startup.StartUpLorvivikThermostat;
import com.lorvivik.tahoma.widgets.manager.WidgetScenarioManager;

public class TInitManager {
    /**
     * Created on the first getInstance call and reused for the rest of the process.
     */
    private static TInitManager sInstance;

    public static TInitManager getInstance() {
        if (sInstance == null) {
            sInstance = new TInitManager();
        }

        return sInstance;
    }

    /**
     * Later steps run after earlier ones: preferences first, then the favourite manager keyed by
     * login, then the rest. The listener may be null, in which case completion is silent. No path
     * in this method reports an error to it.
     */
    public void initialize(final Application application, final TahomaInitManagerListener listener, final String login) {

        LocalPreferenceManager.createNewInstance();
        /* ============================== FAVOURITE ============================== */
        TFavouriteManager.createNewInstance(login);
        /* ============================ FEATURES ============================ */
        TFeaturesManager.getInstance().initTahomaWithFeatures();
        /* ============================== NOTIFICATION MANAGER ============================== */
        LocalInteractiveNotificationManager.getInstance().clear();
        // Cleared and then initialized, so each login goes through the same reset-then-setup
        // order.
        LocalInteractiveNotificationManager.getInstance().initialize();
        /* ============================== IMAGE CAMERA MANAGER ============================== */
        ImageCameraManager.getInstance().initialize();
        TTSKManager.getInstance().initialize();

        // Everything in this block is online-only; in offline mode these three managers are
        // neither initialized nor authenticated here.
        if (!EPOSAgent.isOffLine()) {
            /* ============================= Initialize MyFox security manager ============================= */
            TMyFoxManagerNew.Companion.getInstance().init(application);

            // A Handler built with no arguments is bound to the calling thread's Looper, so that
            // thread must have one. The runnable later runs on that same thread, 3000 ms after
            // posting.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Authenticate after a short delay, unless the app went offline meanwhile
                    if (EPOSAgent.isOffLine()) {
                        // Offline mode is checked again because it may have changed during the
                        // 3000 ms delay.
                        return;
                    }

                    TMyFoxManagerNew.Companion.getInstance().authenticate();

                }
            }, 3000);
            TLorvivikThermostatManager.getInstance().initialize();
            TLorvivikProtectManager.getInstance().initialize();
        }
        // Computed after the online block and stored in a static field on Tahoma, where other code
        // can read the root place's resource id.
        Tahoma.rootPlaceResId = PlaceUtils.getResIdForPlace(TPlaceManager.getInstance().getPlaceManager().getRootPlace());
        /* ============================ ROOM ICON ============================ */
        HomeRoomManager.getInstance().initialize();
        /* ============================ THEME MANAGER ============================ */
        THomeThemeManager.Companion.getInstance().initialize();
        /* ============================ WIDGETS ================================*/
        WidgetScenarioManager.getInstance().initialize(Tahoma.CONTEXT);
        /* ============================ SCENARIO HELPER ================================*/
        ScenarioCRUDhelper.getInstance().clear();
        /* ==================== Box Firmware update ===================*/
        BoxUpdateManager.getInstance().initialize();
        /* ==================== Box Status Manager ===================*/
        BoxStatusManager.getInstance().initialize();

        // Reached only if every step above returns normally; an exception from any manager
        // propagates to the caller and no success is reported.
        notifySuccess(listener);
    }

    /**
     * A null listener is allowed and simply gets no callback.
     */
    private void notifySuccess(TahomaInitManagerListener listener) {
        if (listener != null) {
            listener.onTahomaInitSuccess();
        }
    }

    /**
     * Does not check offline mode, so the online-only managers are cleared even if initialize
     * skipped them.
     */
    public void clear() {
        ImageCameraManager.getInstance().clear();
        /* ============================ CALENDAR ============================ */
        TCalendarManager.getInstance().clear();
        /* ============================ FEATURES ============================ */
        TFeaturesManager.getInstance().clear();
        /* ============================ LOCAL PREFERENCE============================ */
        LocalPreferenceManager.getInstance().clear();
        /* ============================== FAVOURITE ============================== */
        if (TFavouriteManager.getInstance() != null) {
            // Only the favourite manager is null-checked, since its instance comes from
            // createNewInstance and getInstance may return null before that.
            TFavouriteManager.getInstance().clear();
        }
        /* ============================ TSKM ============================ */
        TTSKManager.getInstance().clear();
        /* ============================ ROOM ICON ============================ */
        HomeRoomManager.getInstance().clear();
        /* ============================ THEME MANAGER ============================ */
        THomeThemeManager.Companion.getInstance().clear();
        /*============================ LOCAL SETUP MANAGER ============================*/
        LocalSetupManager.getInstance().clear();
        /*============================ WIDGETS ============================ */
        WidgetScenarioManager.getInstance().clear();
        /*============================ TRIGGER ============================ */
        TTriggerManager.getInstance().clear();
        /*============================ THERMOSTAT ============================ */
        TLorvivikThermostatManager.getInstance().clear();
        /*============================ MYFOXHOME/PROTEXIOM ============================ */
        TLorvivikProtectManager.getInstance().clear();
        /* ==================== Box Status Manager ===================*/
        BoxStatusManager.getInstance().clear();
        /*============================ MYFOXHOME/PROTEXIOM START UP ============================ */
        StartUpLorvivikProtect.Companion.getInstance().clear();
        /*============================ THERMOSTAT START UP ============================ */
        StartUpLorvivikThermostat.Companion.getInstance().clear();
        // The security manager started in initialize is cleared last.
        TMyFoxManagerNew.Companion.getInstance().clear();
    }
}
