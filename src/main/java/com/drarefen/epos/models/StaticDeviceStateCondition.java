/*
 * Models a device-state condition that is read from a nested JSON object or built in code, checked
 * against live readings from DeviceManager, and written back to JSON with toJSON. There are five
 * root kinds: a single-device check, a comparison between two devices, a check of whether at least
 * one of several devices matches, and AND/OR blocks that hold nested conditions. isCurrentlyTrue
 * picks a path from the root kind and from which URL fields are filled. It then dispatches on the
 * sensor's class to a helper that reads a state value or a numeric reading. That helper hands the
 * reading, the operator and the configured values to StringOperation or integerOperation. The JSON
 * constructor and getType share the attType field: getType sets it to the wrapper key, and the
 * constructor unwraps and parses with it.
 */
package com.drarefen.epos.models;

import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.ContactSensor;
import com.drarefen.epos.device.overkiz.CumulativeElectricPowerConsumptionSensor;
import com.drarefen.epos.device.overkiz.CumulativeFossilEnergyConsumptionSensor;
import com.drarefen.epos.device.overkiz.IntrusionEventSensor;
import com.drarefen.epos.device.overkiz.IntrusionSensor;
import com.drarefen.epos.device.overkiz.LuminanceSensor;
import com.drarefen.epos.device.overkiz.MotionSensor;
import com.drarefen.epos.device.overkiz.OccupancySensor;
import com.drarefen.epos.device.overkiz.OpeningSensor;
import com.drarefen.epos.device.overkiz.RainSensor;
import com.drarefen.epos.device.overkiz.RelativeHumiditySensor;
import com.drarefen.epos.device.overkiz.SmokeSensor;
import com.drarefen.epos.device.overkiz.TemperatureSensor;
import com.drarefen.epos.device.overkiz.ThermostatSetPoint;
import com.drarefen.epos.device.overkiz.ThreeWayWindowHandle;
import com.drarefen.epos.device.overkiz.VibrationSensor;
import com.drarefen.epos.device.overkiz.WaterDetectionSensor;
import com.drarefen.epos.device.overkiz.WindowWithTiltSensor;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.sendable.Sendable;
import com.drarefen.epos.sendable.SendableHelper;
import com.drarefen.epos.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.drarefen.epos.models.StaticDeviceStateCondition.RootCondition.ATLEAST_ONE;
import static com.drarefen.epos.models.StaticDeviceStateCondition.RootCondition.BLOCK_AND;
import static com.drarefen.epos.models.StaticDeviceStateCondition.RootCondition.BLOCK_OR;
import static com.drarefen.epos.models.StaticDeviceStateCondition.RootCondition.DUAL;
import static com.drarefen.epos.models.StaticDeviceStateCondition.RootCondition.STATIC;

/**
 * Static condition to check for a specific state of a device.
 */
public class StaticDeviceStateCondition implements Sendable {

    private static String TAG = StaticDeviceStateCondition.class.getName();
    // Operators
    static final String OPT_EQUALS = "EQUALS";
    static final String OPT_NOT_EQUALS = "NOT_EQUALS";
    static final String OPT_LOWER_THAN = "LOWER_THAN";
    static final String OPT_GREATER_THAN = "GREATER_THAN";
    static final String OPT_LOWER_THAN_OR_EQUAL = "LOWER_THAN_OR_EQUAL";
    static final String OPT_GREATER_THAN_OR_EQUAL = "GREATER_THAN_OR_EQUAL";
    static final String OPT_BETWEEN_INCLUSIVE = "BETWEEN_INCLUSIVE";
    static final String OPT_BETWEEN_EXCLUSIVE = "BETWEEN_EXCLUSIVE";
    /**
     * Starts as an empty list, so the size check in isCurrentlyTrue works for conditions built
     * without a URL list. Only the at-least-one constructor, the JSON parser and setDeviceUrls
     * replace it.
     */
    private List<String> deviceURLs = new ArrayList<>();
    /**
     * Index 0 holds value1, the compared value or lower bound. Index 1 holds value2, the upper
     * bound for BETWEEN operators. The numeric helpers read both indexes, so the list needs at
     * least two entries for them.
     */
    private List<String> values;
    /**
     * The first device of a dual condition. Its reading becomes the current value and is compared
     * against the reading of deviceURL2.
     */
    private String deviceURL1;
    private String deviceURL2;
    private String stateName1;
    private String stateName2;
    /**
     * The single device of a static condition. When it is null and no URL list applies,
     * isCurrentlyTrue falls through to the dual check.
     */
    private String deviceURL;
    /**
     * Stays 0 unless the JSON holds activationDelay or the setter is called; toJSON always writes
     * it.
     */
    private long activationDelay = 0;
    private String blockId;
    /**
     * Decides the evaluation path, the top-level JSON key in toJSON and which URL and state-name
     * fields are written.
     */
    private RootCondition rootConditionType;
    private String stateName;
    private Operator operator;
    /**
     * Child conditions of an AND/OR block. When non-empty, toJSON writes only these after the
     * header fields.
     */
    private List<StaticDeviceStateCondition> subConditionBlocks;
    /**
     * Fallback result for a device whose class matches no helper; nothing in this class changes it
     * from false.
     */
    private Boolean isCurrentState = false;
    /**
     * The wrapper key found by getType, such as andBlock or dualDeviceStateCondition. The JSON
     * constructor uses it to unwrap the inner object and choose its parse branch.
     */
    private String attType = null;
    /**
     * Written as a "type" attribute by toJSON only when non-empty.
     */
    private String type = null;
    /**
     * When false, toJSON writes values as JSON booleans or numbers instead of quoted strings.
     * getValuesFromString clears it when value1 arrived as a number.
     */
    private boolean isTypeString = true;

    /**
     * Takes the root kind from the caller but fills only the single-device fields.
     */
    @Deprecated
    public StaticDeviceStateCondition(RootCondition type, String deviceURL, List<String> values,
                                      Operator operator, String stateName) {

        rootConditionType = type;
        this.stateName = stateName;
        this.deviceURL = deviceURL;
        this.values = values;
        this.operator = operator;

    }

    /**
     * Builds an AND or OR block. The list is stored as given, so later changes to it through
     * addSubConditions are visible to the caller.
     */
    public StaticDeviceStateCondition(RootCondition type, List<StaticDeviceStateCondition>
            subConditionDatas) {

        rootConditionType = type;

        subConditionBlocks = subConditionDatas;

    }

    /**
     * Fixes the root kind to DUAL. deviceURL stays null, which is what sends isCurrentlyTrue to
     * the dual check.
     */
    public StaticDeviceStateCondition(String deviceURL1, String deviceURL2, String stateName1,
                                      String stateName2, Operator operator) {

        rootConditionType = RootCondition.DUAL;
        this.deviceURL1 = deviceURL1;
        this.deviceURL2 = deviceURL2;
        this.stateName1 = stateName1;
        this.stateName2 = stateName2;
        this.operator = operator;

    }

    /**
     * Single-device condition with a fixed STATIC root kind.
     */
    public StaticDeviceStateCondition(String deviceURL, List<String> values, Operator operator,
                                      String stateName) {

        rootConditionType = STATIC;
        this.stateName = stateName;
        this.deviceURL = deviceURL;
        this.values = values;
        this.operator = operator;

    }

    /**
     * A list with a single URL also takes the at-least-one path in isCurrentlyTrue, because the
     * root kind is ATLEAST_ONE.
     */
    public StaticDeviceStateCondition(List<String> deviceURLs, List<String> values,
                                      Operator operator, String stateName) {

        rootConditionType = ATLEAST_ONE;
        this.stateName = stateName;
        this.deviceURLs = deviceURLs;
        this.values = values;
        this.operator = operator;

    }

    /**
     * Expects an outer object wrapping the real condition under one key, e.g.
     * {"dualDeviceStateCondition": {...}}. A null argument returns at once, leaving every field at
     * its default and rootConditionType null.
     */
    public StaticDeviceStateCondition(JSONObject json) {

        if (json == null) {
            return;
        }

        // Must run first, because getType also sets attType, which the unwrapping and the switch
        // below rely on.
        rootConditionType = getType(json);

        if (rootConditionType.equals(BLOCK_AND) || rootConditionType.equals(BLOCK_OR)) {
            try {
                // If the wrapper key holds no object, the exception is logged and parsing goes on
                // with the outer object.
                json = json.getJSONObject(attType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                json = json.getJSONObject(attType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // optString and optLong give an empty string and 0 when these keys are absent.
        blockId = json.optString("blockId");
        activationDelay = json.optLong("activationDelay");
        // A subConditionBlocks array, even an empty one, makes this a block: operator, state
        // names, URLs and values are then not read.
        if (hasSubCondition(json)) {
            addSubConditions(json);
        } else {
            // An andBlock or orBlock without a subConditionBlocks array lands in the default
            // branch and is parsed like a single-device condition.
            switch (attType) {
                case "dualDeviceStateCondition":
                    stateName1 = json.optString("stateName1");
                    stateName2 = json.optString("stateName2");
                    deviceURL1 = json.optString("deviceURL1");
                    deviceURL2 = json.optString("deviceURL2");
                    break;
                case "atLeastOneDeviceStateCondition":
                    stateName = json.optString("stateName");
                    //get array of deviceURLs
                    deviceURLs = getDeviceUrls(json);
                    // Always yields a two-entry list and may clear isTypeString when value1 is
                    // numeric.
                    values = getValuesFromString(json);
                    break;
                default:
                    stateName = json.optString("stateName");
                    deviceURL = json.optString("deviceURL");
                    values = getValuesFromString(json);
                    break;
            }


            // A missing operator key gives an empty string, which matches no constant, so operator
            // ends up null.
            operator = Operator.fromString(json.optString("operator"));
        }

        // Read for every kind, blocks included; a missing key gives an empty string, which toJSON
        // then skips.
        type = json.optString("type");

    }

    /**
     * Sets the value written as the "type" attribute by toJSON.
     */
    public void setType(String type) {

        this.type = type;

    }

    /**
     * Copies the deviceURLs array into a list of strings, keeping the array's order.
     */
    private List<String> getDeviceUrls(JSONObject json) {

        List<String> deviceUrls = new ArrayList<>();

        JSONArray jsonArr = json.optJSONArray("deviceURLs");
        // An empty array yields an empty list. The condition then has no device to match, and
        // isAtleastOneDeviceTrue returns false.
        if (jsonArr.length() < 1) {
            return deviceUrls;
        }

        for (int i = 0; i < jsonArr.length(); i++) {
            try {

                // An entry that throws when read is logged and skipped, so the list can be shorter
                // than the array.
                deviceUrls.add(jsonArr.getString(i));

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return deviceUrls;
    }

    /**
     * The path is chosen from rootConditionType and from which fields are filled. An at-least-one
     * condition or more than one URL goes to the at-least-one check. A null deviceURL goes to the
     * dual check. Anything else is a single-device check.
     */
    public Boolean isCurrentlyTrue() {

        // For conditions not built as at-least-one, this runs only when a URL list with two or
        // more entries was set through setDeviceUrls.
        if (rootConditionType == ATLEAST_ONE || deviceURLs.size() > 1) {
            return isAtleastOneDeviceTrue();
        }

        if (deviceURL == null) {
            return isDualCurrentlyTrue();
        }

        return isStaticStateCurrentlyTrue();

    }

    /**
     * Looks up the device and compares one of its states or readings with the configured values
     * using the configured operator. It returns false when the device is unknown.
     */
    private boolean isStaticStateCurrentlyTrue() {

        Device device =
                DeviceManager.getInstance().getDeviceByUrl(deviceURL);

        if (device == null) {
            return false;
        }

        // The instanceof tests run in this order and the first match wins, so a device that is an
        // instance of several of these classes is judged only by the earliest one.
        if (device instanceof TemperatureSensor) {

            return getTemperatureSensor((TemperatureSensor) device);

        } else if (device instanceof ThermostatSetPoint) {

            return getThermostatSetpoint((ThermostatSetPoint) device);

        } else if (device instanceof ContactSensor) {

            return getContactSensor((ContactSensor) device);

        } else if (device instanceof WindowWithTiltSensor) {

            return getWindowTiltSensor((WindowWithTiltSensor) device);

        } else if (device instanceof IntrusionEventSensor) {

            return geIntrusionEventSensor((IntrusionEventSensor) device);

        } else if (device instanceof OpeningSensor) {

            return getOpeningSensor((OpeningSensor) device);

        } else if (device instanceof VibrationSensor) {

            return getVibrationSensor((VibrationSensor) device);

        } else if (device instanceof IntrusionSensor) {

            return getIntrusionSensor((IntrusionSensor) device);

        } else if (device instanceof RainSensor) {

            return getRainSensor((RainSensor) device);

        } else if (device instanceof WaterDetectionSensor) {

            return getWaterDetectionSensor((WaterDetectionSensor) device);

        } else if (device instanceof RelativeHumiditySensor) {

            return getRelativeHumiditySensor((RelativeHumiditySensor) device);

        } else if (device instanceof OccupancySensor) {

            return getOccupancySensor((OccupancySensor) device);

        } else if (device instanceof MotionSensor) {

            return getMotionSensor((MotionSensor) device);

        } else if (device instanceof LuminanceSensor) {

            return getLuminanceSensor((LuminanceSensor) device);

        } else if (device instanceof ThreeWayWindowHandle) {

            return getThreeWayWindowSensor((ThreeWayWindowHandle) device);

        } else if (device instanceof SmokeSensor) {

            return getSmokeSensor((SmokeSensor) device);

        } else if (device instanceof CumulativeElectricPowerConsumptionSensor) {

            return getCumElectPowSensor((CumulativeElectricPowerConsumptionSensor) device);
        } else if (device instanceof CumulativeFossilEnergyConsumptionSensor) {

            return getCumFossilEnergySensor((CumulativeFossilEnergyConsumptionSensor) device);

        }

        // Reached when the device class matches none of the helpers above, giving false.
        return isCurrentState;

    }


    /**
     * Compares the live readings of two devices with each other. Both must resolve and be of the
     * same class among temperature sensor, thermostat set point or luminance sensor. A mixed pair,
     * or any other class, gives false.
     */
    private Boolean isDualCurrentlyTrue() {

        Device device1 = DeviceManager.getInstance().getDeviceByUrl(deviceURL1);
        Device device2 = DeviceManager.getInstance().getDeviceByUrl(deviceURL2);

        if (device1 == null || device2 == null) {
            return false;
        }

        if (device1 instanceof TemperatureSensor && device2 instanceof TemperatureSensor) {

            return getTemperatureSensor((TemperatureSensor) device1, (TemperatureSensor) device2);

        } else if (device1 instanceof ThermostatSetPoint && device2 instanceof ThermostatSetPoint) {

            return getThermostatSetpoint((ThermostatSetPoint) device1, (ThermostatSetPoint) device2);

        } else if (device1 instanceof LuminanceSensor && device2 instanceof LuminanceSensor) {

            return getLuminanceSensor((LuminanceSensor) device1, (LuminanceSensor) device2);

        }


        return isCurrentState;
    }


    /**
     * Walks deviceURLs in order and returns true at the first device whose state matches.
     * Temperature, thermostat and luminance devices are not handled here, so they never count as a
     * match.
     */
    private Boolean isAtleastOneDeviceTrue() {

        for (String url : deviceURLs) {

            boolean isStateTrue = false;

            Device device =
                    DeviceManager.getInstance().getDeviceByUrl(url);

            // One unknown URL ends the whole check with false, even if an earlier or later device
            // would match.
            if (device == null) {
                return false;
            }

            // These tests are not chained with else. A device that is an instance of several
            // classes keeps the result of the last matching assignment.
            if (device instanceof ContactSensor) {
                isStateTrue = getContactSensor((ContactSensor) device);
            }

            if (device instanceof WindowWithTiltSensor) {
                isStateTrue = getWindowTiltSensor((WindowWithTiltSensor) device);
            }

            if (device instanceof IntrusionEventSensor) {
                isStateTrue = geIntrusionEventSensor((IntrusionEventSensor) device);
            }

            // Opening, vibration and intrusion sensors, and both cumulative-consumption sensors,
            // return their own result at once. A false from one of them ends the loop without
            // looking at the remaining URLs.
            if (device instanceof OpeningSensor) {
                return getOpeningSensor((OpeningSensor) device);
            }

            if (device instanceof VibrationSensor) {
                return getVibrationSensor((VibrationSensor) device);
            }

            if (device instanceof IntrusionSensor) {
                return getIntrusionSensor((IntrusionSensor) device);
            }

            if (device instanceof RainSensor) {
                isStateTrue = getRainSensor((RainSensor) device);
            }

            if (device instanceof WaterDetectionSensor) {
                isStateTrue = getWaterDetectionSensor((WaterDetectionSensor) device);
            }

            if (device instanceof RelativeHumiditySensor) {
                isStateTrue = getRelativeHumiditySensor((RelativeHumiditySensor) device);
            }

            if (device instanceof OccupancySensor) {
                isStateTrue = getOccupancySensor((OccupancySensor) device);
            }

            if (device instanceof MotionSensor) {
                isStateTrue = getMotionSensor((MotionSensor) device);
            }

            if (device instanceof ThreeWayWindowHandle) {
                isStateTrue = getThreeWayWindowSensor((ThreeWayWindowHandle) device);
            }

            if (device instanceof SmokeSensor) {
                isStateTrue = getSmokeSensor((SmokeSensor) device);
            }

            if (device instanceof CumulativeElectricPowerConsumptionSensor) {
                return getCumElectPowSensor((CumulativeElectricPowerConsumptionSensor) device);
            }

            if (device instanceof CumulativeFossilEnergyConsumptionSensor) {
                return getCumFossilEnergySensor((CumulativeFossilEnergyConsumptionSensor) device);
            }

            // Only a true result stops the loop here; a false moves on to the next URL.
            if (isStateTrue) {
                return true;
            }

        }

        // Also the result for an empty URL list.
        return false;
    }

    /**
     * otherThreshold is the configured value1 (or the second device's reading in dual checks),
     * currentValue is the live reading and threshold is the upper bound used only by the BETWEEN
     * operators. For example, LOWER_THAN with value1 20 and a reading of 18 gives 20 > 18, so
     * true. BETWEEN_INCLUSIVE 18..22 with a reading of 22 is true, while BETWEEN_EXCLUSIVE is
     * false.
     */
    private Boolean integerOperation(Operator operator, float otherThreshold,
                                     float currentValue, float threshold) {

        Boolean defaultReturn = false;

        // -Float.MAX_VALUE and Float.MAX_VALUE mark a missing value
        if (otherThreshold == -Float.MAX_VALUE || currentValue == -Float.MAX_VALUE) {
            return defaultReturn;
        }
        if (otherThreshold == Float.MAX_VALUE || currentValue == Float.MAX_VALUE) {
            return defaultReturn;
        }

        // The configured value sits on the left, so each comparison reads "reading OP configured".
        // EQUALS and NOT_EQUALS use exact float equality, so 20.0 and 20.01 are not equal.
        if (operator == Operator.EQUALS) {
            return otherThreshold == currentValue;
        }

        if (operator == Operator.NOT_EQUALS) {
            return otherThreshold != currentValue;
        }

        if (operator == Operator.LOWER_THAN) {
            return otherThreshold > currentValue;
        }

        if (operator == Operator.GREATER_THAN) {
            // GREATER_THAN is true when the reading exceeds the configured value. For example,
            // value1 20 and a reading of 25 give 20 < 25, so true.
            return otherThreshold < currentValue;
        }

        if (operator == Operator.LOWER_THAN_OR_EQUAL) {
            // LOWER_THAN_OR_EQUAL with value1 20 and a reading of 20 gives 20 >= 20, so true.
            // LOWER_THAN gives false for the same numbers.
            return otherThreshold >= currentValue;
        }

        if (operator == Operator.GREATER_THAN_OR_EQUAL) {
            return otherThreshold <= currentValue;
        }

        // Only the two BETWEEN operators get past this point, so the upper bound is checked only
        // for them.
        if(threshold == Float.MIN_VALUE || threshold == Float.MAX_VALUE) {
            return defaultReturn;
        }

        if (operator == Operator.BETWEEN_INCLUSIVE) {
            return otherThreshold <= currentValue && currentValue <= threshold;
        }

        if (operator == Operator.BETWEEN_EXCLUSIVE) {
            return otherThreshold < currentValue && currentValue < threshold;
        }

        // A null operator, or any operator not handled above, gives false.
        return defaultReturn;
    }

    /**
     * Compares the configured value with a device state string, case-sensitively. Only EQUALS and
     * NOT_EQUALS are supported: every ordering or BETWEEN operator gives false. A null
     * currentValue never equals the configured value, so NOT_EQUALS is then true.
     */
    private Boolean StringOperation(Operator operator, String otherThreshold, String currentValue) {

        if (operator == Operator.EQUALS) {
            return otherThreshold.equals(currentValue);
        }

        if (operator == Operator.NOT_EQUALS) {
            return !otherThreshold.equals(currentValue);
        }

        return false;
    }

    /**
     * True whenever the key holds an array, even an empty one.
     */
    private boolean hasSubCondition(JSONObject json) {

        return json.optJSONArray("subConditionBlocks") != null ? true : false;
    }

    /**
     * Parses each array entry as a full condition through the JSON constructor and appends it,
     * keeping any children already present.
     */
    private void addSubConditions(JSONObject json) {

        JSONArray array = json.optJSONArray("subConditionBlocks");
        if (array == null) {
            return;
        }


        if (subConditionBlocks == null) {
            subConditionBlocks = new ArrayList<StaticDeviceStateCondition>();
        }

        for (int i = 0; i < array.length(); i++) {
            // A non-object entry gives null, which produces an empty condition with default fields
            // that is still added to the list.
            JSONObject sub = array.optJSONObject(i);

            subConditionBlocks.add(new StaticDeviceStateCondition(sub));
        }

    }

    /**
     * Reads whichever state the device reports as its history state and string-compares it with
     * value1. The same pattern is used by the vibration, intrusion and contact helpers below.
     */
    private Boolean getRainSensor(RainSensor device) {

        String statName = device.getHistoryState();
        String value = device.getValueForDeviceStateName(statName);

        Boolean isStateTrue = StringOperation(operator, values.get(0), value);

        return isStateTrue;
    }

    /**
     * Checks the open/closed/tilt state first and returns true at once if it matches. Otherwise it
     * falls back to the vibration state. An empty second state gives false.
     */
    private Boolean getWindowTiltSensor(WindowWithTiltSensor device) {

        String value = device.getValueForDeviceStateName(
                "core:OpenClosedTiltState");

        if(!TextUtils.isEmpty(value)) {

            Boolean isStateTrue = StringOperation(operator, values.get(0), value);

            if(isStateTrue) {
                return isStateTrue;
            }

        }

        // Reached when the first state was empty or did not match. With NOT_EQUALS, a differing
        // first state already returned true above.
        value = device.getValueForDeviceStateName(
                "core:VibrationState");

        if(TextUtils.isEmpty(value)) {
            return false;
        }

        Boolean isStateTrue = StringOperation(operator, values.get(0), value);


        return isStateTrue;
    }

    /**
     * Same two-step check as the tilt helper, using the tilted state first and then the
     * locked/unlocked state.
     */
    private Boolean geIntrusionEventSensor(IntrusionEventSensor device) {

        String value = device.getValueForDeviceStateName(
                "core:TiltedState");

        if(!TextUtils.isEmpty(value)) {

            Boolean isStateTrue = StringOperation(operator, values.get(0), value);

            if(isStateTrue) {
                return isStateTrue;
            }

        }

        value = device.getValueForDeviceStateName(
                "core:LockedUnlockedState");

        if(TextUtils.isEmpty(value)) {
            return false;
        }

        Boolean isStateTrue = StringOperation(operator, values.get(0), value);


        return isStateTrue;
    }


    /**
     * Single string comparison of the open/closed/tilt state with value1.
     */
    private Boolean getOpeningSensor(OpeningSensor device) {

        String value = device.
                getValueForDeviceStateName("core:OpenClosedTiltState");

        Boolean isStateTrue = StringOperation(operator, values.get(0), value);

        return isStateTrue;
    }

    private Boolean getVibrationSensor(VibrationSensor device) {

        String stateName = device.getHistoryState();
        String value = device.getValueForDeviceStateName(stateName);

        Boolean isStateTrue = StringOperation(operator, values.get(0), value);


        return isStateTrue;
    }

    private Boolean getIntrusionSensor(IntrusionSensor device) {

        String stateName = device.getHistoryState();

        String value = device.getValueForDeviceStateName(stateName);

        Boolean isStateTrue = StringOperation(operator, values.get(0), value);

        return isStateTrue;
    }

    private Boolean getContactSensor(ContactSensor device) {

        String stateName = device.getHistoryState();

        String value = device.getValueForDeviceStateName(stateName);

        Boolean isStateTrue = StringOperation(operator, values.get(0), value);


        return isStateTrue;
    }

    /**
     * String-compares the occupancy state with value1.
     */
    private Boolean getOccupancySensor(OccupancySensor device) {

        String value = device.getValueForDeviceStateName("core:OccupancyState");

        Boolean isStateTrue = StringOperation(operator, values.get(0), value);

        return isStateTrue;
    }

    /**
     * String-compares the handle direction state with value1.
     */
    private Boolean getThreeWayWindowSensor(ThreeWayWindowHandle device) {

        String value = device.getValueForDeviceStateName("core:ThreeWayHandleDirectionState");

        Boolean isStateTrue = StringOperation(operator, values.get(0), value);


        return isStateTrue;
    }

    /**
     * Numeric check of the live luminance against value1 and, for BETWEEN operators, value2.
     * value1 must parse as a float, or Float.parseFloat throws.
     */
    private Boolean getLuminanceSensor(LuminanceSensor device) {

        float currentThreshold = device.currentLuminance();
        float secondThreshold = -Float.MAX_VALUE;

        // An empty or null value2 leaves the upper bound at -Float.MAX_VALUE. Only the BETWEEN
        // operators read it, and with that bound no reading can fall inside the range.
        if (!TextUtils.isEmpty(values.get(1))) {
            secondThreshold = Float.parseFloat(values.get(1));
        }

        return integerOperation(
                operator,
                Float.parseFloat(values.get(0)), currentThreshold, secondThreshold);
    }

    /**
     * String-compares the water detection state with value1.
     */
    private Boolean getWaterDetectionSensor(WaterDetectionSensor device) {

        String value = device.getValueForDeviceStateName("core:WaterDetectionState");

        Boolean isStateTrue = StringOperation(operator, values.get(0), value);


        return isStateTrue;

    }

    /**
     * Same pattern as the single luminance check, using the current humidity reading.
     */
    private Boolean getRelativeHumiditySensor(RelativeHumiditySensor device) {

        float currentThreshold = device.getCurrentHumidity();
        float secondThreshold = -Float.MAX_VALUE;

        if (!TextUtils.isEmpty(values.get(1))) {
            secondThreshold = Float.parseFloat(values.get(1));
        }

        return integerOperation(
                operator,
                Float.parseFloat(values.get(0)), currentThreshold, secondThreshold);
    }

    /**
     * Dual check in which the first device's luminance is the reading and the second device's
     * luminance takes the configured value's place. For example, GREATER_THAN with readings 300
     * and 200 gives 200 < 300, so true.
     */
    private Boolean getLuminanceSensor(LuminanceSensor currentDevice, LuminanceSensor otherDevice) {

        float currentThreshold = currentDevice.currentLuminance();
        float otherThreshold = otherDevice.currentLuminance();

        // A reading of -1 counts as missing and makes the pair false before any operator is
        // applied.
        if (currentThreshold == -1 || otherThreshold == -1) {
            return false;
        }

        // The upper bound is 0, so BETWEEN operators compare against 0 here.
        return integerOperation(
                operator,
                otherThreshold, currentThreshold, 0);
    }

    /**
     * Same pattern as the single luminance check, using the device's current temperature.
     */
    private Boolean getTemperatureSensor(TemperatureSensor device) {

        float currentThreshold = device.getCurrentTemperature();
        float secondThreshold = -Float.MAX_VALUE;

        if (!TextUtils.isEmpty(values.get(1))) {
            secondThreshold = Float.parseFloat(values.get(1));
        }

        return integerOperation(
                operator,
                Float.parseFloat(values.get(0)), currentThreshold, secondThreshold);
    }

    /**
     * Dual check on the Celsius readings of both sensors. The second sensor's reading stands in
     * for the configured value, and BETWEEN operators get an upper bound of 0.
     */
    private Boolean getTemperatureSensor(TemperatureSensor currentDevice,
                                         TemperatureSensor otherDevice) {

        float currentThreshold = currentDevice.getCurrentTemperatureCelsius();
        float otherThreshold = otherDevice.getCurrentTemperatureCelsius();

        // Either extreme float value counts as a missing reading and gives false.
        if (currentThreshold == -Float.MAX_VALUE || otherThreshold == -Float.MAX_VALUE) {
            return false;
        }
        if (currentThreshold == Float.MAX_VALUE || otherThreshold == Float.MAX_VALUE) {
            return false;
        }

        return integerOperation(
                operator,
                otherThreshold, currentThreshold, 0);
    }


    /**
     * Same pattern as the single luminance check, using the room temperature reported by the
     * set-point device.
     */
    private Boolean getThermostatSetpoint(ThermostatSetPoint device) {

        float currentThreshold = device.getCurrentRoomTemperature();
        float secondThreshold = -Float.MAX_VALUE;

        if (!TextUtils.isEmpty(values.get(1))) {
            secondThreshold = Float.parseFloat(values.get(1));
        }

        return integerOperation(
                operator,
                Float.parseFloat(values.get(0)), currentThreshold, secondThreshold);
    }

    /**
     * Dual check on the room temperatures of two set-point devices, following the same rules as
     * the dual temperature check.
     */
    private Boolean getThermostatSetpoint(ThermostatSetPoint currentDevice,
                                          ThermostatSetPoint otherDevice) {


        float currentThreshold = currentDevice.getCurrentRoomTemperature();
        float otherThreshold = otherDevice.getCurrentRoomTemperature();

        if (currentThreshold == -Float.MAX_VALUE || otherThreshold == -Float.MAX_VALUE) {
            return false;
        }

        if (currentThreshold == Float.MAX_VALUE || otherThreshold == Float.MAX_VALUE) {
            return false;
        }
        return integerOperation(
                operator,
                otherThreshold, currentThreshold, 0);
    }

    /**
     * A motion sensor is judged on its occupancy state, compared as a string with value1.
     */
    private Boolean getMotionSensor(MotionSensor device) {

        String value = device.getValueForDeviceStateName("core:OccupancyState");

        Boolean isStateTrue = StringOperation(operator, values.get(0), value);


        return isStateTrue;
    }

    /**
     * String-compares the smoke state with value1.
     */
    private Boolean getSmokeSensor(SmokeSensor device) {

        String value = device.getValueForDeviceStateName("core:SmokeState");

        Boolean isStateTrue = StringOperation(operator, values.get(0), value);


        return isStateTrue;
    }

    /**
     * Unlike the other helpers, the state to read comes from this condition's stateName. Its text
     * is parsed as the reading and compared with value1 and value2.
     */
    private Boolean getCumElectPowSensor(CumulativeElectricPowerConsumptionSensor device) {

        String value = device.getValueForDeviceStateName(stateName);

        float threshold1 = -Float.MAX_VALUE, threshold2 = -Float.MAX_VALUE;

        // An empty state value leaves the reading at -Float.MAX_VALUE, which integerOperation
        // treats as missing, so the result is false.
        if (!TextUtils.isEmpty(value)) {
            threshold1 = Float.parseFloat(value);
        }

        if (!TextUtils.isEmpty(values.get(1))) {
            threshold2 = Float.parseFloat(values.get(1));
        }

        // For example, value1 "100" with a state of "150" and GREATER_THAN gives 100 < 150, so
        // true.
        return integerOperation(
                operator,
                Float.parseFloat(values.get(0)), threshold1, threshold2);

    }

    /**
     * Same as the electric consumption check, applied to the fossil energy sensor.
     */
    private Boolean getCumFossilEnergySensor(CumulativeFossilEnergyConsumptionSensor device) {

        String value = device.getValueForDeviceStateName(stateName);

        float threshold1 = -Float.MAX_VALUE, threshold2 = -Float.MAX_VALUE;

        if (!TextUtils.isEmpty(value)) {
            threshold1 = Float.parseFloat(value);
        }

        if (!TextUtils.isEmpty(values.get(1))) {
            threshold2 = Float.parseFloat(values.get(1));
        }

        return integerOperation(
                operator,
                Float.parseFloat(values.get(0)), threshold1, threshold2);

    }


    /**
     * Tests the known wrapper keys in order, and a later match overwrites an earlier one. If
     * several keys are present, at-least-one wins over dual, dual over orBlock, and orBlock over
     * andBlock.
     */
    private RootCondition getType(JSONObject rootConditionJson) {

        RootCondition rootCondition = STATIC;

        // With no known key, the condition is treated as static, and the constructor looks for a
        // staticDeviceStateCondition wrapper.
        attType = "staticDeviceStateCondition";

        try {
            if (rootConditionJson.optJSONObject("andBlock") != null) {
                attType = "andBlock";
                rootCondition = BLOCK_AND;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (rootConditionJson.optJSONObject("orBlock") != null) {
            attType = "orBlock";
            rootCondition = BLOCK_OR;
        }

        if (rootConditionJson.optJSONObject("dualDeviceStateCondition") != null) {
            attType = "dualDeviceStateCondition";
            rootCondition = DUAL;
        }

        if (rootConditionJson.optJSONObject("atLeastOneDeviceStateCondition") != null) {
            attType = "atLeastOneDeviceStateCondition";
            rootCondition = ATLEAST_ONE;
        }

        return rootCondition;
    }

    /**
     * Always returns two entries for a non-null object, with a missing or empty value1 or value2
     * stored as null. For example, {"value1": 20} gives ["20", null] and marks values as
     * non-string.
     */
    private List<String> getValuesFromString(JSONObject json) {

        if (json == null) {
            return null;
        }

        List<String> values = new ArrayList<>();

        try {
            // get throws when value1 is absent; the exception is only logged, and isTypeString
            // keeps its current value.
            Object value1 = json.get("value1");
            // Only Integer and Double values clear the string flag; other JSON types leave it
            // unchanged.
            if (value1 instanceof Integer || value1 instanceof Double) {

                setValueTypeString(false);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String value1 = json.optString("value1");
        String value2 = json.optString("value2");

        if (value1 == null || value1.length() <= 0) {
            values.add(null);
        } else {
            values.add(value1);
        }

        if (value2 == null || value2.length() <= 0) {
            values.add(null);
        } else {
            values.add(value2);
        }

        return values;
    }

    /**
     * Older name for setValueTypeString.
     */
    @Deprecated
    public void isTypeString(boolean type) {

        setValueTypeString(type);
    }

    /**
     * Controls whether toJSON writes values as quoted strings (true) or as booleans and numbers
     * (false).
     */
    public void setValueTypeString(boolean type) {

        isTypeString = type;
    }

    /**
     * Builds the JSON text by hand. The top-level key is the root kind's wire name, and the inner
     * object gets the fields that kind needs. The operator is passed false as its last argument,
     * while every other field passes true, and it is written last.
     */
    @Override
    public String toJSON() {

        StringBuilder builder = new StringBuilder();

        builder.append("{ \n");

        // Needs rootConditionType set; a condition parsed from a null object has none.
        builder.append(" \"" + rootConditionType.toString() + "\" : { ");
        // blockId is written only when non-empty, and it is written before activationDelay.
        if (!TextUtils.isEmpty(blockId)) {
            builder.append(String.format(" \"blockId\" : \"%s\" ,\n", blockId));
        }
        builder.append(JSONUtils.formatParam("activationDelay", activationDelay, true));
        // A non-empty block writes its children and closes both braces here. Its URLs, state
        // names, values, type and operator are left out.
        if (subConditionBlocks != null && subConditionBlocks.size() > 0) {
            builder.append(" \"subConditionBlocks\" : " + SendableHelper.formatSendables
                    (subConditionBlocks));
            builder.append(" } \n } \n");

            return builder.toString();
        }

        // A block with no children has a block root kind, so it falls into the final else and
        // writes a single deviceURL entry.
        if (rootConditionType == ATLEAST_ONE) {

            if (deviceURLs != null) {
                // The counter places a comma after every URL except the last. For example,
                // ["a","b"] becomes "a","b".
                int i = 0;
                builder.append("\"deviceURLs\" : [ \n");
                for (String deviceUrl : deviceURLs) {
                    builder.append("\"" + deviceUrl + "\"");
                    i++;
                    if (i != deviceURLs.size()) {
                        builder.append(",");
                    }
                }
                builder.append("],\n");
            }
        } else if (rootConditionType == DUAL) {

            builder.append(JSONUtils.formatParam("deviceURL1", deviceURL1, true));
            builder.append(JSONUtils.formatParam("deviceURL2", deviceURL2, true));

        } else {

            builder.append(JSONUtils.formatParam("deviceURL", deviceURL, true));
        }

        // Dual conditions write both state names and no values. Every other kind writes stateName
        // and value1/value2.
        if (rootConditionType == DUAL) {

            builder.append(JSONUtils.formatParam("stateName1", stateName1, true));
            builder.append(JSONUtils.formatParam("stateName2", stateName2, true));

        } else {
            builder.append(JSONUtils.formatParam("stateName", stateName, true));
            if (values != null) {

                // In string mode, null entries are still passed on to formatParam.
                if (isTypeString) {

                    if (values.size() > 0) {
                        builder.append(JSONUtils.formatParam("value1", values.get(0), true));
                    }

                    if (values.size() > 1) {
                        builder.append(JSONUtils.formatParam("value2", values.get(1), true));
                    }

                } else {

                    if (values.size() > 0) {

                        // Values spelled true or false in any case become JSON booleans. Anything
                        // else is tried as an int and then as a double.
                        if (values.get(0).equalsIgnoreCase("true") || values.get(0)
                                .equalsIgnoreCase("false")) {
                            builder.append(JSONUtils.formatParam("value1", Boolean.parseBoolean(values
                                    .get(0)), true));

                        } else {
                            // For example, "21.5" fails Integer.parseInt, is logged, and is then
                            // written as 21.5. Text that is neither a number nor a boolean makes
                            // Double.parseDouble throw.
                            try {
                                builder.append(JSONUtils.formatParam("value1", Integer.parseInt
                                        (values.get(0)), true));
                            } catch (NumberFormatException nfe) {
                                nfe.printStackTrace();
                                builder.append(JSONUtils.formatParam("value1", Double.parseDouble
                                        (values.get(0)), true));
                            }
                        }
                    }

                    // A null value2, which is what the JSON parser stores for a missing or empty
                    // one, is skipped in this mode.
                    if (values.size() > 1 && values.get(1) != null) {

                        if (values.get(1).equalsIgnoreCase("true") || values.get(1)
                                .equalsIgnoreCase("false")) {
                            builder.append(JSONUtils.formatParam("value2", Boolean.parseBoolean(values
                                    .get(1)), true));
                        } else {
                            try {
                                builder.append(JSONUtils.formatParam("value2", Integer.parseInt
                                        (values.get(1)), true));
                            } catch (NumberFormatException nfe) {
                                nfe.printStackTrace();
                                builder.append(JSONUtils.formatParam("value2", Double.parseDouble
                                        (values.get(1)), true));
                            }
                        }
                    }

                }
            }


        }

        /*
        * Add TYPE attribute
        * */
        if (!TextUtils.isEmpty(type)) {
            // Conditions parsed from JSON without a type get an empty string, so they write no
            // type attribute.
            builder.append(JSONUtils.formatParam("type", type, true));
        }

        if (operator != null) {
            // A null operator is left out, as happens when parsing found no matching operator
            // name.
            builder.append(JSONUtils.formatParam("operator", operator.toString().toUpperCase(),
                    false));
        }

        builder.append(" } \n } \n");

        return builder.toString();
    }

    public RootCondition getRootConditionType() {

        return rootConditionType;
    }

    /**
     * Replaces the child list with the caller's list, which toJSON will write if it is non-empty.
     */
    public void setSubConditionBlocks(List<StaticDeviceStateCondition> subConditionBlocks) {
        this.subConditionBlocks = subConditionBlocks;
    }

    public List<StaticDeviceStateCondition> getSubConditionBlocks() {
        return subConditionBlocks;
    }

    /**
     * Creates the child list on first use and then appends to it.
     */
    public void addSubConditions(StaticDeviceStateCondition condition) {

        if (subConditionBlocks == null) {
            subConditionBlocks = new ArrayList<StaticDeviceStateCondition>();
        }

        subConditionBlocks.add(condition);

    }

    public String getBlockId() {

        return blockId;
    }

    public void setBlockId(String id) {

        blockId = id;
    }

    public long getActivationDelay() {

        return activationDelay;
    }

    public void setActivationDelay(long activationDelay) {

        this.activationDelay = activationDelay;
    }

    public String getStateName() {

        return stateName;
    }

    public void setStateName(String stateName) {

        this.stateName = stateName;
    }

    public Operator getOperator() {

        return operator;
    }

    public void setOperator(Operator operator) {

        this.operator = operator;
    }

    public List<String> getValues() {

        return values;
    }

    public void setValues(List<String> values) {

        this.values = values;
    }


    public String getDeviceUrl() {

        return deviceURL;
    }

    public String getDeviceUrl1() {

        return deviceURL1;
    }

    public String getDeviceUrl2() {

        return deviceURL2;
    }

    public String getStateName1() {

        return stateName1;
    }

    public String getStateName2() {

        return stateName2;
    }

    /**
     * Setting this to null sends a condition that is not at-least-one down the dual path in
     * isCurrentlyTrue.
     */
    public void setDeviceURL(String url) {

        deviceURL = url;
    }

    /**
     * A list with more than one URL sends isCurrentlyTrue to the at-least-one check, whatever the
     * root kind.
     */
    public void setDeviceUrls(List<String> urls) {

        deviceURLs = urls;
    }

    public List<String> getDeviceUrls() {

        return deviceURLs;
    }

    /**
     * Values for the rootCondition
     */
    public enum RootCondition {
        /**
         * Each constant carries the key that wraps the condition's object in JSON, and toString
         * returns that key.
         */
        STATIC("staticDeviceStateCondition"),
        DUAL("dualDeviceStateCondition"),
        ATLEAST_ONE("atLeastOneDeviceStateCondition"),
        BLOCK_AND("andBlock"),
        BLOCK_OR("orBlock");

        private String value;

        RootCondition(String value) {

            this.value = value;
        }

        @Override
        public String toString() {

            return value;
        }

        /**
         * Matches a wire name ignoring case, and returns null for a null or unknown name.
         */
        public static RootCondition fromString(String value) {

            if (value == null) {
                return null;
            }
            for (RootCondition constType : RootCondition.values()) {
                if (value.equalsIgnoreCase(constType.value)) {
                    return constType;
                }
            }

            return null;
        }
    }

    /**
     * Values for the operator
     */
    public enum Operator {
        /**
         * Each constant's wire name is the matching OPT_ string; it is what toJSON writes and
         * fromString accepts.
         */
        EQUALS(OPT_EQUALS),
        NOT_EQUALS(OPT_NOT_EQUALS),
        LOWER_THAN(OPT_LOWER_THAN),
        GREATER_THAN(OPT_GREATER_THAN),
        LOWER_THAN_OR_EQUAL(OPT_LOWER_THAN_OR_EQUAL),
        GREATER_THAN_OR_EQUAL(OPT_GREATER_THAN_OR_EQUAL),
        BETWEEN_INCLUSIVE(OPT_BETWEEN_INCLUSIVE),
        BETWEEN_EXCLUSIVE(OPT_BETWEEN_EXCLUSIVE);

        private String value;

        Operator(String value) {

            this.value = value;
        }

        @Override
        public String toString() {

            return value;
        }

        /**
         * Matches ignoring case, so "lower_than" gives LOWER_THAN. A null, empty or unknown name
         * gives null.
         */
        public static Operator fromString(String value) {

            if (value == null) {
                return null;
            }
            for (Operator constType : Operator.values()) {
                if (value.equalsIgnoreCase(constType.value)) {
                    return constType;
                }
            }

            return null;
        }
    }
}
