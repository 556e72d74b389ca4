/*
 * Lets the user pick one of four heating modes for a group of electrical heaters and turns that
 * choice into one heating-mode command. The layout supplies four radio buttons and a center image.
 * A single click listener, built at construction, maps each button to a mode in mState, and
 * updateState redraws the image and check marks from that field. initializeWithAction seeds mState
 * from an existing action and the steer type, but refreshes the views only once inflation has
 * found them; onFinishInflate does the same refresh for a view that was set up earlier. getCommand
 * and getLabelActionGroup read mState when the result is saved.
 */
package com.lorvivik.tahoma.devices.group.heatingsystem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.AtlanticElectricalHeaterModeState;
import com.drarefen.epos.device.overkiz.AtlanticElectricalHeater;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.group.TGHeatingSystem;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VirtualAtlanticElectricalHeaterView extends RelativeLayout implements DeviceView {

    public static final String TAG = AtlanticElectricalHeater.class.getName();
    private boolean isNotExecution;
    private RadioButton mAway;
    private RadioButton mComfort;
    private RadioButton mEco;
    private RadioButton mOff;
    private ImageView mCenterImage;
    private OnClickListener mOnClickListener;
    private static final boolean TOUCH_SENSITIVE = true;

    /**
     * UNKNOWN means nothing is chosen: no button is checked and getLabelActionGroup returns null.
     */
    private AtlanticElectricalHeaterModeState mState = AtlanticElectricalHeaterModeState.UNKNOWN;

    private SimpleDateFormat mServerDateFormater = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    private Date mCurrentChoosenDate;

    /**
     * Reset to false by initializeWithAction and passed to the command builder as its second
     * argument.
     */
    private boolean isActionGroup = false;
    SteerType mSteerType = SteerType.SteerTypeExecution;

    public VirtualAtlanticElectricalHeaterView(Context context) {
        super(context);
        init();
    }

    public VirtualAtlanticElectricalHeaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VirtualAtlanticElectricalHeaterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Built in the constructor so it already exists when onFinishInflate attaches it to the
        // buttons. Each branch sets mState first, then updateState repaints the image and check
        // marks from it.
        mOnClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.chk_away:
                        mAway.setChecked(true);
                        mState = AtlanticElectricalHeaterModeState.FROST_PROTECTION;
                        updateState();
                        break;
                    case R.id.chk_comfort:
                        mState = AtlanticElectricalHeaterModeState.COMFORT;
                        updateState();
                        break;
                    case R.id.chk_eco:
                        mState = AtlanticElectricalHeaterModeState.ECO;
                        updateState();
                        break;
                    case R.id.chk_off:
                        mOff.setChecked(true);
                        mState = AtlanticElectricalHeaterModeState.OFF;
                        updateState();
                        break;
                    default:
                        break;
                }

                // Runs for every click, including ids the switch ignores. The parent must be a
                // TouchLinearLayout, or the cast throws ClassCastException.
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            }
        };
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType mSteerType) {
        this.mSteerType = mSteerType;

        isActionGroup = false;

        // An action's mode is read by the group's first member. Without an action the view starts
        // from UNKNOWN, so no button is checked and no mode is chosen until the user taps one.
        mState = action == null ? AtlanticElectricalHeaterModeState.UNKNOWN
                : ((AtlanticElectricalHeater) ((TGHeatingSystem) device).getDevices().get(0)).getHeatingLevelFromAction(action);
        isNotExecution = false;
        // mOff is set only by onFinishInflate, so this skips the view refresh until the buttons
        // exist. onFinishInflate then repaints from the mState stored here.
        if (mOff != null) {
            updateState();
            applySteerType();
        }
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // updateState must follow these lookups because it uses mCenterImage and all four buttons.
        mAway = (RadioButton) findViewById(R.id.chk_away);
        mComfort = (RadioButton) findViewById(R.id.chk_comfort);
        mEco = (RadioButton) findViewById(R.id.chk_eco);
        mOff = (RadioButton) findViewById(R.id.chk_off);
        mCenterImage = (ImageView) findViewById(R.id.img_center);
        mAway.setOnClickListener(mOnClickListener);
        mComfort.setOnClickListener(mOnClickListener);
        mEco.setOnClickListener(mOnClickListener);
        mOff.setOnClickListener(mOnClickListener);
        updateState();

        // Runs after updateState so the steer-type limits override the check marks it has just
        // set.
        applySteerType();
    }

    /**
     * Disables and dims the modes the steer type does not offer: scenarios lose Off, and calendar
     * days lose Off and Away. If the current mode is one of the removed ones, the check mark moves
     * to Comfort. Execution and any other steer type change nothing.
     */
    private void applySteerType() {
        switch (mSteerType) {
            case SteerTypeScenario:
                mOff.setEnabled(false);
                mOff.setAlpha(0.5f);

                if (mState == AtlanticElectricalHeaterModeState.OFF) {
                    mComfort.setChecked(true);
                    mOff.setChecked(false);
                }
                break;
            case SteerTypeCalendarDay:
                mOff.setEnabled(false);
                mOff.setAlpha(0.5f);

                mAway.setEnabled(false);
                mAway.setAlpha(0.5f);

                if (mState == AtlanticElectricalHeaterModeState.FROST_PROTECTION || mState == AtlanticElectricalHeaterModeState.OFF) {
                    mComfort.setChecked(true);
                    mOff.setChecked(false);
                    mAway.setChecked(false);
                }
                break;
            default:
                break;
        }

    }


    @Override
    public ArrayList<Command> getCommand() {
        // Always exactly one command, built from the current mode even when that mode is UNKNOWN.
        ArrayList<Command> commands = new ArrayList<Command>(1);
        commands.add(DeviceCommandUtils.getCommandForHeatingMode(mState, isActionGroup));
        return commands;
    }

    @Override
    public String getLabelActionGroup() {
        String label = null;

        // No case handles UNKNOWN, so label stays null when no mode is chosen.
        switch (mState) {
            case FROST_PROTECTION:
                label = getResources().getString(R.string.vendor_lorvivik_io_heatpump_hp_js_labels_halted);
                break;
            case COMFORT:
                label = getResources().getString(R.string.vendor_lorvivik_io_heatpump_hp_js_labels_comfort);
                break;
            case ECO:
                label = getResources().getString(R.string.vendor_lorvivik_io_heatpump_hp_js_labels_eco);
                break;
            case OFF:
                label = getResources().getString(R.string.vendor_lorvivik_io_heatpump_hp_js_labels_off);
                break;
        }
        return label;
    }

    public AtlanticElectricalHeaterModeState getState() {
        return mState;
    }

    public boolean isActionGroup() {
        return isActionGroup;
    }

    /**
     * Clears all four buttons, then checks the one passed in; null leaves all four unchecked, as
     * used for UNKNOWN.
     */
    private void unChekcAllOther(Checkable except) {
        mAway.setChecked(false);
        mComfort.setChecked(false);
        mEco.setChecked(false);
        mOff.setChecked(false);

        if (except != null) {
            except.setChecked(true);
        }
    }

    /**
     * Each known mode sets its picture and leaves only its own button checked. UNKNOWN reuses the
     * Off picture but checks nothing.
     */
    private void updateState() {
        switch (mState) {
            case FROST_PROTECTION:
                mCenterImage.setImageResource(R.drawable.view_atlantic_frozen);
                unChekcAllOther(mAway);
                break;
            case COMFORT:
                mCenterImage.setImageResource(R.drawable.view_atlantic_comfort);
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
        }
    }

    @Override
    public void clear() {
        // Once mOff is null, a later initializeWithAction skips its view refresh.
        mComfort = null;
        mAway = null;
        mEco = null;
        mOff = null;
    }
}
