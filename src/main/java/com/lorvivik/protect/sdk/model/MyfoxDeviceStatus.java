/*
 * Holds a device's live status and turns raw timestamps and levels into yes/no answers. Online and
 * shutter state come from two pairs of timestamp strings that the setOnlineNow/setOfflineNow and
 * setLastShutterOpenedNow/setLastShutterClosedNow methods stamp with the current time. isOnline
 * and isShutterOpen compare each pair as strings, and the privacy and combined checks build on
 * isShutterOpen. Battery, signal and wifi checks compare stored numbers against a threshold of 25.
 */
package com.lorvivik.protect.sdk.model;

import android.text.TextUtils;

import com.lorvivik.protect.sdk.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.TreeMap;

/**
 * Device status.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class MyfoxDeviceStatus {
    // Values reported in battery_level_state; OK is package-private, while PENDING is visible to
    // callers outside the package.
    static final String DEVICE_BATTERY_LEVEL_STATE_OK = "ok";
    public static final String DEVICE_BATTERY_LEVEL_STATE_PENDING = "pending";


    public static final String SHUTTER_STATE_OPENED = "opened";
    public static final String SHUTTER_STATE_CLOSED = "closed";

    // The empty string marks an antenna that is not yet known and is the starting value of
    // gsm_antenna_in_use.
    public static final String DEVICE_GSM_ANTENNA_UNKNOWN = "";
    public static final String DEVICE_GSM_ANTENNA_INTERNAL = "internal";
    public static final String DEVICE_GSM_ANTENNA_EXTERNAL = "external";

    // Source-only marker annotations that label which group of string constants a field or return
    // value uses; they have no runtime effect.
    @Retention(RetentionPolicy.SOURCE)
    public @interface GSMAntenna {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShutterState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BatteryLevelState {
    }

    // The online and shutter checks read these timestamp pairs, and "" means the event has not
    // been recorded yet.
    private String last_online_at = "";
    private String last_offline_at = "";
    private String last_shutter_opened_at = "";
    private String last_shutter_closed_at = "";
    // Boxed and nullable so a missing reading is kept apart from a real 0; isLowBattery treats
    // null as not low.
    private @Nullable
    Integer battery_level = null;
    private String power_mode = "";

    // Stamps the current time from Utils.nowAsIso8601, so the next isShutterOpen call compares
    // this value against the opened stamp.
    public void setLastShutterClosedNow() {
        this.last_shutter_closed_at = Utils.nowAsIso8601();
    }

    public void setLastShutterOpenedNow() {
        this.last_shutter_opened_at = Utils.nowAsIso8601();
    }

    private int mfa_quality_percent=0;

    private int lora_quality_percent=0;

    private String mfa_last_test_at="";

    private String lora_last_test_at="";

    private String lora_last_test_success_at="";

    private float temperature=0;

    // Boxed fields that start at 0; their getters return int, which unboxes the stored value.
    private Integer rlink_quality = 0;

    // Read by isPoorSignal, so the default of 0 counts as a poor signal until a real value is
    // stored.
    private int rlink_quality_percent=0;

    private Integer radio_quality_percent = 0;

    private int wifi_level_percent=0;

    private boolean device_lost = false;

    private boolean recalibration_required = false;

    private String last_status_at = "";

    private String battery_level_state = "";

    /**
     * See {@link ShutterState}
     */
    @ShutterState
    private String shutter_state = "";

    // Set only through setLightingState and read through getLightingState; no other status check
    // uses it.
    private boolean lighting_state = false;

    private String mounted_at = "";

    private String rlink_state ="";

    private String sp_smoke_detector_last_test_occurred_at = "";
    private boolean sp_smoke_detector_error_chamber = false;
    private boolean sp_smoke_detector_error_mainboard = false;
    // Starts as the unknown role rather than null, so getSpSmokeDetectorRole returns a value even
    // before data arrives.
    private LorvivikProtectSmokeDetectorRole sp_smoke_detector_role = LorvivikProtectSmokeDetectorRole.unknown;

    private String door_state = "";

    private String door_lock_state = "";

    @GSMAntenna
    private String gsm_antenna_in_use = DEVICE_GSM_ANTENNA_UNKNOWN;


    public MyfoxDeviceStatus() {
    }

    // Treats the device as online when either timestamp is missing, and otherwise when the online
    // stamp sorts at or after the offline stamp. This string comparison follows time order only
    // when both stamps share one fixed-width format, such as the one produced by setOnlineNow and
    // setOfflineNow. Equal stamps count as online.
    public boolean isOnline() {
        // on init
        boolean init = last_offline_at == null || last_offline_at.equals("") ||
                last_online_at == null || last_online_at.equals("");
        // on online
        boolean online = last_online_at != null && !last_online_at.equals("") &&
                last_offline_at != null && last_online_at.compareToIgnoreCase(last_offline_at) >= 0;
        // With offline "" the init case alone gives true, and with both stamps set, the online
        // case gives true only when last_online_at is at or after last_offline_at.
        return init || online;
    }

    // Open when neither stamp exists or when the opened stamp sorts at or after the closed one.
    // For example, opened set and closed "" gives open, because any non-empty string sorts after
    // "". Opened "" and closed set gives closed, because both cases are then false.
    public boolean isShutterOpen() {
        // on init
        boolean init = TextUtils.isEmpty(last_shutter_closed_at) && TextUtils.isEmpty(last_shutter_opened_at);
        // on online
        boolean online = !TextUtils.isEmpty(last_shutter_opened_at) &&
                last_shutter_opened_at.compareToIgnoreCase(last_shutter_closed_at) >= 0;
        return init || online;
    }

    // Defined as the exact inverse of isShutterOpen, so an unrecorded shutter counts as open and
    // privacy as off.
    public boolean isPrivacyEnabled() {
        return !isShutterOpen();
    }

    // Both checks lean toward true when data is missing, so a fresh status with empty timestamps
    // reports online with the shutter open.
    public boolean isOnlineWithShutterOpen() {
        return isOnline() && isShutterOpen();
    }

    public TreeMap<String, String> getSummary() {
        return Utils.getClassSummary(MyfoxDeviceStatus.class, this);
    }

    // Records the current time as the online stamp; calling it after setOfflineNow makes isOnline
    // return true, since the newer stamp sorts last.
    public void setOnlineNow() {
        this.last_online_at = Utils.nowAsIso8601();
    }

    public void setOfflineNow() {
        this.last_offline_at = Utils.nowAsIso8601();
    }

    public void setDeviceBatteryLevelState(String s) {
        this.battery_level_state = s;
    }

    public void setLightingState(boolean state) {
        this.lighting_state = state;
    }

    // May be null when no level was provided.
    @Nullable
    public Integer getBatteryLevel() {
        return battery_level;
    }

    public String getBatteryLevelState() {
        return battery_level_state;
    }

    public String getDoorLockState() {
        return door_lock_state;
    }

    public String getDoorState() {
        return door_state;
    }

    @GSMAntenna
    public String getGSMAntenna() {
        return gsm_antenna_in_use;
    }

    public String getLastOfflineAt() {
        return last_offline_at;
    }

    public String getLastOnlineAt() {
        return last_online_at;
    }

    public String getLastShutterClosedAt() {
        return last_shutter_closed_at;
    }

    public String getLastShutterOpenedAt() {
        return last_shutter_opened_at;
    }

    public String getLastStatusAt() {
        return last_status_at;
    }

    public boolean getLightingState() {
        return lighting_state;
    }

    public String getLoraLastTestAt() {
        return lora_last_test_at;
    }

    public String getLoraLastTestSuccessAt(){
        return lora_last_test_success_at;
    }

    public int getLoraQualityPercent() {
        return lora_quality_percent;
    }

    public String getMfaLastTestAt() { return mfa_last_test_at; }

    public int getMfaQualityPercent() { return mfa_quality_percent; }

    public String getMountedAt() {
        return mounted_at;
    }

    public String getPowerMode() {
        return power_mode;
    }

    public int getRadioQualityPercent(){
        return radio_quality_percent;
    }

    public int getRlinkQuality() {
        return rlink_quality;
    }

    public int getRlinkQualityPercent() {
        return rlink_quality_percent;
    }

    public String getShutterState() {
        return shutter_state;
    }

    public boolean getSpSmokeDetectorErrorChamber() {
        return sp_smoke_detector_error_chamber;
    }

    public boolean getSpSmokeDetectorErrorMainboard() {
        return sp_smoke_detector_error_mainboard;
    }

    public String getSpSmokeDetectorLastTestOccurredAt() {
        return sp_smoke_detector_last_test_occurred_at;
    }

    public LorvivikProtectSmokeDetectorRole getSpSmokeDetectorRole() {
        return sp_smoke_detector_role;
    }

    public float getTemperature() {
        return temperature;
    }

    public int getWifiLevelPercent() {
        return wifi_level_percent;
    }

    public boolean isDeviceLost() {
        return device_lost;
    }

    // Null gives false; 25 gives true, and 26 gives false.
    public boolean isLowBattery() {
        return battery_level != null && battery_level <= 25;
    }

    public boolean isRecalibrationRequired() {
        return recalibration_required;
    }

    // Exact, case-sensitive match: "battery" counts but "Battery" does not, and null or "" gives
    // false.
    public boolean isUsingBattery() {
        return power_mode != null && power_mode.equals("battery");
    }

    public void setShutterState(String shutterState) {
        this.shutter_state = shutterState;
    }

    public void setSpSmokeDetectorErrorChamber(boolean errorChamber) {
        this.sp_smoke_detector_error_chamber = errorChamber;
    }

    public void setSpSmokeDetectorErrorMainboard(boolean errorMainboard) {
        this.sp_smoke_detector_error_mainboard = errorMainboard;
    }

    public void setSpSmokeDetectorLastTestOccurredAt(String sp_smoke_detector_last_test_occurred_at) {
        this.sp_smoke_detector_last_test_occurred_at = sp_smoke_detector_last_test_occurred_at;
    }

    public void setSpSmokeDetectorRole(LorvivikProtectSmokeDetectorRole spSmokeDetectorRole) {
        this.sp_smoke_detector_role = spSmokeDetectorRole;
    }

    // Uses rlink_quality_percent and an inclusive limit: 25 is poor and 26 is not, and the default
    // of 0 is poor.
    public boolean isPoorSignal(){
        return rlink_quality_percent <= 25;
    }

    // Same inclusive limit of 25 as isPoorSignal, applied to wifi_level_percent, which also
    // defaults to 0 and so reads as poor until set.
    public boolean isPoorWifi(){
        return wifi_level_percent <= 25;
    }
}
