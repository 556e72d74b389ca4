/*
 * Wraps one history point read from JSON and keeps its value both as a float and as the raw text.
 * Units and calendar fields are derived from the stored device unit and time. setValue keeps the
 * float and the text in step, while the JSON constructor fills them separately. The copy
 * constructor copies all five fields.
 */
package com.drarefen.epos.models;

import com.drarefen.epos.device.EPOSDevicesStates;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * One value of a device state history: the value, the time it was taken ("when") and the unit
 * of the device.
 */
public class DeviceStateHistoryValue implements Comparable<DeviceStateHistoryValue> {

    /**
     * Unit of an energy consumption value, taken from the device unit.
     */
    public enum ConsumtionUnitType {
        unknown,
        kwh,
        wh
    }

    private float value;
    private String stringValue = "";
    private long when;
    private String deviceUnit;
    /**
     * Starts at 0; the JSON constructors leave it there, so it changes only through the setter or
     * the copy constructor.
     */
    private int historizationType;

    public DeviceStateHistoryValue(JSONObject json) {
        this(json, null);
    }

    public DeviceStateHistoryValue(JSONObject json, String deviceUnit) {
        this.deviceUnit = deviceUnit;
        if (json != null) {
            // optDouble gives 0 when "value" is missing or not numeric, while optString keeps the
            // raw text. A text value such as "on" therefore yields value 0 and stringValue "on".
            this.value = (float) json.optDouble("value", 0);
            this.stringValue = json.optString("value", "");
            // A missing "when" gives 0, the epoch start, which sorts before every real time.
            this.when = json.optLong("when", 0);
        }
    }

    public DeviceStateHistoryValue(DeviceStateHistoryValue other) {
        this.value = other.value;
        this.stringValue = other.stringValue;
        this.when = other.when;
        this.deviceUnit = other.deviceUnit;
        this.historizationType = other.historizationType;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
        // The text takes Java's float format, so setValue(2) gives "2.0", not the original JSON
        // text.
        this.stringValue = String.valueOf(value);
    }

    public String getStringValue() {
        return stringValue;
    }

    public long getWhen() {
        return when;
    }

    public String getDeviceUnit() {
        return deviceUnit;
    }

    public void setDeviceUnit(String deviceUnit) {
        this.deviceUnit = deviceUnit;
    }

    /**
     * @return how the server historizes the state of the value (the "historizationMethod").
     */
    public int getHistorizationType() {
        return historizationType;
    }

    public void setHistorizationType(int historizationType) {
        this.historizationType = historizationType;
    }

    /**
     * @return the temperature unit given by the device unit, UNKNOWN for other units.
     */
    public EPOSDevicesStates.TemperatureMeasuredType getTemperatureType() {
        return EPOSDevicesStates.TemperatureMeasuredType.fromString(deviceUnit);
    }

    /**
     * @return kwh or wh for an energy unit in kilowatt-hours or watt-hours, unknown otherwise.
     */
    public ConsumtionUnitType getConsumtionType() {
        if (deviceUnit != null) {
            // Only the case-sensitive ending of the unit is checked, so a unit ending in "inkwh"
            // gives unknown.
            if (deviceUnit.endsWith("InKWh")) {
                return ConsumtionUnitType.kwh;
            } else if (deviceUnit.endsWith("InWh")) {
                return ConsumtionUnitType.wh;
            }
        }
        return ConsumtionUnitType.unknown;
    }

    public int getDayOfMonthFromWhen() {
        // Calendar.getInstance uses the JVM default time zone, so the same time can give a
        // different day in other zones; getMonthFromWhen works the same way.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(when);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return the month of the value, 0 for January.
     */
    public int getMonthFromWhen() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(when);
        return calendar.get(Calendar.MONTH);
    }

    /**
     * Values are ordered by time.
     */
    @Override
    public int compareTo(DeviceStateHistoryValue other) {
        // Long.compare orders values earliest first without the overflow that subtracting two
        // longs could cause.
        return Long.compare(when, other.when);
    }
}
