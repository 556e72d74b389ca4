/*
 * Shows an intrusion alert in a dialog and keeps its inputs across recreation. newInstance sets
 * the device URL list, the history flag and the alert directly on fields. onSaveInstanceState
 * flattens them into bundle entries, and onCreate rebuilds them before onCreateDialog hands them
 * to SerenityAlertDialog. The host activity's drawer is locked after creation and unlocked on
 * dismiss. Device clicks inside the dialog return through OnJSWListClicked and open the landscape
 * detail screen.
 */
package com.lorvivik.tahoma.fragment.serenity;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.activities.PortraitActivity;
import com.lorvivik.tahoma.dialogs.IDeviceDetailDialog;
import com.lorvivik.tahoma.dialogs.SerenityAlertDialog;
import com.lorvivik.tahoma.interfaces.TFragment;
import com.lorvivik.tahoma.manager.NavigationManager;
import com.lorvivik.tahoma.models.TTSKIntrusionAlert;

import java.util.ArrayList;
import java.util.List;

public class SerenityAlertDialogFragment extends DialogFragment implements TFragment,
        IDeviceDetailDialog.DeviceDialogListener{
    public static final String TAG = "SerenityAlertDialogFragment";
    private static final String STATE_IS_FROM_HISTORY = "isFromHistory";
    private static final String STATE_DEVICE_URLS = "deviceUrls";
    private static final String STATE_ALERT_TRIGGER = "alertTrigger";
    private static final String STATE_ALERT_DEVICE = "alertDevice";
    private static final String STATE_ALERT_FAULT = "alertFault";
    private static final String STATE_ALERT_TIME = "alertTime";
    private static final String STATE_ALERT_TYPE = "alertType";

    /**
     * Defaults to true, and onCreate restores with the same default, so a missing entry is treated
     * as a history alert.
     */
    private boolean isFromHistory = true;
    private List<String> mDeviceUrls = new ArrayList<>();

    private TTSKIntrusionAlert mAlert = null;

    /**
     * Kept public and empty so the framework can recreate the fragment; after recreation the state
     * comes only from the saved bundle, not from newInstance.
     */
    public SerenityAlertDialogFragment(){

    }

    /**
     * Values live in plain fields rather than in fragment arguments, so they outlive recreation
     * only through onSaveInstanceState. A null deviceUrls keeps the empty list, so the dialog
     * never receives a null list.
     */
    public static SerenityAlertDialogFragment newInstance(List<String> deviceUrls, boolean isFromHistory,
                                                          TTSKIntrusionAlert alert){
        SerenityAlertDialogFragment fragment = new SerenityAlertDialogFragment();
        fragment.isFromHistory = isFromHistory;
        if(deviceUrls != null){
            fragment.mDeviceUrls = deviceUrls;
        }
        fragment.mAlert = alert;
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null) {
            isFromHistory = savedInstanceState.getBoolean(STATE_IS_FROM_HISTORY, true);
            ArrayList<String> urls = savedInstanceState.getStringArrayList(STATE_DEVICE_URLS);
            if(urls != null) {
                mDeviceUrls = urls;
            }
            // The type entry marks whether an alert was saved; without it mAlert stays null.
            // valueOf throws IllegalArgumentException if the stored name matches no constant. For
            // example, type BATTERY with time 1000 rebuilds the alert from the saved device URL
            // and fault type, while any other type uses the trigger id and the type itself.
            String alertType = savedInstanceState.getString(STATE_ALERT_TYPE);
            if(alertType != null) {
                TTSKIntrusionAlert.TSKAlertType type = TTSKIntrusionAlert.TSKAlertType.valueOf(alertType);
                long time = savedInstanceState.getLong(STATE_ALERT_TIME);
                mAlert = type == TTSKIntrusionAlert.TSKAlertType.BATTERY
                        ? new TTSKIntrusionAlert(savedInstanceState.getString(STATE_ALERT_DEVICE), savedInstanceState.getString(STATE_ALERT_FAULT), time)
                        : new TTSKIntrusionAlert(savedInstanceState.getString(STATE_ALERT_TRIGGER), time, type);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_IS_FROM_HISTORY, isFromHistory);
        // Copied into an ArrayList because putStringArrayList takes an ArrayList while the field
        // is declared as a List.
        outState.putStringArrayList(STATE_DEVICE_URLS, new ArrayList<>(mDeviceUrls));
        if(mAlert != null) {
            // Every alert field is written whatever the type; onCreate reads back only those its
            // chosen constructor needs.
            outState.putString(STATE_ALERT_TRIGGER, mAlert.getSetupTriggerId());
            outState.putString(STATE_ALERT_DEVICE, mAlert.getDeviceUrl());
            outState.putString(STATE_ALERT_FAULT, mAlert.getFaultType());
            outState.putLong(STATE_ALERT_TIME, mAlert.getTime());
            outState.putString(STATE_ALERT_TYPE, mAlert.getType().name());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateDialog has already run at this point, so getDialog() returns the dialog. The
        // following cast requires the host activity to be a PortraitActivity, or it throws
        // ClassCastException.
        Window dialogWindow = getDialog().getWindow();
        if(dialogWindow != null) {
            dialogWindow.getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        ((PortraitActivity) getActivity()).setDrawerLock();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SerenityAlertDialog dialog = new SerenityAlertDialog(getActivity(), mDeviceUrls, isFromHistory, mAlert);
        dialog.setOwnerActivity(getActivity());
        dialog.registerListener(this);
        // Back presses and outside touches cannot dismiss the dialog, so dismissal goes through
        // the dialog's own controls.
        dialog.setCancelable(false);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only a live alert, not one opened from history, clears the shared static flag on
        // PortraitActivity.
        if(!isFromHistory) {
            PortraitActivity.sIsCheckingIntrusion = false;
        }
        // The activity can already be detached during dismissal, so the unlock is skipped when it
        // is null.
        PortraitActivity activity = (PortraitActivity)getActivity();
        if(activity != null){
            activity.setDrawerUnlock();
        }
    }

    /**
     * starts the landscape activity showing the details of the given device
     *
     * @param deviceUrl deviceUrl for which the details have to be shown
     */
    @Override
    public void OnJSWListClicked(String deviceUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceUrl", deviceUrl);
        bundle.putInt("activity_type", 10);
        NavigationManager.getInstance().startLandscapeActivity(getActivity(), bundle);
    }
}
