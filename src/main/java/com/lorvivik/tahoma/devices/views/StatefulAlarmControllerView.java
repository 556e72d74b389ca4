/*
 * Shows a three-zone alarm (zones A, B and C) as three buttons, three zone overlays and a house
 * image, and turns the chosen zones into a command and a label. initializeWithAction reads a
 * comma-separated zone list from the device or from an action and sets the three on-flags and the
 * initial state. onAttachedToWindow then looks up the images, wires one shared click listener,
 * registers for device events and draws the flags. Clicks only switch single zones on, while the
 * house image switches all zones on or all off. A device state change re-runs initializeWithAction
 * and posts a redraw through the Handler.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TStatefulAlarmController;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;
import java.util.List;

public class StatefulAlarmControllerView extends RelativeLayout implements DeviceView, DeviceManagerListener {
    public static final String TAG = StatefulAlarmControllerView.class.getName();

    /**
     * ALARMS_HYBRID covers one or two zones on, ALARMS_ON all three and ALARMS_OFF none.
     */
    private enum ALARMS_STATE {
        ALARMS_ON,
        ALARMS_OFF,
        ALARMS_HYBRID
    }

    /**
     * Created once in init and shared by the three zone buttons and the house image, which
     * dispatch on the view id.
     */
    private View.OnClickListener mOnClickListener;  // listener on buttons

    /**
     * Assigned only in onAttachedToWindow, so any method that changes images needs the view to be
     * attached first.
     */
    private ImageView mImageA;
    private ImageView mImageB;
    private ImageView mImageC;
    private ImageView mImageHouse;
    private ImageView mImageZoneA;
    private ImageView mImageZoneB;
    private ImageView mImageZoneC;

    /**
     * These flags drive getCommand, getLabelActionGroup and getState, and are changed only by
     * initializeWithAction, switchButtonOn and switchAllOff.
     */
    private boolean mIsAOn;
    private boolean mIsBOn;
    private boolean mIsCOn;

    private Device mDevice;
    /**
     * Created without a Looper, so it posts to the looper of the thread that constructs the view;
     * onDeviceStateChanged uses it to redraw there.
     */
    private Handler mHandler = new Handler();
    /**
     * Any value other than SteerTypeExecution is treated as the exception case, where all zones
     * are forced on and zone buttons are ignored.
     */
    SteerType mSteerType = SteerType.SteerTypeExecution;

    /**
     * Derived from the zones read in initializeWithAction; pressButton compares it with the
     * current state to decide whether a zone may switch on.
     */
    private ALARMS_STATE mInitialAlarmState;
    private ALARMS_STATE mCurrentAlarmState;

    private TStatefulAlarmController mAlarm = null;
    private boolean initWithOn = false;

    /**
     * Set by onDeviceStateChanged and never cleared here, so after the first state change every
     * later initializeWithAction skips the refresh request.
     */
    private boolean fromThread = false;
    /**
     * Stays true unless the zone list holds at least one of the tokens a, b or c.
     */
    private boolean mAllOffInitialy;

    public StatefulAlarmControllerView(Context context) {
        super(context);
        init();
    }

    public StatefulAlarmControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public StatefulAlarmControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 1. check the device is online or not
        if (mDevice != null) {
            EPOSAgent.isOffLine();
        }

        // 2.initialize images
        mImageA = (ImageView) findViewById(R.id.img_button_a);
        mImageB = (ImageView) findViewById(R.id.img_button_b);
        mImageC = (ImageView) findViewById(R.id.img_button_c);
        mImageZoneA = (ImageView) findViewById(R.id.img_zone_1);
        mImageZoneB = (ImageView) findViewById(R.id.img_zone_2);
        mImageZoneC = (ImageView) findViewById(R.id.img_zone_3);
        mImageHouse = (ImageView) findViewById(R.id.img_house);

        // 3.set listeners for each button
        mImageA.setOnClickListener(mOnClickListener);
        mImageB.setOnClickListener(mOnClickListener);
        mImageC.setOnClickListener(mOnClickListener);
        mImageHouse.setOnClickListener(mOnClickListener);

        // 4. register as DeviceManager listener
        DeviceManager.getInstance().registerListener(this);

        // 5.initialize display
        initDisplay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the parent detaches, so state callbacks stop reaching a view that is
        // off screen.
        DeviceManager.getInstance().unregisterListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Get the label for refresh state command
     *
     * @return The label for refresh state command.
     */
    private String getLabelForRefresh() {
        // Builds "<alarm label> - <refresh string> - AndroidPhone", sent with the refresh request
        // in initializeWithAction.
        StringBuilder refreshLabel = new StringBuilder();
        refreshLabel.append(mAlarm.getLabel());
        refreshLabel.append(" - ");
        refreshLabel.append(getResources().getString(R.string.vendor_lorvivik_io_heatpump_hp_js_commands_refreshstate));
        refreshLabel.append(" - ");
        refreshLabel.append("AndroidPhone");
        return refreshLabel.toString();
    }


    @Override
    public View initializeWithAction(Device device, Action action, SteerType type) {
        // Flags are reset to off first, so only zones named in the list end up on. The cast fails
        // at runtime if the device is not a TStatefulAlarmController.
        mSteerType = type;
        mDevice = device;
        mIsAOn = false;
        mIsBOn = false;
        mIsCOn = false;
        mAllOffInitialy = true;
        mAlarm = (TStatefulAlarmController) device;

        // if we are not called from onStateChanged, refresh the state
        if (!fromThread) {
            mAlarm.refreshState(getLabelForRefresh());
        }

        // With no action the zones come from the device's current state; otherwise they come from
        // the action being edited.
        String zones = null;
        if (action == null) {
            zones = mAlarm.getCurrentZones();
        } else {
            zones = mAlarm.getZonesFromAction(action);
        }

        if (!TextUtils.isEmpty(zones)) {
            initWithOn = true;
            // Tokens must equal a, b or c exactly, ignoring case; unknown tokens and tokens with
            // spaces are skipped. Example: "a,C" turns A and C on, giving ALARMS_HYBRID.
            String[] splited = zones.split(",");
            Log.i(TAG, "splited " + splited);
            for (String s : splited) {
                Log.i(TAG, "s " + s);
                if ("a".equalsIgnoreCase(s)) {
                    mIsAOn = true;
                    mAllOffInitialy = false;
                } else if ("b".equalsIgnoreCase(s)) {
                    Log.i(TAG, "b on");
                    mIsBOn = true;
                    mAllOffInitialy = false;
                } else if ("c".equalsIgnoreCase(s)) {
                    mIsCOn = true;
                    mAllOffInitialy = false;
                }
            }
        } else {
            initWithOn = false;
        }
        if (mAllOffInitialy) {
            mInitialAlarmState = ALARMS_STATE.ALARMS_OFF;
        } else if (mIsAOn && mIsBOn && mIsCOn) {
            mInitialAlarmState = ALARMS_STATE.ALARMS_ON;
        } else {
            mInitialAlarmState = ALARMS_STATE.ALARMS_HYBRID;
        }
        setCurrentAlarmState();
        // Outside execution mode every zone is shown on whatever the list said, while
        // mInitialAlarmState keeps the value from the list. Example: zones "b" in scenario mode
        // give initial HYBRID but current ON.
        if (isExceptionSteerCase()) {
            initWithOn = true;
            mIsAOn = true;
            mIsBOn = true;
            mIsCOn = true;
            mCurrentAlarmState = ALARMS_STATE.ALARMS_ON;
            mAllOffInitialy = false;
        }
        return this;
    }

    /**
     * Initializes the view
     */
    private void init() {
        // Fills the parent; the LinearLayout params match a LinearLayout parent.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Set the listener for each button
        mOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zone buttons respond only in execution mode; in other modes all zones are
                // already forced on.
                switch (v.getId()) {
                    case R.id.img_button_a:
                        if (!isExceptionSteerCase()) {
                            pressButton(mIsAOn, v.getId());
                        }
                        break;
                    case R.id.img_button_b:
                        if (!isExceptionSteerCase()) {
                            pressButton(mIsBOn, v.getId());
                        }
                        break;
                    case R.id.img_button_c:
                        if (!isExceptionSteerCase()) {
                            pressButton(mIsCOn, v.getId());
                        }
                        break;
                    case R.id.img_house:
                        // From ALARMS_OFF every mode turns all zones on, but switching all off is
                        // allowed only in execution or scenario mode.
                        if (mCurrentAlarmState == ALARMS_STATE.ALARMS_OFF) {
                            switchButtonOn(R.id.img_button_a);
                            switchButtonOn(R.id.img_button_b);
                            switchButtonOn(R.id.img_button_c);
                        } else {
                            if (mSteerType == SteerType.SteerTypeExecution || mSteerType == SteerType.SteerTypeScenario) {
                                switchAllOff();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Recomputed after every click, so the next pressButton sees the state this click
                // produced.
                setCurrentAlarmState();
                // Assumes the parent is a TouchLinearLayout, since the cast fails otherwise.
                DeviceHelper.setTouchNotify((TouchLinearLayout) StatefulAlarmControllerView.this.getParent());
            }
        };
    }

    private boolean isExceptionSteerCase() {
        return mSteerType != SteerType.SteerTypeExecution;
    }

    /**
     * Initialize display from the actual state of device
     */
    private void initDisplay() {
        // Only switches images on; images for off zones keep whatever they showed before, which is
        // why the state-change redraw clears them first.
        if (mIsAOn) {
            switchButtonOn(R.id.img_button_a);
        }

        if (mIsBOn) {
            switchButtonOn(R.id.img_button_b);
        }

        if (mIsCOn) {
            switchButtonOn(R.id.img_button_c);
        }
    }

    /**
     * Any single zone on counts as "alarmOn"; only all three off gives "alarmOff".
     */
    private String getAlarmState() {
        if (!mIsAOn && !mIsBOn && !mIsCOn)
            return "alarmOff";
        return "alarmOn";
    }

    @Override
    public ArrayList<Command> getCommand() {
        // The list holds at most one command and is empty when the utility returns null for this
        // state and zone list.
        ArrayList<Command> commands = new ArrayList<Command>(1);
        Command command = DeviceCommandUtils.getCommandForAlarmState(getAlarmState(), getListZoneOn());
        if (command != null) {
            commands.add(command);
        }
        return commands;
    }

    @Override
    public String getLabelActionGroup() {
        // The label comes from the zone list: empty gives the alarm-off text, and all three on
        // gives the alarm-on text.
        String label;
        String listZoneOn = getListZoneOn();
        if (TextUtils.isEmpty(listZoneOn)) {//if all off
            label = getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmoff);
        } else if (listZoneOn.length() >= 1) {//if all on or on on zone
            if (mIsAOn && mIsBOn && mIsCOn) {
                label = getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmon);
            } else {//if on on one or two zones
                // A single-character list fills ${zone}; longer lists are split on commas and the
                // first two pieces fill ${zone1} and ${zone2}.
                if (listZoneOn.length() == 1) {
                    label = getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneon);
                    label = label.replace("${zone}", listZoneOn);
                } else {
                    String[] splited = listZoneOn.split(",");
                    label = getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneson);
                    label = label.replace("${zone1}", splited[0] + "");
                    label = label.replace("${zone2}", splited[1] + "");
                }
            }
        } else { //if on on zone
            label = getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneson);
            label = label.replace("{1}", getListZoneOn());
        }
        return label;
    }

    /**
     * The zone list is built by DeviceHelper from the three flags; getCommand and the label both
     * depend on it.
     */
    public String getListZoneOn() {
        return DeviceHelper.getAlarmListZone(mIsAOn, mIsBOn, mIsCOn);
    }

    /**
     * Returns the same values as getAlarmState, but is public.
     */
    public String getState() {
        if (!mIsAOn && !mIsBOn && !mIsCOn)
            return "alarmOff";
        return "alarmOn";
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {

    }

    @Override
    public void onDeviceCreated(String devicURL) {

    }

    @Override
    public void onDeviceUpdated(String devicURL) {

    }

    @Override
    public void onDeviceEvent(List<String> devicURLList) {

    }

    @Override
    public void onDeviceStateChanged(String deviceURL, List<DeviceState> deviceStates) {
        Log.i(TAG, "onDeviceStateChanged");
        // Only events whose URL matches this device, ignoring case, are handled, and only after
        // initializeWithAction has set mDevice.
        if (mDevice != null && deviceURL != null && deviceURL.equalsIgnoreCase(mDevice.getDeviceUrl())) {
            fromThread = true;
            // Re-reads the current zones with no action; fromThread is set first, so no new
            // refresh request is sent from inside the event.
            initializeWithAction(mDevice, null, mSteerType);
            // Image updates are posted to the Handler rather than made on the calling thread.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Reset the images to off first, then let initDisplay switch the current zones on.
                    boolean isAOn = mIsAOn;
                    boolean isBOn = mIsBOn;
                    boolean isCOn = mIsCOn;
                    switchAllOff();
                    mIsAOn = isAOn;
                    mIsBOn = isBOn;
                    mIsCOn = isCOn;
                    initDisplay();
                }
            });

        }

    }

    @Override
    public void onDeviceRemoved(String devicURL) {

    }

    /**
     * Switches the pressed zone on if it is off and either all zones were off initially
     * or the alarm is not currently off.
     *
     * @param buttonIsOn : true if the pressed button is already on.
     * @param idButton   : The button correspond to the last button pressed
     */
    private void pressButton(boolean buttonIsOn, int idButton) {
        // Never switches a zone off. Example: initial OFF and current OFF turns the zone on;
        // initial HYBRID and current OFF after an all-off ignores the press, so zones return
        // through the house image.
        if (!buttonIsOn) {
            if ((mInitialAlarmState == ALARMS_STATE.ALARMS_OFF) || (mCurrentAlarmState != ALARMS_STATE.ALARMS_OFF)) {
                switchButtonOn(idButton);
            }
        }
    }

    /**
     * Note the alarms state with mIsAOn, mIsBOn & mIsCOn
     */
    private void setCurrentAlarmState() {
        // Depends only on the flags, not on the images.
        if (mIsAOn && mIsBOn && mIsCOn) {
            mCurrentAlarmState = ALARMS_STATE.ALARMS_ON;
        } else if (!mIsAOn && !mIsBOn && !mIsCOn) {
            mCurrentAlarmState = ALARMS_STATE.ALARMS_OFF;
        } else {
            mCurrentAlarmState = ALARMS_STATE.ALARMS_HYBRID;
        }
        Log.e(TAG, "[setCurrentAlarmState] mCurrentAlarmState:" + mCurrentAlarmState);
    }

    /**
     * Switch all off
     */
    private void switchAllOff() {
        // Clears every flag and resets all images, including the green house, hiding all zone
        // overlays.
        mIsAOn = false;
        mIsBOn = false;
        mIsCOn = false;
        mImageA.setImageResource(R.drawable.btn_a_off_selector);
        mImageB.setImageResource(R.drawable.btn_b_off_selector);
        mImageC.setImageResource(R.drawable.btn_c_off_selector);
        mImageHouse.setImageResource(R.drawable.view_alarm_green_house_empty);
        mImageZoneA.setVisibility(View.INVISIBLE);
        mImageZoneB.setVisibility(View.INVISIBLE);
        mImageZoneC.setVisibility(View.INVISIBLE);
    }

    private void switchButtonOn(int id) {
        Log.i(TAG, "[switchButtonOn] id:" + id);
        switch (id) {
            case R.id.img_button_a:
                mIsAOn = true;
                mImageA.setImageResource(R.drawable.btn_a_on_selector);
                mImageZoneA.setVisibility(View.VISIBLE);
                break;
            case R.id.img_button_b:
                mIsBOn = true;
                mImageB.setImageResource(R.drawable.btn_b_on_selector);
                mImageZoneB.setVisibility(View.VISIBLE);
                break;
            case R.id.img_button_c:
                mIsCOn = true;
                mImageC.setImageResource(R.drawable.btn_c_on_selector);
                mImageZoneC.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
        // The house turns red once any flag is on; only switchAllOff turns it green again.
        if (mIsAOn || mIsBOn || mIsCOn) {
            mImageHouse.setImageResource(R.drawable.view_alarm_red_house);
        }
    }

    @Override
    public void clear() {
    }
}
