/*
 * Hosts the main screen and its navigation drawer, and runs the app's startup checks once the
 * session is ready. onCreate sets up the drawer, registers for logout and box-status callbacks,
 * and starts a polling loop on mHandler that retries every second until initialisation and the
 * middleware sync allow initCheck to run. onResume and onPause register and unregister the device
 * and push listeners, and onResume logs out when there is no gateway, the session has expired or a
 * migration status is set. A back press goes to the single static back listener first, then to the
 * drawer, then to the fragment back stack. Drawer selections, device-state callbacks for the TSK
 * alarm and push registration all go through the navigation and notification managers, and every
 * logout restarts SplashActivity in a cleared task.
 */
package com.lorvivik.tahoma.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.TSKAlarmController;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.NotificationManagerListener;
import com.drarefen.epos.listeners.PushNotificationManagerListener;
import com.drarefen.epos.listeners.SessionManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.manager.InitManager;
import com.drarefen.epos.manager.NotificationManager;
import com.drarefen.epos.manager.SessionManager;
import com.drarefen.epos.manager.UserPreferencesManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.PushSubscribedDevice;
import com.drarefen.epos.models.UserPreference;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.drarefen.BoxUpdateManager;
import com.lorvivik.drarefen.log.CrashlyticsHelper;
import com.lorvivik.drarefen.log.ModuloLog;
import com.lorvivik.tahoma.EnvironmentConstants;
import com.lorvivik.tahoma.NavigationDrawerFragment;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager;
import com.lorvivik.tahoma.fragment.AgendaFragment;
import com.lorvivik.tahoma.fragment.ConfigurationFragment;
import com.lorvivik.tahoma.fragment.LegalFragment;
import com.lorvivik.tahoma.fragment.MyAccountFragment;
import com.lorvivik.tahoma.fragment.RailDinHomeFragment;
import com.lorvivik.tahoma.fragment.SmartFragment;
import com.lorvivik.tahoma.helper.AppRatingHelper;
import com.lorvivik.tahoma.helper.FcmHelper;
import com.lorvivik.tahoma.helper.GeneralHelper;
import com.lorvivik.tahoma.helper.TaHomaTypeHelper;
import com.lorvivik.tahoma.interfaces.OnActivityBackListener;
import com.lorvivik.tahoma.interfaces.StartUpListener;
import com.lorvivik.tahoma.manager.BoxStatusManager;
import com.lorvivik.tahoma.manager.NavigationManager;
import com.lorvivik.tahoma.manager.RailDinManager;
import com.lorvivik.tahoma.manager.TFeaturesManager;
import com.lorvivik.tahoma.manager.THomeThemeManager;
import com.lorvivik.tahoma.manager.TTSKManager;
import com.lorvivik.tahoma.manager.TTriggerManager;
import com.lorvivik.tahoma.manager.startup.StartUpGooglePin;
import com.lorvivik.tahoma.manager.startup.StartUpLorvivikProtect;
import com.lorvivik.tahoma.manager.startup.StartUpLorvivikThermostat;
import com.lorvivik.tahoma.manager.startup.StartUpSonos;
import com.lorvivik.tahoma.migration.TaHomaMiddleware;
import com.lorvivik.tahoma.migration.TaHomaMigrationManager;
import com.lorvivik.tahoma.migration.TaHomaMigrationRunnable;
import com.lorvivik.tahoma.models.AbstractStartup;
import com.lorvivik.tahoma.sso.SSOLoginManager;
import com.lorvivik.tahoma.utils.ActivityUtils;
import com.lorvivik.tahoma.utils.NotificationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

public class PortraitActivity extends TahomaActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, SessionManagerListener, DeviceManagerListener, PushNotificationManagerListener, StartUpListener {


    /**
     * Set in onCreate and nulled in onDestroy, so every method that uses it checks for null first.
     * In onNavigationDrawerItemSelected a null value selects a separate branch for the rail DIN
     * and cached-start cases.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;

    /**
     * Static, so it is shared across activity instances. When onResume finds it true, it asks the
     * drawer fragment to check interactive notifications and then resets it. onDestroy also resets
     * it.
     */
    public static boolean SHOW_MSG_FRAGMENT = false;
    /**
     * This id and the FCM id below are passed together as the application provider, and as the
     * lookup key when listing subscribed devices.
     */
    private static final String TAG_APPLICATION_ID = "tahoma";
    private static final String TAG_APPLICATION_ID_FCM = "tahomaFCM";

    /**
     * Registered for the "registrationComplete" local broadcast in onResume, but only when
     * non-null, and unregistered in onPause.
     */
    private BroadcastReceiver mReceiverPush;
    private static final String TAG = "PortraitActivity";
    private DrawerLayout mNavigationDrawer;
    /**
     * True from onSaveInstanceState until the next onResume. While it is true, the intrusion alert
     * callback shows no dialog, so no UI change is attempted after the state has been saved.
     */
    private boolean mSavedInstanceCalled = false;
    /**
     * Drives the one-second init polling loop, the delayed reveal background change and the
     * device-state posts. onDestroy removes all its callbacks and messages, which is the only
     * thing that stops the polling loop before it succeeds.
     */
    private Handler mHandler = new Handler();

    /**
     * A single static slot rather than a list, so registering a listener replaces whichever
     * listener was registered before.
     */
    static OnActivityBackListener sBackListeners;
    private View rootLayout;

    /**
     * Public static guard: while it is true, checkTSKIntrusion returns at once for every device.
     * onDestroy resets it to false.
     */
    public static boolean sIsCheckingIntrusion = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set after super has saved the state, and cleared again in onResume.
        mSavedInstanceCalled = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ModuloLog.log(TAG, "on Create");
        // onResume initialises NavigationManager again with this activity.
        NavigationManager.getInstance().initialize(this);
        BoxStatusManager.getInstance().registerListener(this);
        ActivityUtils.setDefaultOrientation(this);
        setContentView(R.layout.activity_main);

        getWindow().setBackgroundDrawable(null);

        CrashlyticsHelper.logLocale(Locale.getDefault());

        // The drawer fragment is found through the platform fragment manager, while screens are
        // opened through getSupportFragmentManager().
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawer = findViewById(R.id.drawer_layout);
        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));
        // For the Tryba special gateway the drawer gets a white background.
        if(TFeaturesManager.getInstance().isSpecialGatewayTryba()){
            mNavigationDrawer.setBackgroundColor(Color.WHITE);
        }
        // The same registration happens again in onResume. logOut and onDestroy unregister it.
        SessionManager.getInstance().registerLogoutListener(this);

        NotificationUtils.INSTANCE.clearNotifications(this);

        // Starts the polling loop before the migration callback is registered below.
        startInitRunnable();
        // When migration requests it, the migration state is cleared, auto-connect login is turned
        // off and the app restarts at SplashActivity in a cleared task. Unit.INSTANCE is returned
        // because the callback is a Kotlin function returning Unit.
        TaHomaMigrationRunnable.INSTANCE.init(() -> {
            TaHomaMigrationRunnable.INSTANCE.clear();
            LocalPreferenceManager.getInstance().setAutoConnectLogin(false);
            Intent intent = new Intent(PortraitActivity.this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return Unit.INSTANCE;
        });

        rootLayout = findViewById(R.id.root_layout);
        Intent intent = getIntent();
        // The circular reveal runs only on a fresh creation (savedInstanceState null) when both
        // reveal coordinates are present. The root stays invisible until handleRevealIntent
        // animates it, and after 2000 ms the drawer background is made transparent.
        if (savedInstanceState == null && getIntent().hasExtra("EXTRA_CIRCULAR_REVEAL_X")
                && getIntent().hasExtra("EXTRA_CIRCULAR_REVEAL_Y")) {
            rootLayout.setVisibility(View.INVISIBLE);

            handleRevealIntent(intent, rootLayout);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mNavigationDrawer != null){
                        mNavigationDrawer.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }, 2000);

        } else {
            rootLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Polls every 1000 ms by posting itself again until InitManager is initialised and the
     * middleware allows it: no SSO token, already synced, or no sync request started. For example,
     * with a token present, a sync started but not finished, the check fails, no new sync is
     * started (a request is already running), and it retries one second later. When the check
     * passes, triggers are initialised and initCheck runs exactly once.
     */
    private void startInitRunnable() {
        TaHomaMigrationManager.INSTANCE.refreshPartnerCache();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (InitManager.getInstance().isInitialised()
                        && (TaHomaMiddleware.INSTANCE.getSsoToken().isEmpty() || TaHomaMiddleware.INSTANCE.isSynced() || !TaHomaMiddleware.INSTANCE.getReqStarted())) {
                    TTriggerManager.getInstance().initialize();
                    initCheck();
                    THomeThemeManager.getInstance().notifyListener();
                } else {
                    // While waiting, a sync is started only when a gateway exists and no request
                    // is already running, so a retry never starts a second sync.
                    Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
                    TaHomaMigrationManager.INSTANCE.refreshPartnerCache();
                    if (gateway != null && !TaHomaMiddleware.INSTANCE.getReqStarted()) {
                        TaHomaMiddleware.INSTANCE.syncInfo(gateway.getGateWayId());
                    }
                    startInitRunnable();
                }
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ModuloLog.log(TAG, "on Resume");
        // Cleared here so intrusion alerts can be shown again now that the activity is active.
        mSavedInstanceCalled = false;
        SessionManager.getInstance().registerLogoutListener(this);
        EPOSAgent.appIsInForeground();
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
        // With no current gateway or an expired session, the activity leaves for SplashActivity
        // and returns before the device listener and the receiver are registered.
        if (gateway == null) {
            ModuloLog.log(TAG, "on Resume - Current gateway null");
            logOut();
            return;
        } else if (Tahoma.isSessionExpired) {
            ModuloLog.log(TAG, "on Resume - Session expired");
            logOut();
            return;
        }

        DeviceManager.getInstance().registerListener(this);
        NavigationManager.getInstance().initialize(this);

        if (mReceiverPush != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mReceiverPush,
                    new IntentFilter("registrationComplete"));
        }
        // Checks the current TSK alarm on each resume. The Device overload ignores null and
        // devices that are not TSKAlarmController.
        checkTSKIntrusion(TTSKManager.getInstance().getTSK());
        if (SHOW_MSG_FRAGMENT) {
            mNavigationDrawerFragment.checkInteractiveNotification();
            SHOW_MSG_FRAGMENT = false;
        }
        // Any migration status other than UNKNOWN logs out. There is no return, so the
        // forced-migration check below still runs.
        if(TaHomaMigrationManager.INSTANCE.getMigrationStatus() != TaHomaMigrationManager.MigrateStatus.UNKNOWN) {
            logOut();
        }
        // The force flag is one-shot: it is cleared before the dialog is shown, so the dialog
        // appears at most once per set.
        if (TaHomaMigrationManager.INSTANCE.getCheckMigrationForce()) {
            TaHomaMigrationManager.INSTANCE.setCheckMigrationForce(false);
            if(TaHomaMigrationManager.INSTANCE.supportsMigration()) {
                TaHomaMigrationManager.INSTANCE.showMigrationDialog(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ModuloLog.log(TAG, "on Pause");
        // Undoes the receiver and device-listener registration made in onResume and reports the
        // app as backgrounded.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiverPush);
        DeviceManager.getInstance().unregisterListener(this);
        EPOSAgent.appIsInBackground();
    }

    @Override
    protected void onDestroy() {
        ModuloLog.log(TAG, "on destroy");
        SessionManager.getInstance().unregisterLogoutListener(this);
        // The static fields are reset so that a later instance starts without a stale intrusion
        // guard or a pending message flag.
        sIsCheckingIntrusion = false;
        mNavigationDrawer = null;
        mNavigationDrawerFragment = null;
        SHOW_MSG_FRAGMENT = false;
        // Passing null removes every pending runnable, which stops the init polling loop and the
        // delayed reveal change.
        mHandler.removeCallbacksAndMessages(null);
        BoxStatusManager.getInstance().dismiss();
        // Only the thermostat and protect startup singletons are cleared here, not the Sonos or
        // Google pin ones.
        StartUpLorvivikProtect.Companion.getInstance().clear();
        StartUpLorvivikThermostat.Companion.getInstance().clear();
        super.onDestroy();
    }

    /**
     * Back is ignored while Tahoma.isAnimating is set. Otherwise it goes to the registered back
     * listener, then closes an open drawer, and only then uses the back stack.
     */
    @Override
    public void onBackPressed() {
        ModuloLog.log(TAG, "on BackPressed");
        if (Tahoma.isAnimating) {
            return;
        }
        boolean isBackPressedNotified = notifyOnBackPressed();
        ModuloLog.log(TAG, "BackPress consumed : " + isBackPressedNotified);
        if (isBackPressedNotified) {
            return;
        } else {
            if (isDrawerMenuOpen()) {
                closeDrawerMenu();
            } else {

                int count = getFragmentManager().getBackStackEntryCount();
                ModuloLog.log(TAG, "BackPress count : " + count);
                // With one entry or none, the task moves to the background instead of popping, so
                // the last screen is kept. With 3 entries, one pop leaves 2.
                if (count <= 1) {
                    moveTaskToBack(true);
                } else {
                    getFragmentManager().popBackStack();
                }
            }
        }
    }

    /***
     * Runs the startup checks (gateway update, push registration, partner startups, app rating)
     */
    private void initCheck() {
        // None of the checks run offline. checkLorvivikThermostat, checkLorvivikProtect and
        // checkGooglePin have no offline test of their own and rely on this guard.
        if (EPOSAgent.isOffLine()) return;
        // initCheck is called only from the polling loop, after InitManager reports that it is
        // initialised.
        checkGatewayUpdate();
        registerPush();
        checkSonos();
        checkLorvivikThermostat();
        checkLorvivikProtect();
        checkGooglePin();
        checkAppRating();
    }

    private void checkAppRating() {
        if (EPOSAgent.isOffLine()) return;

        if (AppRatingHelper.showAppRating()) {
            startActivity(new Intent(this, AppRatingActivity.class));
        }
    }

    private void checkSonos() {
        if (EPOSAgent.isOffLine()) return;
        // This activity is passed as the StartUpListener, so the startup reports back through
        // showProgress and contextForDialog.
        StartUpSonos.Companion.getInstance().init(AbstractStartup.StartUpType.SONOS, this);
        StartUpSonos.Companion.getInstance().startProcess();
    }

    private void checkGatewayUpdate() {
        if (EPOSAgent.isOffLine()) return;
        TaHomaMigrationManager.INSTANCE.refreshPartnerCache();

        // Any popup other than NO_POPUP opens an activity: INFO opens UpdateInfoActivity and every
        // other value opens UpdateSpinnerActivity. The migration dialog is offered only when no
        // update popup is due.
        if( BoxUpdateManager.getInstance().showUpdatePopup() != BoxUpdateManager.UpdatePopup.NO_POPUP ) {
            Intent intent;
            if( BoxUpdateManager.getInstance().showUpdatePopup() == BoxUpdateManager.UpdatePopup.INFO) {
                intent = new Intent(this, UpdateInfoActivity.class);
            }
            else {
                intent = new Intent(this, UpdateSpinnerActivity.class);
            }
            startActivity(intent);
        } else if(TaHomaMigrationManager.INSTANCE.supportsMigration()) {
            TaHomaMigrationManager.INSTANCE.showMigrationDialog(this);
        }
    }

    private void checkLorvivikThermostat() {
        StartUpLorvivikThermostat.Companion.getInstance().init(AbstractStartup.StartUpType.LORVIVIK_THERMOSTAT, this);
        StartUpLorvivikThermostat.Companion.getInstance().startProcess();
    }

    private void checkLorvivikProtect() {
        StartUpLorvivikProtect.Companion.getInstance().init(AbstractStartup.StartUpType.LORVIVIK_PROTECT, this);
        StartUpLorvivikProtect.Companion.getInstance().startProcess();
    }

    private void checkGooglePin() {
        StartUpGooglePin.Companion.getInstance().init(AbstractStartup.StartUpType.GOOGLE_PIN, this);
        StartUpGooglePin.Companion.getInstance().startProcess();
    }

    /**
     * The positive button clears the SSO tokens for the current server and login, turns off
     * auto-connect, saves an empty password and sends the server logout request before logOut.
     * NavigationManager.logOut is called only while the drawer fragment still exists. The negative
     * button only cancels the dialog.
     */
    private void showLogOutDialog() {

        NavigationManager.getInstance().showLogoutDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                SSOLoginManager.Companion.getInstance().clearTokensForLogin(Tahoma.serverUrl, LocalPreferenceManager.getInstance().getLogin(false));
                LocalPreferenceManager.getInstance().setAutoConnectLogin(false);
                LocalPreferenceManager.getInstance().savePassword("");
                if (mNavigationDrawerFragment != null) {
                    NavigationManager.getInstance().logOut(PortraitActivity.this);
                }
                EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startLogoutRequest();
                LocalPreferenceManager.getInstance().setAutoConnectLogin(false);
                logOut();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
    }

    /**
     * This method would assign the given listener to send the back press to given fragment/activity
     *
     * @param listener
     */
    public static void registerListener(OnActivityBackListener listener) {
        // Overwrites any earlier listener, so only the most recent registration receives back
        // presses.
        sBackListeners = listener;
    }

    /**
     * This method would unassign the given listener
     *
     * @param listener
     */
    public static void unregisterListener(OnActivityBackListener listener) {
        // Clears the slot only when the same instance is still registered, so a late unregister
        // from an older screen cannot remove a newer screen's listener.
        if (listener == sBackListeners) {
            sBackListeners = null;
        }
    }

    /**
     * This method would notify the registered listener when back button is pressed
     *
     * @return OnBackListener is Registered for handling back press.
     */
    public static boolean notifyOnBackPressed() {
        // Returns true only when a listener exists and reports that it consumed the press.
        return sBackListeners != null && sBackListeners.onBackPressed();
    }

    /**
     * The method would dealign the navigation drawer
     */
    public void closeDrawerMenu() {
        if (mNavigationDrawerFragment != null) {
            mNavigationDrawerFragment.closeDrawer();
        }
    }

    /**
     * Would retrieve the status if navigation drawer is open or closed
     *
     * @return true if navigation drawer is open else return false
     */
    public Boolean isDrawerMenuOpen() {
        return mNavigationDrawerFragment != null && mNavigationDrawerFragment.isDrawerOpen();
    }

    /**
     * The method would align the navigation drawer on the main screen.
     */
    public void openDrawerMenu() {

        if (mNavigationDrawerFragment != null) {
            mNavigationDrawerFragment.openDrawer();
        }

    }

    public void setDrawerLock() {
        // Disables gesture to open DrawerMenu
        if (mNavigationDrawer != null) {
            mNavigationDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public void setDrawerUnlock() {
        // Restores gesture to open DrawerMenu
        if (mNavigationDrawer != null) {
            mNavigationDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position, AdapterView<?> parent, View view) {

        // Both lists are indexed by the same position, so they must stay parallel. An out-of-range
        // position makes List.get throw.
        List<Fragment> fragmentList = TaHomaTypeHelper.getFragmentListForType(this);
        List<String> fragmentTagList = TaHomaTypeHelper.getFragmentTagsForType();
        Log.d(TAG, "Navigation null " + (mNavigationDrawerFragment == null));
        Log.d(TAG, "Navigation position " + position);
        if (mNavigationDrawerFragment != null) {
            Fragment newFragment = null;
            String fragmentTag = null;
            newFragment = fragmentList.get(position);

            fragmentTag = fragmentTagList.get(position);

            // A null fragment at a position marks an action item instead of a screen, and the
            // action is chosen by its tag in the switch below.
            if (newFragment != null) {

                // Don't allow online features while the gateway is not alive
                if (!TFeaturesManager.getInstance().isCurrentGatewayAlive() && !fragmentTag.equalsIgnoreCase(ConfigurationFragment.Companion.getTAG())
                        && !fragmentTag.equalsIgnoreCase(LegalFragment.Companion.getTAG()) && !fragmentTag.equalsIgnoreCase(MyAccountFragment.TAG)) {
                    return;
                }

                // On a downgraded gateway the smart and agenda screens show the downgraded dialog
                // instead of opening.
                if (TFeaturesManager.getInstance().isGatewayDowngraded()) {
                    if (fragmentTag.equals(SmartFragment.Companion.getTAG()) || fragmentTag.equals(AgendaFragment.TAG)) {
                        NavigationManager.getInstance().showDowngradedDialog(this);
                    } else {
                        NavigationManager.getInstance().openFragment(newFragment, getSupportFragmentManager(), fragmentTag, false);
                    }
                } else {
                    NavigationManager.getInstance().openFragment(newFragment, getSupportFragmentManager(), fragmentTag, false);

                }
            } else {
                switch (fragmentTag) {
                    case "logout":

                        showLogOutDialog();
                        break;

                    case "eShop":

                        String link = TaHomaTypeHelper.getLinkForEShop();
                        // A missing e-shop link makes the selection do nothing.
                        if (StringUtils.isEmpty(link)) return;
                        NavigationManager.getInstance().openViewLink(link, this);
                        break;
                    default:
                        Log.e(TAG, "Error in creating fragment");
                        break;

                }

            }
        } else {
            // This branch runs when the drawer fragment is null. Rail DIN initial configuration
            // takes priority and marks the wifi pairing process as active.
            if (RailDinManager.Companion.getInstance().showRailDinInitConfigOption()) {
                Tahoma.isInWifiPairingProcess = true;
                RailDinHomeFragment fragment = new RailDinHomeFragment();
                String tag = fragment.getFragmentTag();
                NavigationManager.getInstance().openFragment(fragment, getSupportFragmentManager(), tag, true, false, false);
            } else if (InitManager.getInstance().getInitCacheType() != InitManager.InitCache.NONE && position == 0) {
                //this is for handling the non cloud mode when app is opened and the mode is not connected to cloud.
                Tahoma.isInWifiPairingProcess = false;
                // A stored startup-page preference wins and returns before
                // NavigationManager.run(). Without one, gateway subtypes 15 and 16 open "serenity"
                // and every other gateway opens "home".
                UserPreference userPreference = UserPreferencesManager.getInstance().getFirstUserPreferenceByName("com.lorvivik.tahoma.startupPage");

                if (userPreference != null) {
                    NavigationManager.getInstance().openFragmentByPreference(userPreference.getValue());
                    return;
                } else {
                    Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
                    if (gateway != null && (gateway.getSubType() == 15 || gateway.getSubType() == 16)) {
                        NavigationManager.getInstance().openFragmentByPreference("serenity");
                    } else {
                        NavigationManager.getInstance().openFragmentByPreference("home");
                    }
                }
                NavigationManager.getInstance().run();
            } else {
                Tahoma.isInWifiPairingProcess = false;
                Fragment newFragment = fragmentList.get(position);
                String fragmentTag = fragmentTagList.get(position);
                NavigationManager.getInstance().openFragment(newFragment, getSupportFragmentManager(), fragmentTag, false);

            }
        }


    }


    /**
     * The shared exit path for the logout dialog, box status, session expiry and onResume checks.
     * Open dialogs are dismissed through the back listener, and the clear-task flags leave
     * SplashActivity as the only activity.
     */
    private void logOut() {

        if (sBackListeners != null) {
            sBackListeners.onDismissAllDialogues();
        }

        SessionManager.getInstance().unregisterLogoutListener(this);
        Intent intent = new Intent(PortraitActivity.this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onConnectionStateChanged(SessionManager.InternetConnectionState state) {

    }

    @Override
    public void onBoxStatusLogOutClicked() {
        // The superclass handles the click first, then this activity leaves through logOut.
        super.onBoxStatusLogOutClicked();
        logOut();
    }

    @Override
    public void onServerStateChanged(SessionManager.ServerConnectionState state) {

    }

    // When the session is expired the method is called
    @Override
    public void sessionExpired() {
        Log.i(TAG, "sessionExpired");
        // The static flag makes a later onResume log out as well, even in another instance.
        Tahoma.isSessionExpired = true;
        BoxStatusManager.getInstance().dismiss();
        logOut();
    }

    @Override
    public void userReloged() {

    }

    /**
     * This is part of Device Manager Listener, once the server has reactivated usually after a
     * request/section, message is received from this listener about the states of the device
     *
     * @param deviceUrl   name of a device from which the message is received.
     * @param deviceState details of the device
     */
    @Override
    public void onDeviceStateChanged(final String deviceUrl, List<DeviceState> deviceState) {

        // Posted through mHandler, so the check runs on the handler's thread rather than on the
        // thread that delivered the callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                checkTSKIntrusion(deviceUrl);
            }
        });
    }

    @Override
    public void userIsLoggedOut(boolean isDeleted) {

    }

    @Override
    public void onDeviceUpdated(String deviceUrl) {

    }

    @Override
    public void onDeviceCreated(String deviceUrl) {

    }


    @Override
    public void onDeviceRemoved(String deviceUrl) {

    }

    @Override
    public void onDeviceEvent(List<String> deviceUrl) {

    }

    /**
     * Intentionally empty.
     */
    public void checkInteractiveNotification() {
    }

    private void registerPush() {

        if (EPOSAgent.isOffLine()) return;

        // Registration runs only when the environment enables it. The token arrives
        // asynchronously, and on failure it is logged and nothing is registered.
        if (EnvironmentConstants.INSTANCE.getSRegisterPush()) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "getInstanceId failed", task.getException());
                        return;
                    }
                    String token = task.getResult();
                    checkIfAlreadyRegisteredAndRegister(token);
                    Log.d(TAG, "FCM token received");
                    // The "sentTokenToServer" preference is only read for logging here and does
                    // not change the flow.
                    if (PreferenceManager.getDefaultSharedPreferences(PortraitActivity.this).getBoolean("sentTokenToServer", false)) {
                        Log.d(TAG, " success :");
                    } else {
                        Log.d(TAG, " error :");
                    }
                }
            });
        }

    }


    @Override
    public void onPushNotificationEventSuccess(byte[] token) {
        Log.d(TAG, " success :");
    }

    @Override
    public void onPushNotificationEventError(byte[] token) {
        Log.d(TAG, " Error :");
    }

    /**
     * Reuses the stored device UDID, or generates one from NotificationManager and saves it so
     * later registrations use the same id. The OS version is sent as the SDK number in text, for
     * example "33".
     */
    private void sendRegistrationToServer(String deviceToken) {
        String deviceUuid = LocalPreferenceManager.getInstance().getDeviceUDID();
        if (TextUtils.isEmpty(deviceUuid)) {
            deviceUuid = NotificationManager.getInstance().getUniqueDeviceId();
            LocalPreferenceManager.getInstance().setDeviceUDID(deviceUuid);
        }
        NotificationManager.getInstance().setApplicationProvider(TAG_APPLICATION_ID, TAG_APPLICATION_ID_FCM);

        String deviceName = getDeviceName();
        String model = GeneralHelper.getDeviceModelName();
        String osVersion = Build.VERSION.SDK_INT + "";

        NotificationManager.getInstance().subscribeFcmNotificationForBundleId("com.lorvivik.tahoma", deviceUuid, deviceName, model, osVersion, deviceToken, new NotificationManagerListener() {

            @Override
            public void onSubscribedDevicesEvent(ArrayList<PushSubscribedDevice> arrayList) {

                // When more than one subscription shares this UDID, either SynchroActivity opens
                // (an FCM device is present and triggers are affected), or the ids that FcmHelper
                // marks for removal are deleted one by one. With exactly one matching entry
                // nothing is done.
                List<PushSubscribedDevice> pushSubscribedDevices = FcmHelper.getInstance().getSameUuidDevices(LocalPreferenceManager.getInstance().getDeviceUDID(), arrayList);
                if (pushSubscribedDevices.size() > 1) {

                    if (FcmHelper.getInstance().isAtleastOneFcmDevicePresent(pushSubscribedDevices)
                            && FcmHelper.getInstance().getTriggersAffected() != null && FcmHelper.getInstance().getTriggersAffected().size() > 0) {
                        startActivity(new Intent(PortraitActivity.this, SynchroActivity.class));
                    } else {
                        List<String> mListOfDeviceIds = FcmHelper.getInstance().getDeviceIdsToRemove();
                        if (mListOfDeviceIds != null) {
                            for (String deviceId : mListOfDeviceIds) {
                                NotificationManager.getInstance().deleteSubscribedDevice(deviceId);
                            }
                        }
                    }
                }

            }

            @Override
            public void onSubscribedDevicesError(String s) {

            }
        });
    }

    /**
     * With a UDID already stored, it registers at once. Otherwise it first looks for an earlier
     * subscription from this phone so that its id can be reused.
     */
    private void checkIfAlreadyRegisteredAndRegister(String mDeviceToken) {

        if (!StringUtils.isEmpty(LocalPreferenceManager.getInstance().getDeviceUDID())) {
            sendRegistrationToServer(mDeviceToken);
            return;
        }

        NotificationManager.getInstance().setApplicationProvider(TAG_APPLICATION_ID, TAG_APPLICATION_ID_FCM);

        NotificationManager.getInstance().getSubscribedDevicesForBundleId(TAG_APPLICATION_ID, TAG_APPLICATION_ID_FCM, new NotificationManagerListener() {

            @Override
            public void onSubscribedDevicesEvent(ArrayList<PushSubscribedDevice> arrayList) {

                if (arrayList != null && arrayList.size() > 0) {

                    ArrayList<PushSubscribedDevice> mSameRegisteredDevice = new ArrayList<>(arrayList.size());

                    String registrationDeviceName = getDeviceName();

                    for (PushSubscribedDevice pushSubscribedDevice : arrayList) {

                        // A device counts as the same one only when both its name and its model
                        // match, ignoring case; entries with an empty name or model are skipped.
                        if (!StringUtils.isEmpty(pushSubscribedDevice.getName())) {

                            if (pushSubscribedDevice.getName().equalsIgnoreCase(registrationDeviceName)) {

                                if (!StringUtils.isEmpty(pushSubscribedDevice.getModel()) && pushSubscribedDevice.getModel().equalsIgnoreCase(GeneralHelper.getDeviceModelName())) {

                                    mSameRegisteredDevice.add(pushSubscribedDevice);

                                }
                            }
                        }
                    }

                    // With several matches, the first one's UDID is adopted. Registration is sent
                    // even when no device matched or the list was null, but not when the lookup
                    // reports an error.
                    if (mSameRegisteredDevice.size() != 0) {

                        LocalPreferenceManager.getInstance().setDeviceUDID(mSameRegisteredDevice.get(0).getUdid());

                    }

                }
                sendRegistrationToServer(mDeviceToken);

            }

            @Override
            public void onSubscribedDevicesError(String s) {

            }
        });
    }

    /**
     * Uses the Bluetooth adapter name and falls back to "android phone" when the name is empty.
     * Any exception is caught and keeps the fallback, for example when getDefaultAdapter returns
     * null on a phone without Bluetooth.
     */
    private String getDeviceName() {
        String deviceName = "android phone";
        try {
            BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
            deviceName = myDevice.getName();
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = "android phone";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceName;
    }

    private void checkTSKIntrusion(Device device) {
        // Only TSK alarm controllers are checked, and a null device is ignored.
        if (device != null && device instanceof TSKAlarmController) {
            checkTSKIntrusion(device.getDeviceUrl());
        }

    }

    /**
     * Checks the TSK alarm of the given device: opens the Serenity screen on SOS and
     * shows the intrusion alert when an intrusion is detected.
     */
    private void checkTSKIntrusion(final String deviceUrl) {
        // The guard and the URL match mean that only state changes of the current TSK alarm are
        // handled. Every other device URL returns here.
        if (sIsCheckingIntrusion) {
            return; // already checking.
        }
        final TSKAlarmController tskAlarmController = TTSKManager.getInstance().getTSK();
        if (tskAlarmController == null || !tskAlarmController.getDeviceUrl().equals(deviceUrl)) {
            return;
        }
        // In SOS mode the drawer is closed before the serenity screen opens, so the menu does not
        // cover it.
        if (tskAlarmController.getCurrentAlarmMode() == EPOSDevicesStates.TSKAlarmMode.SOS) {
            closeDrawerMenu();
            NavigationManager.getInstance().openSerenityFragment(false, getSupportFragmentManager());
        }

        if (tskAlarmController.intrusionDetection()) {
            // The alert is requested unless the alarm is in SOS while its target mode is not SOS.
            // A non-SOS current mode, or SOS with an SOS target, both request it.
            if (tskAlarmController.getCurrentAlarmMode() != EPOSDevicesStates.TSKAlarmMode.SOS
                    || tskAlarmController.getTargetAlarmMode() == EPOSDevicesStates.TSKAlarmMode.SOS) {
                TTSKManager.getInstance().requestIntrusionDevices(true, new TTSKManager.IntrusionAlertRequestListener() {

                    @Override
                    public void onIntrusionAlertRequestCompleted(List<String> triggeringProtectedDevices) {

                        // The dialog is skipped when the state has already been saved, and a
                        // failed request is ignored.
                        if (!mSavedInstanceCalled) {
                            NavigationManager.getInstance().showSerenityAlertDialog(triggeringProtectedDevices);
                        }

                    }

                    @Override
                    public void onIntrusionAlertRequestFailed() {
                    }
                });
            }
        }
    }

    @Override
    public void showProgress(AbstractStartup.StartUpType startUpType, boolean show) {
        //Handles the progress bar for Startup
        switch (startUpType) {
            case SONOS:
                break;

            // The Google pin startup opens the configuration screen whatever the show flag is, and
            // runs the navigation at once.
            case GOOGLE_PIN:
                NavigationManager.getInstance().openFragment(ConfigurationFragment.newInstance(true), getSupportFragmentManager(), ConfigurationFragment.Companion.getTAG(), false);
                NavigationManager.getInstance().run();

                break;

            case LORVIVIK_THERMOSTAT:
            case LORVIVIK_PROTECT:
                // The thermostat and protect startups share the inherited progress dialog, created
                // lazily on first use. show only displays it when it is not already showing, and
                // false dismisses it.
                if (mProgressDial == null) {
                    mProgressDial = getProgressDialog();
                }
                if (show) {
                    if(!mProgressDial.isShowing()) mProgressDial.show();
                } else {
                    mProgressDial.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Activity contextForDialog(AbstractStartup.StartUpType startUpType) {
        //handles the context to launch the dialog
        switch (startUpType) {
            // Every startup type, including unknown ones, gets this activity as its dialog
            // context.
            case LORVIVIK_THERMOSTAT:
            case LORVIVIK_PROTECT:
            case SONOS:
            case GOOGLE_PIN:
                return this;
            default:
                return this;

        }
    }
}
