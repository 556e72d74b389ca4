/*
 * Collects pending changes to a device's settings: each setter stores one value and returns this
 * for chaining, and a field left null means leave unchanged. writeTo(LorvivikProtectDevice)
 * applies label and room to the device itself. It then runs the inherited writeTo on the device's
 * global settings object, whose class, MyfoxDeviceSettingsGlobal, is given to the superclass
 * constructor. isEqual(LorvivikProtectDevice) reads that same global object plus label, room and
 * definition id, to tell whether the device already holds every set value. Setters taking a
 * primitive boolean or int can only set a value, while those taking a boxed type also accept null,
 * which returns that field to unset.
 */
package com.lorvivik.protect.sdk.model;

import android.text.TextUtils;

import com.lorvivik.protect.sdk.UpdaterWithJavaReflection;

/**
 * Fields start null so that "not set" differs from a set value. writeTo(LorvivikProtectDevice) and
 * isEqual(LorvivikProtectDevice) skip a null label the same way.
 */
public class UpdaterDeviceSettings  extends UpdaterWithJavaReflection<MyfoxDeviceSettingsGlobal> {

    /**
     * writeTo(LorvivikProtectDevice) copies it onto the device through setLabel, and isEqual
     * compares it with getLabel.
     */
    private String label= null;
    /**
     * Filled by setRoom; applied with setRoomId and compared with getRoomId, in the same way as
     * label.
     */
    private String room_id= null;
    /**
     * Held as an UpdaterNullableValue wrapper instead of a bare String; the field itself still
     * starts null for not set.
     */
    private UpdaterNullableValue<String> user_id= null;

    private String wifi_ssid = null;
    private Boolean sound_enabled= null; // available on camera devices
    private Boolean code_required_to_arm= null;
    private Boolean light_enabled= null;
    private Boolean hdvideo_enabled= null;
    private String support_type = null;
    /******** Camera devices *********/
    private Integer sensitivity = null;
    private String night_vision = null;
    private Boolean detection_enabled= null;
    private Boolean human_detection_enabled= null;
    private Boolean vehicle_detection_enabled= null;
    private Boolean animal_detection_enabled= null;
    private String video_mode = null;
    private Boolean auto_protect_enabled = null;
    private Boolean night_mode_enabled = null;
    private String sensitivity_level = null;
    private Boolean smoke_alarm_listening_enabled = null; //HKC
    private Boolean siren_on_camera_detection_disabled = null;
    private Boolean sound_recording_enabled = null;
    private Boolean prealarm_enabled = null;
    private Boolean led_enabled = null;
    private Boolean hdr_enabled = null;
    private Boolean lighting_wired = null;
    private Boolean siren_disabled = null;
    private MyfoxDeviceDetectionRegions detection_regions = null; //HKC
    private String smoke_alarm_state = null; //HKC
    private String repeater_id = null; //HKC
    private Integer ambient_light_threshold = null; // HKC
    private Integer lighting_duration = null; // HKC
    private String lighting_trigger = null;
    private Boolean test_reminder_enabled = null; //HKC
    private Boolean extended_alarm_enabled = null;
    private Integer entrance_delay= null; // HKC
    private Boolean auto_protection_paused = null;
    private Boolean disabled= null; // HKC
    private Boolean bell_ring = null;
    private Boolean entrance_delay_enabled = null;
    private String bip_volume = null;
    private String siren_volume = null;
    private Boolean flash_on_mode_change = null;
    /**
     * Four command names, one per button, each set by its own setter.
     */
    private String button1 = null, button2 = null, button3= null, button4 = null; // command name
    /**
     * Within this class it is read only by isEqual, where it is matched against the device's
     * definition id.
     */
    private String device_definition_id = null;
    private String panic_from_remote = null;
    private String access_code_panic_noisy = null;
    private String access_code_panic_silent = null;
    private Boolean rotation = null;
    private Boolean latch_wired= null;
    private Boolean gate_wired= null;
    private String model = null; // model name

    /**
     * Passes the settings class that the inherited writeTo and isEqual work on.
     */
    public UpdaterDeviceSettings() {
        super(MyfoxDeviceSettingsGlobal.class);
    }

    /**
     * Stores "" rather than null, so the repeater id counts as set, to empty, instead of
     * untouched.
     */
    public UpdaterDeviceSettings clearRepeaterId() {
        this.repeater_id = "";
        return this;
    }

    /**
     * Returns null until setDetectionEnabled is called, so callers must handle an unset value.
     */
    public Boolean getDetectionEnabled() {
        return detection_enabled;
    }

    /**
     * Uses & instead of &&, so all four checks always run. A null label, room or definition id
     * counts as a match, and getDeviceDefinition() is only called when an id is set.
     */
    public boolean isEqual(LorvivikProtectDevice device) {
        // Label is matched with TextUtils.equals, so a label of "" does not match a device label
        // of null; the definition id uses String.equals on the device's value.
        return isEqual(device.getSettings().getGlobal())
                & (this.label==null || TextUtils.equals(this.label, device.getLabel()))
                & (this.room_id==null || TextUtils.equals(this.room_id, device.getRoomId()))
                & (this.device_definition_id==null || this.device_definition_id.equals(device.getDeviceDefinition().getDeviceDefinitionId()));
    }

    public UpdaterDeviceSettings setAccessCodePanicNoisy(String access_code_panic_noisy) {
        this.access_code_panic_noisy = access_code_panic_noisy;
        return this;
    }

    public UpdaterDeviceSettings setAccessCodePanicSilent(String access_code_panic_silent) {
        this.access_code_panic_silent = access_code_panic_silent;
        return this;
    }

    public UpdaterDeviceSettings setAmbientLightThreshold(Integer ambient_light_threshold) {
        this.ambient_light_threshold = ambient_light_threshold;
        return this;
    }

    /**
     * Primitive parameter: this setter can set true or false but never clear the field back to
     * null.
     */
    public UpdaterDeviceSettings setAnimalDetectionEnabled(boolean animal_detection_enabled) {
        this.animal_detection_enabled = animal_detection_enabled;
        return this;
    }

    public UpdaterDeviceSettings setAutoProtectEnabled(boolean auto_protect_enabled) {
        this.auto_protect_enabled = auto_protect_enabled;
        return this;
    }

    /**
     * Boxed parameter: passing null returns the field to not set.
     */
    public UpdaterDeviceSettings setAutoProtectionPaused(Boolean auto_protection_paused) {
        this.auto_protection_paused = auto_protection_paused;
        return this;
    }

    public UpdaterDeviceSettings setBipVolume(String bip_volume) {
        this.bip_volume = bip_volume;
        return this;
    }

    public UpdaterDeviceSettings setButton1(String button1) {
        this.button1 = button1;
        return this;
    }
    public UpdaterDeviceSettings setButton2(String button2) {
        this.button2 = button2;
        return this;
    }
    public UpdaterDeviceSettings setButton3(String button3) {
        this.button3 = button3;
        return this;
    }
    public UpdaterDeviceSettings setButton4(String button4) {
        this.button4 = button4;
        return this;
    }

    public UpdaterDeviceSettings setCodeRequiredToArm(boolean code_required_to_arm) {
        this.code_required_to_arm = code_required_to_arm;
        return this;
    }

    public UpdaterDeviceSettings setDetectionEnabled(boolean detection_enabled) {
        this.detection_enabled = detection_enabled;
        return this;
    }

    /**
     * Stores the regions object given, so changes the caller makes to it later still show here.
     */
    public UpdaterDeviceSettings setDetectionRegions(MyfoxDeviceDetectionRegions detection_regions) {
        this.detection_regions = detection_regions;
        return this;
    }

    /**
     * A non-null id makes isEqual also require this definition id; null drops that check.
     */
    public UpdaterDeviceSettings setDeviceDefinitionId(String device_definition_id) {
        this.device_definition_id = device_definition_id;
        return this;
    }

    /**
     * Boxed: null here clears a previous setDisabled call.
     */
    public UpdaterDeviceSettings setDisabled(Boolean disabled) {
        this.disabled = disabled;
        return this;
    }

    public UpdaterDeviceSettings setEntranceDelay(Integer entrance_delay) {
        this.entrance_delay = entrance_delay;
        return this;
    }

    public UpdaterDeviceSettings setEntranceDelayEnabled(Boolean entrance_delay_enabled) {
        this.entrance_delay_enabled = entrance_delay_enabled;
        return this;
    }

    public UpdaterDeviceSettings setExtendedAlarmEnabled(Boolean extended_alarm_enabled) {
        this.extended_alarm_enabled = extended_alarm_enabled;
        return this;
    }

    /**
     * Writes flash_on_mode_change; the setter name differs from the field.
     */
    public UpdaterDeviceSettings setFlashFeedbackActivated(Boolean flash_feedback_activated) {
        this.flash_on_mode_change = flash_feedback_activated;
        return this;
    }
    
    public UpdaterDeviceSettings setGateWired(boolean gate_wired) {
        this.gate_wired = gate_wired;
        return this;
    }

    public UpdaterDeviceSettings setHdrEnabled(Boolean hdr_enabled) {
        this.hdr_enabled = hdr_enabled;
        return this;
    }

    public UpdaterDeviceSettings setHdvideoEnabled(boolean hdvideo_enabled){
        this.hdvideo_enabled = hdvideo_enabled;
        return this;
    }

    public UpdaterDeviceSettings setHumanDetectionEnabled(boolean human_detection_enabled) {
        this.human_detection_enabled = human_detection_enabled;
        return this;
    }

    /**
     * Writes bell_ring despite the setter's name.
     */
    public UpdaterDeviceSettings setKielaEnabled(Boolean kiela_enabled) {
        this.bell_ring = kiela_enabled;
        return this;
    }

    /**
     * Passing "" is a set value: writeTo then sets the device label to "" and isEqual needs the
     * device label to equal "".
     */
    public UpdaterDeviceSettings setLabel(String label) {
        this.label = label;
        return this;
    }

    public UpdaterDeviceSettings setLatchWired(boolean latch_wired) {
        this.latch_wired = latch_wired;
        return this;
    }

    public UpdaterDeviceSettings setLedEnabled(Boolean led_enabled) {
        this.led_enabled = led_enabled;
        return this;
    }

    public UpdaterDeviceSettings setLightEnabled(boolean light_enabled) {
        this.light_enabled = light_enabled;
        return this;
    }

    /**
     * The int is boxed, so this can set a duration but not clear it.
     */
    public UpdaterDeviceSettings setLightingDuration(int lighting_duration) {
        this.lighting_duration = lighting_duration;
        return this;
    }

    public UpdaterDeviceSettings setLightingTrigger(String lighting_trigger) {
        this.lighting_trigger = lighting_trigger;
        return this;
    }

    public UpdaterDeviceSettings setLightingWired(boolean lighting_wired) {
        this.lighting_wired = lighting_wired;
        return this;
    }

    /**
     * Stores manual_alarm unchanged into siren_on_camera_detection_disabled, so true sets that
     * field to true.
     */
    public UpdaterDeviceSettings setManualAlarm(boolean manual_alarm) {
        this.siren_on_camera_detection_disabled = manual_alarm;
        return this;
    }

    public UpdaterDeviceSettings setModel(String model) {
        this.model = model;
        return this;
    }

    public UpdaterDeviceSettings setNightModeEnabled(boolean night_mode_enabled) {
        this.night_mode_enabled = night_mode_enabled;
        return this;
    }

    public UpdaterDeviceSettings setNightVision(String night_vision) {
        this.night_vision = night_vision;
        return this;
    }

    public UpdaterDeviceSettings setPanicFromRemote(String panic_from_remote) {
        this.panic_from_remote = panic_from_remote;
        return this;
    }

    public UpdaterDeviceSettings setPrealarmEnabled(Boolean prealarm_enabled) {
        this.prealarm_enabled = prealarm_enabled;
        return this;
    }

    /**
     * Takes the repeater device and keeps only its getDeviceId(); the argument must be non-null.
     */
    public UpdaterDeviceSettings setRepeaterId(LorvivikProtectDevice repeater_id) {
        this.repeater_id = repeater_id.getDeviceId();
        return this;
    }

    /**
     * Sets room_id, which writeTo applies through setRoomId.
     */
    public UpdaterDeviceSettings setRoom(String room_id) {
        this.room_id = room_id;
        return this;
    }

    public UpdaterDeviceSettings setRotation(boolean rotation) {
        this.rotation = rotation;
        return this;
    }

    /**
     * Boxed from int, so sensitivity can be set but not cleared through this setter.
     */
    public UpdaterDeviceSettings setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
        return this;
    }

    public UpdaterDeviceSettings setSensitivityLevel(String sensitivity_level) {
        this.sensitivity_level = sensitivity_level;
        return this;
    }

    public UpdaterDeviceSettings setSirenVolume(String siren_volume) {
        this.siren_volume = siren_volume;
        return this;
    }

    public UpdaterDeviceSettings setSmokeAlarmListeningEnabled(boolean smoke_alarm_listening_enabled) {
        this.smoke_alarm_listening_enabled = smoke_alarm_listening_enabled;
        return this;
    }

    public UpdaterDeviceSettings setSmokeAlarmState(String smoke_alarm_state) {
        this.smoke_alarm_state = smoke_alarm_state;
        return this;
    }

    /**
     * Writes siren_disabled, despite the soc_ prefix in the setter name.
     */
    public UpdaterDeviceSettings setSocSirenDisabled(boolean soc_siren_disabled) {
        this.siren_disabled = soc_siren_disabled;
        return this;
    }

    public UpdaterDeviceSettings setSoundEnabled(boolean sound_enabled) {
        this.sound_enabled = sound_enabled;
        return this;
    }

    public UpdaterDeviceSettings setSoundRecordingEnabled(boolean sound_recording_enabled) {
        this.sound_recording_enabled = sound_recording_enabled;
        return this;
    }

    public UpdaterDeviceSettings setSupportType(String support_type) {
        this.support_type = support_type;
        return this;
    }

    public UpdaterDeviceSettings setTestReminderEnabled(Boolean test_reminder_enabled) {
        this.test_reminder_enabled = test_reminder_enabled;
        return this;
    }

    /**
     * Stores the wrapper as given; passing null leaves user_id unset.
     */
    public UpdaterDeviceSettings setUserId(UpdaterNullableValue<String> user_id) {
        this.user_id = user_id;
        return this;
    }

    public UpdaterDeviceSettings setVehicleDetectionEnabled(boolean vehicle_detection_enabled) {
        this.vehicle_detection_enabled = vehicle_detection_enabled;
        return this;
    }

    /**
     * Stored as given, with no check of the string.
     */
    public UpdaterDeviceSettings setVideoMode(String video_mode) {
        this.video_mode = video_mode;
        return this;
    }

    public UpdaterDeviceSettings setWifiSsid(String wifi_ssid) {
        this.wifi_ssid = wifi_ssid;
        return this;
    }

    @Override
    public String toString() {
        // Leaves out several fields, among them the buttons, repeater_id, the panic access codes,
        // the wired flags, rotation, model, device_definition_id and the lighting_ fields, so a
        // printed updater can hold more changes than it shows.
        return "UpdaterDeviceSettings{" +
                "label='" + label + '\'' +
                ", room_id='" + room_id + '\'' +
                ", user_id=" + user_id +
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
                ", prealarm_enabled=" + prealarm_enabled +
                ", led_enabled=" + led_enabled +
                ", hdr_enabled=" + hdr_enabled +
                ", detection_regions=" + detection_regions +
                ", smoke_alarm_state='" + smoke_alarm_state + '\'' +
                ", entrance_delay=" + entrance_delay +
                ", auto_protection_paused=" + auto_protection_paused +
                ", disabled=" + disabled +
                ", bell_ring=" + bell_ring +
                ", bip_volume=" + bip_volume +
                ", entrance_delay_enabled=" + entrance_delay_enabled +
                ", siren_volume=" + siren_volume +
                ", flash_on_mode_change=" + flash_on_mode_change +
                ", panic_from_remote=" + panic_from_remote +
                '}';
    }

    /**
     * Only a non-null label or room is applied: after setLabel("Hall") alone, the device's label
     * becomes "Hall" and its room id is left as it was.
     */
    public void writeTo(LorvivikProtectDevice device) {
        if (this.label != null)
            device.setLabel(this.label);
        if (this.room_id != null)
            device.setRoomId(this.room_id);

        // Then runs the inherited writeTo on the device's global settings object, the same object
        // isEqual compares against.
        writeTo(device.getSettings().getGlobal());
    }
}
