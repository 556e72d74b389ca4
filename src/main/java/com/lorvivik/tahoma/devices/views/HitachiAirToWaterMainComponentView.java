/*
 * Builds the control panel for an air-to-water device's main component: four mode radio buttons
 * (auto, off, eco, comfort), heating and cooling arrows, and up to two zone toggles with status
 * icons. initializeWithAction reads the mode, heating direction and zone run flags, either from
 * the device's own state or from a given action, then draws them through changeState, setHeating
 * and handleToggle. onClick updates the same fields (mState, isHeating and the toggles) and
 * redraws, and getCommand turns them into commands. initializeWithAction must run first, because
 * it sets mainCompo, the zones, numOfZones and deviceUrl, which the other methods read. When the
 * view is attached while the device's main control is inactive, a confirmation dialog is shown.
 */
package com.lorvivik.tahoma.devices.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.EPOSDevicesStates.HitachiAirToWaterState;
import com.drarefen.epos.device.overkiz.HitachiAirToWaterHeatingZone;
import com.drarefen.epos.device.overkiz.HitachiAirToWaterMainComponent;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.lorvivik.drarefen.model.ModifiedCommandSchedule;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.THitachiAirToWaterMainComponent;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.helper.HitachiDeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.ui.external.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class HitachiAirToWaterMainComponentView extends LinearLayout implements View.OnClickListener, DeviceView
{

    public static final String TAG = HitachiAirToWaterMainComponentView.class.getSimpleName();

    /**
     * Resolved once, when the class loads, from the application-wide context, so every instance
     * shares them; setHeating uses them for the zone labels and the toggles' on colour.
     */
    private static final int COLOR_HEAT = Tahoma.CONTEXT.getResources().getColor(R.color.lorvivik_device_red);
    private static final int COLOR_COOL = Tahoma.CONTEXT.getResources().getColor(R.color.lorvivik_device_violet);
    /**
     * Six zone icons, chosen in handleToggle by heating or cooling, comfort or eco, and whether
     * the zone toggle is on.
     */
    private static final Bitmap HEATING_ECO = DeviceImageHelper.getBitmap(R.drawable.hitachi_icon_eco_red);
    private static final Bitmap HEATING_COM = DeviceImageHelper.getBitmap(R.drawable.hitachi_icon_comfort_red);
    private static final Bitmap COOLING_ECO = DeviceImageHelper.getBitmap(R.drawable.hitachi_icon_eco_violet);
    private static final Bitmap COOLING_COM = DeviceImageHelper.getBitmap(R.drawable.hitachi_icon_comfort_violet);
    private static final Bitmap HEATING_OFF = DeviceImageHelper.getBitmap(R.drawable.hitachi_icon_off_red);
    private static final Bitmap COOLING_OFF = DeviceImageHelper.getBitmap(R.drawable.hitachi_icon_off_violet);

    /**
     * Created fresh in showDialog each time the main control is reported inactive; its own OK and
     * Cancel buttons dismiss it.
     */
    private Dialog mDialog;
    /**
     * Shows mBitmapHeating or mBitmapCooling, set in setHeating; changeState hides it in OFF mode.
     */
    private ImageView mPuce;
    private Bitmap mBitmapHeating;
    private Bitmap mBitmapCooling;

    // ui
    private RadioButton mAuto, mOff, mEco, mComfort;
    /**
     * Null until initializeWithAction runs, which is why onAttachedToWindow checks it before use.
     */
    private HitachiAirToWaterMainComponent mainCompo;
    private ImageView mHeating, mCooling, mZone1Img, mZone2Img;
    private TextView mZone1Text, mZone2Text;
    private LinearLayout mHeatCoolLayout, mZone1Layout, mZone2Layout;
    private ToggleButton mZone1Tog, mZone2Tog;

    // vars
    private boolean hasSensor = false;
    /**
     * Any value other than execution disables the auto button and maps an AUTO state to ECO in
     * initializeWithAction.
     */
    private SteerType mSteerType = SteerType.SteerTypeExecution;
    /**
     * Stays 1 until initializeWithAction counts the non-null zones, so it can become 0, 1 or 2; a
     * value of 1 hides the zone 2 controls and makes zone 1 count as always running.
     */
    private int numOfZones = 1;
    /**
     * Passed unchanged to the command builder in getCommand.
     */
    private String deviceUrl = null;

    /**
     * The mode shown and sent; written by initializeWithAction and by the mode radio buttons in
     * onClick, and read by getCommand and getLabelActionGroup.
     */
    private HitachiAirToWaterState mState;
    private boolean isHeating;
    /**
     * Eco or comfort environment taken from the auto schedule; it is only assigned when the device
     * is in AUTO and the schedule has more than three parameters, otherwise it keeps its previous
     * value. When it is COMFORT, handleToggle shows comfort icons even if mState is not COMFORT.
     */
    EPOSDevicesStates.HitachiAirToWaterState autoModestate = EPOSDevicesStates.HitachiAirToWaterState.UNKNOWN;

    /**
     * Null when the device has no such zone; zone run checks treat a missing zone as running
     * during init, but as not running in isZone1Running and isZone2Running.
     */
    private HitachiAirToWaterHeatingZone mZone1 = null;
    private HitachiAirToWaterHeatingZone mZone2 = null;

    /**
     * All three constructors call init, so the view works whether it is created in code or
     * inflated from XML.
     */
    public HitachiAirToWaterMainComponentView(Context context)
    {
        super(context);
        init();
    }

    public HitachiAirToWaterMainComponentView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public HitachiAirToWaterMainComponentView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates the layout with this view as the attached parent, so the findViewById calls below
     * find the children. It registers this view as the click listener for all eight interactive
     * controls and decodes the two arrow bitmaps once per instance.
     */
    private void init()
    {

        // ui init
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.device_hitachi_air_water_view, this, true);
        mAuto = (RadioButton) findViewById(R.id.radioButton_auto);
        mOff = (RadioButton) findViewById(R.id.radioButton_off);
        mEco = (RadioButton) findViewById(R.id.radioButton_eco);
        mComfort = (RadioButton) findViewById(R.id.radioButton_comfort);
        mHeating = (ImageView) findViewById(R.id.hitachi_heating);
        mCooling = (ImageView) findViewById(R.id.hitachi_cooling);
        mPuce=(ImageView)findViewById(R.id.image_puce);
        mZone1Text = (TextView) findViewById(R.id.txt_hitachi_one);
        mZone2Text = (TextView) findViewById(R.id.txt_hitachi_two);
        mZone1Img = (ImageView) findViewById(R.id.img_hitachi_zone_image_1);
        mZone2Img = (ImageView) findViewById(R.id.img_hitachi_zone_image_2);
        mZone1Tog = (ToggleButton) findViewById(R.id.toggle_hitachi_one);
        mZone2Tog = (ToggleButton) findViewById(R.id.toggle_hitachi_two);
        mHeatCoolLayout = (LinearLayout) findViewById(R.id.lay_heatincooling);
        mZone1Layout = (LinearLayout) findViewById(R.id.lay_hitachi_zone_1);
        mZone2Layout = (LinearLayout) findViewById(R.id.lay_hitachi_zone_2);

        // set onclick listeners
        mAuto.setOnClickListener(this);
        mOff.setOnClickListener(this);
        mEco.setOnClickListener(this);
        mComfort.setOnClickListener(this);
        mHeating.setOnClickListener(this);
        mCooling.setOnClickListener(this);
        mZone1Tog.setOnClickListener(this);
        mZone2Tog.setOnClickListener(this);
        mBitmapHeating = BitmapFactory.decodeResource(getResources(), R.drawable.heating_white);
        mBitmapCooling = BitmapFactory.decodeResource(getResources(), R.drawable.cooling_white);
    }

    /**
     * Every branch below assigns mState and both zone run flags before the UI is drawn. isHeating
     * is not updated when an AUTO device lacks a usable schedule, so in that case it keeps its
     * previous field value.
     */
    @Override
    public View initializeWithAction(Device device, Action action, SteerType type)
    {

        mSteerType = type;

        // show all modes
        visible(mEco);
        visible(mComfort);

        // set vars
        mainCompo = (HitachiAirToWaterMainComponent) device;
        // Both casts throw ClassCastException unless the device is the expected subtype.
        THitachiAirToWaterMainComponent mHitachi = (THitachiAirToWaterMainComponent) mainCompo;
        deviceUrl = mainCompo.getDeviceUrl();
        mZone1 = mainCompo.getZone1();
        mZone2 = mainCompo.getZone2();

        // Every branch below overwrites these defaults.
        boolean zone1Run = false;
        boolean zone2Run = false;

        // device not currently executing
        if (action == null)
        {

            // device updated its own state + its in auto
            mState = mainCompo.getCurrentState();

            // In AUTO the device's own zone and direction values are not read; the active
            // schedule's parameters are used instead.
            if (mState == HitachiAirToWaterState.AUTO)
            {
                ModifiedCommandSchedule mModifiedCommandSchedule = mHitachi.getAutoPresentStateScheule();
                if (mModifiedCommandSchedule != null)
                {
                    List<CommandParameter> params = mModifiedCommandSchedule.getParameters();

                    // get auto envirnment + heating state + zones runstate
                    if (params != null && params.size() > 3)
                    {
                        // Parameter order: index 0 is the environment, 1 is the heating value, and
                        // 2 and 3 are the zone run strings. A zone runs only if its string equals
                        // "run" exactly, so any other value turns its toggle off.
                        autoModestate = HitachiAirToWaterState.fromString(params.get(0).getValue());
                        isHeating = HitachiDeviceHelper.isHeating(params.get(1).getValue());
                        zone1Run = params.get(2).getValue().equals("run");
                        zone2Run = params.get(3).getValue().equals("run");
                    }
                    else
                    {
                        // If there are four or fewer parameters, or no schedule at all, both zones
                        // are assumed to be running.
                        zone1Run = true;
                        zone2Run = true;
                    }
                }
                else
                {
                    zone1Run = true;
                    zone2Run = true;
                }

            }
            else
            {

                // is zone on or off ?
                if (mZone1 != null)
                    zone1Run = (mZone1.getCurrentState() == HitachiAirToWaterState.OFF) ? false : true;
                else
                    zone1Run = true;

                if (mZone2 != null)
                    zone2Run = (mZone2.getCurrentState() == HitachiAirToWaterState.OFF) ? false : true;
                else
                    zone2Run = true;

                // Outside AUTO, the heating direction comes straight from the device.
                isHeating = mainCompo.isHeating();
            }

            // update mState if all zones are off
            if (mZone1 != null)
                if (mZone2 != null)
                {
                    // When every present zone is OFF, the mode is forced to OFF even if the main
                    // component reported something else, such as ECO. The else below pairs with
                    // the zone 2 check, so with no zone 1 the state is left unchanged.
                    if (mZone1.getCurrentState() == HitachiAirToWaterState.OFF
                            && mZone2.getCurrentState() == HitachiAirToWaterState.OFF)
                    {
                        mState = HitachiAirToWaterState.OFF;
                    }
                }
                else
                {
                    // Only zone 1 exists, so its state alone decides.
                    if (mZone1.getCurrentState() == HitachiAirToWaterState.OFF)
                    {
                        mState = HitachiAirToWaterState.OFF;
                    }
                }

        }
        else
        {

            // get state from action
            HitachiAirToWaterState newState = mainCompo.getHitachiStateFromAction(action);
            // A pending action overrides the device's current state, zone flags and direction.
            mState = newState;

            // is zone on or off ?
            if (mZone1 != null)
                zone1Run = mainCompo.isZone1Running(action);
            else
                zone1Run = true;
            if (mZone2 != null)
                zone2Run = mainCompo.isZone2Running(action);
            else
                zone2Run = true;

            isHeating = mainCompo.isHeating(action);

        }

        // get zone count
        numOfZones = getNumberOfZones(mainCompo);

        // Toggles only mirror the run flags when both zones exist.
        if (numOfZones == 2)
        {

            if (zone1Run == true)
                mZone1Tog.toggleOn();
            else
                mZone1Tog.toggleOff();
            if (zone2Run == true)
                mZone2Tog.toggleOn();
            else
                mZone2Tog.toggleOff();

        }
        else
        {
            // just on for now as no way to tell if it is on or off if just one
            // zone
            mZone1Tog.toggleOn();
            // Both toggles are on; with one zone they are hidden further down, and isZone1Running
            // ignores them.
            mZone2Tog.toggleOn();

        }

        // if it's not reversible hide arrows
        if (!mainCompo.isReversible())
        {
            // The arrows are hidden, but isHeating still drives the colours and icons.
            mHeating.setVisibility(View.GONE);
            mCooling.setVisibility(View.GONE);
        }

        // set up ui state
        changeState(mState);
        // changeState runs first so that the radio checks and zone visibility match mState.
        // setHeating then recolours the controls and, like the next line, redraws the zone icons
        // through handleToggle.
        setHeating(isHeating);
        handleToggle(isHeating);

        // if using only zone 1 then hide zone 2
        // and assume both zones will always be on
        if (numOfZones == 1)
        {
            // Hides the zone 1 label and toggle and the whole zone 2 block; handleZoneModeForState
            // shows the zone 1 image only in AUTO.
            gone(mZone1Text);
            gone(mZone1Tog);
            gone(mZone2Layout);
        }

        // grey out auto mode if steer type is not execution
        if (mSteerType != SteerType.SteerTypeExecution)
        {
            // The auto button is greyed out and can no longer be clicked.
            mAuto.setAlpha(0.5f);
            mAuto.setEnabled(false);

            // changeState has already run, so the auto button stays checked on screen until the
            // next redraw, while getCommand and getLabelActionGroup already use ECO.
            if (mState == HitachiAirToWaterState.AUTO)
            {
                mState = HitachiAirToWaterState.ECO;
            }
        }

        // Returns this view so the caller can place it directly.
        return this;
    }

    /**
     * @param mHitachi
     * @return number of zones present on the device
     */
    private int getNumberOfZones(HitachiAirToWaterMainComponent mHitachi)
    {
        // Counts the non-null zones; for example, zone 1 present and zone 2 null gives 1.
        int theZones = 0;
        if (mHitachi.getZone1() != null)
            theZones++;
        if (mHitachi.getZone2() != null)
            theZones++;
        return theZones;
    }

    /**
     * on click
     */
    @Override
    public void onClick(View v)
    {

        // Mode buttons only change mState. OFF skips handleToggle, which would do nothing in OFF
        // anyway.
        switch (v.getId())
        {
            case R.id.radioButton_auto:
                mState = HitachiAirToWaterState.AUTO;
                handleToggle(isHeating);
                break;
            case R.id.radioButton_off:
                mState = HitachiAirToWaterState.OFF;
                break;
            case R.id.radioButton_eco:
                mState = HitachiAirToWaterState.ECO;
                handleToggle(isHeating);
                break;
            case R.id.radioButton_comfort:
                mState = HitachiAirToWaterState.COMFORT;
                handleToggle(isHeating);
                break;
            // The arrows call setHeating, which recolours the controls and redraws the zone icons.
            case R.id.hitachi_heating:
                setHeating(true);
                break;
            case R.id.hitachi_cooling:
                setHeating(false);
                break;
            // Flips zone 1. If both zones end up off, zone 2 is forced on so at least one zone
            // stays active. For example, with zone 1 on and zone 2 off, tapping zone 1 leaves zone
            // 1 off and zone 2 on.
            case R.id.toggle_hitachi_one:
                mZone1Tog.toggle();
                if (mZone1Tog.isToggleOn() || mZone2Tog.isToggleOn())
                {
                    // do nothing
                }
                else
                {
                    mZone2Tog.toggle(true);
                }
                handleToggle(isHeating);
                break;

            // Same rule mirrored: if turning zone 2 off leaves both zones off, zone 1 is forced
            // on.
            case R.id.toggle_hitachi_two:
                mZone2Tog.toggle();
                if (mZone1Tog.isToggleOn() || mZone2Tog.isToggleOn())
                {
                    // do nothing
                }
                else
                {
                    mZone1Tog.toggle(true);
                }
                handleToggle(isHeating);
                break;

            default:
                break;
        }

        // The parent must be a TouchLinearLayout, or this cast throws.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        // Runs after every click, including arrow and toggle clicks, so the radio checks and zone
        // visibility always match mState.
        changeState(mState);
    }

    /**
     * update ui images for heating/cooling
     */
    private void setHeating(boolean heat)
    {

        // Stored before any drawing, because handleToggle at the end reads the field.
        isHeating = heat;

        if (isHeating)
        {//  chauffer
            mHeatCoolLayout.setBackgroundResource(R.drawable.hitachi_heating_background_off);
            mHeating.setBackgroundResource(R.drawable.hitachi_heating_background_on);
            mCooling.setBackgroundResource(R.drawable.hitachi_white);
            mHeating.setImageResource(R.drawable.heating_white);
            mCooling.setImageResource(R.drawable.cooling_violet);
            mPuce.setImageBitmap(mBitmapHeating);
            mZone1Text.setTextColor(COLOR_HEAT);
            mZone2Text.setTextColor(COLOR_HEAT);
            mZone1Tog.setOnColor(COLOR_HEAT);
            mZone2Tog.setOnColor(COLOR_HEAT);
        }
        else
        {///refroidir
            mHeatCoolLayout.setBackgroundResource(R.drawable.hitachi_cooling_background_off);
            mCooling.setBackgroundResource(R.drawable.hitachi_cooling_background_on);
            mHeating.setBackgroundResource(R.drawable.hitachi_white);
            mCooling.setImageResource(R.drawable.cooling_white);
            mHeating.setImageResource(R.drawable.heating_red);
            mPuce.setImageBitmap(mBitmapCooling);
            mZone1Text.setTextColor(COLOR_COOL);
            mZone2Text.setTextColor(COLOR_COOL);
            mZone1Tog.setOnColor(COLOR_COOL);
            mZone2Tog.setOnColor(COLOR_COOL);
        }

        // force repaint
        if (mZone1Tog.isToggleOn())
        {
            // Setting the toggle off and then on, or on and then off, leaves it in the state it
            // had, while making it redraw with the on colour set above.
            mZone1Tog.setToggleOff(false);
            mZone1Tog.setToggleOn(false);
        }
        else
        {
            mZone1Tog.setToggleOn(false);
            mZone1Tog.setToggleOff(false);
        }

        if (mZone2Tog.isToggleOn())
        {
            mZone2Tog.setToggleOff(false);
            mZone2Tog.setToggleOn(false);
        }
        else
        {
            mZone2Tog.setToggleOn(false);
            mZone2Tog.setToggleOff(false);
        }

        // Zone icons depend on the direction, so they are redrawn after the change.
        handleToggle(isHeating);
    }

    // update the zone images for the current mode and zone toggles
    private void handleToggle(boolean heat)
    {

        // Does nothing in OFF mode or with exactly one zone, where the icons are not shown. In
        // every other case each zone gets an off icon if its toggle is off; otherwise it gets a
        // comfort icon if mState or autoModestate is COMFORT, and an eco icon if not. For example,
        // heating with mState ECO, autoModestate COMFORT left from an earlier auto schedule, and
        // zone 1 on gives HEATING_COM.
        if (mState != HitachiAirToWaterState.OFF && numOfZones != 1)
        {

            if (heat)
            {
                if (mZone1Tog.isToggleOn())
                {
                    if ((mState == HitachiAirToWaterState.COMFORT) || (autoModestate == HitachiAirToWaterState.COMFORT))
                    {
                        mZone1Img.setImageBitmap(HEATING_COM);

                    }
                    else
                    {
                        mZone1Img.setImageBitmap(HEATING_ECO);
                    }
                }
                else
                {
                    mZone1Img.setImageBitmap(HEATING_OFF);
                }

                if (mZone2Tog.isToggleOn())
                {
                    if ((mState == HitachiAirToWaterState.COMFORT) || (autoModestate == HitachiAirToWaterState.COMFORT))
                    {
                        mZone2Img.setImageBitmap(HEATING_COM);
                    }
                    else
                    {
                        mZone2Img.setImageBitmap(HEATING_ECO);
                    }
                }
                else
                {
                    mZone2Img.setImageBitmap(HEATING_OFF);
                }
            }
            else
            {
                if (mZone1Tog.isToggleOn())
                {
                    if ((mState == HitachiAirToWaterState.COMFORT) || (autoModestate == HitachiAirToWaterState.COMFORT))
                    {
                        mZone1Img.setImageBitmap(COOLING_COM);
                    }
                    else
                    {
                        mZone1Img.setImageBitmap(COOLING_ECO);
                    }
                }
                else
                {
                    mZone1Img.setImageBitmap(COOLING_OFF);
                }
                if (mZone2Tog.isToggleOn())
                {
                    if ((mState == HitachiAirToWaterState.COMFORT) || (autoModestate == HitachiAirToWaterState.COMFORT))
                    {
                        mZone2Img.setImageBitmap(COOLING_COM);
                    }
                    else
                    {
                        mZone2Img.setImageBitmap(COOLING_ECO);
                    }
                }
                else
                {
                    mZone2Img.setImageBitmap(COOLING_OFF);
                }
            }

        }

    }

    // check the radio button of the given mode and show the matching controls
    private void changeState(HitachiAirToWaterState state)
    {

        // All four buttons are cleared before one is checked, so only one shows as selected.
        mAuto.setChecked(false);
        mOff.setChecked(false);
        mEco.setChecked(false);
        mComfort.setChecked(false);
        // Restored here because the OFF and AUTO cases below hide them again.
        visible(mPuce);
        visible(mHeatCoolLayout);

        // For a state with no case, such as UNKNOWN, no button is checked and both controls stay
        // visible.
        switch (state)
        {
            case OFF:

                mOff.setChecked(true);
                invisible(mPuce);
                invisible(mHeatCoolLayout);
                break;

            case ECO:
                mEco.setChecked(true);
                break;

            case COMFORT:
                mComfort.setChecked(true);
                break;

            case AUTO:
                mAuto.setChecked(true);
                // In AUTO the direction controls are hidden, but the zone icons still use
                // isHeating.
                invisible(mHeatCoolLayout);
                break;
        }

        // Zone visibility has to follow every mode change, so it is handled here rather than by
        // each caller.
        handleZoneModeForState(state);

    }

    // show or hide the zone controls for the given mode
    private void handleZoneModeForState(HitachiAirToWaterState state)
    {

        // handle zone modes
        if (numOfZones == 1)
        {

            // With one zone, only the zone 1 image is managed, and it appears only in AUTO; the
            // method returns before the two-zone cases.
            if (state == HitachiAirToWaterState.AUTO)
            {
                visible(mZone1Img);
            }
            else
            {
                invisible(mZone1Img);
            }
            return;
        }

        // With two zones (or none), OFF hides every zone control, ECO and COMFORT show them all,
        // and AUTO shows the labels and images but removes the toggles.
        switch (state)
        {

            case OFF:

                invisible(mZone1Text);
                invisible(mZone2Text);
                invisible(mZone1Tog);
                invisible(mZone2Tog);
                invisible(mZone1Img);
                invisible(mZone2Img);

                break;

            case ECO:
            case COMFORT:

                visible(mZone1Text);
                visible(mZone2Text);
                visible(mZone1Tog);
                visible(mZone2Tog);
                visible(mZone1Img);
                visible(mZone2Img);

                break;

            case AUTO:

                visible(mZone1Text);
                visible(mZone2Text);
                gone(mZone1Tog);
                gone(mZone2Tog);
                visible(mZone1Img);
                visible(mZone2Img);

                // The icons become visible here, so they are redrawn with the current toggles and
                // direction.
                handleToggle(isHeating);

                break;
        }

    }

    @Override
    public String getLabelActionGroup()
    {

        // Stays empty for any state other than the four handled below.
        String commandName = "";
        switch (mState)
        {

            case AUTO:
                commandName = getResources().getString(R.string.vendor_hitachi_pacairwater_pac_aw_js_commands_setauto);
                break;
            case COMFORT:
                commandName = getResources().getString(
                        R.string.vendor_hitachi_pacairwater_pac_aw_js_commands_setcomfort);
                break;
            case ECO:
                commandName = getResources().getString(R.string.vendor_hitachi_pacairwater_pac_aw_js_commands_seteco);
                break;
            case OFF:
                commandName = getResources().getString(R.string.vendor_hitachi_pacairwater_pac_aw_js_commands_setoff);
                break;
            default:
                break;
        }
        return commandName;
    }

    @Override
    public ArrayList<Command> getCommand()
    {
        ArrayList<Command> listCommand = new ArrayList<Command>();
        // Passes the current mode, a fixed ECO value, the direction, hasSensor (never set to true
        // in this class), both zone run flags, -1 and the device URL to the command builder, and
        // returns what it produces.
        listCommand.addAll(DeviceCommandUtils.getCommandForHitachiAirToWaterZone(mState, HitachiAirToWaterState.ECO,
                isHeating, hasSensor, isZone1Running(), isZone2Running(), -1, deviceUrl));
        return listCommand;
    }

    /**
     * This view holds nothing that needs releasing.
     */
    @Override
    public void clear()
    {
    }

    /**
     * No listener is stored, so registering one has no effect.
     */
    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener)
    {
    }

    public boolean isHeating()
    {
        return isHeating;
    }

    public boolean hasSensor()
    {
        return hasSensor;
    }

    public int getNumberOfZones()
    {
        return numOfZones;
    }

    /**
     * With one zone, zone 1 always counts as running whatever its hidden toggle shows. Otherwise
     * zone 1 must exist and its toggle must be on.
     */
    public boolean isZone1Running()
    {

        boolean isZone1Running;
        if (numOfZones == 1)
            isZone1Running = true;
        else
        {
            if (mZone1 != null && mZone1Tog.isToggleOn())
            {
                isZone1Running = true;
            }
            else
            {
                isZone1Running = false;
            }
        }
        return isZone1Running;
    }

    public boolean isZone2Running()
    {
        // Has no one-zone shortcut, so a missing zone 2 always reports false.
        return ((mZone2 != null) && (mZone2Tog.isToggleOn())) ;
    }

    public HitachiAirToWaterState getState()
    {
        return mState;
    }

    @Override
    protected void onAttachedToWindow()
    {
        // The dialog check needs mainCompo, so it only happens if initializeWithAction has already
        // run.
        super.onAttachedToWindow();

        if (mainCompo != null)
            showDialog(this.getContext(), mainCompo.isMainControlStateActive());
        // show dialog if main control is not active
    }

    public void showDialog(Context context, boolean isActive)
    {

        // Builds a new borderless dialog each time it is called with false; with true it returns
        // without doing anything.
        if (!isActive)
        {

            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setContentView(R.layout.dialog_custom);

            TextView mMsg = (TextView) mDialog.findViewById(R.id.txt_dia);
            Button mOK = (Button) mDialog.findViewById(R.id.btn_yes);
            Button mCancel = (Button) mDialog.findViewById(R.id.btn_no);
            mMsg.setText(R.string.vendor_hitachi_pacairwater_pac_aw_js_alert_warnheatpumpwillstart_text);
            mOK.setText(R.string.tahoma_common_js_ok);
            mCancel.setText(R.string.tahoma_common_js_cancel);

            mOK.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {

                    // The control unit string is the device label, then the localized global-on
                    // text, then "AndroidPhone", joined by " - ". For example, a label "Pump"
                    // gives "Pump - " followed by that text and " - AndroidPhone".
                    String controlStateGlobalOn = mainCompo.getLabel()
                            + " - "
                            + Tahoma.CONTEXT
                            .getString(R.string.vendor_hitachi_pacairwater_pac_aw_js_commands_setglobalon);
                    String controlUnit = controlStateGlobalOn + " - " + "AndroidPhone";
                    mainCompo.setControlUnit(controlUnit);
                    mDialog.dismiss();

                }
            });

            mCancel.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {

                    // Cancel closes the dialog and also closes the device detail that holds this
                    // view.
                    mDialog.dismiss();
                    DeviceViewHelper.dismissDeviceDetail(HitachiAirToWaterMainComponentView.this);

                }
            });

            mDialog.show();

        }
        else
        {
            return;
        }
    }

    /**
     * Calls setVisibility only when the value actually changes. INVISIBLE keeps the view's space
     * in the layout, whereas GONE removes it.
     */
    private void visible(View ui)
    {
        if (ui.getVisibility() != View.VISIBLE)
            ui.setVisibility(View.VISIBLE);
    }

    private void invisible(View ui)
    {
        if (ui.getVisibility() != View.INVISIBLE)
            ui.setVisibility(View.INVISIBLE);
    }

    private void gone(View ui)
    {
        if (ui.getVisibility() != View.GONE)
            ui.setVisibility(View.GONE);
    }

}
