/*
 * Shows a heating temperature interface device as a vertical gauge with Auto and Manual radio
 * buttons plus Comfort, Eco, Frost and Off mode buttons, and turns the chosen mode into one mode
 * command. initializeWithAction reads the device's mode, setpoints, room temperature and battery
 * state, checks the matching buttons, and draws the gauge through setTempForState and
 * setTemperature. Under execution steering, its first call also starts a labelled refresh
 * execution and listens for it. The completion, a failure, or a device event for this device then
 * posts another initializeWithAction on the view's Handler with fromThread set, and isDoneOnce
 * makes those callbacks ignore later results. Clicks go through one shared listener that updates
 * mMode, and the static setpoint map is shared by every instance.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.EPOSDevicesStates.LorvivikHeatingMode;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.FailedCommand;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TLorvivikHeatingTemperatureInterface;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.BatteryHelper;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.ui.external.circularprogressbar.CircularProgressBar;
import com.lorvivik.tahoma.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the DeviceView for this device type and listens to both the device manager and the
 * execution manager, though several of those callbacks do nothing.
 */
public class LorvivikHeatingTemperatureInterfaceView extends RelativeLayout implements DeviceView, DeviceManagerListener, ExecutionManagerListener {

    //region PRIVATE FIELDS
    private static final String TAG = LorvivikHeatingTemperatureInterfaceView.class.getCanonicalName();
    /**
     * Read only where initializeWithAction picks mFirstTemp; while it is true, auto mode keeps the
     * programme's setpoint.
     */
    private static final boolean TOUCH_SENSITIVE = true;
    /**
     * Maps a mode radio button id to the setpoint the gauge shows for it; being static, all
     * instances write to the same map.
     */
    private static HashMap<Integer, Float> temperaturesForButtons;

    private TLorvivikHeatingTemperatureInterface mLorvivikDevice;

    /**
     * Replaced by the device's room temperature in initializeWithAction; setTempForState falls
     * back to it for index 0 or an unknown index.
     */
    private float mDefaultTemperature = 24.0f;
    /**
     * Top of the gauge scale: a temperature equal to this fills the whole bar, and 15 fills half
     * of it.
     */
    private float mMaxTemperature = 30f;

    private float mComfortTemperature = 20;
    private float mEcoTemperature = 12;
    private float mFrostTemperature = 7;
    private float mOffTemperature = 0;
    /**
     * Last value chosen by setTempForState, which onSizeChanged redraws; initRadioLeft draws
     * setpoints without storing them here.
     */
    private float mTemp = 20;
    /**
     * Gauge value the Auto button restores.
     */
    private float mFirstTemp = 0;
    /**
     * Set by the callbacks before they re-run initializeWithAction, so that run doesn't start
     * another refresh execution; only init resets it.
     */
    private boolean fromThread = false;
    /**
     * True for any steering type other than execution; in that case the Auto and Off choices are
     * disabled.
     */
    private boolean isNotExecution = false;
    /**
     * Once true, completion, failure and device-event callbacks no longer rebuild the view.
     */
    private boolean isDoneOnce = false;

    /**
     * Created on the thread that builds the view and used to move callback work back onto it.
     */
    private Handler mHandler = new Handler();

    private View gaugeBar;
    private View arrow;
    private ImageView gaugeBarOn;
    private View touchHandle;
    private TextView txtGaugeTemperature;
    private TextView txtTemperature;
    private ImageView battery;

    private RadioButton rComfort;
    private RadioButton rEco;
    private RadioButton rHorsGel;
    private RadioButton rOff;
    private RadioButton rbAuto;
    private RadioButton rbManual;

    /**
     * Holds the same index as the local in initializeWithAction, so onFinishInflate can check the
     * matching button through setBatteryState.
     */
    private int mBatteryState; //0 = Auto, 1 = Comfort, 2= Eco 3=Horsgel 4= OFF
    private CircularProgressBar mProgress;
    /**
     * Last battery state read from the device, which onFinishInflate also passes to
     * updateBatteryState.
     */
    private EPOSDevicesStates.BatteryState mBatteryMode;

    //endregion

    //region CONSTRUCTORS
    public LorvivikHeatingTemperatureInterfaceView(Context context) {
        super(context);

        init();
    }

    public LorvivikHeatingTemperatureInterfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public LorvivikHeatingTemperatureInterfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }
    //endregion

    private SteerType mSteerType = SteerType.SteerTypeExecution;
    /**
     * Mode sent by getCommand and named by getLabelActionGroup; clicks and initializeWithAction
     * update it.
     */
    private LorvivikHeatingMode mMode = LorvivikHeatingMode.AUTO;
    //region GENERAL METHODS
    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        mSteerType = steerType;

        mLorvivikDevice = (TLorvivikHeatingTemperatureInterface) device;
        // Hidden until a manual mode with a setpoint makes it visible below.
        arrow.setVisibility(View.INVISIBLE);

        // Any steering other than execution cannot pick Auto or Off, so both buttons are disabled
        // and dimmed to 30 percent opacity.
        isNotExecution = !(mSteerType == SteerType.SteerTypeExecution);
        if (isNotExecution) {
            rbAuto.setEnabled(false);
            rOff.setEnabled(false);
            rbAuto.setAlpha(0.3f);
            rOff.setAlpha(0.3f);
        }

        // First call under execution steering: asks the device to refresh its state under a
        // readable label and registers for that execution's result. The spinner replaces the gauge
        // text until a callback calls back with fromThread set.
        if (mSteerType == SteerType.SteerTypeExecution && !fromThread) {
            String label = getLabelForRefresh();
            String executionId = mLorvivikDevice.refreshState(label);
            ExecutionManager.getInstance().registerListener(this, executionId);
            mProgress.setVisibility(VISIBLE);
            txtGaugeTemperature.setVisibility(INVISIBLE);
        } else if (fromThread) {
            isDoneOnce = true;
            if (mMode == LorvivikHeatingMode.OFF) {
                txtGaugeTemperature.setVisibility(INVISIBLE);
            } else
                txtGaugeTemperature.setVisibility(VISIBLE);

            mProgress.setVisibility(GONE);
        }
        // Calendar-day and scenario steering always treat the view as manual, whatever the device
        // reports.
        Boolean isManuMode = mLorvivikDevice.isInManuMode();
        if (mSteerType == SteerType.SteerTypeCalendarDay || mSteerType == SteerType.SteerTypeScenario)
            isManuMode = true;

        LorvivikHeatingMode currentHeatingMode;

        // Index used by setTempForState and mBatteryState: 0 default, 1 comfort, 2 eco, 3 frost, 4
        // off. Without an action, a device not in manual mode starts at 1, and the mode comes from
        // the device; with an action, the index starts at 0 and the mode comes from the action.
        int inital = 0;
        LorvivikHeatingMode mode = LorvivikHeatingMode.UNKNOWN;
        if (action == null) {
            if (!mLorvivikDevice.isInManuMode()) {
                inital = 1;
                mode = mLorvivikDevice.getCurrentHeatingMode();
            } else {
                mode = mLorvivikDevice.getCurrentHeatingMode();
            }
        } else {
            mode = mLorvivikDevice.getHeatingModeFromAction(action);
        }

        currentHeatingMode = mode;
        // Auto keeps mMode as AUTO. In manual mode an UNKNOWN mode leaves mMode at its previous
        // value.
        if (!isManuMode)
            mMode = LorvivikHeatingMode.AUTO;
        else if (mode != LorvivikHeatingMode.UNKNOWN)
            mMode = mode;

        // Manual: the matching mode button is checked and the rest are cleared; an UNKNOWN mode
        // changes no mode button and keeps the starting index.
        if (isManuMode) {
            rbManual.setChecked(true);
            rbAuto.setChecked(false);
            if (mode.equals(LorvivikHeatingMode.COMFORT)) {
                inital = 1;
                rComfort.setChecked(true);
                rEco.setChecked(false);
                rHorsGel.setChecked(false);
                rOff.setChecked(false);
                arrow.setVisibility(View.VISIBLE);
            } else if (mode.equals(LorvivikHeatingMode.ECONOMY)) {
                inital = 2;
                rComfort.setChecked(false);
                rEco.setChecked(true);
                rHorsGel.setChecked(false);
                rOff.setChecked(false);
                arrow.setVisibility(View.VISIBLE);
            } else if (mode.equals(LorvivikHeatingMode.FROST_PROTECTION)) {
                inital = 3;
                rComfort.setChecked(false);
                rEco.setChecked(false);
                rHorsGel.setChecked(true);
                rOff.setChecked(false);
                arrow.setVisibility(View.VISIBLE);
            } else if (mode.equals(LorvivikHeatingMode.OFF)) {
                inital = 4;
                rComfort.setChecked(false);
                rEco.setChecked(false);
                rHorsGel.setChecked(false);
                rOff.setChecked(true);
                arrow.setVisibility(View.INVISIBLE);
                txtGaugeTemperature.setVisibility(INVISIBLE);
            }
        } else {
            // Auto: the index still follows the programme's mode so the gauge shows its setpoint;
            // OFF or UNKNOWN keep the starting index, 1 without an action and 0 with one.
            rbManual.setChecked(false);
            rbAuto.setChecked(true);

            if (mode.equals(LorvivikHeatingMode.COMFORT))
                inital = 1;
            else if (mode.equals(LorvivikHeatingMode.FROST_PROTECTION))
                inital = 3;
            else if (mode.equals(LorvivikHeatingMode.ECONOMY))
                inital = 2;
        }

        // Non-execution steering cannot show Off or Auto, so those cases display the comfort
        // setpoint instead; for example a scenario holding OFF moves from index 4 to 1.
        if (isNotExecution && (inital == 4 || isManuMode == false))
            inital = 1;


        // The label is only updated when the reading isn't Float.MAX_VALUE; otherwise it keeps its
        // earlier text.
        mDefaultTemperature = mLorvivikDevice.getCurrentTemperature();
        if (mDefaultTemperature != Float.MAX_VALUE)
            txtTemperature.setText(String.format(DateUtils.locale, "%.1f°C", mDefaultTemperature));


        // The frost button's setpoint is read through getAwayTemperature; Off is fixed at zero on
        // the gauge.
        mComfortTemperature = mLorvivikDevice.getComfortTemperature();
        mEcoTemperature = mLorvivikDevice.getEcoTemperature();
        mFrostTemperature = mLorvivikDevice.getAwayTemperature();
        mOffTemperature = 0;


        EPOSDevicesStates.BatteryState batteryState = mLorvivikDevice.getCurrentBatteryState();

        // Sets mTemp, which mFirstTemp copies next in auto mode. In manual mode the programme's mode
        // is not known, so mFirstTemp takes the comfort set point, as an auto-mode view opened
        // without an action does for a mode it doesn't know. The Auto button restores mFirstTemp to
        // the gauge.
        setTempForState(inital);

        if (!isManuMode && TOUCH_SENSITIVE)
            mFirstTemp = mTemp;
        else
            mFirstTemp = mComfortTemperature;

        // Stored in fields that onFinishInflate also reads.
        mBatteryMode = batteryState;
        mBatteryState = inital;
        updateBatteryState(batteryState);

        // setTemperature shows the gauge text for any nonzero value, so an OFF mode drawn at index
        // 1, in auto or non-execution steering, would show it; this hides it again.
        if (currentHeatingMode == LorvivikHeatingMode.OFF)
            txtGaugeTemperature.setVisibility(INVISIBLE);
        return this;
    }

    /**
     * Binds the child views, routes all six radio buttons to one click listener, and starts with
     * Manual checked and the 24.0 default on the label.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();

        arrow = findViewById(R.id.gaugeArrow);
        txtGaugeTemperature = (TextView) findViewById(R.id.txtGaugeTemperature);
        txtTemperature = (TextView) findViewById(R.id.txtTemperature);
        touchHandle = findViewById(R.id.touchHandle);
        battery = (ImageView) findViewById(R.id.battery);
        mProgress = (CircularProgressBar) findViewById(R.id.progressbar_circular);
        rComfort = (RadioButton) this.findViewById(R.id.chk_comfort_thermo);
        rEco = (RadioButton) this.findViewById(R.id.chk_eco_thermo);
        rHorsGel = (RadioButton) this.findViewById(R.id.chk_holidays_thermo);
        rOff = (RadioButton) this.findViewById(R.id.chk_dayof_thermo);
        gaugeBar = findViewById(R.id.gaugeBar);
        gaugeBarOn = (ImageView) findViewById(R.id.gaugeBarOn);
        rbAuto = (RadioButton) this.findViewById(R.id.chk_auto_new);
        rbManual = (RadioButton) this.findViewById(R.id.chk_manu_new);

        rComfort.setOnClickListener(mClickListener);
        rEco.setOnClickListener(mClickListener);
        rHorsGel.setOnClickListener(mClickListener);
        rOff.setOnClickListener(mClickListener);
        rbAuto.setOnClickListener(mClickListener);
        rbManual.setOnClickListener(mClickListener);
        txtTemperature.setText(String.format(DateUtils.locale, "%.1f°C", mDefaultTemperature));
        rbManual.setChecked(true);
        if (isNotExecution) {
            rbAuto.setEnabled(false);
            findViewById(R.id.chk_dayof_thermo).setEnabled(false);

            rbAuto.setAlpha(0.3f);
            findViewById(R.id.chk_dayof_thermo).setAlpha(0.3f);
        }

        // Reapplies whatever index and battery state the fields hold at inflation time.
        setBatteryState(mBatteryState);
        updateBatteryState(mBatteryMode);
    }
    //endregion

    //region INITIALISATION METHODS
    public void init() {
        // Only fromThread is reset here; isDoneOnce keeps its value.
        fromThread = false;
    }

    static {
        // Starting setpoints; initRadioLeft overwrites every entry before it reads one.
        temperaturesForButtons = new HashMap<Integer, Float>();
        temperaturesForButtons.put(R.id.chk_comfort_thermo, 20F);
        temperaturesForButtons.put(R.id.chk_eco_thermo, 12F);
        temperaturesForButtons.put(R.id.chk_holidays_thermo, 7f);
        temperaturesForButtons.put(R.id.chk_dayof_thermo, 0F);
    }

    //endregion

    private void initRadioLeft(int id) {
        // The map is static and shared by every instance, so it is refreshed with this device's
        // setpoints before the lookup.
        temperaturesForButtons.put(R.id.chk_comfort_thermo, mComfortTemperature);
        temperaturesForButtons.put(R.id.chk_eco_thermo, mEcoTemperature);
        temperaturesForButtons.put(R.id.chk_holidays_thermo, mFrostTemperature);
        temperaturesForButtons.put(R.id.chk_dayof_thermo, mOffTemperature);

        // The id must be one of the four keys above; the click listener passes only the comfort,
        // eco and frost ids.
        float temp = temperaturesForButtons.get(id);
        setTemperature(temp);

        // Shows the bar, arrow and text after drawing, and switches the view to manual mode.
        gaugeBarOn.setVisibility(VISIBLE);
        arrow.setVisibility(View.VISIBLE);
        txtGaugeTemperature.setVisibility(VISIBLE);

        rbManual.setChecked(true);
        rbAuto.setChecked(false);
    }

    //region DRAWING METHODS
    private int gaugeBarHeight;
    private int gaugeBarWidth;
    /**
     * One listener for all six radio buttons, dispatched on the view id. Each case checks its own
     * buttons by hand and, unless it returns early, ends by notifying the parent, which must be a
     * TouchLinearLayout.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.chk_manu_new:
                    // Fall back to comfort when no manual mode is selected yet
                    if (!rComfort.isChecked() && !rEco.isChecked() && !rHorsGel.isChecked() && !rOff.isChecked()) {
                        mMode = LorvivikHeatingMode.COMFORT;
                        rComfort.setChecked(true);
                        // Draws mTemp, the value from the last setTempForState call.
                        setTemperature(mTemp);
                    }
                    rbAuto.setChecked(false);
                    arrow.setVisibility(View.VISIBLE);
                    // The touch handle is shown in manual mode and removed in auto mode.
                    touchHandle.setVisibility(VISIBLE);
                    txtGaugeTemperature.setVisibility(VISIBLE);
                    gaugeBarOn.setVisibility(VISIBLE);
                    break;

                // Comfort, eco and frost each draw their device setpoint through initRadioLeft,
                // then set mMode and leave only their own button checked.
                case R.id.chk_comfort_thermo:
                    initRadioLeft(R.id.chk_comfort_thermo);
                    mMode = LorvivikHeatingMode.COMFORT;
                    rbManual.setChecked(true);
                    rbAuto.setChecked(false);
                    rComfort.setChecked(true);
                    rEco.setChecked(false);
                    rHorsGel.setChecked(false);
                    rOff.setChecked(false);
                    break;
                case R.id.chk_eco_thermo:
                    initRadioLeft(R.id.chk_eco_thermo);
                    mMode = LorvivikHeatingMode.ECONOMY;
                    rbManual.setChecked(true);
                    rbAuto.setChecked(false);
                    rEco.setChecked(true);
                    rComfort.setChecked(false);
                    rHorsGel.setChecked(false);
                    rOff.setChecked(false);
                    break;
                case R.id.chk_holidays_thermo:
                    initRadioLeft(R.id.chk_holidays_thermo);
                    mMode = LorvivikHeatingMode.FROST_PROTECTION;
                    rbManual.setChecked(true);
                    rbAuto.setChecked(false);
                    rHorsGel.setChecked(true);
                    rComfort.setChecked(false);
                    rEco.setChecked(false);
                    rOff.setChecked(false);
                    break;
                // Manual is checked before the non-execution return, so there a click only
                // switches to manual: mMode and the other buttons stay as they were, and the
                // parent is not notified.
                case R.id.chk_dayof_thermo:
                    rbManual.setChecked(true);
                    rbAuto.setChecked(false);
                    if (isNotExecution)
                        return;
                    rComfort.setChecked(false);
                    rEco.setChecked(false);
                    rHorsGel.setChecked(false);
                    rOff.setChecked(true);

                    mMode = LorvivikHeatingMode.OFF;
                    // Off hides the fill, arrow and text but leaves their last position unchanged.
                    gaugeBarOn.setVisibility(INVISIBLE);
                    arrow.setVisibility(View.INVISIBLE);
                    txtGaugeTemperature.setVisibility(INVISIBLE);
                    break;
                // Auto clears every mode button, removes the touch handle and dims the gauge.
                case R.id.chk_auto_new:
                    rComfort.setChecked(false);
                    rEco.setChecked(false);
                    rHorsGel.setChecked(false);
                    rOff.setChecked(false);
                    rbManual.setChecked(false);
                    arrow.setVisibility(View.VISIBLE);
                    touchHandle.setVisibility(GONE);
                    txtGaugeTemperature.setVisibility(VISIBLE);
                    gaugeBarOn.setVisibility(VISIBLE);
                    // mFirstTemp is the auto-mode gauge value set in initializeWithAction.
                    setTemperature(mFirstTemp);
                    gaugeBarOn.setAlpha(0.5f);
                    txtGaugeTemperature.setAlpha(0.5f);
                    arrow.setAlpha(0.5f);
                    mMode = LorvivikHeatingMode.AUTO;
                    break;
            }
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        }
    };

    /**
     * The gauge height is only known after layout, so mTemp is redrawn once the view has a size;
     * before that the fill height computes to 0.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        setTemperature(mTemp);
    }

    /**
     * Fill height is bar height × temp / mMaxTemperature: a 300 px bar at 12° gives 120 px.
     * Returns early while the gauge has not been bound by onFinishInflate.
     */
    private void setTemperature(float temp) {
        if (gaugeBar == null)
            return;

        gaugeBarHeight = gaugeBar.getMeasuredHeight();
        gaugeBarWidth = gaugeBar.getMeasuredWidth();
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        int resultHeight = (int) (gaugeBarHeight * temp / mMaxTemperature);
        ViewGroup.LayoutParams gbOnParams = gaugeBarOn.getLayoutParams();
        gbOnParams.height = resultHeight;


        // Crops the bitmap from the top so only its lower part shows. pixelsSouth = bitmap height
        // × (1 − temp/30): a 400 px bitmap at 12° gives 240, keeping the bottom 160 rows. Above
        // 30° the value goes negative and is clamped to 0. At zero or below, no bitmap is set.
        if (resultHeight > 0) {
            Bitmap b = BitmapFactory.decodeResource(Tahoma.CONTEXT.getResources(), R.drawable.view_iphone_pac_on);
            int pixelsSouth = (int) (b.getHeight() * (1 - (temp / mMaxTemperature)));

            if (pixelsSouth < 0)
                pixelsSouth = 0;

            Bitmap b1 = Bitmap.createBitmap(b,
                    0,
                    pixelsSouth,
                    b.getWidth(),
                    b.getHeight() - pixelsSouth
            );
            gaugeBarOn.setImageBitmap(b1);
        }
        // Moves the arrow, handle and text down by the unfilled height so they sit on the fill's
        // top edge, 180 px for the example above.
        arrow.setTranslationY((gaugeBarHeight - resultHeight));
        touchHandle.setTranslationY((gaugeBarHeight - resultHeight));
        txtGaugeTemperature.setTranslationY((gaugeBarHeight - resultHeight));
        // Formatted with one decimal in DateUtils.locale.
        txtGaugeTemperature.setText(String.format(DateUtils.locale, "%.1f", temp));

        gaugeBarOn.setLayoutParams(gbOnParams);
        gaugeBarOn.setAlpha(0.5f);
        txtGaugeTemperature.setAlpha(0.5f);
        arrow.setAlpha(0.5f);
        // A value of exactly zero hides the text and arrow; any other value shows them.
        txtGaugeTemperature.setVisibility(temp == 0 ? INVISIBLE : VISIBLE);
        arrow.setVisibility(temp == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Label for the selected mode; a mode without a case here, such as UNKNOWN, yields an empty
     * string.
     */
    @Override
    public String getLabelActionGroup() {
        switch (mMode) {
            case COMFORT:
                return getResources().getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_buttons_comfort);
            case ECONOMY:
                return getResources().getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_buttons_eco);
            case FROST_PROTECTION:
                return getResources().getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_buttons_secured);
            case OFF:
                return getResources().getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_buttons_off);
            case AUTO:
                return getResources().getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_buttons_auto);
        }
        return "";
    }

    /**
     * Builds "<device label> - <refresh text> - AndroidPhone" as the label of the refresh
     * execution.
     */
    private String getLabelForRefresh() {
        String toReturn = mLorvivikDevice.getLabel() + " - " + getResources().getString(R.string.vendor_lorvivik_io_heatpump_hp_js_commands_refreshstate);
        toReturn += " - " + "AndroidPhone";
        return toReturn;
    }


    /**
     * Maps the index to its setpoint, 0 or any other value to the room temperature, stores it in
     * mTemp and draws it.
     */
    private void setTempForState(int curState) {
        switch (curState) {
            case 1:
                mTemp = mComfortTemperature;
                break;
            case 2:
                mTemp = mEcoTemperature;
                break;
            case 3:
                mTemp = mFrostTemperature;
                break;
            case 4:
                mTemp = mOffTemperature;
                break;
            default:
                mTemp = mDefaultTemperature;
                break;
        }
        setTemperature(mTemp);
    }

    /**
     * Loads the icon that BatteryHelper picks for the state into the battery image through
     * PicassoHelper.
     */
    private void updateBatteryState(EPOSDevicesStates.BatteryState batteryState) {
        PicassoHelper.load(battery, BatteryHelper.getBitmapForBatteryStateForLorvivikHeatingInterface(batteryState));
    }

    /**
     * Checks the mode button for the index. 0 checks Auto and returns without touching Manual; 1
     * to 4 check their button and Manual; any other value checks only Manual.
     */
    private void setBatteryState(int batteryState) {
        switch (batteryState) {
            case 0:
                rbAuto.setChecked(true);
                return;
            case 1:
                rComfort.setChecked(true);
                break;
            case 2:
                rEco.setChecked(true);
                break;
            case 3:
                rHorsGel.setChecked(true);
                break;
            case 4:
                rOff.setChecked(true);
                break;

        }
        rbManual.setChecked(true);
    }
    //endregion

    //region DEVICE METHODS
    @Override
    public ArrayList<Command> getCommand(){
        ArrayList<Command> commands = new ArrayList<Command>(1);
        Command modeCommand = DeviceCommandUtils.getCommandForLorvivikHeatingMode(mMode);
        commands.add(modeCommand);
        return commands;
    }
    //endregion


    public LorvivikHeatingMode getHeatingMode() {
        return mMode;
    }


    //region LISTENER METHODS
    @Override
    public void onDeviceCreated(final String url) {
    }

    /**
     * Device lifecycle callbacks are ignored; updates come through onDeviceEvent and the execution
     * callbacks.
     */
    @Override
    public void onDeviceRemoved(String deviceUrl) {
    }

    @Override
    public void onDeviceUpdated(String deviceUrl) {
    }

    @Override
    public void onDeviceStateChanged(String deviceUrl, List<DeviceState> states) {
    }

    /**
     * May arrive off the UI thread, so the work is posted to mHandler. The isDoneOnce check runs
     * inside the posted task, so only the first task to run rebuilds the view.
     */
    @Override
    public void onExecutionCompleted(String uuid, String executionId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isDoneOnce) {
                    stopRefresh();
                    fromThread = true;
                    initializeWithAction(mLorvivikDevice, null, mSteerType);
                    invalidate();
                }
            }
        });
    }

    /**
     * Here the check and stopRefresh run on the calling thread and only the rebuild is posted. The
     * view is rebuilt from the device's current values even though the refresh failed.
     */
    @Override
    public void onExecutionFailed(String uuid, String executionId, String failure, List<FailedCommand> failedCommands, EPError error) {
        if (!isDoneOnce) {
            stopRefresh();
            fromThread = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    initializeWithAction(mLorvivikDevice, null, mSteerType);
                    invalidate();
                }
            });
        }
    }

    /**
     * State changes of the execution are not shown.
     */
    @Override
    public void onExecutionChangeState(String uuid, String executionId, EPExecutionState state) {
    }

    /**
     * Nothing is released; the execution listener registered in initializeWithAction stays
     * registered.
     */
    @Override
    public void clear() {
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {
    }

    /**
     * Ignored before initializeWithAction has set the device or after the refresh is done. Each
     * URL that matches this device, ignoring case, posts one rebuild, so a duplicated URL posts
     * two. fromThread keeps those rebuilds from starting a new refresh, and the first one to run
     * sets isDoneOnce.
     */
    @Override
    public void onDeviceEvent(List<String> listUrl) {
        if (mLorvivikDevice == null || isDoneOnce) return;
        Iterator iterator = listUrl.iterator();
        while (iterator.hasNext()) {
            String deviceUrl = ((String) iterator.next());
            if (deviceUrl.equalsIgnoreCase(mLorvivikDevice.getDeviceUrl())) {
                fromThread = true;
                mHandler.post(new Runnable() {
                    public void run() {
                        initializeWithAction(mLorvivikDevice, null, mSteerType);
                        LorvivikHeatingTemperatureInterfaceView.this.invalidate();
                    }
                });
            }
        }
    }
    //endregion

    private void stopRefresh() {
        isDoneOnce = true;
        txtGaugeTemperature.setVisibility(INVISIBLE);
        mProgress.setVisibility(GONE);
    }
}
