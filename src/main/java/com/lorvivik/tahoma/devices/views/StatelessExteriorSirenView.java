/*
 * Shows an exterior siren as a tappable image with a status line and a battery icon, and turns the
 * shown state into one siren on/off command. initializeWithAction picks the starting state from
 * whether an action is given, and a tap on the image moves between normal and test. Both paths
 * then draw through updateState. updateState is the only method that writes misRinging, and
 * getCommand, getLabelActionGroup and isSirenRinging all read it, so the command and label follow
 * the last state drawn.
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

/***
 *** View used for the stateless device : exterior siren
 ***
 ***/

public class StatelessExteriorSirenView extends RelativeLayout implements DeviceView, View.OnClickListener {

    /**
     * Test and ringing are drawn the same way and both set misRinging; normal and unknown are
     * drawn the same way and both clear it.
     */
    private enum SirenState {
        stateTest,
        stateRinging,
        stateNormal,
        stateUnknown
    }

    private ImageView mImage;
    private ImageView mBatteryImage;
    private TextView mStateString;
    /**
     * Stays false until updateState draws the test or ringing state.
     */
    private boolean misRinging = false;
    private SirenState mState;

    public StatelessExteriorSirenView(Context context) {
        super(context);
        // The constructor sets this state but does not draw it, so the layout's own defaults stay
        // on screen until initializeWithAction or a tap calls updateState.
        mState = SirenState.stateUnknown;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into this view itself, which is why the findViewById calls below
        // can reach its children.
        inflater.inflate(R.layout.device_siren_view, this, true);
        this.mImage = findViewById(R.id.image_center);
        this.mBatteryImage = findViewById(R.id.battery);
        this.mStateString = findViewById(R.id.state_text);
        // Only the central image listens for taps, and onClick checks for this same id.
        this.mImage.setOnClickListener(this);
    }

    @Override
    public View initializeWithAction(Device paramDevice, Action paramAction, SteerType paramSteerType) {
        initializeWithAction(paramDevice, paramAction);
        return this;
    }

    private void initializeWithAction(Device paramDevice, Action paramAction) {

        // Any non-null action is shown as ringing without its contents being read; a null action
        // starts at normal.
        if (paramAction == null)
            this.mState = SirenState.stateNormal;
        else
            this.mState = SirenState.stateRinging;

        updateState(this.mState);

        // The battery icon always shows the maintenance-required picture; no battery state is read
        // from the device.
        this.mBatteryImage.setImageDrawable(this.getResources().getDrawable(BatteryHelper.getBitmapForBatteryState(EPOSDevicesStates.BatteryState.MAINTENANCE_REQUIRED)));
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commands = new ArrayList<>(1);
        // The command follows the current flag: while misRinging is true it sends ON, otherwise
        // OFF.
        commands.add(DeviceCommandUtils.getCommandForSirenStatus(misRinging ? EPOSDevicesStates.OnOffState.ON : EPOSDevicesStates.OnOffState.OFF));
        return commands;
    }

    @Override
    public String getLabelActionGroup() {
        // The label comes from misRinging, the same flag getCommand uses, so the label and the
        // command switch together.
        return misRinging ? this.getResources().getString(R.string.tahoma_view_securekit_securekit_js_settings_test) : this.getResources().getString(R.string.tahoma_view_securekit_securekit_js_settings_stop);
    }

    public boolean isSirenRinging() { return this.misRinging; }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener paramDeviceViewListener) {}

    @Override
    public void clear() {}

    @Override
    public void onClick(View paramView) {
        if (paramView.getId() == R.id.image_center)
        {
            // From normal a tap goes to test, and from test, ringing or unknown it goes to normal.
            // For example, a view opened with an action (ringing) returns to normal on the first
            // tap.
            if (this.mState == SirenState.stateNormal)
                this.mState = SirenState.stateTest;
            else
                this.mState = SirenState.stateNormal;

            // getParent() is cast here, so the view must sit inside a TouchLinearLayout or the tap
            // throws ClassCastException.
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            this.updateState(this.mState);
        }
    }

    public void updateState(SirenState state) {

        // Cleared first so the flag never keeps the previous state's value; each case below then
        // sets it again.
        this.misRinging = false;

        switch (state)
        {
            // Test looks exactly like ringing: the on picture, the stop text in red, and
            // misRinging set so that getCommand sends ON.
            case stateTest :
                PicassoHelper.load(mImage, R.drawable.view_siren_outdoor_on);
                this.mStateString.setText(this.getResources().getString(R.string.tahoma_view_securekit_securekit_js_settings_stop));
                this.mStateString.setTextColor(this.getResources().getColor(R.color.red));
                this.misRinging = true;
                break;

            case stateRinging :
                PicassoHelper.load(mImage, R.drawable.view_siren_outdoor_on);
                this.mStateString.setText(this.getResources().getString(R.string.tahoma_view_securekit_securekit_js_settings_stop));
                this.mStateString.setTextColor(this.getResources().getColor(R.color.red));
                this.misRinging = true;
                break;

            case stateNormal:
                PicassoHelper.load(mImage, R.drawable.view_siren_outdoor_off);
                this.mStateString.setText(this.getResources().getString(R.string.tahoma_view_securekit_securekit_js_settings_test));
                this.mStateString.setTextColor(this.getResources().getColor(R.color.seperator_grey));
                this.misRinging = false;
                break;

            case stateUnknown:
                PicassoHelper.load(mImage, R.drawable.view_siren_outdoor_off);
                this.mStateString.setText(this.getResources().getString(R.string.tahoma_view_securekit_securekit_js_settings_test));
                this.mStateString.setTextColor(this.getResources().getColor(R.color.seperator_grey));
                this.misRinging = false;
                break;
        }
    }
}
