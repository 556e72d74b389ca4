/*
 * Lets the user arm alarm zones A, B and C of a stateless alarm controller by tapping zone
 * buttons, a house, or an RTS cover image, and turns the result into an alarm command and label.
 * initializeWithAction only fills the zone flags and mState from the device or the action;
 * onAttachedToWindow then finds the child views and initDisplay paints those flags, so the switch
 * methods depend on views found there. Touches go through one listener that calls switchButtonOn
 * or switchAllOff, marks a state as present and pushes getAlarmState to the controller. getCommand
 * and getLabelActionGroup read the same zone flags through getListZoneOn.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TStatelessAlarmController;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class StatelessAlarmControllerView extends RelativeLayout implements DeviceView {

    private static final String TAG = StatelessAlarmControllerView.class.getCanonicalName();

    /**
     * Always true, so onFinishInflate's re-lighting of flagged zones runs on every inflate.
     */
    private static final boolean TOUCH_SENSITIVE = true;

    /**
     * Per-zone states: STATE_OFF is set only by switchAllOff, STATE_UNKNOWN is the start value and
     * is set again when an animated arm marks a zone half-lit. Any zone still STATE_UNKNOWN makes
     * getAlarmState report alarmOn.
     */
    private static final int STATE_OFF = 0;
    private static final int STATE_UNKNOWN = 1;

    private ImageView mImageA;
    private ImageView mImageB;
    private ImageView mImageC;
    private ImageView mImageZoneA;
    private ImageView mImageZoneB;
    private ImageView mImageZoneC;
    private ImageView mImageHouse;
    private ImageView mImageCircle;
    private ImageView mImageRTS;

    private int mStateA = STATE_UNKNOWN;
    private int mStateB = STATE_UNKNOWN;
    private int mStateC = STATE_UNKNOWN;

    /**
     * Which zones are armed; filled by initializeWithAction, changed by the touch handler through
     * switchButtonOn and switchAllOff, and read by getListZoneOn and getAlarmState.
     */
    private boolean mIsAOn;
    private boolean mIsBOn;
    private boolean mIsCOn;
    /**
     * Set by switchButtonOn(int, boolean) whenever any zone is on and cleared by switchAllOff;
     * decides whether a house tap arms all zones or disarms them.
     */
    private boolean mIsHouseOn;

    /**
     * Assigned in initializeWithAction; the touch handler calls notifyListener on it, so a touch
     * before initialization throws NullPointerException.
     */
    private TStatelessAlarmController StateLessAlarm = null;

    /**
     * Only null versus non-null matters: null means there is no alarm state to report
     * (getAlarmState returns null and initDisplay keeps the RTS cover), the empty string marks
     * that a state exists.
     */
    private String mState = null;

    private View.OnTouchListener mOnTouchListener;

    SteerType mSteerType = SteerType.SteerTypeExecution;

    public StatelessAlarmControllerView(Context context) {
        super(context);
        init();
    }

    public StatelessAlarmControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatelessAlarmControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Child views are looked up only once attached; initializeWithAction, called before this,
        // just sets flags, which initDisplay below then paints.
        mImageA = (ImageView) findViewById(R.id.img_button_a);
        mImageB = (ImageView) findViewById(R.id.img_button_b);
        mImageC = (ImageView) findViewById(R.id.img_button_c);
        mImageZoneA = (ImageView) findViewById(R.id.img_zone_1);
        mImageZoneB = (ImageView) findViewById(R.id.img_zone_2);
        mImageZoneC = (ImageView) findViewById(R.id.img_zone_3);
        mImageHouse = (ImageView) findViewById(R.id.img_house);
        mImageCircle = (ImageView) findViewById(R.id.img_circle);
        mImageRTS = (ImageView)findViewById(R.id.img_rts);

        mImageA.setOnTouchListener(mOnTouchListener);
        mImageB.setOnTouchListener(mOnTouchListener);
        mImageC.setOnTouchListener(mOnTouchListener);
        mImageHouse.setOnTouchListener(mOnTouchListener);
        mImageRTS.setOnTouchListener(mOnTouchListener);

        initDisplay();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (TOUCH_SENSITIVE) {
            // When inflated from XML, zones already flagged are re-lit without animation.
            if (mIsAOn) {
                switchButtonOn(R.id.img_button_a, false);
            }
            if (mIsBOn) {
                switchButtonOn(R.id.img_button_b, false);
            }
            if (mIsCOn) {
                switchButtonOn(R.id.img_button_c, false);
            }
        }
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        // All flags are reset before parsing so a reused view does not keep zones from a previous
        // action.
        mSteerType = steerType;
        mIsAOn = false;
        mIsBOn = false;
        mIsCOn = false;
        mIsHouseOn = false;
        StateLessAlarm = (TStatelessAlarmController) device;

        // With no action the device's current zones are shown, otherwise the action's. Tokens are
        // matched case-insensitively but not trimmed, and anything other than a, b or c is
        // ignored. Example: "a,C" arms A, C and the house; "a, b" arms only A because " b" does
        // not match.
        String zones = action == null ? StateLessAlarm.getCurrentZones() : StateLessAlarm.getZonesFromAction(action);
        if (!TextUtils.isEmpty(zones)) {
            String[] splited = zones.split(",");
            Log.i(TAG, "splited " + splited);
            for (String s : splited) {
                Log.i(TAG, "s " + s);
                if ("a".equalsIgnoreCase(s)) {
                    mIsAOn = true;
                    mIsHouseOn = true;
                } else if ("b".equalsIgnoreCase(s)) {
                    Log.i(TAG, "b on");
                    mIsBOn = true;
                    mIsHouseOn = true;
                } else if ("c".equalsIgnoreCase(s)) {
                    mIsCOn = true;
                    mIsHouseOn = true;
                }
            }
            // After this block and the null check below, mState is non-null exactly when an action
            // was given; current zones alone never set it.
            mState = "";
        } else if (action != null) {
            mState = "";
        }

        if (action == null) {
            mState = null;
        }

        // Calendar-day steering always arms every zone and gives a state, overriding whatever was
        // parsed.
        if (mSteerType == SteerType.SteerTypeCalendarDay) {
            mIsAOn = true;
            mIsBOn = true;
            mIsCOn = true;
            mIsHouseOn = true;
            mState = "";
        }

        return this;
    }

    private void init() {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // One listener shared by all five touchable images; it acts only on ACTION_UP and returns
        // true so every gesture is consumed.
        mOnTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.d(TAG, "OnTouch");

                final int action = motionEvent.getAction();

                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        break;

                    case MotionEvent.ACTION_UP:
                        Log.d(TAG, "Action UP");
                        int viewId = view.getId();
                        switch (viewId) {
                            case R.id.img_button_a:
                                // In calendar-day and scenario steering the zone buttons change
                                // nothing, though the notify below still runs. Otherwise tapping
                                // an unarmed zone arms it with animation, and tapping an armed
                                // zone disarms all three zones, not just that one.
                                if (!isExcceptionSteerCase()) {
                                    if (!mIsAOn) {
                                        switchButtonOn(R.id.img_button_a, true);
                                    } else {
                                        switchAllOff();
                                    }
                                }
                                break;
                            case R.id.img_button_b:
                                if (!isExcceptionSteerCase()) {
                                    if (!mIsBOn) {
                                        switchButtonOn(R.id.img_button_b, true);
                                    } else {
                                        switchAllOff();
                                    }
                                }
                                break;
                            case R.id.img_button_c:
                                if (!isExcceptionSteerCase()) {
                                    if (!mIsCOn) {
                                        switchButtonOn(R.id.img_button_c, true);
                                    } else {
                                        switchAllOff();
                                    }
                                }
                                break;
                            case R.id.img_house:
                                // If the house is armed, a tap disarms everything except under
                                // calendar-day steering, where it stays armed; if not armed, the
                                // tap arms A, B and C without animation.
                                if (mIsHouseOn) {
                                    if (mSteerType != SteerType.SteerTypeCalendarDay) {
                                        switchAllOff();
                                    }
                                } else {
                                    switchButtonOn(R.id.img_button_a, false);
                                    switchButtonOn(R.id.img_button_b, false);
                                    switchButtonOn(R.id.img_button_c, false);
                                }
                                break;
                            case R.id.img_rts:
                                // The RTS image is a cover: the tap hides it and shows the
                                // controls, and the same tap is then handled as a zone or house
                                // press.
                                mImageRTS.setVisibility(GONE);
                                mImageCircle.setVisibility(VISIBLE);
                                mImageHouse.setVisibility(VISIBLE);
                                mImageA.setVisibility(VISIBLE);
                                mImageB.setVisibility(VISIBLE);
                                mImageC.setVisibility(VISIBLE);
                                // Hit boxes extend 10 px left and up and 5 px right and down.
                                // Example: A at (100,50)-(150,100) gives (90,40)-(155,105).
                                Rect hitRectZA = new Rect(mImageA.getLeft() - 10, mImageA.getTop() - 10, mImageA.getRight() + 5, mImageA.getBottom() + 5);
                                Rect hitRectZB = new Rect(mImageB.getLeft() - 10, mImageB.getTop() - 10, mImageB.getRight() + 5, mImageB.getBottom() + 5);
                                Rect hitRectZC = new Rect(mImageC.getLeft() - 10, mImageC.getTop() - 10, mImageC.getRight() + 5, mImageC.getBottom() + 5);
                                Rect hitRectZHouse = new Rect(mImageHouse.getLeft() - 10, mImageHouse.getTop() - 10, mImageHouse.getRight() + 5, mImageHouse.getBottom() + 5);
                                // The touch point is in the RTS image's coordinates; adding its
                                // position moves it into this layout's frame, the same one the
                                // rectangles use. Example: a touch at (20,30) on an RTS image
                                // placed at (80,20) becomes (100,50), inside A's box above.
                                int X = (int) motionEvent.getX() + (int) mImageRTS.getX();
                                int Y = (int) motionEvent.getY() + (int) mImageRTS.getY();
                                Log.d(TAG, "(X, Y) : (" + X + ", " + Y + ")");
                                Log.d(TAG, "Zone A : " + hitRectZA.toString());
                                Log.d(TAG, "Zone B : " + hitRectZB.toString());
                                Log.d(TAG, "Zone C : " + hitRectZC.toString());
                                Log.d(TAG, "Zone House : " + hitRectZHouse.toString());
                                // In the calendar-day and scenario cases the tap only toggles the
                                // whole house; otherwise the boxes are tested in the order A, B,
                                // C, and a miss falls through to the house toggle.
                                if (isExcceptionSteerCase()) {
                                    if(mIsHouseOn){
                                        switchAllOff();
                                    }else{
                                        switchButtonOn(R.id.img_button_a, false);
                                        switchButtonOn(R.id.img_button_b, false);
                                        switchButtonOn(R.id.img_button_c, false);
                                    }
                                } else {
                                    if (hitRectZA.contains(X, Y)) {
                                        if (!mIsAOn)
                                            switchButtonOn(R.id.img_button_a, true);
                                        else
                                            switchAllOff();
                                    } else if (hitRectZB.contains(X, Y)) {
                                        if (!mIsBOn)
                                            switchButtonOn(R.id.img_button_b, true);
                                        else
                                            switchAllOff();
                                    } else if (hitRectZC.contains(X, Y)) {
                                        if (!mIsCOn)
                                            switchButtonOn(R.id.img_button_c, true);
                                        else
                                            switchAllOff();
                                    } else {
                                        if (mIsHouseOn) {
                                            switchAllOff();
                                        } else {
                                            switchButtonOn(R.id.img_button_a, false);
                                            switchButtonOn(R.id.img_button_b, false);
                                            switchButtonOn(R.id.img_button_c, false);
                                        }
                                    }
                                }

                                break;

                        }

                        // Any released tap on these views, even one that changed nothing, gives a
                        // state and pushes it to the device controller before signalling the
                        // parent.
                        mState = "";
                        StateLessAlarm.notifyListener(getAlarmState());
                        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                        break;

                }

                return true;
            }

        };

    }

    private boolean isExcceptionSteerCase() {
        // Calendar-day and scenario steering lock individual zone taps.
        return mSteerType == SteerType.SteerTypeCalendarDay || mSteerType == SteerType.SteerTypeScenario;
    }

    /**
     * Paints the flags set by initializeWithAction with the plain switchButtonOn, which neither
     * animates nor sets mIsHouseOn. With a state, the RTS cover is dropped; if no zone is armed,
     * switchAllOff marks every zone off so getAlarmState yields alarmOff instead of alarmOn from
     * the initial unknown states.
     */
    private void initDisplay() {
        if (mIsAOn) {
            switchButtonOn(R.id.img_button_a);
        }
        if (mIsBOn) {
            switchButtonOn(R.id.img_button_b);
        }
        if (mIsCOn) {
            switchButtonOn(R.id.img_button_c);
        }
        if (mState != null) {
            mImageRTS.setVisibility(GONE);
            mImageCircle.setVisibility(VISIBLE);
            mImageHouse.setVisibility(VISIBLE);
            mImageA.setVisibility(VISIBLE);
            mImageB.setVisibility(VISIBLE);
            mImageC.setVisibility(VISIBLE);
            if (!mIsAOn && !mIsBOn && !mIsCOn) {
                switchAllOff();
            }
        }
    }

    public String getAlarmState() {
        // Returns null with no state; otherwise alarmOn if any zone is armed or any zone state is
        // unknown, else alarmOff. Example: with a state and no armed zones, before any
        // switchAllOff all three zone states are still unknown, so the result is alarmOn.
        if (mState == null) {
            return null;
        } else {
            if (mIsAOn || mIsBOn || mIsCOn ||
                    mStateA == STATE_UNKNOWN || mStateB == STATE_UNKNOWN || mStateC == STATE_UNKNOWN) {
                return "alarmOn";
            } else {
                return "alarmOff";
            }
        }
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {

    }

    @Override
    public void clear() {

    }

    @Override
    public ArrayList<Command> getCommand() {
        // A null command is dropped, so the list has zero or one entry.
        ArrayList<Command> arrayList = new ArrayList<>(1);
        Command command = DeviceCommandUtils.getCommandForAlarmState(getAlarmState(), getListZoneOn());
        if (command != null) {
            arrayList.add(command);
        }
        return arrayList;
    }

    @Override
    public String getLabelActionGroup() {
        String result = "";

        String listZoneOn = getListZoneOn();
        // An empty zone list gives alarm off; all three armed gives alarm on; a one-character list
        // fills ${zone}; otherwise the list is split on commas and its first two entries fill
        // ${zone1} and ${zone2}.
        if (TextUtils.isEmpty(listZoneOn)) {
            result = getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmoff);
        } else if (listZoneOn.length() >= 1) {
            if (mIsAOn && mIsBOn && mIsCOn) {
                result = getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmon);
            } else if (listZoneOn.length() == 1) {
                result = getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneon).replace("${zone}", listZoneOn);
            } else {
                String[] tab = listZoneOn.split(",");
                result = getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneson).replace("${zone1}", "" + tab[0]).replace("${zone2}", "" + tab[1]);
            }
        } else {
            result = getResources().getString(R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneson).replace("{1}", getListZoneOn());
        }
        return result;
    }

    public String getListZoneOn() {
        // Built only from the three armed flags, so it reflects the last switch call and ignores
        // mStateA to mStateC.
        return DeviceHelper.getAlarmListZone(mIsAOn, mIsBOn, mIsCOn);
    }

    private void switchAllOff() {
        // The only place zone states become STATE_OFF; it disarms every zone and the house and
        // hides all zone highlights.
        mStateA = STATE_OFF;
        mStateB = STATE_OFF;
        mStateC = STATE_OFF;
        mIsAOn = false;
        mIsBOn = false;
        mIsCOn = false;
        mIsHouseOn = false;
        mImageA.setImageResource(R.drawable.btn_a_off_selector);
        mImageB.setImageResource(R.drawable.btn_b_off_selector);
        mImageC.setImageResource(R.drawable.btn_c_off_selector);

        mImageHouse.setImageResource(R.drawable.view_alarm_green_house_empty);

        mImageZoneA.setVisibility(View.INVISIBLE);
        mImageZoneB.setVisibility(View.INVISIBLE);
        mImageZoneC.setVisibility(View.INVISIBLE);
    }

    /**
     * Display-only variant used by initDisplay: sets the zone flag and highlight but leaves the
     * zone states and mIsHouseOn untouched; the red house shows once any zone is armed.
     */
    private void switchButtonOn(int button) {
        switch (button) {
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
        }
        if (mIsAOn || mIsBOn || mIsCOn) {
            mImageHouse.setImageResource(R.drawable.view_alarm_red_house);
        }
    }

    /**
     * Arms one zone; with animate true, every other zone not yet armed gets the on/off selector
     * and STATE_UNKNOWN, which makes getAlarmState report alarmOn even while those zones stay
     * unarmed.
     */
    private void switchButtonOn(int button, boolean animate) {
        switch (button) {
            case R.id.img_button_a:
                mIsAOn = true;
                mImageA.setImageResource(R.drawable.btn_a_on_selector);
                mImageZoneA.setVisibility(View.VISIBLE);
                if (animate) {
                    if (!mIsBOn) {
                        mImageB.setImageResource(R.drawable.btn_b_on_off_selector);
                        mStateB = STATE_UNKNOWN;
                    }
                    if (!mIsCOn) {
                        mImageC.setImageResource(R.drawable.btn_c_on_off_selector);
                        mStateC = STATE_UNKNOWN;
                    }
                }
                break;
            case R.id.img_button_b:
                mIsBOn = true;
                mImageB.setImageResource(R.drawable.btn_b_on_selector);
                mImageZoneB.setVisibility(View.VISIBLE);
                if (animate) {
                    if (!mIsAOn) {
                        mImageA.setImageResource(R.drawable.btn_a_on_off_selector);
                        mStateA = STATE_UNKNOWN;
                    }
                    if (!mIsCOn) {
                        mImageC.setImageResource(R.drawable.btn_c_on_off_selector);
                        mStateC = STATE_UNKNOWN;
                    }
                }
                break;
            case R.id.img_button_c:
                mIsCOn = true;
                mImageC.setImageResource(R.drawable.btn_c_on_selector);
                mImageZoneC.setVisibility(View.VISIBLE);
                if (animate) {
                    if (!mIsBOn) {
                        mImageB.setImageResource(R.drawable.btn_b_on_off_selector);
                        mStateB = STATE_UNKNOWN;
                    }
                    if (!mIsAOn) {
                        mImageA.setImageResource(R.drawable.btn_a_on_off_selector);
                        mStateA = STATE_UNKNOWN;
                    }
                }
                break;
        }
        // Any armed zone sets the house flag and the red house; a button id other than the three
        // zones changes no zone here.
        if (mIsAOn || mIsBOn || mIsCOn) {
            mIsHouseOn = true;
            mImageHouse.setImageResource(R.drawable.view_alarm_red_house);
        }
    }

}
