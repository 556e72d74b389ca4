/*
 * Shows and edits the operating mode and target temperature of a heating or heating-and-cooling
 * zone, then turns the user's choice into device commands. initializeWithAction fills the shared
 * state: the mode, the prog, manual and absence temperatures, the absence end time and the
 * derogation duration. In live execution it reads the device, and for scenario or calendar-day
 * steering it reads the stored action. It then checks a radio button and draws the icons, the
 * temperature bar and the heating or cooling colours. Radio clicks change mMode, redraw, and for
 * manual or absence open a dialog whose callbacks update the duration or end date. getCommand and
 * getLabelActionGroup later read that state, so initializeWithAction must run first because it
 * sets mDeviceHeating.
 */
package com.lorvivik.tahoma.devices.views.AtlanticPassAPCZone;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPConstant;
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState;
import com.drarefen.epos.device.EPOSDevicesStates.PassAPCModeState;
import com.drarefen.epos.device.EPOSDevicesStates.PassAPCOperatingModeState;
import com.drarefen.epos.device.EPOSDevicesStates.PassAPCProfileState;
import com.drarefen.epos.device.overkiz.AtlanticPassAPCBoiler;
import com.drarefen.epos.device.overkiz.AtlanticPassAPCHeatPump;
import com.drarefen.epos.device.overkiz.AtlanticPassAPCHeatingAndCoolingZone;
import com.drarefen.epos.device.overkiz.AtlanticPassAPCHeatingZone;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.drarefen.log.ModuloLog;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.AtlanticPASSAPCHelper;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.widgets.LorvivikThermostatTemperatureBar;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.models.AtlanticCommands;
import com.lorvivik.tahoma.utils.AnimationUtils;
import com.lorvivik.tahoma.utils.ColorUtils;
import com.lorvivik.tahoma.utils.DateUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static com.lorvivik.tahoma.core.enums.SteerType.SteerTypeCalendarDay;
import static com.lorvivik.tahoma.core.enums.SteerType.SteerTypeExecution;
import static com.lorvivik.tahoma.core.enums.SteerType.SteerTypeScenario;

public class AtlanticPassAPCZoneView extends LinearLayout implements DeviceView, View.OnClickListener, LorvivikThermostatTemperatureBar.LorvivikThermostatTemperatureBarListener {
    public static final int MIN_DAY_DIFFERENCE = 86400000; // 1 day in milliseconds
    /**
     * Mode codes are stored as Integer tags on the radio buttons and read back by getModeFromView
     * and findViewWithTag; MODE_DRYING has no button and comes only from the device's operating
     * mode, while MODE_UNKNOWN equals the -1 that getModeFromView returns for unknown input.
     */
    public static final int MODE_PROG = 0;
    public static final int MODE_MANU = 1;
    public static final int MODE_ABSENCE = 2;
    public static final int MODE_OFF = 3;
    public static final int MODE_DRYING = 4;
    public static final int MODE_UNKNOWN = -1;
    /**
     * Holds the four mode buttons in the order prog, manual, absence, off, so selectButton and
     * disableAllButtons can update them together.
     */
    private List<RadioButton> mButton = new ArrayList<>(4);
    private RadioButton mProg;
    private RadioButton mManual;
    private RadioButton mAbsence;
    private RadioButton mOff;
    private LorvivikThermostatTemperatureBar mBar;

    private TextView mTextTime;
    private TextView mTextDrying;

    private ImageView mImageMode;
    private ImageView mImageEcoComfort;
    private ImageView mImageHeatingCooling;

    private LinearLayout mTopLayout;
    /**
     * Eco and comfort profiles choose the prog temperature, the sun or moon icon and, when nothing
     * else applies, the mode.
     */
    private PassAPCProfileState mProfileState = PassAPCProfileState.UNKNOWN;

    private AtlanticPassAPCDialog mDialog;

    /**
     * End of the absence as epoch milliseconds, set by initializeWithAction or the absence dialog
     * and read by getAbsenceTime and the holiday label.
     */
    private long mTimeAbsence = 0;
    /**
     * The default of 60 gives one hour through getDerogTimeInhours until the device, the action or
     * the dialog replaces it.
     */
    private int mTimeDerogInMinutes = 60;
    private boolean isMainComponentZoneControl = false, isMainComponentHeatPump = false, isMainComponentBoiler = false;
    /**
     * Chooses heating over cooling for temperature limits, setpoints and the mode command; for an
     * absent or off zone it holds the last direction used.
     */
    private boolean currentIsHeatingState;


    /**
     * These defaults equal the bar's lower limit of 5, which is also the value that replaces
     * Float.MAX_VALUE read from the device.
     */
    private float mTempProg = 5;
    private float mTempManual = 5;
    private float mTempAbsence = 5;
    private float mTempTarget = 5;

    /**
     * Both fields point at the same device object; the heating-and-cooling field stays null unless
     * the device is that subtype, and a null value there is read as heating-only.
     */
    private AtlanticPassAPCHeatingZone mDeviceHeating;
    private AtlanticPassAPCHeatingAndCoolingZone mDeviceHeatingCooling;

    private int mMode = MODE_PROG;
    private SteerType mSteerType = SteerTypeExecution;

    @IntDef({MODE_PROG, MODE_MANU, MODE_ABSENCE, MODE_OFF, MODE_DRYING, MODE_UNKNOWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AtlanticPassAPCMode {
    }

    public AtlanticPassAPCZoneView(Context context) {
        super(context);
        init();
    }

    public AtlanticPassAPCZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AtlanticPassAPCZoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this view, gives the bar a 5 to 35 range rounded to half steps, and
     * tags and wires each mode button. The range is narrowed later by syncMinMaxBar.
     */
    private void init() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.device_atlantic_pass_apc_zone, this, true);

        mProg = findViewById(R.id.radioButton_prog);
        mManual = findViewById(R.id.radioButton_manual);
        mAbsence = findViewById(R.id.radioButton_absence);
        mOff = findViewById(R.id.radioButton_off);
        mTextTime = findViewById(R.id.tv_time);
        mTextDrying = findViewById(R.id.text_drying);
        mImageMode = findViewById(R.id.img_mode);
        mImageEcoComfort = findViewById(R.id.img_eco_comfort);
        mImageHeatingCooling = findViewById(R.id.img_heating_cooling);
        mTopLayout = findViewById(R.id.top_layout);

        mBar = findViewById(R.id.lorvivik_bar);
        mBar.setNumSeparator(6);
        mBar.roundToHalf();
        mBar.setMinMax(5, 35, this);

        mButton.add(mProg);
        mButton.add(mManual);
        mButton.add(mAbsence);
        mButton.add(mOff);

        mProg.setTag(MODE_PROG);
        mManual.setTag(MODE_MANU);
        mAbsence.setTag(MODE_ABSENCE);
        mOff.setTag(MODE_OFF);

        mProg.setOnClickListener(this);
        mManual.setOnClickListener(this);
        mAbsence.setOnClickListener(this);
        mOff.setOnClickListener(this);
    }

    /**
     * Picks the user limits for the heating setpoint when the zone is heating-only or currently
     * heating, and the cooling limits otherwise. Each limit falls back to 7 or 35 when it lies
     * outside that span or equals the COMMON_FLOAT_OPERATION value. Example: a device minimum of 5
     * and maximum of 30 gives a bar from 7 to 30. It reads mDeviceHeating, so it needs
     * initializeWithAction first.
     */
    private void syncMinMaxBar() {
        float min = 7;
        float max = 35;
        float minHeatingUser;
        float maxHeatingUser;
        boolean isHeatingOnly = mDeviceHeatingCooling == null || mDeviceHeatingCooling.isHeatingOnly();
        if (isHeatingOnly || currentIsHeatingState) {
            minHeatingUser = mDeviceHeating.getMinHeatingTargetTemperature();
            maxHeatingUser = mDeviceHeating.getMaxHeatingTargetTemperature();
        } else {
            if (mDeviceHeatingCooling != null) {
                minHeatingUser = mDeviceHeatingCooling.getMinCoolingTargetTemperature();
                maxHeatingUser = mDeviceHeatingCooling.getMaxCoolingTargetTemperature();
            } else {
                minHeatingUser = 7;
                maxHeatingUser = 35;
            }
        }
        if (minHeatingUser < 7 || minHeatingUser == EPConstant.COMMON_FLOAT_OPERATION.INSTANCE.getValue()) {
            min = 7;
        } else {
            min = minHeatingUser;
        }
        if (maxHeatingUser > 35 || maxHeatingUser == EPConstant.COMMON_FLOAT_OPERATION.INSTANCE.getValue()) {
            max = 35;
        } else {
            max = maxHeatingUser;
        }
        mBar.setMinMax(min, max, this);
    }

    /**
     * Draws the flame or cold icon, the matching top background, gradient colours and text colour,
     * and resets the bar limits. In drying mode the icon is hidden instead. The blue arrow and
     * light empty colour are set only for cooling, so the heating path keeps whatever the bar
     * already has.
     */
    private void setIsHeatingOrCooling(boolean isHeating, int mode) {
        if (mode != MODE_DRYING) {
            int drawable = isHeating ? R.drawable.ic_device_alfea_flame : R.drawable.ic_device_alfea_cold;
            PicassoHelper.load(mImageHeatingCooling, drawable);
        } else {
            mImageHeatingCooling.setVisibility(View.INVISIBLE);
        }
        mTopLayout.setBackgroundResource(isHeating ? R.drawable.device_lorvivik_thermostat_top_background : R.drawable.device_lorvivik_thermostat_cooling_background);

        int colorHeat = Color.parseColor(isHeating ? "#811398" : "#4062B1");
        int colorHeat2 = Color.parseColor(isHeating ? "#F8262D" : "#2886ff");
        syncMinMaxBar();
        if (!isHeating) {
            mBar.setNewArrow(R.drawable.arrow_blue);
            mBar.setBarEmptyColor(ColorUtils.getColorFromRes(R.color.lorvivik_device_blue_light));
        }
        mBar.setBarColor(colorHeat, colorHeat2);
        mBar.setTextColor(ContextCompat.getColor(getContext(), isHeating ? R.color.lorvivik_device_red : R.color.lorvivik_device_blue));
        mBar.invalidate();
    }

    /**
     * Used for drying mode: every button is unchecked, disabled and dimmed, so the user cannot
     * change the mode while drying runs.
     */
    private void disableAllButtons() {
        for (RadioButton rb : mButton) {
            rb.setEnabled(false);
            rb.setAlpha(0.5F);
            rb.setChecked(false);
        }
    }

    /**
     * Matches by view id, not by the mode tag, so a null view (id -1) checks no button. Disabled
     * buttons stay unchecked at 0.2 alpha, and enabled ones show full alpha only when selected,
     * 0.5 otherwise.
     */
    private void selectButton(View view) {
        int tag = view != null ? view.getId() : -1;
        for (RadioButton rb : mButton) {
            if (!rb.isEnabled()) {
                rb.setChecked(false);
                rb.setAlpha(0.2F);
                continue;
            }
            rb.setChecked(tag == rb.getId());
            rb.setAlpha(tag == rb.getId() ? 1.0F : 0.5F);
        }
    }

    /**
     * Runs 200 ms after attachment on the current thread's looper. It plays anim_in on the bar and
     * redraws the current mode, so the view already holds its state by then.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // add delay to see animation
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBar.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_in));
                setImageForMode(mMode);
            }
        }, 200);
    }

    /**
     * Builds the end label followed by the hour count; the singular unit is used for counts below
     * 2, so 0 and 1 both read as one hour's wording.
     */
    private String getStringForDerogationHours(int heures) {
        String heure = Tahoma.CONTEXT.getString(R.string.vendor_atlantic_atlantic_js_fin) + " : " + heures;
        heure += " " + Tahoma.CONTEXT.getString(heures < 2 ? R.string.vendor_atlantic_atlantic_js_manuel_heure : R.string.vendor_atlantic_atlantic_js_manuel_heures);
        return heure;
    }


    /**
     * Maps a mode to its icons, its time text and the temperature bar. Only MODE_MANU sets
     * showTempBar, so every other mode leaves the bar hidden at 0.5 alpha. In manual mode the
     * derogation hours are shown only when the main component is a boiler; otherwise the time line
     * is empty. MODE_PROG shows the sun or moon only for an eco or comfort profile.
     */
    private void setImageForMode(int mode) {
        int ecoComfortImage = -1, modeImage = -1;
        boolean showEcoComfort = false, showHeatingCooling = false;

        int hours = 0;
        float temp = 15;
        String time = null;
        boolean isShowTime = false;
        boolean showTempBar = false;
        boolean drawArrow = false;
        boolean drawText = false;
        switch (mode) {
            case MODE_UNKNOWN:
                break;
            case MODE_PROG:
                temp = mTempProg;
                modeImage = R.drawable.ic_device_alfea_clock;
                isShowTime = false;
                ecoComfortImage = getImageResForEcoComfort(mProfileState);
                showEcoComfort = ecoComfortImage != -1;
                showHeatingCooling = true;
                drawText = true;
                break;
            case MODE_MANU:
                modeImage = R.drawable.ic_device_alfea_hand;
                temp = mTempManual;
                if (isMainComponentBoiler) {
                    hours = mTimeDerogInMinutes / 60;
                    time = getStringForDerogationHours(hours);
                }
                isShowTime = true;
                showTempBar = true;
                showHeatingCooling = true;
                drawArrow = true;
                drawText = true;
                break;
            case MODE_DRYING:
                modeImage = R.drawable.ic_device_alfea_hand;
                temp = mTempManual;
                ecoComfortImage = -1;
                isShowTime = false;
                showEcoComfort = false;
                showHeatingCooling = false;
                drawText = true;
                time = "";
                break;
            case MODE_ABSENCE:
                modeImage = R.drawable.ic_device_alfea_bag;
                time = getHolidayTimeInText();
                isShowTime = true;
                temp = mTempAbsence;
                ecoComfortImage = -1;
                drawText = true;
                showHeatingCooling = false;
                break;
            case MODE_OFF:
                modeImage = R.drawable.ic_device_alfea_power;
                showTempBar = false;
                showEcoComfort = false;
                drawArrow = false;
                drawText = false;
                ecoComfortImage = -1;
                showHeatingCooling = false;
                break;
            default:
                modeImage = -1;
                showEcoComfort = false;
                showHeatingCooling = true;
                ecoComfortImage = -1;
                drawText = true;
                showTempBar = false;
                break;
        }

        // The mode icon is hidden only for MODE_UNKNOWN; other modes keep it visible.
        mImageMode.setVisibility((mode != MODE_UNKNOWN) ? VISIBLE : INVISIBLE);
        mImageEcoComfort.setVisibility(showEcoComfort ? VISIBLE : INVISIBLE);
        mImageHeatingCooling.setVisibility(showHeatingCooling ? VISIBLE : INVISIBLE);
        mTextTime.setVisibility(isShowTime ? VISIBLE : INVISIBLE);
        mTextTime.setText(!StringUtils.isEmpty(time) ? time : "");

        PicassoHelper.load(mImageMode, modeImage);
        PicassoHelper.load(mImageEcoComfort, ecoComfortImage);


        // The limits are refreshed before the temperature is set, so the value lands on the
        // current heating or cooling range.
        syncMinMaxBar();
        mBar.setDrawArrowAndText(drawArrow, drawText);
        if (!showTempBar) {
            mBar.setAlpha(0.5f);
            mBar.setVisibility(INVISIBLE);
        } else {
            mBar.setVisibility(VISIBLE);

            // Values other than ±Float.MAX_VALUE are clamped to 5..35 (e.g. 37.5 becomes 35, 4
            // becomes 5) and the bar is fully opaque. Those two extremes are passed through
            // unclamped and leave the alpha as it was.
            if (temp != Float.MAX_VALUE && temp != -Float.MAX_VALUE) {
                if (temp > 35) {
                    temp = 35;
                } else if (temp < 5) {
                    temp = 5;
                }
                mBar.setDrawArrowAndText(drawArrow, drawText);
                mBar.setTemperature(temp);
                mBar.setAlpha(1);
            } else {
                mBar.setTemperature(temp);
            }

        }
    }

    /**
     * Formats mTimeAbsence after the end label; it is used both for absence mode and by the
     * absence dialog callback.
     */
    private String getHolidayTimeInText() {
        String textAway = Tahoma.CONTEXT.getString(R.string.vendor_atlantic_atlantic_js_fin) + " : ";
        textAway += DateUtils.getFormattedDate(mTimeAbsence, null);
        return textAway;
    }

    /**
     * Click flow for a mode button: check it, derive the mode from its tag, redraw, open a dialog
     * for manual or absence, then notify the parent. The parent must be a TouchLinearLayout or the
     * cast throws.
     */
    @Override
    public void onClick(View view) {
        selectButton(view);
        mMode = getModeFromView(view);
        setImageForMode(mMode);
        openDialogIfNecessary(mMode);
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
    }

    /**
     * Only manual and absence modes need extra input. Each call builds a new dialog seeded with
     * the derogation hours (at least 1) and the absence end time, and its callbacks write back
     * into the shared fields.
     */
    public void openDialogIfNecessary(int mode) {
        if (mode != MODE_ABSENCE && mode != MODE_MANU) {
            return;
        }
        mDialog = new AtlanticPassAPCDialog(getContext(), mode, new AtlanticPassAPCDialog.AtlanticPassAPCDialogListener() {
            @Override
            public void onDerogHoursChanged(int hours) {
                // Hours are kept as minutes; for example 3 hours are stored as 180 and shown again
                // as 3 hours.
                mTimeDerogInMinutes = hours * 60;
                mTextTime.setText(getStringForDerogationHours(mTimeDerogInMinutes / 60));
            }

            @Override
            public void onAbsenceEndDateChanged(long timestamp) {
                mTimeAbsence = timestamp;
                mTextTime.setText(getHolidayTimeInText());
            }
        });

        mDialog.setDerogationHours(getDerogTimeInhours());
        mDialog.setDate(mTimeAbsence);
        mDialog.show();
    }

    /**
     * The new value is not stored here; getManuTemperature reads it from the bar when commands are
     * built, so this call only signals a touch to the parent.
     */
    @Override
    public void onTemperatureChange(float newTemp) {
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
    }

    @Override
    public void clear() {

    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {

    }

    /**
     * Reads state, derives the mode and temperatures, then draws everything. The device must be an
     * AtlanticPassAPCHeatingZone or the cast throws, and the main component must be non-null on
     * the live path because its absence date and operating mode are read.
     */
    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        mSteerType = steerType;
        mDeviceHeating = (AtlanticPassAPCHeatingZone) device;
        if (device instanceof AtlanticPassAPCHeatingAndCoolingZone) {
            mDeviceHeatingCooling = (AtlanticPassAPCHeatingAndCoolingZone) device;
        }

        AtlanticPassAPCHeatPump atlanticPassAPCHeatPump = mDeviceHeating.getMainComponent();

        boolean isHeatingOnly = mDeviceHeatingCooling == null || mDeviceHeatingCooling.isHeatingOnly();
        boolean isDerogation = AtlanticPASSAPCHelper.isDerogation(mDeviceHeating);
        boolean isAbsence = AtlanticPASSAPCHelper.isZoneInAbsence(mDeviceHeating);

        mProfileState = AtlanticPASSAPCHelper.getProifleState(mDeviceHeating);
        currentIsHeatingState = AtlanticPASSAPCHelper.isHeating(mDeviceHeating);
        boolean isHeatingOn = !AtlanticPASSAPCHelper.isOff(mDeviceHeating);
        AtlanticPASSAPCHelper.isZoneInAbsence(mDeviceHeating);

        AtlanticPASSAPCHelper.getModeState(mDeviceHeating);
        // For an absent or off zone, the direction comes from the last heating state, because the
        // current one does not reflect the paused zone.
        if (isAbsence || !isHeatingOn) {
            currentIsHeatingState = AtlanticPASSAPCHelper.isLastHeating(mDeviceHeating);
        }
        // An active derogation is what puts the zone into manual mode below.
        boolean isEcoComfortMode = isDerogation;

        final float ecoTemperature = AtlanticPASSAPCHelper.getEcoTemperature(currentIsHeatingState, mDeviceHeating);
        final float comfortTemperature = AtlanticPASSAPCHelper.getComfortTemperature(currentIsHeatingState, mDeviceHeating);

        isMainComponentBoiler = AtlanticPASSAPCHelper.isMainComponentBoiler(atlanticPassAPCHeatPump);
        isMainComponentZoneControl = AtlanticPASSAPCHelper.isMainComponentZoneControl(atlanticPassAPCHeatPump);
        isMainComponentHeatPump = AtlanticPASSAPCHelper.isMainComponentHeatPump(atlanticPassAPCHeatPump);

        // Live execution reads the device state; scenario and calendar-day steering take the mode
        // from the stored action instead.
        if (mSteerType != SteerTypeScenario && mSteerType != SteerTypeCalendarDay) {
            // Date
            if (mDeviceHeating != null) {
                // A missing absence end date is replaced by one day from now, so the absence
                // dialog always opens on a usable date.
                Date absoluteEndActivationDate = atlanticPassAPCHeatPump.getAbsenceEndDate();
                if (absoluteEndActivationDate == null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    absoluteEndActivationDate = calendar.getTime();
                }

                Calendar calendarWithEndAbsence = Calendar.getInstance();
                calendarWithEndAbsence.setTimeInMillis(absoluteEndActivationDate.getTime());

                // Only the day, month and year are copied onto the current time, so the time of
                // day is now's. A year below 2 is replaced by the current year, and an end already
                // in the past becomes now; for example, an end date of yesterday gives
                // mTimeAbsence = now.
                Calendar calendarTimeToSave = Calendar.getInstance();
                calendarTimeToSave.set(Calendar.DATE, calendarWithEndAbsence.get(Calendar.DATE));
                calendarTimeToSave.set(Calendar.MONTH, calendarWithEndAbsence.get(Calendar.MONTH));
                calendarTimeToSave.set(Calendar.YEAR, calendarWithEndAbsence.get(Calendar.YEAR));

                if (calendarTimeToSave.get(Calendar.YEAR) < 2) {
                    calendarTimeToSave.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                }

                // END ABSENCE DAY
                if (Calendar.getInstance().getTimeInMillis() > calendarTimeToSave.getTimeInMillis()) {
                    mTimeAbsence = Calendar.getInstance().getTimeInMillis();
                } else {
                    mTimeAbsence = calendarTimeToSave.getTimeInMillis();
                }

                // The remaining time goes into the minutes field as read, while the action path
                // below converts hours by multiplying by 60.
                mTimeDerogInMinutes = mDeviceHeating.getDerogationRemainingTime();
            }

            // Priority order: drying, then absence, then off, then derogation (manual), and only
            // then the program profile; a profile outside eco, comfort, absence and stop gives
            // MODE_UNKNOWN.
            if (atlanticPassAPCHeatPump.getPassAPCOperatingModeState() == PassAPCOperatingModeState.DRYING) {
                mMode = MODE_DRYING;
            } else if (isAbsence) {
                mMode = MODE_ABSENCE;
            } else if (!isHeatingOn) {
                mMode = MODE_OFF;
            } else if (isEcoComfortMode) {
                mMode = MODE_MANU;
            } else {
                switch (mProfileState) {
                    case COMFORT:
                    case ECO:
                        mMode = MODE_PROG;
                        break;
                    case ABSENCE:
                        mMode = MODE_ABSENCE;
                        break;
                    case STOP:
                        mMode = MODE_OFF;
                        break;
                    default:
                        mMode = MODE_UNKNOWN;
                        break;
                }
            }
        } else {
            // Scenario and calendar-day steering offer only manual and off. Stop without an active
            // derogation means off, and internal scheduling with derogation on means manual with
            // hours converted to minutes. Any other combination leaves mMode at its current value,
            // MODE_PROG for a new view.
            mProg.setEnabled(false);
            mAbsence.setEnabled(false);

            PassAPCModeState supposedPassAPCOperatingModeState = AtlanticPASSAPCHelper.getModeState(currentIsHeatingState, mDeviceHeating, action);

            OnOffState derog = mDeviceHeating.getDerogationOnOffStateFromAction(action);
            if (supposedPassAPCOperatingModeState == PassAPCModeState.STOP && derog != OnOffState.ON) {
                mMode = MODE_OFF;
            } else if (supposedPassAPCOperatingModeState == PassAPCModeState.INTERNAL_SCHEDULING && derog == OnOffState.ON) {
                mTimeDerogInMinutes = mDeviceHeating.getDerogationRemainingTimeFromAction(action) * 60;
                mMode = MODE_MANU;

                // In this path only boiler systems show the derogation hours, matching
                // setImageForMode's rule for manual mode.
                if (atlanticPassAPCHeatPump instanceof AtlanticPassAPCBoiler) {
                    mTextTime.setVisibility(VISIBLE);
                    String time = getStringForDerogationHours(mTimeDerogInMinutes / 60);
                    mTextTime.setText(time);
                }
            }
        }

        // setup temperatures
        if (mSteerType != SteerTypeScenario && mSteerType != SteerTypeCalendarDay) {
            // An eco or comfort profile takes the helper's eco or comfort temperature. Otherwise a
            // heat pump reads the plain target, other components read the heating or cooling
            // target, and Float.MAX_VALUE becomes 5.
            if (mProfileState == PassAPCProfileState.ECO || mProfileState == PassAPCProfileState.COMFORT) {
                mTempProg = isEco(mProfileState) ? ecoTemperature : comfortTemperature;
            } else {
                mTempProg = isMainComponentHeatPump ? mDeviceHeating.getTargetTemperature()
                        : (currentIsHeatingState ? mDeviceHeating.getHeatingTargetTemperature()
                        : mDeviceHeating.getCoolingTargetTemperature());
                if (mTempProg == Float.MAX_VALUE) {
                    mTempProg = 5;
                }
            }
            // Zone-control systems read the manual temperature from the heating or cooling target;
            // others use the derogated target during a derogation and the plain target otherwise.
            // Either extreme float becomes 5.
            if (!isMainComponentZoneControl) {
                mTempManual = isDerogation ? mDeviceHeating.getDerogatedTargetTemperature() : mDeviceHeating.getTargetTemperature();
            } else {
                mTempManual = currentIsHeatingState ? mDeviceHeating.getHeatingTargetTemperature()
                        : mDeviceHeating.getCoolingTargetTemperature();
            }
            if (mTempManual == Float.MAX_VALUE || mTempManual == -Float.MAX_VALUE) {
                mTempManual = 5;
            }
            mTempAbsence = AtlanticPASSAPCHelper.getAbsenceTemperature(currentIsHeatingState, atlanticPassAPCHeatPump);
        } else {
            // Without an action the manual temperature is read from the device as on the live
            // path; with an action it is replaced by the action's derogated target, and
            // Float.MAX_VALUE becomes 5 either way.
            if (action == null) {
                if (!isMainComponentZoneControl) {
                    mTempManual = isDerogation ? mDeviceHeating.getDerogatedTargetTemperature() : mDeviceHeating.getTargetTemperature();
                } else {
                    mTempManual = currentIsHeatingState ? mDeviceHeating.getHeatingTargetTemperature()
                            : mDeviceHeating.getCoolingTargetTemperature();
                }
                if (mTempManual == Float.MAX_VALUE) {
                    mTempManual = 5;
                }
            }
            mTempManual = action == null ? mTempManual : mDeviceHeating.getDerogatedTargetTemperatureFromAction(action);
            if (mTempManual == Float.MAX_VALUE) {
                mTempManual = 5;
            }
        }
        // The bar stays hidden until setImageForMode decides whether this mode shows it.
        mBar.setVisibility(INVISIBLE);

        // findViewWithTag matches the boxed mode; drying and unknown have no tagged button, so
        // null is passed and no button is checked.
        selectButton(findViewWithTag(mMode));
        setImageForMode(mMode);

        // Called after setImageForMode, so the colours and limits reflect heating for heating-only
        // zones and the derived direction otherwise; this also resets the bar limits a second
        // time.
        setIsHeatingOrCooling(isHeatingOnly || currentIsHeatingState, mMode);


        // Drying shows a two-line alert, switches to cooling colours with the direction icon
        // hidden, and locks every mode button.
        if (mMode == MODE_DRYING) {
            String message = Tahoma.CONTEXT.getResources().getString(R.string.vendor_atlantic_atlantic_js_drying_alert1) + "\n"
                    + Tahoma.CONTEXT.getResources().getString(R.string.vendor_atlantic_atlantic_js_drying_alert2);
            mTextDrying.setVisibility(VISIBLE);
            mTextDrying.setText(message);
            setIsHeatingOrCooling(false, mMode);
            disableAllButtons();
        }

        ModuloLog.log("AlfeaView", "prog " + mTempProg + "\n manual " + mTempManual + " \n absence " + mTempAbsence);
        return this;
    }

    @Override
    public String getLabelActionGroup() {
        // The label is built from the current mode and the absence end time, so it follows any
        // change made by clicks or the dialog.
        return AtlanticPASSAPCHelper.getCommandLabelForMode(getMode(), getAbsenceTime());
    }

    /**
     * Boiler systems delegate to the helper, which receives this view and yields no commands when
     * it returns null. Other systems build one list per mode. Off stops the mode, clears the
     * derogation and refreshes both profiles and modes. Manual enables a derogation with the bar
     * temperature and at least one hour. Prog and absence return to internal scheduling only in
     * live execution, so scenario steering gets an empty list for them, and drying or unknown also
     * give an empty list.
     */
    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commandList = new ArrayList<>();

        if (mDeviceHeating.getMainComponent() instanceof AtlanticPassAPCBoiler) {
            AtlanticCommands atlanticCommands = AtlanticPASSAPCHelper.getCommandsForBoilerZone(mDeviceHeating, this);
            if (atlanticCommands == null) {
                return new ArrayList<>(0);
            } else {
                return new ArrayList<>(atlanticCommands.getZoneCommands());
            }
        } else {
            switch (mMode) {
                case MODE_OFF:
                    // Off and manual read the device's current heating state again, while prog and
                    // absence use currentIsHeatingState, which can hold the last-heating value.
                    commandList.add(DeviceCommandUtils.getCommandForSetPassAPCHeatingCoolingModeState(AtlanticPASSAPCHelper.isHeating(mDeviceHeating), PassAPCModeState.STOP));
                    commandList.add(DeviceCommandUtils.getCommandForSetDerogationOnOffState(OnOffState.OFF));
                    commandList.add(DeviceCommandUtils.getCommandForRefreshPassAPCHeatingProfile());
                    commandList.add(DeviceCommandUtils.getCommandForRefreshPassAPCCoolingProfile());
                    commandList.add(DeviceCommandUtils.getCommandForRefreshPassAPCHeatingMode());
                    commandList.add(DeviceCommandUtils.getCommandForRefreshPassAPCCoolingMode());
                    break;
                case MODE_PROG:
                    if (mSteerType != SteerTypeScenario && mSteerType != SteerTypeCalendarDay) {
                        commandList.add(DeviceCommandUtils.getCommandForSetDerogationOnOffState(OnOffState.OFF));
                        commandList.add(DeviceCommandUtils.getCommandForSetPassAPCHeatingCoolingModeState(currentIsHeatingState, PassAPCModeState.INTERNAL_SCHEDULING));
                    }
                    break;
                case MODE_MANU:
                    commandList.add(DeviceCommandUtils.getCommandForSetPassAPCHeatingCoolingModeState(AtlanticPASSAPCHelper.isHeating(mDeviceHeating), PassAPCModeState.INTERNAL_SCHEDULING));
                    commandList.add(DeviceCommandUtils.getCommandForSetDerogationOnOffState(OnOffState.ON));
                    commandList.add(DeviceCommandUtils.getCommandForDerogatedTargetTemperature((float) getManuTemperature()));
                    commandList.add(DeviceCommandUtils.getCommandForSetDerogationTime(getDerogTimeInhours()));
                    commandList.add(DeviceCommandUtils.getCommandForRefreshPassAPCHeatingProfile());
                    commandList.add(DeviceCommandUtils.getCommandForRefreshPassAPCCoolingProfile());
                    commandList.add(DeviceCommandUtils.getCommandForRefreshPassAPCHeatingMode());
                    commandList.add(DeviceCommandUtils.getCommandForRefreshPassAPCCoolingMode());
                    break;
                case MODE_ABSENCE:
                    if (mSteerType != SteerTypeScenario && mSteerType != SteerTypeCalendarDay) {
                        commandList.add(DeviceCommandUtils.getCommandForSetDerogationOnOffState(OnOffState.OFF));
                        commandList.add(DeviceCommandUtils.getCommandForSetPassAPCHeatingCoolingModeState(currentIsHeatingState, PassAPCModeState.INTERNAL_SCHEDULING));
                    }
                    break;
            }
        }
        return commandList;
    }

    /**
     * The view must carry an Integer tag or the unboxing cast throws. A null view or an unlisted
     * tag gives -1, which equals MODE_UNKNOWN.
     */
    private int getModeFromView(View view) {
        if (view == null) {
            return -1;
        }
        int tag = (int) view.getTag();
        if (tag == MODE_PROG) {
            return MODE_PROG;
        }
        if (tag == MODE_MANU) {
            return MODE_MANU;
        }
        if (tag == MODE_ABSENCE) {
            return MODE_ABSENCE;
        }
        if (tag == MODE_OFF) {
            return MODE_OFF;
        }
        return -1;
    }

    private boolean isEco(PassAPCProfileState state) {
        return (state == PassAPCProfileState.ECO);
    }

    /**
     * Returns the moon for eco and the sun for comfort; -1 for any other profile tells
     * setImageForMode to hide the icon.
     */
    private int getImageResForEcoComfort(PassAPCProfileState profileState) {
        if (profileState != PassAPCProfileState.ECO && profileState != PassAPCProfileState.COMFORT) {
            return -1;
        }
        boolean isEco = isEco(profileState);
        return isEco ? R.drawable.ic_device_alfea_moon : R.drawable.ic_device_alfea_sun;
    }


    public int getMode() {
        return mMode;
    }


    /**
     * Reads the bar's half-step value at call time, which is what the manual derogation command
     * sends.
     */
    public double getManuTemperature() {
        return mBar.getTemperatureInHalf();
    }

    /**
     * Integer division floors the minutes, and the result is never below 1; for example 30 gives
     * 1, 90 gives 1 and 150 gives 2.
     */
    public int getDerogTimeInhours() {
        return mTimeDerogInMinutes / 60 < 1 ? 1 : mTimeDerogInMinutes / 60;
    }

    /**
     * Epoch milliseconds of the absence end, as set by initializeWithAction or the absence dialog.
     */
    public long getAbsenceTime() {
        return mTimeAbsence;
    }

    private float getTemperature(boolean isHeating, float tempHeating, float tempCooling) {
        return isHeating ? tempHeating : tempCooling;
    }
}
