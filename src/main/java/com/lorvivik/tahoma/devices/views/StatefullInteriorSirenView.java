/*
 * Shows an indoor siren as a tappable image with a status caption and a battery icon, and turns
 * the chosen state into one siren on/off command. initializeWithAction picks the starting state
 * from whether an action exists, taps on the center image switch between normal and test, and
 * updateState repaints the views and sets the misRinging flag. getCommand, getLabelActionGroup and
 * isSirenRinging all read that one flag, so they report whatever updateState last set.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.BatteryHelper;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class StatefullInteriorSirenView extends RelativeLayout implements DeviceView, View.OnClickListener {

    private ImageView mImage;
    private ImageView mBatteryImage;
    private TextView mStateString;
    /**
     * Written only by updateState: true for stateRinging and stateTest, false otherwise, and false
     * until the first updateState call.
     */
    private boolean misRinging = false;

    /**
     * Starts as stateUnknown; only initializeWithAction and onClick change it, and each change is
     * followed by updateState.
     */
    private SirenState mState = SirenState.stateUnknown;

    private enum SirenState {
        stateTest, stateRinging, stateNormal, stateUnknown
    }

    public StatefullInteriorSirenView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the layout to this view before the findViewById lookups below is what lets
        // them find the child views.
        inflater.inflate(R.layout.device_siren_view, this, true);

        // Initialize the views
        mImage = (ImageView) this.findViewById(R.id.image_center);
        mBatteryImage = (ImageView) this.findViewById(R.id.battery);
        mStateString = (TextView) this.findViewById(R.id.state_text);

        // Only the center image gets this listener, so onClick's id check passes for it alone.
        mImage.setOnClickListener(this);
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        return initializeWithAction(device, action);
    }

    private View initializeWithAction(Device device, Action action) {

        // No action gives a fresh setup shown as normal (caption test, command OFF); any existing
        // action is shown as ringing (caption stop, command ON).
        mState = action == null ? SirenState.stateNormal : SirenState.stateRinging;
        updateState(mState);

        // The battery icon is always drawn for the maintenance-required state, whatever the device
        // reports.
        mBatteryImage.setImageDrawable(getResources().getDrawable(BatteryHelper.getBitmapForBatteryState(EPOSDevicesStates.BatteryState.MAINTENANCE_REQUIRED)));
        return this;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
    }

    @Override
    public void clear() {

    }

    @Override
    public ArrayList<Command> getCommand() {
        // The list always holds exactly one command.
        ArrayList<Command> arrayList = new ArrayList<Command>(1);
        // The command is ON when misRinging is true and OFF when it is false. getLabelActionGroup
        // uses the same flag, so the two must change together.
        Command command = DeviceCommandUtils.getCommandForSirenStatus(misRinging ? EPOSDevicesStates.OnOffState.ON : EPOSDevicesStates.OnOffState.OFF);
        arrayList.add(command);

        return arrayList;
    }

    @Override
    public String getLabelActionGroup() {
        // Ringing gives the test string and not ringing gives the stop string, the reverse of the
        // caption updateState shows for the same flag.
        return misRinging ? getResources().getString(R.string.tahoma_view_securekit_securekit_js_settings_test) : getResources().getString(R.string.tahoma_view_securekit_securekit_js_settings_stop);
    }

    public boolean isSirenRinging() {
        return misRinging;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.image_center) {

            // Normal goes to test; test, ringing and unknown all go to normal. For example, a view
            // set up from an existing action starts at stateRinging, so its first tap switches it
            // to normal and the command to OFF.
            if (mState == SirenState.stateNormal)
                mState = SirenState.stateTest;
            else
                mState = SirenState.stateNormal;

            // The parent is cast to TouchLinearLayout, so this view has to sit directly inside one
            // or the tap throws ClassCastException.
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            updateState(mState);
        }
    }

    public void updateState(SirenState state) {
        // Cleared first so the flag only ends true when a ringing or test case sets it.
        misRinging = false;
        switch (state) {
            case stateRinging:
                PicassoHelper.load(mImage, R.drawable.view_siren_indoor_on);
                mStateString.setText(getResources().getString(R.string.tahoma_view_securekit_securekit_js_settings_stop));
                mStateString.setTextColor(getResources().getColor(R.color.red));

                misRinging = true;
                break;
            // Test looks exactly like ringing and also sets the flag, so getCommand sends ON for
            // both.
            case stateTest:
                PicassoHelper.load(mImage, R.drawable.view_siren_indoor_on);
                mStateString.setText(getResources().getString(R.string.tahoma_view_securekit_securekit_js_settings_stop));
                mStateString.setTextColor(getResources().getColor(R.color.red));
                misRinging = true;
                break;
            case stateNormal:
                PicassoHelper.load(mImage, R.drawable.view_siren_indoor_off);
                mStateString.setText(getResources().getString(R.string.tahoma_view_securekit_securekit_js_settings_test));
                mStateString.setTextColor(getResources().getColor(R.color.seperator_grey));
                misRinging = false;
                break;
            case stateUnknown:
                PicassoHelper.load(mImage, R.drawable.view_siren_indoor_off);
                mStateString.setText(getResources().getString(R.string.tahoma_view_securekit_securekit_js_settings_test));
                mStateString.setTextColor(getResources().getColor(R.color.seperator_grey));
                misRinging = false;
                break;
        }
    }

}
