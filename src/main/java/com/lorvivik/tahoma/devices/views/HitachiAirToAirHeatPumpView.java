/*
 * Shows and edits the settings of an air-to-air heat pump: its operating mode, fan level, target
 * temperature and, in holiday mode, an end date. initializeWithAction loads mode, fan level and
 * temperatures either from the live device or from a saved action. updateState then draws the
 * radio buttons, centre icon, fan buttons and temperature bar for that mode. Clicks change the
 * shared fields mState and mLevel and redraw through updateState or setVentilation, while the bar
 * keeps its own tracker position. getCommand and getLabelActionGroup read those fields and the bar
 * back out. The widgets are bound in onFinishInflate, which must have run before
 * initializeWithAction uses them.
 */
package com.lorvivik.tahoma.devices.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.HitachiAirToAirHeatPump;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DelayedCommandsSchedulingTrigger;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.drarefen.utils.UiUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.utils.TahomaDeviceCommandUtils;
import com.lorvivik.tahoma.devices.widgets.BarSliderHItachi;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.utils.ColorUtils;
import com.lorvivik.tahoma.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HitachiAirToAirHeatPumpView extends LinearLayout implements DeviceView {

    public String TAG = HitachiAirToAirHeatPumpView.class.getName();
    private HitachiAirToAirHeatPump hitachiHeatPump = null;
    /**
     * Held true, it disables the timer and holiday buttons outside execution, and it makes
     * initializeWithAction call updateState in its init form.
     */
    private static final boolean TOUCH_SENSITIVE = true;
    /**
     * Each pair of MIN and MAX constants is the temperature range of the bar for one mode.
     * Holiday, heat, cool and dehumidify all use 16 to 32; auto is narrower at 22 to 28.
     */
    private static final int MIN_TEMP_HOLIDAY = 16;
    private static final int MAX_TEMP_HOLIDAY = 32;
    private static final int MIN_TEMP_HEAT = 16;
    private static final int MAX_TEMP_HEAT = 32;
    private static final int MIN_TEMP_COOL = 16;
    private static final int MAX_TEMP_COOL = 32;
    private static final int MIN_TEMP_HUMDIFY = 16;
    private static final int MAX_TEMP_HUMDIFY = 32;
    private static final int MIN_TEMP_AUTO = 22;
    private static final int MAX_TEMP_AUTO = 28;

    /**
     * Holds the device's current temperature, not a target. It is the text shown in mDateText and
     * the current-value marker passed to the bar.
     */
    private float defaultTemperature = 25f;
    /**
     * The target set point read from the device or the action. It only feeds the bar layout; after
     * that, the target comes back from mBar.getPositionInTemperature.
     */
    private float mTargetTemperature;

    /**
     * Fill colour of the bar in the TIMER, FAN and OFF modes, parsed with Color.parseColor each
     * time it is applied.
     */
    private static String COLOR_FILLED_DISABLED = "#C65CAA";

    private RadioButton mTimer;
    private RadioButton mAuto;
    private RadioButton mHolidays;
    private RadioButton mFan;
    private RadioButton mOff;
    private RadioButton mHeat;
    private RadioButton mDeHumidify;
    private RadioButton mCool;
    private ImageView mImageState;
    private TextView mDateText;
    private TextView mTextAuto;
    private RelativeLayout mVentialtionLayout;
    private ImageButton mVentilation1;
    private ImageButton mVentilation2;
    private ImageButton mVentilation3;
    private ImageButton mVentilation4;
    /**
     * Indexed by fan level 1 to 4 to match mFanImages; setVentilation's loops never read entry 0.
     */
    private int[] fanDrawablesOff = {R.drawable.hitachi_fan_off_10, R.drawable.hitachi_fan_off_15 ,R.drawable.hitachi_fan_off_20,R.drawable.hitachi_fan_off_25,R.drawable.hitachi_fan_off_30};
    private int[] fanDrawablesOn = {R.drawable.hitachi_fan_on_10, R.drawable.hitachi_fan_on_15 ,R.drawable.hitachi_fan_on_20,R.drawable.hitachi_fan_on_25,R.drawable.hitachi_fan_on_30};

    private int ICON_AUTO = R.drawable.view_hitachi_icon_auto;
    private int ICON_COOL = R.drawable.view_hitachi_icon_cool;
    private int ICON_DEHUMIDIFY = R.drawable.view_hitachi_pac_icon_deshumidify;
    private int ICON_FAN = R.drawable.view_hitachi_icon_fan;
    private int ICON_HEAT = R.drawable.view_hitachi_icon_heat;
    private int ICON_HOLIDAY = R.drawable.view_hitachi_icon_holiday;
    private int ICON_OFF = R.drawable.view_hitachi_icon_off;
    private int ICON_TIMER = R.drawable.view_hitachi_icon_prog;

    private BarSliderHItachi mBar;
    private BarSliderHItachi.IBarHitachiChangedListener mOnBarChangedListener;

    private List<ImageButton> mFanImages;
    /**
     * Read only by getTemperatureForPosition.
     */
    private float maxTemperature = 30f;
    /* State */
    private EPOSDevicesStates.HitachiAirHeatPump mState;
    /**
     * The selected fan level. setVentilation can overwrite it with AUTO, so it may differ from
     * what was loaded.
     */
    private EPOSDevicesStates.VentilationState mLevel;
    /**
     * A single listener shared by every mode button, fan button and the auto-fan text, told apart
     * by view id.
     */
    private OnClickListener mOnClickListener;

    /**
     * The end of holiday mode. It is null whenever the mode is anything else, because updateState
     * clears it.
     */
    private Calendar mHolidayTime;
    private SimpleDateFormat dateFormatter;

    public HitachiAirToAirHeatPumpView(Context context) {
        super(context);
        init();
    }

    public HitachiAirToAirHeatPumpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HitachiAirToAirHeatPumpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onFinishInflate() {
        // init must already have created mFanImages and both listeners; every constructor calls it
        // before inflation reaches this point.
        super.onFinishInflate();
        mTextAuto = (TextView) findViewById(R.id.textView_auto);
        mTimer = (RadioButton) findViewById(R.id.radioButton_timer);
        mAuto = (RadioButton) findViewById(R.id.radioButton_auto);
        mHolidays = (RadioButton) findViewById(R.id.radioButton_holidays);
        mFan = (RadioButton) findViewById(R.id.radioButton_fan);
        mOff = (RadioButton) findViewById(R.id.radioButton_off);
        mHeat = (RadioButton) findViewById(R.id.radioButton_heat);
        mDeHumidify = (RadioButton) findViewById(R.id.radioButton_dehumidify);
        mCool = (RadioButton) findViewById(R.id.radioButton_cool);
        mImageState = (ImageView) findViewById(R.id.image_center);
        mDateText = (TextView) findViewById(R.id.text_date);
        mVentilation1 = (ImageButton) findViewById(R.id.imageButton_hitfan1);
        mVentilation2 = (ImageButton) findViewById(R.id.imageButton_hitfan2);
        mVentilation3 = (ImageButton) findViewById(R.id.imageButton_hitfan3);
        mVentilation4 = (ImageButton) findViewById(R.id.imageButton_hitfan4);
        mBar = (BarSliderHItachi) findViewById(R.id.BarSliderHItachi1);
        mVentialtionLayout = (RelativeLayout)findViewById(R.id.ventilationlayout);
        mTimer.setOnClickListener(mOnClickListener);
        mAuto.setOnClickListener(mOnClickListener);
        mHolidays.setOnClickListener((mOnClickListener));
        mFan.setOnClickListener(mOnClickListener);
        mOff.setOnClickListener(mOnClickListener);
        mHeat.setOnClickListener(mOnClickListener);
        mDeHumidify.setOnClickListener(mOnClickListener);
        mCool.setOnClickListener(mOnClickListener);
        // This enables the button, but initializeWithAction disables it again outside execution.
        mHolidays.setEnabled(TOUCH_SENSITIVE);
        mVentilation1.setOnClickListener(mOnClickListener);
        mVentilation2.setOnClickListener(mOnClickListener);
        mVentilation3.setOnClickListener(mOnClickListener);
        mVentilation4.setOnClickListener(mOnClickListener);
        mTextAuto.setOnClickListener(mOnClickListener);
        // The null placeholder at index 0 makes list indexes equal fan levels 1 to 4.
        // setVentilation's loops start at 1 and rely on this.
        mFanImages.add(null);
        mFanImages.add(mVentilation1);
        mFanImages.add(mVentilation2);
        mFanImages.add(mVentilation3);
        mFanImages.add(mVentilation4);
        // The bar's listener is registered only here, and it unregisters itself on the first
        // change.
        mBar.registerListener(mOnBarChangedListener);
    }

    private void init() {
        // Fills the parent in both directions, replacing any layout params the inflater supplied.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFanImages = new ArrayList<>(5);
        mHolidayTime = Calendar.getInstance();
        // Holiday dates are shown day-first with dashes, using the app's locale from DateUtils.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", DateUtils.locale);
        mOnBarChangedListener = new BarSliderHItachi.IBarHitachiChangedListener() {
            @Override
            public void onChanged() {
                // The parent must be a TouchLinearLayout, or this cast throws. It tells the parent
                // that the user touched the bar. Because the listener removes itself next, later
                // drags on the same view don't notify again.
                DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
                mBar.unregisterListener();

            }
        };
        mOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode buttons only set mState here; the redraw comes after the switch. Fan
                // buttons set mLevel and redraw the fan icons straight away.
                switch (v.getId()) {
                    case R.id.radioButton_timer:
                        mState = EPOSDevicesStates.HitachiAirHeatPump.TIMER;
                        break;
                    case R.id.radioButton_auto:
                        mState = EPOSDevicesStates.HitachiAirHeatPump.AUTO;
                        break;
                    case R.id.radioButton_holidays:
                        mState = EPOSDevicesStates.HitachiAirHeatPump.HOLIDAYS;
                        // The mode is set before the dialog opens, so the holiday state holds even
                        // if the user cancels.
                        showDatePicker();
                        break;
                    case R.id.radioButton_fan:
                        mState = EPOSDevicesStates.HitachiAirHeatPump.FAN;
                        break;
                    case R.id.radioButton_off:
                        mState = EPOSDevicesStates.HitachiAirHeatPump.OFF;
                        break;
                    case R.id.radioButton_heat:
                        mState = EPOSDevicesStates.HitachiAirHeatPump.HEAT;
                        break;
                    case R.id.radioButton_dehumidify:
                        mState = EPOSDevicesStates.HitachiAirHeatPump.DEHUMIDIFY;
                        break;
                    case R.id.radioButton_cool:
                        mState = EPOSDevicesStates.HitachiAirHeatPump.COOL;
                        break;
                    case R.id.imageButton_hitfan1:
                        mLevel = EPOSDevicesStates.VentilationState.SILENT;
                        setVentilation();
                        break;
                    case R.id.imageButton_hitfan2:
                        mLevel = EPOSDevicesStates.VentilationState.LOW;
                        setVentilation();
                        break;
                    case R.id.imageButton_hitfan3:
                        // Levels 3 and 4 are ignored in dehumidify and auto. setVentilation also
                        // caps those modes at level 2, so the icons and mLevel can't show a speed
                        // the mode does not allow.
                        if (mState != EPOSDevicesStates.HitachiAirHeatPump.DEHUMIDIFY
                                && mState != EPOSDevicesStates.HitachiAirHeatPump.AUTO) {
                            mLevel = EPOSDevicesStates.VentilationState.MEDIUM;
                            setVentilation();
                        }
                        break;
                    case R.id.imageButton_hitfan4:
                        if (mState != EPOSDevicesStates.HitachiAirHeatPump.DEHUMIDIFY
                                && mState != EPOSDevicesStates.HitachiAirHeatPump.AUTO) {
                            mLevel = EPOSDevicesStates.VentilationState.HIGH;
                            setVentilation();
                        }
                        break;
                    case R.id.textView_auto:
                        mLevel = EPOSDevicesStates.VentilationState.AUTO;
                        setVentilation();
                        break;
                }
                // A mode click refreshes the whole view with init false, so the bar is redrawn from
                // mode defaults, not from the previous target. A fan click keeps the bar as the
                // user left it.
                if (v instanceof RadioButton) {
                    updateState(false);
                }
                // Runs for every click, including clicks on fan levels 3 and 4 that were ignored.
                DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());

            }
        };
    }

    /* Implement DeviceView methods */

    @Override
    public void registerDeviceViewListener(IDeviceViewListener iDeviceViewListener) {
        // Nothing to do
    }


    @Override
    public View initializeWithAction(Device paramDevice, Action paramAction, SteerType steerType) {
        // The cast assumes the device is a HitachiAirToAirHeatPump; any other Device throws
        // ClassCastException.
        hitachiHeatPump = (HitachiAirToAirHeatPump)paramDevice;

        // Without an action the view mirrors the live device. With one, mode, fan and target are
        // decoded from the action, but the current temperature always comes from the device.
        if (paramAction == null) {
            mState = hitachiHeatPump.getCurrentState();
            mLevel = hitachiHeatPump.getCurrentFanSpeedState();
            defaultTemperature = hitachiHeatPump.getCurrentTemperature();
            mTargetTemperature = hitachiHeatPump.getCurrentTargetTemperature();
        } else {
            mState = hitachiHeatPump.getModeFromAction(paramAction);
            mLevel = hitachiHeatPump.getFanSpeedFromAction(paramAction);
            defaultTemperature = hitachiHeatPump.getCurrentTemperature();
            mTargetTemperature = hitachiHeatPump.getTargetTemperatureFromAction(paramAction);
        }

        // Outside execution steering, timer and holiday modes are shown as auto, so only auto,
        // heat, cool, dehumidify, fan and off can be picked there.
        if (steerType != SteerType.SteerTypeExecution
                && (mState == EPOSDevicesStates.HitachiAirHeatPump.TIMER || mState == EPOSDevicesStates.HitachiAirHeatPump.HOLIDAYS)){
            mState = EPOSDevicesStates.HitachiAirHeatPump.AUTO;
        }
        if (TOUCH_SENSITIVE && steerType != SteerType.SteerTypeExecution) {
            DeviceHelper.disableView(mHolidays, TOUCH_SENSITIVE);
            DeviceHelper.disableView(mTimer, TOUCH_SENSITIVE);
        }
        //bien prendre en compte la température si on affiche la vue
        mDateText.setText(defaultTemperature+"℃");
        // In holiday mode the end date is read from the first delayed-command trigger stored for
        // this device. If there is none, the text keeps the temperature and mHolidayTime keeps its
        // value from init.
        if (mState == EPOSDevicesStates.HitachiAirHeatPump.HOLIDAYS) {

            List<DelayedCommandsSchedulingTrigger> dcsts = SetupTriggerManager.getInstance()
                    .getDelayedCommandsSchedulingTriggerByUrl(hitachiHeatPump.getDeviceUrl());
            if (dcsts != null && dcsts.size() > 0) {
                DelayedCommandsSchedulingTrigger dcst = dcsts.get(0);
                int day = dcst.getCommandDay();
                int month = dcst.getCommandMonth();
                int year = dcst.getCommandYear();
                // The trigger stores a day and an offset in minutes. For example, day 10, month 3
                // and 90 minutes become 10 March at 01:30. Only the date part is displayed.
                int delay = dcst.getCommandMinutes();
                Calendar c = Calendar.getInstance();
                c.clear(); // to clear hours, minutes, seconds, ms
                // Caution : month must be -1 for Calendar object
                c.set(year, month -1, day, 0, 0);
                c.add(Calendar.MINUTE, delay);

                mHolidayTime = c;
                mDateText.setText(dateFormatter.format(c.getTimeInMillis()));
            }
        }

        if (mState == EPOSDevicesStates.HitachiAirHeatPump.AUTO){
            // Auto always starts at 25 whatever was loaded. With the auto range of 22 to 28,
            // updateBarForStateAtInit then places the tracker at (25-22)/(28-22) = 50%.
            mTargetTemperature = 25;
        }

        if (steerType != SteerType.SteerTypeExecution) {
            UiUtils.disableView(TOUCH_SENSITIVE, mHolidays);
            UiUtils.disableView(TOUCH_SENSITIVE, mTimer);
        }

        // Normalises mLevel for the mode before updateState. updateState calls setVentilation
        // again after it has set the visibilities.
        setVentilation();
        // This passes true, so the bar is positioned from the stored target via
        // updateBarForStateAtInit. Mode clicks pass false and reset the bar to mode defaults.
        updateState(TOUCH_SENSITIVE);

        return this;
    }

    /**
     * Disables the timer and holiday buttons in landscape and leaves them as they are in portrait.
     */
    private void setViewForOrientation(Boolean portrait) {
        if (!portrait) {
            UiUtils.disableView(TOUCH_SENSITIVE, mTimer);
            UiUtils.disableView(TOUCH_SENSITIVE, mHolidays);
        }
    }

    @Override
    public ArrayList<Command> getCommand() {
        // The temperature sent is the bar's current position, not mTargetTemperature, so any drag
        // since the view was built is included.
        List<Command> cs = TahomaDeviceCommandUtils.getCommandForHitachiAirToAirHeatPump(mState, getTemperaturePosition(), getVentilationMode(),
                hitachiHeatPump.getDeviceUrl());
        // The helper returns a List, so it is copied into the ArrayList that the interface's
        // return type requires.
        ArrayList<Command> outCs = new ArrayList<>(cs.size());
        outCs.addAll(cs);
        return outCs;
    }

    @Override
    public String getLabelActionGroup() {
        // Stays empty if mState matches no case, and the replace below then returns an empty
        // label.
        String str = "";
        switch (mState) {
            case AUTO:
                str = getResources().getString(R.string.vendor_hitachi_pacairair_pac_aa_js_commands_auto);
                break;
            case FAN:
                str = getResources().getString(R.string.vendor_hitachi_pacairair_pac_aa_js_commands_fan);
                break;
            case HEAT:
                str = getResources().getString(R.string.vendor_hitachi_pacairair_pac_aa_js_commands_heat);
                break;
            case COOL:
                str = getResources().getString(R.string.vendor_hitachi_pacairair_pac_aa_js_commands_cool);
                break;
            case HOLIDAYS:
                str = getResources().getString(R.string.vendor_hitachi_pacairair_pac_aa_js_commands_holidays);
                break;
            case  DEHUMIDIFY:
                str = getResources().getString(R.string.vendor_hitachi_pacairair_pac_aa_js_commands_dehumidify);
                break;
            case OFF:
                str = getResources().getString(R.string.vendor_hitachi_pacairair_pac_aa_js_commands_off);
                break;
            case TIMER:
                str = getResources().getString(R.string.vendor_hitachi_pacairair_pac_aa_js_commands_timer);
                break;
        }
        // Auto, heat, cool and dehumidify name the target temperature, as the device's own label does.
        return str.replace("${setpoint}", getTemperaturePosition() + "℃");
    }

    @Override
    public void clear() {

    }

    /**
     * Maps a fan level to the number of fan icons to light, 1 to 4. AUTO and any other value give
     * 0, which lights none.
     */
    private int getLevelForEnum(EPOSDevicesStates.VentilationState level){
        int ret=0;
        switch (level) {
            case SILENT:
                ret = 1;
                break;
            case LOW:
                ret = 2;
                break;
            case MEDIUM:
                ret = 3;
                break;
            case HIGH:
                ret = 4;
                break;
            default:
                break;
        }
       return ret;
    }
    public EPOSDevicesStates.HitachiAirHeatPump getState() {
        return mState;
    }

    public EPOSDevicesStates.VentilationState getVentilationMode(){
        return mLevel;
    }


    //valider ou commit la température cible sur la position indiquée par mBar.getPositionInTemperature
    // cela signifie qu'il faut prendre en compte le current state pour afficher la temperature correctement
    public int getTemperatureForPosition(int percentage) {
        float v1 = percentage * maxTemperature;
        return (int)(v1/100);
    }

    //retourner la température cible correspondant au MODE, carrément le mBar
    public int getTemperaturePosition() {
            // The bar converts its tracker position into degrees, so this is the value getCommand
            // and the label use.
            return mBar.getPositionInTemperature();
    }

    /**
     * INVISIBLE rather than GONE, so the auto text and the fan layout keep their space and the
     * layout doesn't shift between modes.
     */
    private void hideAutoVentilation(boolean hidden){
        if (hidden){
            mTextAuto.setVisibility(View.INVISIBLE);
        } else {
            mTextAuto.setVisibility(View.VISIBLE);
        }
    }

    private void hideVentilationLayout (boolean hidden) {
        if (hidden) {
            mVentialtionLayout.setVisibility(View.INVISIBLE);
        } else {
            mVentialtionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * max is the highest fan level the mode allows: 2 for auto, holidays and dehumidify, 0 for
     * timer, and otherwise 5, which is above every level. The level is clamped to it. For example,
     * mode AUTO with mLevel HIGH gives index 4, clamped to 2, so icons 1 and 2 are lit.
     */
    private void setVentilation(){
        int max = 5;
        int index = 0;
        switch (mState) {
            case AUTO:
            case HOLIDAYS:
            case DEHUMIDIFY:
                max = 2;
                break;
            case TIMER:
                max = 0;
                break;
            case COOL:
            case HEAT:
            case FAN:
            case OFF:
            default:
                break;
        }
        index = getLevelForEnum(mLevel);
        if (index > max) { index = max; }

        // couleur grey only when ventilation must and will change pour l'instant c'est violet
        int colorFromRes = R.color.lorvivik_device_violet;
        // The violet, bold auto text marks that the fan is on automatic. That holds when the level
        // is AUTO, or in holiday mode whatever the level is. Every other case leaves the text grey
        // and normal.
        if (mLevel !=  EPOSDevicesStates.VentilationState.AUTO && mState != EPOSDevicesStates.HitachiAirHeatPump.HOLIDAYS) {

            if (mState == EPOSDevicesStates.HitachiAirHeatPump.TIMER) {
                // In timer mode the level is forced to AUTO but the text stays grey, and the fan
                // icons are not redrawn; updateState hides the fan layout in that mode.
                mLevel = EPOSDevicesStates.VentilationState.AUTO;
                colorFromRes = R.color.grey;
            } else {
                for (int i = 1; i < 5; i++) {
                    if (i <= index) {
                        // Lights icons 1 to index and shows the rest as off. For example, index 2
                        // lights icons 1 and 2 and turns off icons 3 and 4.
                        mFanImages.get(i).setImageResource(fanDrawablesOn[i]);
                    } else {
                        mFanImages.get(i).setImageResource(fanDrawablesOff[i]);
                    }
                }
                colorFromRes = R.color.grey;
            }
        }  else {
            // ventilation AUTO!
            for (int i = 1; i < 5; i++) {
                mFanImages.get(i).setImageResource(fanDrawablesOff[i]);
            }
            // Holiday mode lands here too, so any fan level loaded for it is replaced by AUTO.
            mLevel = EPOSDevicesStates.VentilationState.AUTO;
        }

        mTextAuto.setTextColor(ColorUtils.getColorFromRes(colorFromRes));

        if (colorFromRes == R.color.lorvivik_device_violet) {
            mTextAuto.setTypeface(null, Typeface.BOLD);
        } else {
            mTextAuto.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Clears all eight mode buttons and then checks bt, so exactly one stays checked. Passing null
     * clears them all.
     */
    private void unChekcAllOther(RadioButton bt) {
        mTimer.setChecked(false);
        mAuto.setChecked(false);
        mHolidays.setChecked(false);
        mFan.setChecked(false);
        mOff.setChecked(false);
        mHeat.setChecked(false);
        mDeHumidify.setChecked(false);
        mCool.setChecked(false);

        if (bt != null) bt.setChecked(true);

    }

    /**
     * Each mode picks its checked button, centre icon, which fan controls are visible, whether the
     * bar shows text and arrow, and whether the tracker can be dragged. OFF keeps both defaults,
     * so the bar hides its text and arrow and cannot be dragged. init chooses how the bar is laid
     * out at the end.
     */
    private void updateState(boolean init) {
        boolean hideTextAndArrow = true;
        boolean trackerEnabled = false;
        switch (mState) {
            case HOLIDAYS:
                unChekcAllOther(mHolidays);
                mImageState.setImageResource(ICON_HOLIDAY);
                hideVentilationLayout(false);
                hideAutoVentilation(false);
                hideTextAndArrow = false;
                trackerEnabled=false; //fixe juste l'affichage valeur de conf non modifiable
                break;
            case AUTO:
                unChekcAllOther(mAuto);
                mImageState.setImageResource(ICON_AUTO);
                hideVentilationLayout(false);
                hideAutoVentilation(false);
                hideTextAndArrow = false;
                trackerEnabled=true;
                break;
            case COOL:
                unChekcAllOther(mCool);
                mImageState.setImageResource(ICON_COOL);
                hideVentilationLayout(false);
                hideAutoVentilation(false);
                hideTextAndArrow = false;
                trackerEnabled=true;
                break;
            case DEHUMIDIFY:
                unChekcAllOther(mDeHumidify);
                mImageState.setImageResource(ICON_DEHUMIDIFY);
                hideVentilationLayout(false);
                hideAutoVentilation(true);
                hideTextAndArrow = false;
                trackerEnabled=true;
                break;
            case TIMER:
                unChekcAllOther(mTimer);
                mImageState.setImageResource(ICON_TIMER);
                trackerEnabled=false;
                hideVentilationLayout(true);
                hideAutoVentilation(true);
                hideTextAndArrow = false;
                break;
            case FAN:
                unChekcAllOther(mFan);
                mImageState.setImageResource(ICON_FAN);
                hideVentilationLayout(false);
                hideAutoVentilation(true);
                trackerEnabled=true;
                break;
            case OFF:
                unChekcAllOther(mOff);
                mImageState.setImageResource(ICON_OFF);
                hideVentilationLayout(true);
                hideAutoVentilation(false);
                break;
            case HEAT:
                unChekcAllOther(mHeat);
                mImageState.setImageResource(ICON_HEAT);
                hideVentilationLayout(false);
                hideAutoVentilation(false);
                hideTextAndArrow = false;
                trackerEnabled=true;
                break;
            default:
                hideTextAndArrow = false;
                trackerEnabled=true;
                break;
        }
        // gestion de la date et temperature
        if (mState != EPOSDevicesStates.HitachiAirHeatPump.HOLIDAYS) {
            mDateText.setText(defaultTemperature+"℃");
            mHolidayTime = null;
        } else if (mDateText != null) {
            mDateText.setVisibility(View.VISIBLE);
        }
        mBar.hideTextAndArrow(hideTextAndArrow);
        mBar.setTrackerEnabled(trackerEnabled);
        // Runs after the visibility changes above so the fan icons and auto text match the new
        // mode.
        setVentilation();
        if (!init) {
            updateBarForState(mState);
        } else {
            updateBarForStateAtInit (mState);
        }
        invalidate();
    }


    //Clean The Bar depending on getting from Action or not
    private void updateBarForState(EPOSDevicesStates.HitachiAirHeatPump state) {
        Log.d(TAG, "update for init FALSE");
        mBar.resetFilledCOlor();
        switch (state) {
            case HOLIDAYS:
                // In holiday mode the target sits at the range minimum, whatever target was
                // loaded.
                mBar.setBarAndInvalidate(MIN_TEMP_HOLIDAY, MAX_TEMP_HOLIDAY, (int)defaultTemperature, MIN_TEMP_HOLIDAY);
                break;
            case AUTO:
                // The current value is raised to the auto minimum when it is below it but never
                // lowered. For example, 19.6 truncates to 19 and becomes 22, while 30 stays 30.
                int goodValue = (int)defaultTemperature;
                if (goodValue < MIN_TEMP_AUTO) {
                    goodValue = MIN_TEMP_AUTO;
                }
                mBar.setBar(MIN_TEMP_AUTO, MAX_TEMP_AUTO, goodValue, 25);
                mBar.invalidate();
                break;
            case HEAT:
                // A target below the range minimum falls back to 17 here and in FAN. COOL and
                // DEHUMIDIFY fall back to the minimum instead. For example, a target of 0 gives 17
                // in HEAT and 16 in COOL.
                mBar.setBarAndInvalidate(MIN_TEMP_HEAT, MAX_TEMP_HEAT, (int)defaultTemperature, mTargetTemperature < MIN_TEMP_HEAT ? 17 : (int)mTargetTemperature);
                break;
            case COOL:
                mBar.setBarAndInvalidate(MIN_TEMP_COOL, MAX_TEMP_COOL, (int)defaultTemperature, mTargetTemperature < MIN_TEMP_COOL ? MIN_TEMP_COOL : (int)mTargetTemperature);
                break;
            case DEHUMIDIFY:
                mBar.setBarAndInvalidate(MIN_TEMP_HUMDIFY, MAX_TEMP_HUMDIFY, (int)defaultTemperature, mTargetTemperature < MIN_TEMP_HUMDIFY ? MIN_TEMP_HUMDIFY : (int)mTargetTemperature);
                break;
            case TIMER:
                mBar.setBarAndInvalidate(MIN_TEMP_HEAT, MAX_TEMP_HEAT, (int)defaultTemperature, 18);
                // Set after the bar is laid out, so the fill colour replaces the one
                // resetFilledCOlor restored.
                mBar.setFilled(Color.parseColor(COLOR_FILLED_DISABLED));
                break;
            case FAN:
                mBar.setBarAndInvalidate(MIN_TEMP_HEAT, MAX_TEMP_HEAT, (int)defaultTemperature, mTargetTemperature < MIN_TEMP_HEAT ? 17 : (int)mTargetTemperature);
                mBar.setFilled(Color.parseColor(COLOR_FILLED_DISABLED));
                break;
            case OFF:
                mBar.setBarAndInvalidate(MIN_TEMP_HEAT, MAX_TEMP_HEAT, (int)defaultTemperature, 18);
                mBar.setFilled(Color.parseColor(COLOR_FILLED_DISABLED));
                break;
        }
    }

    /**
     * Lays the bar out from the loaded target rather than mode defaults. The mode gives the range,
     * and both the current temperature and the target become percentages of that range. For
     * example, HEAT with a current temperature of 20.5 and a target of 21 gives (4.5/16)×100 = 28
     * and (5/16)×100 = 31.
     */
    private void updateBarForStateAtInit (EPOSDevicesStates.HitachiAirHeatPump state) {

        Log.d(TAG, "update for init TRUE");

        float targetT = mTargetTemperature;
        int nMin = 16;
        int nMax = 32;
        switch (state) {
            case HOLIDAYS:
                nMin = MIN_TEMP_HOLIDAY;
                nMax = MAX_TEMP_HOLIDAY;
                break;
            case HEAT:
                nMin = MIN_TEMP_HEAT;
                nMax = MAX_TEMP_HEAT;
                break;
            case COOL:
                nMin = MIN_TEMP_COOL;
                nMax = MAX_TEMP_COOL;
                break;
            case DEHUMIDIFY:
                nMin = MIN_TEMP_HUMDIFY;
                nMax = MAX_TEMP_HUMDIFY;
                break;
            case TIMER:
                // Timer keeps the default range of 16 to 32 and ignores the loaded target, placing
                // the tracker at (25-16)/16 = 56%.
                targetT = 25;
                break;
            case FAN:
                nMin = MIN_TEMP_HEAT;
                nMax = MAX_TEMP_HEAT;
                break;
            case OFF:
                nMin = MIN_TEMP_HEAT;
                nMax = MAX_TEMP_HEAT;
                break;
            case AUTO:
                nMin = MIN_TEMP_AUTO;
                nMax = MAX_TEMP_AUTO;
                break;
            default:
                nMin = 0;
                nMax = 0;
                break;
        }

        float progress = getPercentageForRange(nMin, nMax, defaultTemperature);
        float progressAtInit = getPercentageForRange(nMin, nMax, targetT);

        // The range is set before the position so the bar can read the percentages against it.
        this.mBar.setTemperatureRange(nMin, nMax);
        this.mBar.setPosition((int)progress, (int)progressAtInit);
    }



    /**
     * The dialog offers dates from today to two years ahead. It opens on the stored holiday date,
     * or on today when there is none.
     */
    private void showDatePicker() {

        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, 2);

        Calendar present = Calendar.getInstance();
        Date now = present.getTime();

        Date currentDate = mHolidayTime != null ? mHolidayTime.getTime() : now;
        Calendar currentHolidayDate = Calendar.getInstance();
        currentHolidayDate.setTime(currentDate);

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // The new calendar keeps the time of day at which it was created and only its date
                // fields change.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // A date that works out earlier than now is ignored, leaving both mHolidayTime and
                // the shown text as they were.
                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                    return;
                }
                mHolidayTime = calendar;
                long calendarTime = calendar.getTimeInMillis();
                mDateText.setText(dateFormatter.format(calendarTime));
            }
        };

        final DatePickerDialog dialo = new DatePickerDialog(getContext(), date,
                currentHolidayDate.get(Calendar.YEAR),
                currentHolidayDate.get(Calendar.MONTH),
                currentHolidayDate.get(Calendar.DAY_OF_MONTH));

        dialo.setButton(DialogInterface.BUTTON_NEGATIVE, Tahoma.CONTEXT.getString(R.string.config_common_js_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling keeps an existing holiday date. With none stored, it falls back to
                // the moment the dialog was built, so holiday mode always has a date once the
                // dialog closes.
                if (mHolidayTime == null) {
                    mDateText.setText(dateFormatter.format(present.getTimeInMillis()));
                    mHolidayTime = present;
                }
                dialo.dismiss();
            }
        });

        dialo.setButton(DialogInterface.BUTTON_POSITIVE, Tahoma.CONTEXT.getString(R.string.config_common_js_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The OK button is replaced, so the chosen date is passed to the same listener by
                // hand. It then goes through the same past-date check.
                date.onDateSet(dialo.getDatePicker(), dialo.getDatePicker().getYear(), dialo.getDatePicker().getMonth(), dialo.getDatePicker().getDayOfMonth());
                dialo.dismiss();
            }
        });

        dialo.getDatePicker().setMinDate(present.getTimeInMillis());
        dialo.getDatePicker().setMaxDate(c.getTimeInMillis());
        // Not cancellable, so the dialog can only close through OK or Cancel, and both of them set
        // a date.
        dialo.setCancelable(false);
        dialo.setTitle(R.string.vendor_dedietrich_dedietrich_js_holidaysend);
        dialo.show();
    }

    /**
     * Falls back to the present time whenever no holiday date is stored, which is the case in
     * every mode but holidays.
     */
    public long getHolidayTime() {
        if (mHolidayTime == null) {
            return System.currentTimeMillis();
        }
        return mHolidayTime.getTimeInMillis();
    }


    /**
     * Gives where value lies in the range, as a percentage truncated to an int. For example, 24 in
     * 16 to 32 gives (8/16)×100 = 50. Values outside the range are not clamped: 12 in 16 to 32
     * gives -25.
     */
    private int getPercentageForRange(int nmin, int nMax, float value) {
        return (int)(((value - nmin) / (float) (nMax - nmin)) * 100f);
    }

}
