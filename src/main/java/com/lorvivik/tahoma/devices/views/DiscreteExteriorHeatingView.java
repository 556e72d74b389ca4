/*
 * A RelativeLayout with On and Off image buttons for an exterior heater; it shows the chosen state
 * by button selection and a picture and turns it into an on or off command. initializeWithAction
 * seeds the state from the action or from the device, and clicks go through setCurrentState.
 * getCommand and getLabelActionGroup read mOnOffState, so they follow the last state set.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.DiscreteExteriorHeating;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TDiscreteExteriorHeating;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class DiscreteExteriorHeatingView extends RelativeLayout implements DeviceView, View.OnClickListener {

    private AppCompatImageButton mOn;
    private AppCompatImageButton mOff;

    private AppCompatImageView mMainImage;

    /**
     * UNKNOWN until initializeWithAction or a click sets it.
     */
    private EPOSDevicesStates.OnOffState mOnOffState = EPOSDevicesStates.OnOffState.UNKNOWN;

    public DiscreteExteriorHeatingView(Context context) {
        super(context);
        init();
    }

    public DiscreteExteriorHeatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiscreteExteriorHeatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true places the inflated views under this view, so the findViewById calls
        // below find them.
        inflater.inflate(R.layout.device_discrete_exterior_heating_view, this, true);

        this.mMainImage = findViewById(R.id.img_main);
        this.mOn = findViewById(R.id.btn_on);
        this.mOff = findViewById(R.id.btn_off);

        this.mOn.setOnClickListener(this);
        this.mOff.setOnClickListener(this);
    }

    @Override
    public View initializeWithAction(Device device, Action action,
                                     SteerType steerType) {
        DiscreteExteriorHeating exteriorHeating = (DiscreteExteriorHeating) device;
        // A null action shows the device's current state; otherwise the state the action encodes
        // is shown.
        mOnOffState = (action == null) ? exteriorHeating.getCurrentOnOffState()
                : exteriorHeating.getOnOffStateFromAction(action);
        setCurrentState(mOnOffState);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other id change nothing.
        switch (v.getId()) {
            case R.id.btn_on:
                setCurrentState(EPOSDevicesStates.OnOffState.ON);
                break;
            case R.id.btn_off:
                setCurrentState(EPOSDevicesStates.OnOffState.OFF);
                break;
        }
        // The parent must be a TouchLinearLayout, or the cast throws.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
    }

    /**
     * At most one button is selected. For ON, mOn is selected and mOff is not; for UNKNOWN,
     * neither is selected.
     */
    private void setCurrentState(EPOSDevicesStates.OnOffState state) {
        this.mOnOffState = state;
        mOn.setSelected(mOnOffState == EPOSDevicesStates.OnOffState.ON);
        mOff.setSelected(mOnOffState == EPOSDevicesStates.OnOffState.OFF);
        // Any state outside these three keeps the previous picture.
        switch (mOnOffState) {
            case UNKNOWN:
                mMainImage.setImageResource(R.drawable.view_heating_default);
                break;
            case ON:
                mMainImage.setImageResource(R.drawable.view_heating_on);
                break;
            case OFF:
                mMainImage.setImageResource(R.drawable.view_heating_off);
                break;
        }
    }

    @Override
    public String getLabelActionGroup() {
        // The label comes from the current state, so it follows the last click or initialization.
        return TDiscreteExteriorHeating.getCommandLabel(mOnOffState);
    }

    @Override
    public ArrayList<Command> getCommand() {
        // Capacity 1 because at most one command is added; UNKNOWN returns an empty list.
        ArrayList<Command> commands = new ArrayList<>(1);
        switch (mOnOffState) {
            case ON:
                commands.add(DeviceCommandUtils.getOnCommand());
                break;
            case OFF:
                commands.add(DeviceCommandUtils.getOffCommand());
                break;
        }
        return commands;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
    }

    @Override
    public void clear() {
    }

    public EPOSDevicesStates.OnOffState getOnOffState() {
        return mOnOffState;
    }
}
