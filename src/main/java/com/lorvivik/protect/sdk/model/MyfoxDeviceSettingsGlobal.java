/*
 * Holds one device's global settings as plain fields, almost all with defaults, and exposes them
 * through getters plus a few setters. The string constants give the allowed values for the
 * string-typed settings: volumes and button values default to LOW and NONE, and model defaults to
 * V350. The button getters are the only accessors with logic: they replace a null or empty value
 * with NONE and store it back. getSummary and toString produce whole-object views for display or
 * logging. No method depends on another or on call order, so each field can be read or changed on
 * its own.
 */
package com.lorvivik.protect.sdk.model;

import com.lorvivik.protect.sdk.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Device global settings.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class MyfoxDeviceSettingsGlobal
{
    // Volume levels and the NONE value; LOW is the starting value of bip_volume and siren_volume,
    // and NONE is the starting and fallback value of button1 to button4.
    public static final String NONE = "none";
    public static final String LOW = "low";
    public static final String MEDIUM = "medium";
    public static final String LOUD = "loud";
    public static final String MUTE = "mute";
    // Values for the smoke alarm setting, kept apart from the volume group because they describe
    // when the alarm acts rather than how loud it is.
    public static final String SMOKE_ALARM_NEVER = "never";
    public static final String SMOKE_ALARM_ARMED = "armed";
    public static final String SMOKE_ALARM_ALWAYS = "always";

    public static final String LIGHT_TOGGLE = "light_toggle";
    public static final String LIGHT_ON = "light_on";
    public static final String LIGHT_OFF = "light_off";
    public static final String SHUTTER_TOGGLE = "rolling_shutter_toggle";
    public static final String SHUTTER_LEARN = "rolling_shutter_learn";
    public static final String SHUTTER_UP = "rolling_shutter_up";
    public static final String SHUTTER_DOWN = "rolling_shutter_down";
    public static final String SHUTTER_STOP = "rolling_shutter_stop";
    public static final String MODE_OFF = "mode_off";
    public static final String MODE_ON = "mode_on";
    public static final String MODE_NIGHT = "mode_night";

    public static final String GARAGE_OPEN = "garage_open";
    public static final String GARAGE_CLOSE = "garage_close";
    public static final String GARAGE_TOGGLE = "garage_toggle";

    public static final String GATE_OPEN = "gate_open";
    public static final String GATE_CLOSE = "gate_close";
    public static final String GATE_TOGGLE = "gate_toggle";

    // Model identifiers; getModel returns one of these strings, and V350 is used until a model is
    // assigned.
    public static final String V350 = "v350";
    public static final String V350m = "v350m";
    public static final String V500 = "v500";
    public static final String V500m = "v500m";
    public static final String V500PROm = "v500prom";
    public static final String V500PRO = "v500pro";

    // Starts as null instead of "" like the other strings, so callers of getUserId must handle
    // null.
    @NullableString
    private String user_id = null;
    private String wifi_ssid = "";
    private boolean sound_enabled = false;
    private boolean code_required_to_arm = true;
    private boolean light_enabled = false;
    private boolean hdvideo_enabled = false;
    private String support_type = "";
    private int sensitivity = 0;
    private String night_vision = "";
    private boolean detection_enabled = false;
    private boolean human_detection_enabled = false;
    private boolean vehicle_detection_enabled = false;
    private boolean animal_detection_enabled = false;
    private String video_mode = "";
    private boolean auto_protect_enabled = false;
    private boolean night_mode_enabled = false;
    private String sensitivity_level = "";
    private boolean smoke_alarm_listening_enabled = false;
    private boolean siren_on_camera_detection_disabled = false;
    private boolean sound_recording_enabled = false;
    private boolean led_enabled = true;
    private boolean hdr_enabled = false;
    private boolean prealarm_enabled = false;
    private boolean siren_disabled = false;
    // Starts as a wrapper around an empty list, so getDetectionRegions returns a usable object
    // even when no regions were ever set.
    private MyfoxDeviceDetectionRegions detection_regions = new MyfoxDeviceDetectionRegions(new ArrayList<>());
    private String smoke_alarm_state = "";

    private String access_code_panic_noisy = "";

    private String access_code_panic_silent = "";

    // Primitive numeric settings start at 0, so 0 can mean either "not provided" or a real zero
    // value.
    private int entrance_delay = 0;
    private boolean auto_protection_paused = false;
    private boolean entrance_delay_enabled = false;
    private boolean bell_ring = false;
    private boolean disabled = false;
    private String bip_volume = LOW;
    private String siren_volume = LOW;
    private boolean flash_on_mode_change = false;

    // Start as NONE; the button getters also fall back to NONE if a null or empty value is
    // assigned later.
    private String button1 = NONE;
    private String button2 = NONE;
    private String button3 = NONE;
    private String button4 = NONE;

    private boolean lighting_wired = false;
    private boolean rotation = false;
    private int smart_alarm_duration = 0;
    private boolean sound_alarm = false;

    private String lighting_trigger = "";
    private int ambient_light_threshold = 0;
    private int lighting_duration = 0;
    // Each constant stores a text equal to its own name, for example noisy holds "noisy".
    public enum PanicMode {
        silent("silent"),
        noisy("noisy");

        PanicMode(String text){
            this.text = text;
        }
        private final String text;
    }
    // Has no initializer, so it stays null until assigned and getPanicMode then returns null.
    private PanicMode panic_from_remote;

    private String repeater_id = "";

    private String voice_alarm_locale = "";

    // Fields without an initializer take Java's default of false for booleans, so these flags read
    // as disabled until set.
    private boolean test_reminder_enabled ;
    private boolean extended_alarm_enabled ;
    private boolean latch_wired ;
    private boolean gate_wired ;
    private String model = V350;


    // Marker annotations with source retention only: they label which group of string constants a
    // value belongs to and leave nothing in the compiled class.
    @Retention(RetentionPolicy.SOURCE)
    public @interface Volume{}
    @Retention(RetentionPolicy.SOURCE)
    public @interface HkpKeypadAction{}
    @Retention(RetentionPolicy.SOURCE)
    public @interface Model{}

    public boolean isAnimalDetectionEnabled() {
        return animal_detection_enabled;
    }

    public boolean isAutoProtectEnabled() {
        return auto_protect_enabled;
    }

    public boolean isAutoProtectionPaused() {
        return auto_protection_paused;
    }

    public String getAccessCodePanicNoisy() {
        return access_code_panic_noisy;
    }

    public String getAccessCodePanicSilent() {
        return access_code_panic_silent;
    }

    public int getAmbientLightThreshold() {
        return ambient_light_threshold;
    }

    public String getBipVolume() {
        return bip_volume;
    }

    public String getButton1() {
        // Fixes up the stored field as well as the result: after one call with button1 set to "",
        // the field holds NONE, and later reads and toString-like views see NONE. The other three
        // button getters follow the same rule.
        if (button1 == null || button1.isEmpty()) button1 = NONE;
        return button1;
    }

    public String getButton2() {
        if (button2 == null || button2.isEmpty()) button2 = NONE;
        return button2;
    }

    public String getButton3() {
        if (button3 == null || button3.isEmpty()) button3 = NONE;
        return button3;
    }

    public String getButton4() {
        if (button4 == null || button4.isEmpty()) button4 = NONE;
        return button4;
    }

    public MyfoxDeviceDetectionRegions getDetectionRegions() {
        return detection_regions;
    }

    public int getEntranceDelay() {
        return entrance_delay;
    }

    // Autoboxes the primitive field, so the returned Boolean is never null and defaults to false.
    public Boolean getEntranceDelayEnabled() {
        return entrance_delay_enabled;
    }

    public int getLightingDuration() {
        return lighting_duration;
    }

    public String getLightingTrigger() {
        return lighting_trigger;
    }

    @Model
    public String getModel() {
        return model;
    }

    public String getNightVision() {
        return night_vision;
    }

    // Returns panic_from_remote, which is null unless it has been set; callers should check before
    // switching on it.
    public PanicMode getPanicMode() {
        return panic_from_remote;
    }

    public String getRepeaterId(){
        return repeater_id;
    }
    @LorvivikProtectDevice.Sensitivity
    public int getSensitivity() {
        return sensitivity;
    }

    public String getSensitivityLevel() {
        return sensitivity_level;
    }

    @Volume
    public String getSirenVolume() {
        return siren_volume;
    }

    public String getSmokeAlarmState() {
        return smoke_alarm_state;
    }

    public TreeMap<String, String> getSummary() {
        // Passes both the class and this instance to Utils.getClassSummary; the returned TreeMap
        // keeps its entries sorted by key.
        return Utils.getClassSummary(MyfoxDeviceSettingsGlobal.class, this);
    }

    public String getSupportType() {
        return support_type;
    }

    public String getUserId() {
        return user_id;
    }

    public String getVideoMode() {
        return video_mode;
    }

    public String getVoiceAlarmLocale() { return voice_alarm_locale;}

    public String getWifiSsid() {
        return wifi_ssid;
    }

    public boolean isCodeRequiredToArm() {
        return code_required_to_arm;
    }

    public boolean isDetectionEnabled() {
        return detection_enabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isExtendedAlarmEnabled(){
        return extended_alarm_enabled;
    }

    // Backed by flash_on_mode_change, so this flag reports whether flash on mode change is set.
    public boolean isFlashFeedbackActivated() {
        return flash_on_mode_change;
    }

    public boolean isGateWired(){
        return gate_wired;
    }

    public boolean isHdvideoEnabled() {
        return hdvideo_enabled;
    }

    public boolean isHdrEnabled() {
        return hdr_enabled;
    }

    public void setHdrEnabled(boolean hdr_enabled) {
        this.hdr_enabled = hdr_enabled;
    }

    public boolean isHumanDetectionEnabled() {
        return human_detection_enabled;
    }

    // Reads the bell_ring field.
    public boolean isKielaEnabled(){
        return bell_ring;
    }

    public boolean isLatchWired(){
        return latch_wired;
    }

    public boolean isLedEnabled() {
        return led_enabled;
    }

    public boolean isLightEnabled() {
        return light_enabled;
    }

    public boolean isLightingWired() {
        return lighting_wired;
    }

    // Returns siren_on_camera_detection_disabled, so true means camera detection does not trigger
    // the siren on its own.
    public boolean isManualAlarm() {
        return siren_on_camera_detection_disabled;
    }

    public boolean isNightModeEnabled() {
        return night_mode_enabled;
    }

    public boolean isPrealarmEnabled() {
        return prealarm_enabled;
    }

    public boolean isRotationEnabled() {
        return rotation;
    }

    public boolean isSmokeAlarmListeningEnabled() {
        return smoke_alarm_listening_enabled;
    }

    // Backed by siren_disabled; this flag is separate from siren_on_camera_detection_disabled,
    // which isManualAlarm reads.
    public boolean isSocSirenDisabled() {
        return siren_disabled;
    }

    public boolean isSoundEnabled() {
        return sound_enabled;
    }

    public boolean isSoundRecordingEnabled() {
        return sound_recording_enabled;
    }

    public boolean isTestReminderEnabled(){
        return test_reminder_enabled;
    }

    public boolean isVehicleDetectionEnabled() {
        return vehicle_detection_enabled;
    }

    public void setExtendedAlarmEnabled(boolean extendedAlarmEnabled){
        this.extended_alarm_enabled = extendedAlarmEnabled;
    }

    public void setGateWired(boolean gateWired){
        this.gate_wired = gateWired;
    }

    public void setHdVideoEnabled(boolean hdVideoEnabled){
        this.hdvideo_enabled = hdVideoEnabled;
    }

    public void setLatchWired(boolean latchWired){
        this.latch_wired = latchWired;
    }

    // Stores the argument as given, with no check against any set of values and no null check.
    public void setVideoMode(String videoMode){
        video_mode = videoMode;
    }

    public void setSoundRecordingEnabled(boolean sound_recording){
        this.sound_recording_enabled = sound_recording;
    }


    public void setTestReminderEnabled(boolean testReminderEnabled){
        this.test_reminder_enabled = testReminderEnabled;
    }
    @Override
    public String toString() {
        // Concatenates most fields in declaration order. It leaves out the two panic access codes,
        // the four buttons, siren_disabled, panic_from_remote and repeater_id, so log lines built
        // from it show none of those values.
        return "MyfoxDeviceSettingsGlobal{" +
                "user_id='" + user_id + '\'' +
                ", wifi_ssid='" + wifi_ssid + '\'' +
                ", sound_enabled=" + sound_enabled +
                ", code_required_to_arm=" + code_required_to_arm +
                ", light_enabled=" + light_enabled +
                ", hdvideo_enabled=" + hdvideo_enabled +
                ", support_type='" + support_type + '\'' +
                ", sensitivity=" + sensitivity +
                ", night_vision='" + night_vision + '\'' +
                ", detection_enabled=" + detection_enabled +
                ", human_detection_enabled=" + human_detection_enabled +
                ", vehicle_detection_enabled=" + vehicle_detection_enabled +
                ", animal_detection_enabled=" + animal_detection_enabled +
                ", video_mode='" + video_mode + '\'' +
                ", auto_protect_enabled=" + auto_protect_enabled +
                ", night_mode_enabled=" + night_mode_enabled +
                ", sensitivity_level='" + sensitivity_level + '\'' +
                ", smoke_alarm_listening_enabled=" + smoke_alarm_listening_enabled +
                ", siren_on_camera_detection_disabled=" + siren_on_camera_detection_disabled +
                ", sound_recording_enabled=" + sound_recording_enabled +
                ", led_enabled=" + led_enabled +
                ", hdr_enabled=" + hdr_enabled +
                ", prealarm_enabled=" + prealarm_enabled +
                ", detection_regions=" + detection_regions +
                ", smoke_alarm_state='" + smoke_alarm_state + '\'' +
                ", entrance_delay=" + entrance_delay +
                ", auto_protection_paused=" + auto_protection_paused +
                ", disabled=" + disabled +
                ", bell_ring=" + bell_ring +
                ", bip_volume=" + bip_volume +
                ", siren_volume=" + siren_volume +
                ", flash_on_mode_change=" + flash_on_mode_change +
                ", lighting_wired=" + lighting_wired +
                ", rotation=" + rotation +
                ", smart_alarm_duration=" + smart_alarm_duration +
                ", sound_alarm=" + sound_alarm +
                ", lighting_trigger='" + lighting_trigger + '\'' +
                ", ambient_light_threshold=" + ambient_light_threshold +
                ", lighting_duration=" + lighting_duration +
                ", entrance_delay_enabled=" + entrance_delay_enabled +
                ", voice_alarm_locale='" + voice_alarm_locale + '\'' +
                ", test_reminder_enabled='" + test_reminder_enabled + '\'' +
                ", extended_alarm_enabled='" + extended_alarm_enabled + '\'' +
                ", latch_wired='" + latch_wired + '\'' +
                ", gate_wired='" + gate_wired + '\'' +
                ", model='" + model + '\'' +
                '}';
    }
}
