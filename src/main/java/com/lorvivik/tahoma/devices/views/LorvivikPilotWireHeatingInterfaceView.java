/*
 * Lets the user pick one of five heating modes for a pilot wire heating interface: auto, comfort,
 * economy, frost protection or off. It also shows the mode, the battery state and the temperature.
 * init builds the click listener, onFinishInflate finds the views and attaches that listener to
 * all five buttons, and initializeWithAction needs both to have run. initializeWithAction loads
 * mMode from the device or from an action, may restrict it by steer type, and calls updateMode,
 * which checks one button through setChecked and sets the mode image. A click sets mMode, redraws
 * and notifies the parent, and getCommand and getLabelActionGroup turn the current mMode into a
 * command and a label.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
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
import com.lorvivik.tahoma.devices.TLorvivikPilotWireHeatingInterface;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.BatteryHelper;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * This class represent the Lorvivik pilot wire heating interface UI widget
 *
 */
public class LorvivikPilotWireHeatingInterfaceView extends RelativeLayout implements DeviceView {
    private static final boolean TOUCH_SENSITIVE = true;

    /**
     * Mode shown and sent, read by updateMode, getCommand and getLabelActionGroup. It starts as
     * UNKNOWN, for which updateMode unchecks every button.
     */
    private EPOSDevicesStates.LorvivikHeatingMode mMode = EPOSDevicesStates.LorvivikHeatingMode.UNKNOWN;


    private ImageView mCentreImage;
    private ImageView mModeImage;
    private ImageView mBatImage;

    private RadioButton mAuto;
    private RadioButton mComfort;
    private RadioButton mEco;
    private RadioButton mFrost;
    private RadioButton mOff;
    private View.OnClickListener mOnCLickListener;
    SteerType mSteerType = SteerType.SteerTypeExecution;
    /**
     * Last temperature read from the device. initializeWithAction treats Float.MAX_VALUE as no
     * reading and then leaves the temperature text as it was.
     */
    float temp = 0;
    private TextView mTemperature;

    public LorvivikPilotWireHeatingInterfaceView(Context context) {
        super(context);
        init();
    }

    public LorvivikPilotWireHeatingInterfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LorvivikPilotWireHeatingInterfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mOnCLickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each button id maps to one mode. An unmatched id keeps the previous mode, which
                // updateMode then simply redraws.
                switch (v.getId()) {
                    case R.id.rad_auto:
                        mMode = EPOSDevicesStates.LorvivikHeatingMode.AUTO;
                        break;
                    case R.id.rad_comfort:
                        mMode = EPOSDevicesStates.LorvivikHeatingMode.COMFORT;
                        break;
                    case R.id.rad_eco:
                        mMode = EPOSDevicesStates.LorvivikHeatingMode.ECONOMY;
                        break;
                    case R.id.rad_frost:
                        mMode = EPOSDevicesStates.LorvivikHeatingMode.FROST_PROTECTION;
                        break;
                    case R.id.rad_off:
                        mMode = EPOSDevicesStates.LorvivikHeatingMode.OFF;
                        break;

                }
                updateMode();
                // The parent must be a TouchLinearLayout, or this cast throws ClassCastException.
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            }
        };
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCentreImage = (ImageView) findViewById(R.id.img_center);
        // The centre image is set once here and no mode changes it; only mModeImage follows the
        // mode.
        mCentreImage.setImageResource(R.drawable.steer_thermostat_house);
        
        mModeImage = (ImageView) findViewById(R.id.img_auto);
        mBatImage = (ImageView) findViewById(R.id.img_bat);

        mAuto = (RadioButton) findViewById(R.id.rad_auto);
        mComfort = (RadioButton) findViewById(R.id.rad_comfort);
        mEco = (RadioButton) findViewById(R.id.rad_eco);
        mFrost = (RadioButton) findViewById(R.id.rad_frost);
        mOff = (RadioButton) findViewById(R.id.rad_off);
        mTemperature = (TextView) findViewById(R.id.txt_temp);

        mAuto.setOnClickListener(mOnCLickListener);
        mComfort.setOnClickListener(mOnCLickListener);
        mEco.setOnClickListener(mOnCLickListener);
        mFrost.setOnClickListener(mOnCLickListener);
        mOff.setOnClickListener(mOnCLickListener);

    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        mSteerType = steerType;
        TLorvivikPilotWireHeatingInterface lorvivikHeatingSystem = (TLorvivikPilotWireHeatingInterface) device;
        if (action == null) {
            mMode = lorvivikHeatingSystem.getCurrentHeatingLevel();
            // The battery image is set only when loading from device state, not when loading from
            // an action.
            PicassoHelper.load(mBatImage, BatteryHelper.getBitmapForBatteryState(lorvivikHeatingSystem.getCurrentBatteryState()));


        } else {
            mMode = lorvivikHeatingSystem.getHeatingLevelFromAction(action);
        }

        // The temperature always comes from the device, even when the mode comes from an action.
        temp = lorvivikHeatingSystem.getCurrentTemperatureInCelcius();

        // At most one decimal, with a trailing zero dropped: 21.46 shows as 21.5 ℃ and 20.0 as 20
        // ℃.
        DecimalFormat df = new DecimalFormat("#.#");
        if(temp != Float.MAX_VALUE) {
            mTemperature.setText(df.format(temp) + " ℃");
        }


        // Outside execution steering, auto and off are disabled and dimmed to half opacity, and
        // the temperature is hidden. A loaded AUTO or OFF is replaced by COMFORT, so the view
        // starts on a button that can still be clicked.
        if (steerType != SteerType.SteerTypeExecution) {
            mAuto.setEnabled(false);
            mOff.setEnabled(false);
            mAuto.setAlpha(0.5f);
            mOff.setAlpha(0.5f);
            mTemperature.setVisibility(INVISIBLE);

            if (mMode.equals(EPOSDevicesStates.LorvivikHeatingMode.AUTO) || mMode.equals(EPOSDevicesStates.LorvivikHeatingMode.OFF)) {
                mMode = EPOSDevicesStates.LorvivikHeatingMode.COMFORT;
            }
        }

        updateMode();
        return this;
    }

    private void updateMode() {
        // Each of the five modes checks its own button through setChecked and sets its icon. Any
        // other mode unchecks all five and keeps the previous icon.
        switch (mMode) {
            case COMFORT:
                setChecked(mComfort);
                mModeImage.setImageResource(R.drawable.steer_lorvivik_pilote_wire_comfort);
                break;
            case ECONOMY:
                setChecked(mEco);
                mModeImage.setImageResource(R.drawable.steer_lorvivik_pilote_wire_eco);
                break;

            case FROST_PROTECTION:
                setChecked(mFrost);
                mModeImage.setImageResource(R.drawable.view_hitachi_icon_cool);
                break;
            case OFF:
                setChecked(mOff);
                mModeImage.setImageResource(R.drawable.view_hitachi_icon_off);
                break;

            case AUTO:
                setChecked(mAuto);
                mModeImage.setImageResource(R.drawable.view_hitachi_icon_prog);
                break;
            default:
                mAuto.setChecked(false);
                mComfort.setChecked(false);
                mEco.setChecked(false);
                mFrost.setChecked(false);
                mOff.setChecked(false);
        }

    }

    /**
     * Clears all five buttons before checking the given one, so exactly one stays checked whatever
     * was checked before.
     */
    private void setChecked(RadioButton checked) {
        mAuto.setChecked(false);
        mComfort.setChecked(false);
        mEco.setChecked(false);
        mFrost.setChecked(false);
        mOff.setChecked(false);
        checked.setChecked(true);
    }

    public EPOSDevicesStates.LorvivikHeatingMode getHeatingMode() {
        return mMode;
    }

    @Override
    public void clear() {
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commands = new ArrayList<>(1);

        // Starts as a default-constructed Command. A mode outside the five cases keeps it, and
        // since it is not null it is still added to the list.
        Command heatingLevelCommand = new Command();
        switch (mMode) {

            case COMFORT:
            case ECONOMY:
            case FROST_PROTECTION:
                // Comfort, economy and frost protection share one set-point command built from the
                // mode itself.
                heatingLevelCommand = DeviceCommandUtils.getCommandForSetPointMode(mMode);
                break;
            case OFF:
                // Off is sent as an on/off state command rather than as a mode command.
                heatingLevelCommand = DeviceCommandUtils.getCommandForOnOffState(EPOSDevicesStates.OnOffState.OFF);
                break;

            case AUTO:
                heatingLevelCommand = DeviceCommandUtils.getCommandForActiveMode(mMode);
                break;
        }

        // A null from DeviceCommandUtils is dropped, which leaves the list empty.
        if (heatingLevelCommand != null) {
            commands.add(heatingLevelCommand);
        }

        return commands;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {

    }

    @Override
    public String getLabelActionGroup() {
        // Each of the five modes has its own label, and any other mode gives an empty string.
        switch (mMode) {
            case AUTO:
                return getResources().getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_commands_auto);
            case COMFORT:
                return getResources().getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_commands_manualcomfort);
            case ECONOMY:
                return getResources().getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_commands_manualeco);
            case FROST_PROTECTION:
                return getResources().getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_commands_manualsecured);
            case OFF:
                return getResources().getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_commands_off);

        }
        return "";
    }
}
