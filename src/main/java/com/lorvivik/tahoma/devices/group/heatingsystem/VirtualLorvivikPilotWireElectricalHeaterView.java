/*
 * Lets the user pick Comfort or Eco heating for a group of pilot-wire electric heaters, and turns
 * that choice into at most one command plus a label. The constructors set the mode to UNKNOWN and
 * build one shared click listener. onFinishInflate binds the inflated radio buttons and images to
 * that listener. initializeWithAction then either loads the mode from an action or resets the
 * view, and updateMode paints whichever mode is current. getCommand and getLabelActionGroup read
 * only mMode, so the view must be inflated from a layout holding these ids before
 * initializeWithAction is called.
 */
package com.lorvivik.tahoma.devices.group.heatingsystem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.LorvivikPilotWireElectricalHeater;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.group.TGHeatingSystem;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class VirtualLorvivikPilotWireElectricalHeaterView extends RelativeLayout implements DeviceView {

    public String TAG = VirtualLorvivikPilotWireElectricalHeaterView.class.getName();

    /**
     * The selected mode. getCommand and getLabelActionGroup derive their output from it alone, so
     * any mode other than COMFORT or ECONOMY yields no command and an empty label.
     */
    private EPOSDevicesStates.LorvivikHeatingMode mMode;
    private static final boolean TOUCH_SENSITIVE = true;

    private ImageView mCentreImage;
    private ImageView mAutoImage;
    private RadioButton mComfort;
    private RadioButton mEco;
    private OnClickListener mOnCLickListener;
    SteerType mSteerType = SteerType.SteerTypeExecution;
    /**
     * False when the group's first heater is in manual mode, which stops the click listener from
     * notifying the parent layout.
     */
    private boolean isActive = true;

    public VirtualLorvivikPilotWireElectricalHeaterView(Context context) {
        super(context);
        mMode = EPOSDevicesStates.LorvivikHeatingMode.UNKNOWN;//default mode
        init();
    }

    public VirtualLorvivikPilotWireElectricalHeaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMode = EPOSDevicesStates.LorvivikHeatingMode.UNKNOWN;//default mode
        init();
    }

    public VirtualLorvivikPilotWireElectricalHeaterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMode = EPOSDevicesStates.LorvivikHeatingMode.UNKNOWN;//default mode
        init();
    }

    /**
     * Runs from every constructor, so the listener exists before onFinishInflate attaches it to
     * the buttons.
     */
    private void init() {
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mOnCLickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two radio ids change the mode, and a click sets mMode and the centre
                // image directly instead of going through updateMode.
                switch (v.getId()) {
                    case R.id.rad_conmfort: {
                        mMode = EPOSDevicesStates.LorvivikHeatingMode.COMFORT;
                        mCentreImage.setImageResource(R.drawable.heating_full);
                        break;
                    }
                    case R.id.rad_eco: {
                        mMode = EPOSDevicesStates.LorvivikHeatingMode.ECONOMY;
                        mCentreImage.setImageResource(R.drawable.heating_half);
                        break;
                    }
                }
                // The cast requires the parent to be a TouchLinearLayout.
                if(isActive){
                    DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
                }
            }
        };
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Bound here rather than in init because the children exist only once inflation finishes;
        // initializeWithAction and updateMode use them unguarded, so they must run afterwards.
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

        // Assumes the group holds at least one device. Only the first heater's manual-mode state
        // decides whether the buttons are usable.
        LorvivikPilotWireElectricalHeater heater = (LorvivikPilotWireElectricalHeater) ((TGHeatingSystem) device).getDevices().get(0);
        // Only a null action resets the view. With an action, mMode is the action's mode and the
        // button states are kept as they are.
        if (action == null) {
            mMode = EPOSDevicesStates.LorvivikHeatingMode.UNKNOWN;
            // The auto image is hidden only on this reset path.
            mAutoImage.setVisibility(View.GONE);

            if (!heater.isInManuMode()) {
                isActive = true;
                mComfort.setEnabled(true);
                mComfort.setChecked(false);
                mEco.setEnabled(true);
                mEco.setChecked(false);
            } else {
                // In manual mode the buttons are disabled but keep whatever checked state they
                // had.
                isActive = false;
                mComfort.setEnabled(false);
                mEco.setEnabled(false);
            }
        } else {
            mMode = heater.getHeatingModeFromAction(action);
        }
        updateMode();
        return this;
    }

    /**
     * Only OFF disables the buttons here. They are enabled again only by the null-action path of
     * initializeWithAction, so a later mode change alone leaves them disabled.
     */
    private void updateMode() {
        switch (this.mMode) {

            case COMFORT: {
                mComfort.setChecked(true);
                mCentreImage.setImageResource(R.drawable.heating_full);
                break;
            }
            case ECONOMY: {
                mEco.setChecked(true);
                mCentreImage.setImageResource(R.drawable.heating_half);
                break;
            }
            case FROST_PROTECTION: {
                mCentreImage.setImageResource(R.drawable.view_atlantic_frozen);
                mComfort.setChecked(false);
                mEco.setChecked(false);
                break;
            }
            case OFF: {
                mComfort.setChecked(false);
                mEco.setChecked(false);
                mComfort.setEnabled(false);
                mEco.setEnabled(false);
                mCentreImage.setImageResource(R.drawable.view_atlantic_off);
                break;
            }
            default: {
                mCentreImage.setImageResource(R.drawable.heating_unknown);
                mComfort.setChecked(false);
                mEco.setChecked(false);
                break;
            }
        }
    }

    public EPOSDevicesStates.LorvivikHeatingMode getHeatingMode() {
        return mMode;
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commands = new ArrayList<Command>();

        // FROST_PROTECTION, OFF and UNKNOWN give an empty list, so a freshly reset view
        // contributes nothing until a button is clicked.
        if (mMode == EPOSDevicesStates.LorvivikHeatingMode.COMFORT || mMode == EPOSDevicesStates.LorvivikHeatingMode.ECONOMY) {
            Command command = DeviceCommandUtils.getCommandForHeatingLevel(mMode);
            commands.add(command);
        }
        return commands;
    }

    @Override
    public String getLabelActionGroup() {
        // Stays empty for every mode except COMFORT and ECONOMY.
        String out = "";
        switch (this.mMode) {
            case COMFORT: {
                out = getResources().getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_commands_manualcomfort);
                break;
            }
            case ECONOMY: {
                out = getResources().getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_commands_manualeco);
                break;
            }
            default:
                break;
        }
        return out;
    }

    @Override
    public void clear() {
        // nothing to do here
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {
        // nothing to do
    }
}
