/*
 * Lets the user pick one of four heating modes for an AtlanticElectricalHeater and turns the
 * chosen mode into a device command. The constructors call init, which builds one shared click
 * listener. onFinishInflate then looks up the four radio buttons and the center image and attaches
 * that listener to each button. initializeWithAction sets mState from the device or from an
 * existing action, and it disables some modes for scenario and calendar-day steering. Every change
 * to mState goes through updateState, which swaps the image and leaves only the matching button
 * checked; getCommand and getLabelActionGroup read mState back.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.AtlanticElectricalHeater;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AtlanticElectricalHeaterView extends RelativeLayout implements DeviceView {

    private static final boolean TOUCH_SENSITIVE = true;
    public static final String TAG = AtlanticElectricalHeater.class.getName();
    private boolean isNotExecution;
    /**
     * Starts as UNKNOWN, so an updateState call before initializeWithAction shows the off image
     * with no button checked.
     */
    private EPOSDevicesStates.AtlanticElectricalHeaterModeState mState = EPOSDevicesStates.AtlanticElectricalHeaterModeState.UNKNOWN;
    private ImageView mCenterImage;
    private OnClickListener mOnClickListener;
    private Date mCurrentChoosenDate;
    private SimpleDateFormat mServerDateFormater;
    private RadioButton mComfort;
    private RadioButton mAway;
    private RadioButton mEco;
    private RadioButton mOff;
    /**
     * True when the view edits an existing action rather than the device's live level; getCommand
     * passes it to getCommandForHeatingMode.
     */
    private boolean isActionGroup;
    SteerType mSteerType;

    public AtlanticElectricalHeaterView(Context context) {
        super(context);
        this.mServerDateFormater = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        this.isActionGroup = false;
        this.mSteerType = SteerType.SteerTypeExecution;
        // init runs in the constructor, before onFinishInflate, so mOnClickListener already exists
        // when the buttons are wired to it.
        init();
    }

    public AtlanticElectricalHeaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mServerDateFormater = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        this.isActionGroup = false;
        this.mSteerType = SteerType.SteerTypeExecution;
        init();
    }

    public AtlanticElectricalHeaterView(Context context, AttributeSet attrs,
                                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mServerDateFormater = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        this.isActionGroup = false;
        this.mSteerType = SteerType.SteerTypeExecution;
        init();
    }

    private void init() {
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        mOnClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Maps the clicked button's id to a mode and lets updateState redraw the image and
                // the checked button from mState.
                switch (v.getId()) {
                    case R.id.chk_eco:
                        mState = EPOSDevicesStates.AtlanticElectricalHeaterModeState.ECO;
                        updateState();
                        break;
                    case R.id.chk_away:
                        mAway.setChecked(true);
                        mState = EPOSDevicesStates.AtlanticElectricalHeaterModeState.FROST_PROTECTION;
                        updateState();
                        break;
                    case R.id.chk_comfort:
                        mState = EPOSDevicesStates.AtlanticElectricalHeaterModeState.COMFORT;
                        updateState();
                        break;
                    case R.id.chk_off:
                        mOff.setChecked(true);
                        mState = EPOSDevicesStates.AtlanticElectricalHeaterModeState.OFF;
                        updateState();
                        break;

                }
                // The cast requires the view's direct parent to be a TouchLinearLayout; with any
                // other parent, every click throws ClassCastException.
                DeviceHelper.setTouchNotify(
                        (TouchLinearLayout) getParent());
            }
        };
    }

    @Override
    public View initializeWithAction(Device device, Action action,
                                     SteerType steerType) {

        mSteerType = steerType;
        // The caller must pass an AtlanticElectricalHeater, or this cast throws.
        final AtlanticElectricalHeater mHeater
                = (AtlanticElectricalHeater) device;

        isNotExecution = steerType != SteerType.SteerTypeExecution;

        // With no action the view shows the heater's current target level; with an action it shows
        // the level stored in that action and marks itself as an action group.
        if (action == null) {
            isActionGroup = false;
            mState = mHeater.getCurrentTargetHeatingLevel();
        } else {
            isActionGroup = true;
            mState = mHeater.getHeatingLevelFromAction(action);
        }

        // Runs before the steering switch so that the switch can override the checked button
        // afterward.
        updateState();
        switch (mSteerType) {
            // Scenarios cannot use OFF: the button is disabled and dimmed, and a stored OFF is
            // displayed as COMFORT. Only the buttons change here; mState stays OFF until the user
            // clicks another mode.
            case SteerTypeScenario:
                mOff.setEnabled(false);
                mOff.setAlpha(0.5F);

                if (mState == EPOSDevicesStates.AtlanticElectricalHeaterModeState.OFF) {
                    mComfort.setChecked(true);
                    mOff.setChecked(false);
                }
                break;
            // Calendar days allow only comfort and eco, so a stored FROST_PROTECTION or OFF is
            // displayed with COMFORT checked.
            case SteerTypeCalendarDay:
                mOff.setEnabled(false);
                mOff.setAlpha(0.5F);

                mAway.setEnabled(false);
                mAway.setAlpha(0.5F);

                if (mState == EPOSDevicesStates.AtlanticElectricalHeaterModeState.FROST_PROTECTION
                        || mState == EPOSDevicesStates.AtlanticElectricalHeaterModeState.OFF) {
                    mComfort.setChecked(true);
                    mOff.setChecked(false);
                    mAway.setChecked(false);
                }
                break;
            // Execution steering keeps all four modes enabled.
            default:
                break;
        }

        return this;
    }

    /**
     * The inflated layout must contain all five ids, because the listener calls below dereference
     * the looked-up views directly.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mAway = (RadioButton) findViewById(R.id.chk_away);
        mComfort = (RadioButton) findViewById(R.id.chk_comfort);
        mEco = (RadioButton) findViewById(R.id.chk_eco);
        mOff = (RadioButton) findViewById(R.id.chk_off);
        mCenterImage = (ImageView) findViewById(R.id.img_center);

        mAway.setOnClickListener(mOnClickListener);
        mComfort.setOnClickListener(mOnClickListener);
        mEco.setOnClickListener(mOnClickListener);
        mOff.setOnClickListener(mOnClickListener);
    }

    @Override
    public ArrayList<Command> getCommand() {
        // The list always holds exactly one command, built from the current mState.
        ArrayList<Command> cmds = new ArrayList<>(1);

        cmds.add(DeviceCommandUtils
                .getCommandForHeatingMode(mState, isActionGroup));

        return cmds;
    }

    /**
     * Listeners are ignored, so nothing outside this view is told when the mode changes.
     */
    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
    }

    /**
     * Returns the localized name of the current mode. FROST_PROTECTION uses the "halted" label,
     * and UNKNOWN falls through to return null.
     */
    @Override
    public String getLabelActionGroup() {
        String tempString = null;
        switch (mState) {
            case FROST_PROTECTION:
                tempString = getResources().getString(
                        R.string.vendor_lorvivik_io_heatpump_hp_js_labels_halted);
                break;
            case ECO:
                tempString = getResources().getString(
                        R.string.vendor_lorvivik_io_heatpump_hp_js_labels_eco);
                break;
            case COMFORT:
                tempString = getResources().getString(
                        R.string.vendor_lorvivik_io_heatpump_hp_js_labels_comfort);
                break;
            case OFF:
                tempString = getResources().getString(
                        R.string.vendor_lorvivik_io_heatpump_hp_js_labels_off);
                break;
            default:
                break;
        }

        return tempString;
    }

    public EPOSDevicesStates.AtlanticElectricalHeaterModeState getState() {
        return mState;
    }

    public boolean isActionGroup() {
        return isActionGroup;
    }

    /**
     * Unchecks all four buttons and then checks _exception, so at most one button stays checked.
     * Passing null leaves none checked.
     */
    private void unChekcAllOther(Checkable _exception) {
        mAway.setChecked(false);
        mComfort.setChecked(false);
        mEco.setChecked(false);
        mOff.setChecked(false);
        if (_exception != null)
            _exception.setChecked(true);
    }

    /**
     * The one place that syncs the display with mState. For example, COMFORT sets the comfort
     * image and checks only mComfort, while UNKNOWN reuses the off image and checks nothing.
     */
    private void updateState() {

        switch (mState) {

            case FROST_PROTECTION:
                mCenterImage
                        .setImageResource(R.drawable.view_atlantic_frozen);
                unChekcAllOther(mAway);
                break;

            case COMFORT:
                mCenterImage
                        .setImageResource(R.drawable.view_atlantic_comfort);
                unChekcAllOther(mComfort);
                break;
            case ECO:
                mCenterImage.setImageResource(R.drawable.view_atlantic_eco);
                unChekcAllOther(mEco);
                break;
            case OFF:
                mCenterImage.setImageResource(R.drawable.view_atlantic_off);
                unChekcAllOther(mOff);
                break;
            case UNKNOWN:
                mCenterImage.setImageResource(R.drawable.view_atlantic_off);
                unChekcAllOther(null);
                break;

            default:
                break;
        }
    }

    /**
     * Nulls the four button references, after which updateState, the click listener and
     * initializeWithAction can no longer work on them.
     */
    @Override
    public void clear() {
        mComfort = null;
        mAway = null;
        mEco = null;
        mOff = null;
    }

}
