/*
 * Shows an alarm panel as three main arm modes (total, day, night), a perimeter toggle and an off
 * button, and turns the chosen pair of main mode and perimeter state into device commands or a
 * label. initializeWithAction must run after inflation: it loads the state either from the
 * device's live values or from a saved action. Only the live path records initial states, and
 * these later limit what the buttons may change. Each click passes through validity checks and the
 * two getModulatedStateFor overloads before updateState writes both fields and redraws the buttons
 * and image. getCommand and getLabelActionGroup then read the same two fields.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.AlarmPanelMainArmType;
import com.drarefen.epos.device.EPOSDevicesStates.ArmedState;
import com.drarefen.epos.device.overkiz.AlarmPanelController;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class AlarmPanelControllerView extends LinearLayout implements DeviceView {

    public static final String TAG = "AlarmPanelControllerView";

    private View.OnClickListener mOnClickListener;

    private RadioButton mTotal;
    private RadioButton mDay;
    private RadioButton mNight;
    private ToggleButton mExterior;
    private RadioButton mOff;

    private ImageView mImage = null;

    private SteerType mSteerType = SteerType.SteerTypeExecution;

    /**
     * Current main mode and perimeter state. Clicks, updateState and initializeWithAction write
     * them; isOff, getCommand and getLabelActionGroup read them.
     */
    private AlarmPanelMainArmType mState = AlarmPanelMainArmType.DISARMED;
    private ArmedState mStatePerimeter = ArmedState.DISARMED;

    /**
     * Set only when initializeWithAction gets no action, from the device's live state. While these
     * are null, every validity check passes and both getModulatedStateFor overloads return their
     * argument unchanged.
     */
    private AlarmPanelMainArmType initState = null;
    private ArmedState initPerimeterState = null;
    /**
     * Cleared for calendar-day steering, after which a click on the off button unchecks it again.
     */
    private boolean canUseOff = true;

    public AlarmPanelControllerView(Context context) {
        super(context);
        init();
    }

    public AlarmPanelControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlarmPanelControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views come from the inflated XML, so initializeWithAction and the click
        // handler need this to have run first; the listener already exists because init ran in the
        // constructor.
        mTotal = findViewById(R.id.chk_total);
        mDay = findViewById(R.id.chk_day);
        mNight = findViewById(R.id.chk_night);
        mExterior = findViewById(R.id.chk_exterior);
        mOff = findViewById(R.id.chk_off);

        mImage = findViewById(R.id.img_center);

        mTotal.setOnClickListener(mOnClickListener);
        mDay.setOnClickListener(mOnClickListener);
        mNight.setOnClickListener(mOnClickListener);
        mExterior.setOnClickListener(mOnClickListener);
        mOff.setOnClickListener(mOnClickListener);
    }

    private void init() {
        // Setup layout
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.chk_total:
                        if (isStateValid(AlarmPanelMainArmType.ARMED)) {
                            // Keeps the perimeter as it is, except that a perimeter armed at the
                            // start is put back to ARMED if it has since been disarmed.
                            mStatePerimeter = getModulatedStateFor(mStatePerimeter);
                            updateState(AlarmPanelMainArmType.ARMED, mStatePerimeter);
                        } else {
                            // Refused: with a live initial main mode of ARMED_NIGHT, only
                            // ARMED_NIGHT passes, so the button the click just checked is
                            // unchecked again.
                            mTotal.setChecked(false);
                        }

                        break;
                    case R.id.chk_day:
                        if (isStateValid(AlarmPanelMainArmType.ARMED_DAY)) {
                            mStatePerimeter = getModulatedStateFor(mStatePerimeter);
                            updateState(AlarmPanelMainArmType.ARMED_DAY, mStatePerimeter);
                        } else {
                            mDay.setChecked(false);
                        }
                        break;
                    case R.id.chk_night:
                        if (isStateValid(AlarmPanelMainArmType.ARMED_NIGHT)) {
                            mStatePerimeter = getModulatedStateFor(mStatePerimeter);
                            updateState(AlarmPanelMainArmType.ARMED_NIGHT, mStatePerimeter);
                        } else {
                            mNight.setChecked(false);
                        }
                        break;
                    case R.id.chk_exterior:
                        // The toggle has already flipped by the time onClick runs, so its new
                        // checked state is the requested perimeter state.
                        ArmedState state = ((ToggleButton) v).isChecked() ? ArmedState.ARMED : ArmedState.DISARMED;
                        if (isPerimeterStateValid(state)) {
                            mStatePerimeter = getModulatedStateFor(state);
                            mState = getModulatedStateFor(mState);
                            updateState(mState, mStatePerimeter);
                        } else {
                            // A perimeter armed at the start cannot be dropped. The toggle is
                            // rechecked, and if the main mode is DISARMED it is reset to the
                            // initial main mode and drawn with the perimeter armed.
                            mExterior.setChecked(true);
                            if (mState == AlarmPanelMainArmType.DISARMED) {
                                mState = initState;
                                mState = getModulatedStateFor(mState);
                                updateState(mState, ArmedState.ARMED);
                            }
                        }
                        break;

                    case R.id.chk_off:
                        if (canUseOff) {
                            updateState(AlarmPanelMainArmType.DISARMED, ArmedState.DISARMED);
                        } else {
                            mOff.setChecked(false);
                        }

                        break;
                }
                // Runs after every click, refused ones included; the parent must be a
                // TouchLinearLayout or the cast throws ClassCastException.
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            }
        };
    }

    /**
     * Decides from the field mStatePerimeter, not from the argument: with initPerimeterState ARMED
     * and mStatePerimeter DISARMED, any argument gives ARMED, and in all other cases the argument
     * comes back.
     */
    private ArmedState getModulatedStateFor(ArmedState state) {
        if (initPerimeterState == null) return state;
        if (mStatePerimeter == ArmedState.DISARMED && initPerimeterState == ArmedState.ARMED) {
            return initPerimeterState;
        }

        return state;
    }

    /**
     * Because && binds tighter than ||, the argument comes back when initState is UNKNOWN, or when
     * initState is DISARMED and differs from the argument; otherwise initState wins. Example:
     * initState ARMED_DAY with argument ARMED gives ARMED_DAY, and initState DISARMED with
     * argument ARMED gives ARMED.
     */
    private AlarmPanelMainArmType getModulatedStateFor(AlarmPanelMainArmType state) {
        if (initState == null) return state;
        if (initState != state && initState == AlarmPanelMainArmType.DISARMED || initState == AlarmPanelMainArmType.UNKNOWN) {
            return state;
        }
        return initState;
    }

    /**
     * A main mode may be picked only if it equals the live initial mode, or if that mode was
     * DISARMED or UNKNOWN; so from a live ARMED state only ARMED is accepted.
     */
    private boolean isStateValid(AlarmPanelMainArmType state) {
        if (initState == null) return true;
        return initState == state
                || initState == AlarmPanelMainArmType.DISARMED
                || initState == AlarmPanelMainArmType.UNKNOWN;
    }

    /**
     * Ignores the requested state: any perimeter change is allowed only when the live initial
     * perimeter was DISARMED or UNKNOWN.
     */
    private boolean isPerimeterStateValid(ArmedState state) {
        if (initPerimeterState == null) return true;
        return initPerimeterState == ArmedState.DISARMED || initPerimeterState == ArmedState.UNKNOWN;
    }

    /**
     * The parameters shadow the fields, which are written first so that isOff sees the new pair.
     */
    private void updateState(AlarmPanelMainArmType mState, ArmedState mStatePerimeter) {
        this.mState = mState;
        this.mStatePerimeter = mStatePerimeter;

        // Off covers DISARMED or UNKNOWN on both axes, so all mode buttons clear and only off
        // stays checked.
        if (isOff()) {
            mTotal.setChecked(false);
            mDay.setChecked(false);
            mNight.setChecked(false);
            mExterior.setChecked(false);
            mOff.setChecked(true);

            mImage.setImageBitmap(DeviceImageHelper.getBitmapForResourceName("icon_steer_verisure_off"));
            return;
        }

        // The image name is built from a base, a mode suffix and an optional perimeter suffix.
        // ARMED_NIGHT with the perimeter armed gives icon_steer_verisure_arm_night_perimeter, and
        // a DISARMED main mode with the perimeter armed gives icon_steer_verisure_perimeter.
        String filename = "icon_steer_verisure";
        switch (mState) {
            case ARMED:
                mTotal.setChecked(true);
                mDay.setChecked(false);
                mNight.setChecked(false);
                mOff.setChecked(false);
                filename = "icon_steer_verisure_arm";
                break;
            case ARMED_DAY:
                mTotal.setChecked(false);
                mDay.setChecked(true);
                mNight.setChecked(false);
                mOff.setChecked(false);
                filename = "icon_steer_verisure_arm_day";
                break;
            case ARMED_NIGHT:
                mTotal.setChecked(false);
                mDay.setChecked(false);
                mNight.setChecked(true);
                mOff.setChecked(false);
                filename = "icon_steer_verisure_arm_night";
                break;
            case DISARMED:
                mTotal.setChecked(false);
                mDay.setChecked(false);
                mNight.setChecked(false);
                mExterior.setChecked(false);
                mOff.setChecked(true);
            default:
                break;
        }

        // Runs after the mode switch, so for a DISARMED main mode with an armed perimeter it
        // rechecks the toggle and unchecks the off button that the DISARMED case had just set.
        switch (mStatePerimeter) {
            case ARMED:
                mExterior.setChecked(true);
                mOff.setChecked(false);
                filename = filename + "_perimeter";
                break;
            default:
                break;
        }

        mImage.setImageBitmap(DeviceImageHelper.getBitmapForResourceName(filename));
    }

    @Override
    public View initializeWithAction(Device eposDevice, Action action, SteerType steerType) {
        mSteerType = steerType;

        // Initialize
        AlarmPanelController alarmPanelController = (AlarmPanelController) eposDevice;
        // The device must be an AlarmPanelController or the cast above throws. Without an action,
        // the live device state is shown and kept as the initial state that limits later clicks.
        // With an action, its stored values are shown and no limits apply.
        if (action == null) {
            mState = alarmPanelController.getCurrentMainArmTypeState();
            mStatePerimeter = alarmPanelController.getCurrentPerimeterState();

            initState = mState;
            initPerimeterState = mStatePerimeter;
        } else {
            mState = alarmPanelController.getMainArmTypeFromAction(action);
            mStatePerimeter = alarmPanelController.getPerimeterStateFromAction(action);
        }

        if (mSteerType == SteerType.SteerTypeCalendarDay) {
            // Calendar-day steering has no off command, so getCommand returns null for an off
            // state in this mode.
            canUseOff = false;
            mOff.setChecked(false);
        }

        // Setup values
        updateState(mState, mStatePerimeter);

        return this;
    }

    @Override
    public ArrayList<Command> getCommand() {
        // At most two commands are added: one main mode command and one perimeter command.
        ArrayList<Command> commands = new ArrayList<Command>(3);
        Command command = null;

        if (isOff()) {
            if (mSteerType == SteerType.SteerTypeCalendarDay){
                return null;
            }

            command = DeviceCommandUtils.getOffCommand();
            commands.add(command);
        } else {
            command = null;

            // A DISARMED or UNKNOWN main mode adds nothing here, so DISARMED with an armed
            // perimeter yields only the perimeter command. ARMED_DAY with an armed perimeter
            // yields the partial-day command followed by the perimeter command.
            switch (mState) {
                case ARMED:
                    command = DeviceCommandUtils.getCommandForArm();
                    break;
                case ARMED_DAY:
                    command = DeviceCommandUtils.getCommandForArmPartialDay();
                    break;
                case ARMED_NIGHT:
                    command = DeviceCommandUtils.getCommandForArmPartialNight();
                    break;
            }

            if (command != null) commands.add(command);

            if (mStatePerimeter == ArmedState.ARMED) {
                command = DeviceCommandUtils.getCommandForArmPerimeter();
                commands.add(command);
            }
        }

        return commands;
    }

    @Override
    public void clear() {
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
    }

    @Override
    public String getLabelActionGroup() {
        String stateStr;

        // Any state that counts as off, UNKNOWN included, gives the off label.
        if (isOff()) {
            return Tahoma.CONTEXT.getString(R.string.vendor_verisure_alarm_alarm_js_commands_off);
        }

        // The key is built from parts. With the perimeter armed and ARMED_DAY, it is
        // "vendor_verisure_alarm_alarm_js_commands_exteriorday". A built name with no string
        // resource, such as "..._commands_exterior" for a disarmed main mode, gives an empty label.
        stateStr = mStatePerimeter == ArmedState.ARMED ? "vendor_verisure_alarm_alarm_js_commands_exterior" : "vendor_verisure_alarm_alarm_js_commands_";

        switch (mState) {
            case ARMED:
                stateStr = stateStr + "total";
                break;
            case ARMED_DAY:
                stateStr = stateStr + "day";
                break;
            case ARMED_NIGHT:
                stateStr = stateStr + "night";
                break;
        }

        int id = Tahoma.CONTEXT.getResources().getIdentifier(stateStr, "string",
                Tahoma.CONTEXT.getPackageName());

        return id > 0 ? Tahoma.CONTEXT.getString(id) : "";
    }

    /**
     * UNKNOWN counts as disarmed on both axes, so a device reporting unknown states is drawn,
     * labelled and commanded as off.
     */
    public boolean isOff() {
        return (mStatePerimeter == ArmedState.DISARMED || mStatePerimeter == ArmedState.UNKNOWN)
                && (mState == AlarmPanelMainArmType.DISARMED || mState == AlarmPanelMainArmType.UNKNOWN);
    }

    public AlarmPanelMainArmType getMainArmState() {
        return mState;
    }

    public ArmedState getPerimeterState() {
        return mStatePerimeter;
    }
}
