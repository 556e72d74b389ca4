/*
 * Lets the user pick comfort or economy heating for a pilot wire heater, shows the chosen level as
 * a centre image, and turns that choice into a command and a label. init builds the click listener
 * and onFinishInflate finds the child views and attaches that listener to them.
 * initializeWithAction uses those views, so it can only run after both. It loads mMode from the
 * device's state or from a given action and hands it to updateMode, while a click overwrites mMode
 * directly. getCommand and getLabelActionGroup both read mMode, so they reflect the last load or
 * click.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TLorvivikPilotWireElectricalHeater;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

/**
 * This class represent the Lorvivik pilot wire electrical heater UI widget
 *
 */
public class LorvivikPilotWireElectricalHeaterView extends RelativeLayout implements DeviceView {
    private static final boolean TOUCH_SENSITIVE = true;

    private String TAG = LorvivikPilotWireElectricalHeaterView.class.getName();

    /**
     * Current heating mode, shared by the click listener, updateMode, getCommand and
     * getLabelActionGroup. While it is still UNKNOWN, getCommand returns an empty list and
     * getLabelActionGroup an empty string.
     */
    private EPOSDevicesStates.LorvivikHeatingMode mMode = EPOSDevicesStates.LorvivikHeatingMode.UNKNOWN;

    private ImageView mCentreImage;
    private ImageView mAutoImage;

    private RadioButton mComfort;
    private RadioButton mEco;
    private View.OnClickListener mOnCLickListener;
    SteerType mSteerType = SteerType.SteerTypeExecution;

    /**
     * Set to false when the device reports manual mode, and it only decides whether a click
     * notifies the parent. Loading from an action leaves it unchanged.
     */
    private boolean isActive = true;

    public LorvivikPilotWireElectricalHeaterView(Context context) {
        super(context);
        init();
    }

    public LorvivikPilotWireElectricalHeaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LorvivikPilotWireElectricalHeaterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Built here because the constructor runs before onFinishInflate, so the listener already
        // exists when onFinishInflate attaches it to both buttons.
        mOnCLickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click on any other id leaves mMode and the image as they were but still
                // reaches the notification below.
                switch (v.getId()) {
                    case R.id.rad_conmfort:
                        mMode = EPOSDevicesStates.LorvivikHeatingMode.COMFORT;
                        mCentreImage.setImageResource(R.drawable.heating_full);
                        break;
                    case R.id.rad_eco:
                        mMode = EPOSDevicesStates.LorvivikHeatingMode.ECONOMY;
                        mCentreImage.setImageResource(R.drawable.heating_half);
                        break;

                }
                if (isActive) {
                    // The parent must be a TouchLinearLayout, or this cast throws
                    // ClassCastException.
                    DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                }

            }
        };
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up once the layout's children exist. initializeWithAction and the click listener
        // dereference these fields, so this must have run first.
        mCentreImage = (ImageView) findViewById(R.id.img_center);
        mAutoImage = (ImageView) findViewById(R.id.img_auto);

        mComfort = (RadioButton) findViewById(R.id.rad_conmfort);
        mEco = (RadioButton) findViewById(R.id.rad_eco);
        mComfort.setOnClickListener(mOnCLickListener);
        mEco.setOnClickListener(mOnCLickListener);


    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        mSteerType = steerType;
        TLorvivikPilotWireElectricalHeater lorvivikHeatingSystem = (TLorvivikPilotWireElectricalHeater) device;
        // Device state is read only when there is no action. With an action, mMode is the action's
        // mode, and updateMode shows that value.
        if (action == null) {
            mMode = lorvivikHeatingSystem.getCurrentHeatingLevel();
            // In manual mode the auto image is hidden, clicks stop notifying and both buttons are
            // disabled, and the switch below then re-enables only the button for the current
            // level. For example, manual mode with level ECONOMY leaves eco enabled and checked
            // and comfort disabled.
            if (lorvivikHeatingSystem.isInManuMode()) {
                mAutoImage.setVisibility(View.GONE);
            } else {
                mAutoImage.setVisibility(View.VISIBLE);

            }

            if (!lorvivikHeatingSystem.isInManuMode()) {

                isActive = true;
            } else {
                isActive = false;
                mComfort.setEnabled(false);
                mEco.setEnabled(false);

            }

            switch (mMode) {
                case COMFORT:
                    mComfort.setEnabled(true);
                    mComfort.setChecked(true);

                    break;
                case ECONOMY:
                    mEco.setEnabled(true);
                    mEco.setChecked(true);

                    break;

            }

        } else {
            // With an action only mMode changes, and the auto image, isActive and the enabled
            // states keep whatever an earlier call left.
            mMode = lorvivikHeatingSystem.getHeatingModeFromAction(action);
        }
        updateMode();
        return this;
    }

    private void updateMode() {
        // Comfort and economy check their button and pick the full or half image. Frost protection
        // and off clear both buttons and show their own image, and off also disables both buttons.
        // Any other mode, such as UNKNOWN, clears both buttons but keeps the current image.
        switch (mMode) {
            case COMFORT:
                mComfort.setChecked(true);
                mCentreImage.setImageResource(R.drawable.heating_full);
                break;
            case ECONOMY:
                mEco.setChecked(true);
                mCentreImage.setImageResource(R.drawable.heating_half);
                break;

            case FROST_PROTECTION:
                mCentreImage.setImageResource(R.drawable.view_atlantic_frozen);
                mComfort.setChecked(false);
                mEco.setChecked(false);
                break;
            case OFF:
                mComfort.setChecked(false);
                mEco.setChecked(false);
                mComfort.setEnabled(false);
                mEco.setEnabled(false);
                mCentreImage.setImageResource(R.drawable.view_atlantic_off);
                break;

            default:
                mComfort.setChecked(false);
                mEco.setChecked(false);
        }

    }

    /**
     * return the LorvivikHeatingMode
     */
    public EPOSDevicesStates.LorvivikHeatingMode getHeatingMode() {
        return mMode;
    }

    @Override
    public void clear() {
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commands = new ArrayList<>(1);
        // Only comfort and economy map to a heating level command. Any other mode, or a null from
        // DeviceCommandUtils, yields an empty list.
        if (mMode == EPOSDevicesStates.LorvivikHeatingMode.COMFORT || mMode == EPOSDevicesStates.LorvivikHeatingMode.ECONOMY) {
            Command heatingLevelCommand = DeviceCommandUtils.getCommandForHeatingLevel(mMode);
            if (heatingLevelCommand != null) {
                commands.add(heatingLevelCommand);
            }

        }

        return commands;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {

    }

    @Override
    public String getLabelActionGroup() {
        // Labels exist only for comfort and economy, and every other mode falls through to the
        // empty string.
        switch (mMode) {
            case COMFORT:
                return getResources().getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_commands_manualcomfort);
            case ECONOMY:
                return getResources().getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_commands_manualeco);
                

        }
        return "";
    }
}
