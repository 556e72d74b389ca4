/*
 * Builds the list of drawable ids for the icons that summarise a smart trigger, each in an on or
 * off variant. The constructor takes the trigger's schedule intervals and condition block and the
 * current time, then init adds a time icon when any interval is set, followed by icons for the
 * conditions chosen by the root type. Each condition handler first resolves the sensor type, which
 * stores the device url in tempUrl. It then asks whether the condition holds now and maps the type
 * and values to a resource name, and getBitmap appends _on or _off. All of this runs once, in the
 * constructor, and callers read the result through getSmartIconResources.
 */
package com.lorvivik.tahoma.helper;

import android.util.Log;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.CumulativeElectricPowerConsumptionSensor;
import com.drarefen.epos.device.overkiz.CumulativeFossilEnergyConsumptionSensor;
import com.drarefen.epos.manager.CalendarDayManager;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.CalendarRule;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.drarefen.epos.models.SchedulePeriod;
import com.drarefen.epos.models.ScheduleWeekHours;
import com.drarefen.epos.models.SchedulingIntervals;
import com.drarefen.epos.models.SchedulingWeekDays;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.models.StaticDeviceStateCondition;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.enums.SensorType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SmartHelper {
    private SetupTrigger mTrigger;
    public static String TAG = "SmartHelper";
    private StaticDeviceStateCondition mCondition;
    /**
     * Schedule intervals of the trigger. Null means there is no time part; an empty list adds no
     * time icon but still counts in getSizeOfCondition.
     */
    private List<SchedulingIntervals> intervals;
    /**
     * Sub conditions of the root block, read only by getSizeOfCondition.
     */
    private List<StaticDeviceStateCondition> subConditions;
    // Drawable resource ids of the smart icons.
    private List<Integer> listDrawableRes = new ArrayList<Integer>(4);
    /**
     * Moment the helper was built. Every schedule check compares against this single instant, so
     * the icons show the state at construction, not at drawing time.
     */
    private Calendar mCalendar;
    /**
     * When false, getBitmap gives the _off variant for every icon, whatever the state of its
     * condition.
     */
    private boolean isOn = true;


    public SmartHelper(SetupTrigger trigger, boolean isOn) {
        this.mTrigger = trigger;
        mCondition = mTrigger.getConditionBlock();
        intervals = mTrigger.getIntervals();
        // The condition block is dereferenced here, so the trigger must carry one even though init
        // tests mCondition for null.
        subConditions = mCondition.getSubConditionBlocks();
        mCalendar = Calendar.getInstance();
        this.isOn = isOn;
        // init must run last, after every field it reads is set. It fills listDrawableRes once and
        // nothing rebuilds it.
        init();
    }

    /**
     * True only when a calendar rule covers the captured date, its calendar day exists, and that
     * day's type equals the given string exactly. A missing rule or day gives false.
     */
    private boolean doDayType(final String type) {
        Date date = mCalendar.getTime();
        CalendarRule rule = CalendarRuleManager.getInstance().getCalendarRuleForDate(date);
        if (rule != null) {
            CalendarDay day = CalendarDayManager.getInstance().getCalendarDayByOid(rule.getCalendarDayOid());
            if (day == null) {
                return false;
            }
            if (type.equals(day.getType())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Rebuilds start and stop from the current time. Day, hour (set to midnight), minute, month and
     * year are overwritten, so SECOND and MILLISECOND keep the values they had at the moment
     * of the call. Both bounds are inclusive.
     */
    private boolean doPeriod(final SchedulePeriod period) {
        Calendar startCal = Calendar.getInstance();
        startCal.set(Calendar.DAY_OF_MONTH, period.getStartDay());
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        // Minutes are set with the hour at zero, and the lenient default Calendar rolls them over,
        // so 90 start minutes become 01:30 of the start day.
        startCal.set(Calendar.MINUTE, period.getStartMinutes());
        // SchedulePeriod months are 1-based while Calendar.MONTH is 0-based, so a start month of 3
        // becomes 2, which is March.
        startCal.set(Calendar.MONTH, period.getStartMonth() - 1);
        startCal.set(Calendar.YEAR, period.getStartYear());
        Calendar stopCal = Calendar.getInstance();
        stopCal.set(Calendar.DAY_OF_MONTH, period.getStopDay());
        stopCal.set(Calendar.HOUR_OF_DAY, 0);
        stopCal.set(Calendar.MINUTE, period.getStopMinutes());
        stopCal.set(Calendar.MONTH, period.getStopMonth() - 1);
        stopCal.set(Calendar.YEAR, period.getStopYear());
        long startNow = startCal.getTimeInMillis();
        long endNow = stopCal.getTimeInMillis();
        long now = mCalendar.getTimeInMillis();
        // Example: a period from 1 March minute 0 to 31 March minute 1439 matches a captured time
        // of 15 March 10:00.
        return now >= startNow && now <= endNow;
    }

    /**
     * Converts the captured weekday with DayMask.fromCalendarDay and tests it against the
     * interval's day mask. Unlike doWeekHours, it ignores the time of day.
     */
    private Boolean doWeekDays(final SchedulingWeekDays weekDays) {
        int startDay = weekDays.getDaymask();
        return CalendarRuleWeekly.DayMask.maskContainsDay(
                CalendarRuleWeekly.DayMask.fromCalendarDay(mCalendar.get(Calendar.DAY_OF_WEEK)), startDay);
    }

    private boolean doWeekHours(final ScheduleWeekHours weekHours) {
        int startDay = weekHours.getDayMask();
        // Here the weekday is first turned into its bit by getBitValueForDay and then converted
        // with DayMask.fromInteger, so Tuesday becomes bit value 2.
        Boolean isSameDay = CalendarRuleWeekly.DayMask.maskContainsDay(
                CalendarRuleWeekly.DayMask.fromInteger(getBitValueForDay(mCalendar.get(Calendar.DAY_OF_WEEK))), startDay);
        int startMinutes = weekHours.getStartMinutes();
        int stopMinutes = weekHours.getStopMinutes();
        if (isSameDay) {
            // Minutes since midnight: 14:30 gives 870, which lies in a 480 to 1080 window (08:00
            // to 18:00). Both bounds are inclusive, and a window whose start exceeds its stop
            // matches no time.
            int today = mCalendar.get(Calendar.HOUR_OF_DAY) * 60 + mCalendar.get(Calendar.MINUTE);
            if (today >= startMinutes && today <= stopMinutes) {
                return true;
            }
        }

        return false;
    }

    /**
     * The isOn parameter is the condition's state and shadows the field, which is checked first
     * and forces _off. A null name gives -1, which callers still add to the list.
     * DeviceImageHelper resolves the name plus suffix to a resource id.
     */
    private int getBitmap(final String imageName, Boolean isOn) {
        if (imageName == null) {
            return -1;
        }

        if (!this.isOn) {
            return DeviceImageHelper.getIdentifierForResourceName(imageName + "_off");
        }

        return DeviceImageHelper.getIdentifierForResourceName(isOn ? imageName + "_on" : imageName + "_off");
    }

    /**
     * Maps a sensor type to the base name of its icon, without the _on/_off suffix; null means no
     * icon. For rain, intrusion event and window-with-tilt sensors, only the first condition value
     * picks the variant. The two cumulative consumption types look up their device through
     * tempUrl.
     */
    public String getIconName(SensorType sensorType, StaticDeviceStateCondition stateCondition) {
        if (sensorType.equals(SensorType.Unknown)) {
            return null;
        }

        if (sensorType.equals(SensorType.LuminanceSensor)) {
            return "smart_trigger_luminance";
        } else if (sensorType.equals(SensorType.TemperatureSensor)) {
            return "smart_trigger_temperature";
        } else if (sensorType.equals(SensorType.MotionSensor)) {
            return "smart_trigger_motion";
        } else if (sensorType.equals(SensorType.ContactSensor) || sensorType.equals(SensorType.OpeningSensor)) {
            return "smart_trigger_contact";
        } else if (sensorType.equals(SensorType.RainSensor)) {
            // The rain variant needs the first value to be "detected", ignoring case. Null or
            // empty values give the no-rain icon.
            return stateCondition.getValues() != null
                    && stateCondition.getValues().size() > 0
                    && stateCondition.getValues().get(0).equalsIgnoreCase("detected")
                    ? "smart_trigger_rain_rain"
                    : "smart_trigger_rain_no_rain";
        } else if (sensorType.equals(SensorType.VibrationSensor) || sensorType.equals(SensorType.IntrusionSensor)) {
            return "smart_trigger_vibration";
        } else if (sensorType.equals(SensorType.IntrusionEventSensor)) {
            // A null or empty value list counts as open. This type also accepts locked as closed
            // and true as tilt, and any other value shows open.
            if (stateCondition.getValues() == null || stateCondition.getValues().size() <= 0 || stateCondition.getValues().get(0).equalsIgnoreCase("open")) {
                return "smart_trigger_windowtiltsensor_open";
            } else if (stateCondition.getValues().get(0).equalsIgnoreCase("closed") || stateCondition.getValues().get(0).equalsIgnoreCase("locked")) {
                return "smart_trigger_windowtiltsensor_closed";
            } else if (stateCondition.getValues().get(0).equalsIgnoreCase("tilt") || stateCondition.getValues().get(0).equalsIgnoreCase("true")) {
                return "smart_trigger_windowtiltsensor_tilt";
            } else {
                return "smart_trigger_windowtiltsensor_open";
            }
        } else if (sensorType.equals(SensorType.WindowWithTiltSensor)) {
            // Same checks as above but without locked or true. "detected" maps to open, and an
            // unrecognised value gets the plain windowtiltsensor icon.
            if (stateCondition.getValues() == null || stateCondition.getValues().size() <= 0 || stateCondition.getValues().get(0).equalsIgnoreCase("open")) {
                return "smart_trigger_windowtiltsensor_open";
            } else if (stateCondition.getValues().get(0).equalsIgnoreCase("closed")) {
                return "smart_trigger_windowtiltsensor_closed";
            } else if (stateCondition.getValues().get(0).equalsIgnoreCase("tilt")) {
                return "smart_trigger_windowtiltsensor_tilt";
            } else if (stateCondition.getValues().get(0).equalsIgnoreCase("detected")) {
                return "smart_trigger_windowtiltsensor_open";
            } else {
                return "smart_trigger_windowtiltsensor";
            }
        } else if (sensorType.equals(SensorType.WaterDetectionSensor)) {
            return "smart_trigger_waterdetection";
        } else if (sensorType.equals(SensorType.RelativeHumiditySensor)) {
            return "smart_trigger_relativehumidity";
        } else if (sensorType.equals(SensorType.OccupancySensor)) {
            return "smart_trigger_motion";
        } else if (sensorType.equals(SensorType.ThreeWayWindowHandle)) {
            return "smart_trigger_handle";
        } else if (sensorType.equals(SensorType.SmokeSensor)) {
            return "smart_trigger_smoke";
        } else if (sensorType.equals(SensorType.CumulativeElectricalPowerConsumptionSensor)) {
            // tempUrl must have been set by a getSensorType method for this same condition. A
            // device missing from DeviceManager gives no icon.
            Device device = DeviceManager.getInstance().getDeviceByUrl(tempUrl);
            if (device == null) {
                return null;
            }
            // The cast needs the device stored under tempUrl to be this sensor class. Categories
            // not listed fall to the outlet icon.
            CumulativeElectricPowerConsumptionSensor sensor = (CumulativeElectricPowerConsumptionSensor) device;
            switch (sensor.getMeasurementCategory()) {
                case DHW:
                    return "smart_trigger_dhw";
                case HEATING_SYSTEM:
                    return "smart_trigger_elec_heating";
                case AIR_CONDITIONING:
                    return "smart_trigger_airconditioning";
                case OVERALL:
                    return "smart_trigger_elec_overall";
                case UNKNOWN:
                    return "smart_trigger_elec_unknown";
                default:
                    return "smart_trigger_elec_outlet";
            }
        } else if (sensorType.equals(SensorType.CumulativeFossilEnergyConsumptionSensor)) {
            Device device = DeviceManager.getInstance().getDeviceByUrl(tempUrl);
            if (device == null) {
                return null;
            }
            CumulativeFossilEnergyConsumptionSensor sensor = (CumulativeFossilEnergyConsumptionSensor) device;
            // The controllable type picks the gas icon, and types not listed get the generic
            // smart_trigger icon.
            switch (sensor.getControllableType()) {
                case HEATING:
                    return "smart_trigger_gas_heating";
                case TOTAL:
                    return "smart_trigger_gas";
                case DHW:
                    return "smart_trigger_gas_dhw";
                default:
                    return "smart_trigger";
            }
        } else {
            return null;
        }
    }

    /**
     * Written by the getSensorType methods and read by getIconName for the two cumulative
     * consumption sensor types. getIconName therefore resolves the device of whichever condition
     * last went through one of those methods, so that call must come first.
     */
    private String tempUrl = null;

    /**
     * Stores the condition's device url in tempUrl as a side effect, then classifies the device
     * found under it. A condition that is neither STATIC nor DUAL leaves tempUrl null.
     */
    private SensorType getSensorType(StaticDeviceStateCondition staticDeviceStateCondition) {
        tempUrl = getDeviceUrlForCondition(staticDeviceStateCondition);
        Device device = DeviceManager.getInstance().getDeviceByUrl(tempUrl);
        return SensorType.Companion.getSensorType(device);
    }

    /**
     * STATIC conditions carry one url and DUAL conditions use their first url; other root types
     * give null.
     */
    private String getDeviceUrlForCondition(StaticDeviceStateCondition staticDeviceStateCondition) {
        if (staticDeviceStateCondition.getRootConditionType().equals(StaticDeviceStateCondition.RootCondition.STATIC)) {
            return staticDeviceStateCondition.getDeviceUrl();
        } else if (staticDeviceStateCondition.getRootConditionType().equals(StaticDeviceStateCondition.RootCondition.DUAL)) {
            return staticDeviceStateCondition.getDeviceUrl1();
        } else {
            return null;
        }
    }

    /**
     * Like getSensorType, but always takes deviceUrl1 without checking the root type.
     */
    private SensorType getSensorTypeForDualState(StaticDeviceStateCondition staticDeviceStateCondition) {
        tempUrl = staticDeviceStateCondition.getDeviceUrl1();
        Device device = DeviceManager.getInstance().getDeviceByUrl(tempUrl);
        return SensorType.Companion.getSensorType(device);
    }

    /**
     * Uses only the first device url, so the list must hold at least one entry, and that device's
     * type stands for the whole group.
     */
    private SensorType getSensorTypeForAtleastOneState(StaticDeviceStateCondition staticDeviceStateCondition) {
        tempUrl = staticDeviceStateCondition.getDeviceUrls().get(0);
        Device device = DeviceManager.getInstance().getDeviceByUrl(tempUrl);
        return SensorType.Companion.getSensorType(device);
    }

    /**
     * Counts the root's sub conditions plus one for a non-null intervals list; an AND block of
     * three with a schedule gives 4. This can differ from the number of icons: an empty intervals
     * list counts but adds nothing, and an OR block with one member adds no icon.
     */
    public int getSizeOfCondition() {
        int size = 0;
        if (mCondition != null) {
            size += subConditions.size();
        }

        if (intervals != null) {
            size += 1;
        }

        return size;
    }

    /**
     * Returns the field itself, in build order: the time icon if present, then the condition icons
     * in sub-condition order.
     */
    public List<Integer> getSmartIconResources() {
        return listDrawableRes;
    }


    /**
     * Handles an OR block: its first two sub conditions share a single icon.
     */
    private void handleBlockOrCondition(StaticDeviceStateCondition staticDeviceStateCondition) {
        // Members past the second are ignored. Each of the two is judged by setUpDeviceCondition,
        // so only STATIC and DUAL members can count as true.
        List<StaticDeviceStateCondition> orConditions = staticDeviceStateCondition.getSubConditionBlocks();
        if (orConditions != null && orConditions.size() > 1) {
            Boolean isOn = false;
            Boolean firstOn = false;
            Boolean secondOn = false;

            StaticDeviceStateCondition aCondition = orConditions.get(0);
            if (aCondition != null) {
                firstOn = setUpDeviceCondition(aCondition);
            }

            StaticDeviceStateCondition bCondition = orConditions.get(1);
            if (bCondition != null) {
                secondOn = setUpDeviceCondition(bCondition);
            }

            // only set boolean to true if either condition is true
            if (firstOn || secondOn) {
                isOn = true;
            }

            // both devices share the icon of the first one
            SensorType sensor = getSensorType(aCondition);
            String icon = getIconName(sensor, staticDeviceStateCondition);
            int bitmapId = getBitmap(icon, isOn);
            listDrawableRes.add(bitmapId);
        } else {
            // With fewer than two members, or none, no icon is added, so the list ends shorter
            // than getSizeOfCondition reports.
            Log.d(TAG, "Only one subconditon in orBlock");
        }
    }

    /**
     * Dispatches on the member's root type by enum identity. Nested blocks and ATLEAST_ONE members
     * give false.
     */
    private boolean setUpDeviceCondition(StaticDeviceStateCondition aCondition) {
        if (aCondition.getRootConditionType() == StaticDeviceStateCondition.RootCondition.STATIC) {
            return setUpStatic(aCondition);
        } else if (aCondition.getRootConditionType() == StaticDeviceStateCondition.RootCondition.DUAL) {
            return setUpDual(aCondition);
        }

        return false;
    }

    /**
     * getSensorType runs before getIconName so that tempUrl matches this condition. In the other
     * order, the cumulative consumption icons would use the previous condition's device.
     */
    private void handleBlockStaticCondition(StaticDeviceStateCondition staticDeviceStateCondition) {
        SensorType sensor = getSensorType(staticDeviceStateCondition);
        Boolean isOn = setUpStatic(staticDeviceStateCondition);
        String icon = getIconName(sensor, staticDeviceStateCondition);
        int bitmapId = getBitmap(icon, isOn);
        listDrawableRes.add(bitmapId);

    }

    /**
     * Same order as the static handler, with the sensor type taken from deviceUrl1 only.
     */
    private void handleDualCondition(StaticDeviceStateCondition staticDeviceStateCondition) {
        SensorType typeDual = getSensorTypeForDualState(staticDeviceStateCondition);
        Boolean booleanDual = setUpDual(staticDeviceStateCondition);
        String iconDual = getIconName(typeDual, staticDeviceStateCondition);
        int bitmapDualId = getBitmap(iconDual, booleanDual);
        listDrawableRes.add(bitmapDualId);
    }

    /**
     * The group's state comes from isCurrentlyTrue on the whole condition, while its icon comes
     * from the first device.
     */
    private void handleAtleastOneCondition(StaticDeviceStateCondition staticDeviceStateCondition) {
        SensorType sensorAtleastOne = getSensorTypeForAtleastOneState(staticDeviceStateCondition);
        Boolean booleanAtleastOne = setUpAtleastOneCondition(staticDeviceStateCondition);
        String iconAtleastOne = getIconName(sensorAtleastOne, staticDeviceStateCondition);
        int bitId = getBitmap(iconAtleastOne, booleanAtleastOne);
        listDrawableRes.add(bitId);
    }

    /**
     * Each sub condition adds at most one icon, in list order. Nested AND blocks and unknown types
     * are logged and skipped.
     */
    private void handleBlockUpAndCondition(StaticDeviceStateCondition staticDeviceStateCondition) {

        List<StaticDeviceStateCondition> subconditions = staticDeviceStateCondition.getSubConditionBlocks();
        for (StaticDeviceStateCondition subCondition : subconditions) {
            if (subCondition.getRootConditionType().equals(StaticDeviceStateCondition.RootCondition.STATIC)) {
                handleBlockStaticCondition(subCondition);
            } else if (subCondition.getRootConditionType().equals(StaticDeviceStateCondition.RootCondition.BLOCK_OR)) {
                handleBlockOrCondition(subCondition);
            } else if (subCondition.getRootConditionType().equals(StaticDeviceStateCondition.RootCondition.DUAL)) {
                handleDualCondition(subCondition);
            } else if (subCondition.getRootConditionType().equals(StaticDeviceStateCondition.RootCondition.ATLEAST_ONE)) {
                handleAtleastOneCondition(subCondition);
            } else {
                Log.e(TAG, "Error subCondition block");
            }
        }
    }

    /**
     * The time icon is added before any condition icon, so it comes first when present. A root
     * type outside the five handled here leaves only the time icon.
     */
    private void init() {

        if (intervals != null && intervals.size() != 0) {
            Boolean booleanInterval = setUpForInterval(intervals);
            int bitId = getBitmap("smart_trigger_time", booleanInterval);
            listDrawableRes.add(bitId);
        }

        if (mCondition != null && mCondition.getRootConditionType() != null) {
            if (mCondition.getRootConditionType().equals(StaticDeviceStateCondition.RootCondition.STATIC)) {
                handleBlockStaticCondition(mCondition);
            } else if (mCondition.getRootConditionType().equals(StaticDeviceStateCondition.RootCondition.BLOCK_AND)) {
                handleBlockUpAndCondition(mCondition);
            } else if (mCondition.getRootConditionType().equals(StaticDeviceStateCondition.RootCondition.BLOCK_OR)) {
                handleBlockOrCondition(mCondition);
            } else if (mCondition.getRootConditionType().equals(StaticDeviceStateCondition.RootCondition.DUAL)) {
                handleDualCondition(mCondition);
            } else if (mCondition.getRootConditionType().equals(StaticDeviceStateCondition.RootCondition.ATLEAST_ONE)) {
                handleAtleastOneCondition(mCondition);
            }
        }

    }


    /**
     * Intervals count as on if any part of any interval matches the captured time; weekdays, week
     * hours, day type and period are ORed, not required together. An interval with weekday Monday
     * and hours 08:00 to 09:00 is on all Monday, because the weekday check alone is enough. After
     * the first match, the remaining checks are short-circuited and never run.
     */
    private Boolean setUpForInterval(List<SchedulingIntervals> intervalsList) {
        if (intervalsList == null) {
            return false;
        }
        Boolean isOn = false;
        for (SchedulingIntervals interval : intervalsList) {
            SchedulingWeekDays weekDays = interval.getWeekDays();
            if (weekDays != null) {
                isOn = isOn || doWeekDays(weekDays);
            }
            ScheduleWeekHours weekHours = interval.getWeekHours();
            if (weekHours != null) {
                isOn = isOn || doWeekHours(weekHours);
            }
            // getDayType is read without a null check, so every interval needs a day type object.
            // A null or empty value skips the calendar lookup.
            String dayType = interval.getDayType().getValue();
            if (dayType != null && dayType.length() > 0) {
                isOn = isOn || doDayType(dayType);
            }
            SchedulePeriod period = interval.getPeriod();
            if (period != null) {
                isOn = isOn || doPeriod(period);
            }
        }
        return isOn;

    }

    /**
     * Returns false for any root type other than STATIC; otherwise the condition's own
     * isCurrentlyTrue decides.
     */
    private Boolean setUpStatic(StaticDeviceStateCondition staticDeviceStateCondition) {
        if (!staticDeviceStateCondition.getRootConditionType().equals(StaticDeviceStateCondition.RootCondition.STATIC)) {
            return false;
        }
        return staticDeviceStateCondition.isCurrentlyTrue();
    }

    /**
     * Same gate as setUpStatic, for DUAL conditions.
     */
    private Boolean setUpDual(StaticDeviceStateCondition staticDeviceStateCondition) {
        if (!staticDeviceStateCondition.getRootConditionType().equals(StaticDeviceStateCondition.RootCondition.DUAL)) {
            return false;
        }
        return staticDeviceStateCondition.isCurrentlyTrue();
    }

    /**
     * Same gate as setUpStatic, for ATLEAST_ONE conditions.
     */
    private Boolean setUpAtleastOneCondition(StaticDeviceStateCondition stateCondition) {
        if (!stateCondition.getRootConditionType().equals(StaticDeviceStateCondition.RootCondition.ATLEAST_ONE)) {
            return false;
        }
        return stateCondition.isCurrentlyTrue();
    }

    /**
     * Maps java.util.Calendar weekdays to day-mask bits with Monday as the lowest bit: Monday 1,
     * Wednesday 4, Sunday 64. Any value outside SUNDAY to SATURDAY gives 0, a mask with no day
     * set.
     */
    public static int getBitValueForDay(int nativeValue) {
        switch (nativeValue) {
            case Calendar.SUNDAY:
                return 64;
            case Calendar.MONDAY:
                return 1;
            case Calendar.TUESDAY:
                return 2;
            case Calendar.WEDNESDAY:
                return 4;
            case Calendar.THURSDAY:
                return 8;
            case Calendar.FRIDAY:
                return 16;
            case Calendar.SATURDAY:
                return 32;
            default:
                return 0;
        }
    }
}
