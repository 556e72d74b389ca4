/*
 * Provides one shared navigation point that starts activities through intents, shows alert, date
 * and fragment dialogs, and swaps fragments inside the R.id.container view. It keeps the activity
 * passed to initialize, and the dialog, fragment and external-app paths depend on it, so
 * initialize must run before them. openFragment does not commit at once: it stores the transaction
 * as a pending runnable, which runs when a drawer using this listener reports STATE_IDLE, or when
 * run is called. Deferred and immediate fragment swaps both pass a time throttle and a tag check
 * against the fragment already shown. Device routing sends each device to a graph screen, a sensor
 * list, a live camera screen, a detail dialog or an external-app prompt.
 */
package com.lorvivik.tahoma.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.MyFoxSecurityCamera;
import com.drarefen.epos.device.overkiz.RemoteControllerOneWay;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.drarefen.log.ModuloLog;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.activities.CommercialActivity;
import com.lorvivik.tahoma.activities.EnvironmentActivity;
import com.lorvivik.tahoma.activities.LandscapeActivity;
import com.lorvivik.tahoma.activities.LoginActivity;
import com.lorvivik.tahoma.activities.MyFoxLiveVideoActivity;
import com.lorvivik.tahoma.activities.PortraitActivity;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.dialogs.DeviceDetailDialogFragment;
import com.lorvivik.tahoma.dialogs.InterfaceDialog;
import com.lorvivik.tahoma.dialogs.SensorListDialogFragment;
import com.lorvivik.tahoma.fragment.FavouritesFragment;
import com.lorvivik.tahoma.fragment.GraphFragment;
import com.lorvivik.tahoma.fragment.TahomaFragment;
import com.lorvivik.tahoma.fragment.house.HomeFragment;
import com.lorvivik.tahoma.fragment.serenity.SerenityAlertDialogFragment;
import com.lorvivik.tahoma.fragment.serenity.SerenityFragment;
import com.lorvivik.tahoma.graph.GraphHelper;
import com.lorvivik.tahoma.helper.DeviceDetailHelper;
import com.lorvivik.tahoma.interfaces.TFragment;
import com.lorvivik.tahoma.models.TTSKIntrusionAlert;

import java.util.List;

/**
 * Serves as a DrawerListener only so that a pending fragment transaction waits until the drawer
 * stops moving; state changes are the only events it acts on.
 */
public class NavigationManager implements DrawerLayout.DrawerListener {
    private static String mTAG = "Navigation Manager";

    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static NavigationManager mInstance;
    /**
     * Host activity for fragment-manager dialogs, external-app launches and the camera screen; it
     * is null until initialize runs.
     */
    private AppCompatActivity applicationActivity;
    /**
     * The last dialog fragment shown by the sensor-list, device-detail or interface dialog
     * methods, kept so that openSerenityFragment can dismiss it.
     */
    private DialogFragment dialogFragment;
    /**
     * Pending transaction from openFragment; each new call overwrites it, so only the latest
     * request survives until run clears it.
     */
    private Runnable runnable;
    /**
     * Time in epoch milliseconds of the last screen open that was accepted; it starts at 0, so the
     * first check always passes.
     */
    private long lastScreenOpened = 0;

    /**
     * Minimum gap in milliseconds between accepted screen opens; it is public and not final, so
     * other code can change the throttle.
     */
    public static long OpenScreenDelay = 1000L;

    /**
     * Private so that instances come only from getInstance.
     */
    private NavigationManager() {
    }

    public static NavigationManager getInstance() {
        if (mInstance == null) {
            mInstance = new NavigationManager();
        }

        return mInstance;
    }

    /**
     * Repeated calls with the same activity leave the field unchanged, and a different activity
     * replaces it.
     */
    public void initialize(AppCompatActivity initialActivity) {
        if (this.applicationActivity != initialActivity) {
            applicationActivity = initialActivity;
        }
    }

    /**
     * Returns the activity stored by initialize, or null before that.
     */
    public Activity getCurrentActivity() {
        return applicationActivity;
    }

    // OPEN FRAGMENT
    public void openSerenityFragment(boolean enableAnimation, FragmentManager fragmentManager) {
        // Closes any dialog fragment left open before switching to the serenity screen.
        if(dialogFragment != null){
            dialogFragment.dismiss();
        }
        // The dialog given through setReferenceDialog is dismissed only while it is showing, and
        // the reference is then dropped.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
        Fragment fragment = new SerenityFragment();
        // No back-stack entry is made (canGoBack false), and like every openFragment call this
        // waits for the drawer to go idle.
        openFragment(fragment, fragmentManager, SerenityFragment.TAG, false, false, enableAnimation);
    }

    // OPEN ACTIVITY
    public void startActivity(Activity activity, Class<?> activityToLaunch, boolean finish) {
        // Explicit intent with no extras; when finish is true the caller is finished right after
        // the new activity starts.
        Intent intent = new Intent(activity, activityToLaunch);

        activity.startActivity(intent);

        if (finish) {
            activity.finish();
        }
    }

    public void startCommercialActivity(Activity currentActivity, boolean finish) {
        startActivity(currentActivity, CommercialActivity.class, finish);
    }

    public void startEnvironmentActivity(Activity currentActivity) {
        startActivity(currentActivity, EnvironmentActivity.class, false);
    }

    public void startLoginActivity(Activity currentActivity, boolean finish) {
        startActivity(currentActivity, LoginActivity.class, finish);
    }

    /**
     * The main screen is the portrait activity.
     */
    public void startMainActivity(Activity currentActivity, boolean finish) {
        startActivity(currentActivity, PortraitActivity.class, finish);
    }

    public void startLandscapeActivity(Bundle bundle) {
        // Launches from the activity stored by initialize, keeps the default animation and leaves
        // the current screen open.
        startLandscapeActivity(applicationActivity, bundle, false, false);
    }

    public void startLandscapeActivity(Activity currentActivity, Bundle bundle) {
        startLandscapeActivity(currentActivity, bundle, false, false);
    }

    public void startLandscapeActivity(Activity currentActivity, Bundle bundle, boolean finish, boolean noAnimation) {
        Intent intent = new Intent(currentActivity, LandscapeActivity.class);
        // The bundle carries the screen data, such as deviceUrl and activity_type from
        // forceOpenGraph.
        intent.putExtras(bundle);

        if (noAnimation) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }

        currentActivity.startActivity(intent);

        if (finish) {
            currentActivity.finish();
        }
    }

    public void showSerenityAlertDialog(List<String> alertsUuids) {
        // Administration stays enabled, and the latest alert from TTSKManager becomes the raised
        // alert.
        showSerenityAlertDialog(alertsUuids, false, TTSKManager.getInstance().getLatestAlerts());
    }

    // SHOWDIALOG
    public void showSerenityAlertDialog(List<String> alertsUuids, boolean noAdministration, TTSKIntrusionAlert raisedAlert) {
        SerenityAlertDialogFragment serenityAlertDialogFragment = SerenityAlertDialogFragment.newInstance(alertsUuids, noAdministration, raisedAlert);
        // Uses the framework fragment manager of the host activity, not the support one that the
        // fragment methods use.
        serenityAlertDialogFragment.show(applicationActivity.getFragmentManager(), serenityAlertDialogFragment.getFragmentTag());
    }

    public void showSensorListDialog(Bundle bundle, DialogInterface.OnDismissListener dismissListener) {
        SensorListDialogFragment dialogFragment = new SensorListDialogFragment();
        // Arguments and the dismiss listener are set only when given, and the dialog is kept in
        // the field so openSerenityFragment can close it.
        if (bundle != null) {
            dialogFragment.setArguments(bundle);
        }

        if (dismissListener != null) {
            dialogFragment.setDismissListener(dismissListener);
        }

        this.dialogFragment = dialogFragment;
        dialogFragment.show(applicationActivity.getFragmentManager(), SensorListDialogFragment.TAG);
    }

    public void showDeviceDetailDialog(Bundle args, String fragmentTag, DeviceDetailDialogFragment.onDeviceDetailDismissListener onDismissListener) {
        this.showDeviceDetailDialog(args, fragmentTag, null, onDismissListener);
    }

    public void showDeviceDetailDialog(Bundle args, String fragmentTag, SteerType steerType, DeviceDetailDialogFragment.onDeviceDetailDismissListener onDismissListener) {
        // Passes no device url or calling fragment, so the full overload builds a dialog with the
        // no-argument constructor.
        showDeviceDetailDialog(args, null, null, fragmentTag, steerType, onDismissListener);
    }

    public void showDeviceDetailDialog(Bundle args, String deviceUrl, TahomaFragment callingFragment, String fragmentTag, SteerType steerType, DeviceDetailDialogFragment.onDeviceDetailDismissListener onDismissListener) {
        // Scenario and calendar-day steering always show the detail dialog; otherwise a device
        // whose url is of the JSW protocol goes to the external-app prompt instead.
        if ((steerType == SteerType.SteerTypeScenario || steerType == SteerType.SteerTypeCalendarDay)
                || !Device.isProtocol(Protocol.JSW, deviceUrl)) {
            // With a url the dialog is bound to that device and calling fragment; without one it
            // has to read the device from args.
            DeviceDetailDialogFragment dialog = deviceUrl != null ? new DeviceDetailDialogFragment(deviceUrl, callingFragment) : new DeviceDetailDialogFragment();
            dialogFragment = dialog;

            if (args != null) {
                dialog.setArguments(args);
            }

            if (onDismissListener != null) {
                dialog.registerListener(onDismissListener);
            }

            if (steerType != null) {
                dialog.setSteerType(steerType);
            }

            // show can throw once the activity state is saved; the exception is printed and
            // logged, and no dialog appears.
            try {
                dialog.show(applicationActivity.getFragmentManager(), fragmentTag);
            } catch (Exception ex) {
                ex.printStackTrace();
                ModuloLog.log(fragmentTag, "NOt able to show device detail view - might be due to state loss");
            }
        } else {
            // Checks the url parameter first and then the deviceUrl string in args; when neither
            // is JSW, nothing is shown.
            boolean isJSW = Device.isProtocol(Protocol.JSW, deviceUrl);
            if (!isJSW && args != null) {
                String url = args.getString("deviceUrl", "");
                isJSW = Device.isProtocol(Protocol.JSW, url);
            }
            if (isJSW) {
                openExternalJSWApp();
            }
        }
    }
    public void showInterfaceDialog(String fragmentTag, InterfaceDialog.TestDialogListener listener) {
        InterfaceDialog myDialogFragment = new InterfaceDialog();
        dialogFragment = myDialogFragment;

        myDialogFragment.setListener(listener);

        myDialogFragment.show(applicationActivity.getFragmentManager(), fragmentTag);
    }

    /**
     * -1 for both dates means the picker has no lower or upper limit.
     */
    public void showDatePickerDialog(Context context, int titleResId, DatePickerDialog.OnDateSetListener listener, int year, int month, int day) {
        showDatePickerDialog(context, titleResId, listener, year, month, day, -1, -1);
    }

    public void showDatePickerDialog(Context context, int titleResId, DatePickerDialog.OnDateSetListener listener, int year, int month, int day, long minDate, long maxDate) {
        // year, month and day follow DatePickerDialog's own convention, in which month is
        // zero-based.
        DatePickerDialog dialog = new DatePickerDialog(context, listener, year, month, day);
        // minDate and maxDate are epoch milliseconds, the unit DatePicker.setMinDate and
        // setMaxDate take.
        if (minDate != -1) {
            dialog.getDatePicker().setMinDate(minDate);
        }
        if (maxDate != -1) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }

        // A custom title view replaces the default header: 20sp text with 100px left and 50px top
        // padding.
        TextView textview = new TextView(context);

        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textview.setLayoutParams(textViewParams);
        textview.setPadding(100, 50, 10, 0);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textview.setText(titleResId);

        dialog.setCustomTitle(textview);

        dialog.show();
    }

    public void showLogoutDialog(Context context, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Cancelable yes/no prompt with no title; both button actions come from the caller.
        showDialog(context, true, R.string.deconnexionmessagekey, R.string.config_common_js_yes, R.string.config_common_js_no, positiveListener, negativeListener);
    }

    public void showDowngradedDialog(Context context) {
        // Without a context it falls back to the application-wide Tahoma.CONTEXT.
        if (context == null) {
            context = Tahoma.CONTEXT;
        }

        // A negative id of -1 leaves a single OK button, which only cancels the dialog.
        NavigationManager.getInstance().showDialog(context, true, R.string.tahoma_view_shell_shell_js_boxnotmigrated, R.string.config_common_js_ok, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }, null);
    }

    /**
     * Dialog registered from outside through setReferenceDialog; only openSerenityFragment reads
     * it, to dismiss it.
     */
    private Dialog dialog;

    public void showDialog(Context context, Boolean cancelable, int messageResId, int positiveButtonId, int negativeButtonId,
                           DialogInterface.OnClickListener positiveClickDlgListener, DialogInterface.OnClickListener negativeClickDlgListener) {
        // A title id of -1 means the dialog has no title.
        showDialog(context, cancelable, -1, messageResId, positiveButtonId, negativeButtonId, positiveClickDlgListener, negativeClickDlgListener);
    }

    /**
     * -1 turns off the title or either button, and the message is always set. cancelable must not
     * be null because setCancelable takes a primitive boolean.
     */
    public void showDialog(Context context, Boolean cancelable, int titleResId, int messageResId, int positiveButtonId, int negativeButtonId,
                           DialogInterface.OnClickListener positiveClickDlgListener, DialogInterface.OnClickListener negativeClickDlgListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleResId != -1) {
            builder.setTitle(titleResId);
        }

        builder.setMessage(messageResId)
               .setCancelable(cancelable);

        if (positiveButtonId != -1) {
            builder.setPositiveButton(positiveButtonId, positiveClickDlgListener);
        }

        if (negativeButtonId != -1) {
            builder.setNegativeButton(negativeButtonId, negativeClickDlgListener);
        }

        // The dialog is created and shown at once but not stored, so openSerenityFragment cannot
        // dismiss it.
        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * A null button text leaves that button out. A neutral OK button that cancels the dialog is
     * always added.
     */
    public void showDialog(Context context, Boolean cancelable, String message, String positiveButtonText, String negativeButtonText,
                           DialogInterface.OnClickListener positiveClickDlgListener, DialogInterface.OnClickListener negativeClickDlgListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(message)
                .setCancelable(cancelable);

        if (positiveButtonText != null) {
            builder.setPositiveButton(positiveButtonText, positiveClickDlgListener);
        }

        if (negativeButtonText != null) {
            builder.setNegativeButton(negativeButtonText, negativeClickDlgListener);
        }

        builder.setNeutralButton(R.string.config_common_js_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.create().show();
    }

    public void setReferenceDialog(Dialog dialog){
        this.dialog = dialog;
    }

    // OPEN FRAGMENT
    public void openFragmentByTAG(Bundle args, FragmentManager fragmentManager) {
        Fragment fragment = null;

        // Bundle.getInt returns 0 for a missing key, and 0 matches no case, so nothing opens.
        int type = args.getInt("activity_type");

        // 3 is the graph activity type
        switch (type) {
            case 3:
                fragment = new GraphFragment();
                fragment.setArguments(args);
                break;
        }
        if (fragment != null) {
            // With a null tag and no back stack, replaceFragment swaps the fragment only in
            // LandscapeActivity; in other activities the call does nothing.
            replaceFragment(fragment, fragmentManager, null, false);
        }
    }

    public void openFragmentByPreference(String fragmentPreference) {
        Fragment fragment = getFragmentByPreference(fragmentPreference);

        // An unknown preference yields null, and the method returns without changing the screen.
        if (fragment == null) return;

        // Every fragment from getFragmentByPreference implements TFragment, and its own tag names
        // both the transaction and the back-stack entry.
        String tag = ((TFragment)fragment).getFragmentTag();
        // Adds a back-stack entry with no animation, using the support fragment manager of the
        // stored activity.
        openFragment(fragment, applicationActivity.getSupportFragmentManager(), tag, true, false, false);
    }

    public Fragment getFragmentByPreference(String fragmentPreference) {
        Fragment fragment;

        // An empty preference defaults to the home screen, and so does "home"; any other value
        // outside the three cases gives null.
        if (StringUtils.isEmpty(fragmentPreference)) {
            fragment = new HomeFragment();
        } else {
            Log.d(mTAG, "preference : " + fragmentPreference);
            switch (fragmentPreference) {
                case "home":
                    fragment = new HomeFragment();
                    break;
                case "favourites":
                    fragment = new FavouritesFragment();
                    break;
                case "serenity":
                    fragment = new SerenityFragment();
                    break;
                default:
                    fragment = null;
                    break;
            }

        }

        return fragment;
    }

    // OPEN FRAGMENT
    private boolean canOpenNewScreen() {
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastScreenOpened > OpenScreenDelay) {
            lastScreenOpened = currentTime;
        } else {
            Log.i(mTAG, "Cannot open screen, delay: " + (currentTime - lastScreenOpened));
            return false;
        }

        return true;
    }

    public boolean isCurrentFragment(Fragment fragment) {
        // Compares the TFragment tag of the fragment now in the container with the candidate's
        // tag, and returns true only when both tags exist and are equal, so the same screen is not
        // reopened.
        TFragment currentTFragment = (TFragment) applicationActivity.getSupportFragmentManager().findFragmentById(R.id.container);
        TFragment newTFragment = fragment instanceof TFragment ? (TFragment) fragment : null;

        if (currentTFragment != null && fragment != null) {
            String fragmentTag = currentTFragment.getFragmentTag();
            String newFragmentTag = newTFragment.getFragmentTag();

            if (fragmentTag != null && newFragmentTag != null) {
                return fragmentTag.equals(newFragmentTag);
            }
        }

        return false;
    }

    public void openFragment(Fragment fragment, FragmentManager fragmentManager, String TAG, boolean canGoBack) {
        // Uses the tag as the back-stack name and keeps animation on.
        openFragment(fragment, fragmentManager, TAG, canGoBack, false);
    }

    public void openFragment(Fragment fragment, FragmentManager fragmentManager, String TAG, boolean canGoBack, boolean TAGNull) {
        openFragment(fragment, fragmentManager, TAG, canGoBack, TAGNull, true);
    }
    
    /**
     * Nothing is committed here: the work waits in runnable until onDrawerStateChanged sees
     * STATE_IDLE or run is called, so a call made while no drawer event follows stays pending.
     */
    public void openFragment(final Fragment fragment, FragmentManager fragmentManager, final String TAG, final boolean canGoBack, final boolean TAGNull, final boolean enableAnimation) {
        // The transaction runs once the drawer becomes idle
        runnable = new Runnable() {
            @Override
            public void run() {
                // The transaction is begun before the checks; when the throttle or the
                // same-fragment test rejects it, it is dropped without a commit.
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                if(canOpenNewScreen()) {
                    if(!isCurrentFragment(fragment)) {
                        fragmentTransaction.replace(R.id.container, fragment, TAG);
                        if (canGoBack) {
                            // With TAGNull the back-stack entry has no name while the fragment
                            // keeps TAG, so popping by that name will not find it.
                            fragmentTransaction.addToBackStack(TAGNull ? null : TAG);
                        }
                        fragmentTransaction.commit();
                    }
                }
            }
        };
    }

    public void replaceFragment(Fragment fragment, FragmentManager fragmentManager, String TAG, boolean addToBackStack) {
        // Runs at once rather than waiting for the drawer, but it still goes through the throttle.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if(canOpenNewScreen()) {
            // In the landscape activity the container is always replaced, with no tag, no back
            // stack and no same-fragment check, through a separate transaction.
            if (applicationActivity instanceof LandscapeActivity) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.container, fragment).commit();
            } else if (addToBackStack || TAG != null) {
                if(!isCurrentFragment(fragment)) {
                    fragmentTransaction.replace(R.id.container, fragment, TAG);
                    if (addToBackStack) {
                        fragmentTransaction.addToBackStack(TAG);
                    }
                    fragmentTransaction.commit();
                }
            }
        }
    }

    public Intent logOut(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // Clearing the task leaves the login screen as the only activity; the intent is returned
        // after it has already started.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
        return intent;
    }

    public void openViewLink(String url, Activity fromActivity) {
        // Without an activity the link is ignored, and failures such as no app handling the url
        // are printed and swallowed.
        if (fromActivity == null) return;

        try {
            fromActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // DRAWER
    public void closeDrawer(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            // The instanceof test also rules out an empty container before the fragment hears that
            // the drawer closed.
            if(fragmentManager.findFragmentById(R.id.container) instanceof TahomaFragment) {
                TahomaFragment castedFragment = (TahomaFragment) fragmentManager.findFragmentById(R.id.container);

                if (castedFragment != null) {
                    castedFragment.onNavigationDrawerClose();
                }
            }
        }
    }

    public void openDrawer(FragmentManager fragmentManager) {
        if (fragmentManager == null) return;

        // Unlike closeDrawer there is no type test, so the container must be empty or hold a
        // TahomaFragment.
        TahomaFragment castedFragment = (TahomaFragment) fragmentManager.findFragmentById(R.id.container);

        if (castedFragment != null) {
            castedFragment.onNavigationDrawerOpen();
        }
    }


    /**
     * Slide, open and close events are left empty; the pending transaction depends only on state
     * changes.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // Idle means the drawer is no longer being dragged or settling, so the stored transaction
        // can run without fighting its animation.
        if ((newState == DrawerLayout.STATE_IDLE) && runnable != null) {
            run();
        }
    }

    private boolean isAppInstalled(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // A missing package makes getApplicationInfo throw NameNotFoundException, which is
            // logged and reported as false.
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e("TaHoma", "App not found");
            return false;
        }
    }

    public void openExternalAppOrGoToStore(String id) {
        // An installed app is started through its launch intent; otherwise the store page for the
        // id opens through openViewLink.
        boolean appFound = isAppInstalled(getCurrentActivity(), id);

        if (appFound) {
            Intent viewIntent = applicationActivity.getPackageManager().getLaunchIntentForPackage(id);
            applicationActivity.startActivity(viewIntent);
        } else {
            String link = "https://play.google.com/store/apps/details?id=" + id;
            NavigationManager.getInstance().openViewLink(link, applicationActivity);
        }
    }

    public void openExternalJSWApp() {
        // Does nothing without a host activity.
        if(applicationActivity == null)
            return;

        boolean appFound = isAppInstalled(getCurrentActivity(), "com.p2pcamera.lorvivik");
        // The message depends on whether the companion app is installed, and OK opens the app or
        // its store page.
        int messageId = appFound ? R.string.tahoma_visidom_redirection_popup_message : R.string.tahoma_visidom_redirection_popup_message_playstore;

        // Not cancelable, and Cancel has no listener, so it only closes the prompt.
        showDialog(applicationActivity, false, R.string.tahoma_visidom_redirection_popup_title, messageId, R.string.config_common_js_ok, R.string.cancelbutton,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        NavigationManager.getInstance().openExternalAppOrGoToStore("com.p2pcamera.lorvivik");
                    }
                }, null);
    }

    // FORCE GRAPH
    public void forceOpenGraph(Device device) {
        // Clears any selected group device, then opens the landscape screen with activity_type 3,
        // the graph case handled in openFragmentByTAG.
        DeviceDetailHelper.getInstance().setSelectedVirtualDevice(null);
        Bundle bundle = new Bundle();
        bundle.putString("deviceUrl", device.getDeviceUrl());
        bundle.putInt("activity_type", 3);
        startLandscapeActivity(bundle);
    }

    public void openDeviceDetailWithSteer(Device device, DeviceDetailDialogFragment.onDeviceDetailDismissListener onDismissListener, SteerType steerType) {
        // Uses the same steering and JSW rule as the full showDeviceDetailDialog overload, but
        // applies it to the device object.
        if ((steerType == SteerType.SteerTypeScenario || steerType == SteerType.SteerTypeCalendarDay)
                || !device.isProtocol(Protocol.JSW)) {
            DeviceDetailHelper.getInstance().setSelectedVirtualDevice(null);

            Bundle bundle = new Bundle();
            bundle.putString("deviceUrl", device.getDeviceUrl());

            // Sensors open a graph or the sensor list, other devices open the detail dialog
            if (!(device instanceof RemoteControllerOneWay) && LocalDeviceManager.checkIfSensor(device)) {
                boolean isGraph = GraphHelper.checkIfTypeGraph(device);
                bundle.putInt("activity_type", isGraph ? 3 : 4);
                // Graph sensors open the landscape graph screen; other sensors show the sensor
                // list, which gets only the device url.
                if (isGraph) {
                    startLandscapeActivity(bundle);
                } else {
                    Bundle sensorBundle = new Bundle();
                    sensorBundle.putString("deviceUrl", device.getDeviceUrl());
                    showSensorListDialog(sensorBundle, null);
                }
            } else {
                boolean isVirtualDevice = device instanceof TGroupDevice;

                if (isVirtualDevice) {
                    // Group devices are recorded in DeviceDetailHelper before the detail dialog
                    // opens; the selection was cleared above for all other devices.
                    DeviceDetailHelper.getInstance().setSelectedVirtualDevice(device);
                }

                if(device.isProtocol(Protocol.MYFOX)) {
                    // MYFOX security cameras open the live video screen and return before any
                    // dialog is shown.
                    if (device instanceof MyFoxSecurityCamera) {
                        applicationActivity.startActivity(MyFoxLiveVideoActivity.Companion.getIntent(applicationActivity, device.getDeviceUrl()));
                        return;
                    }
                }

                bundle.putBoolean("deviceVirtual", isVirtualDevice);

                // The dialog gets its own bundle holding the device url and the group flag.
                Bundle extra = new Bundle();
                extra.putString("deviceUrl", device.getDeviceUrl());
                extra.putBoolean("isVirtual", isVirtualDevice);
                // This overload passes no deviceUrl, so the dialog reads the device from these
                // arguments.
                showDeviceDetailDialog(extra, DeviceDetailDialogFragment.TAG, steerType, onDismissListener);
            }
        } else {
            openExternalJSWApp();
        }
    }

    public void openMyFox(String deviceUrl) {
        // Starts the live video screen directly, without the protocol or steering checks.
        applicationActivity.startActivity(MyFoxLiveVideoActivity.Companion.getIntent(applicationActivity, deviceUrl));
    }

    public void run() {
        // Posts the pending transaction to the UI thread and clears it, so each transaction runs
        // at most once and a second call does nothing.
        if (runnable != null) {
            applicationActivity.runOnUiThread(runnable);
            runnable = null;
        }
    }
}
