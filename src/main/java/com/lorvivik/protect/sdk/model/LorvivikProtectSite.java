/*
 * Models one site and answers questions about it. Its own fields hold the site's address, security
 * and partner settings and several flags. Its query methods do not store devices, users,
 * scenarios, services or other site data. Each call looks up the matching list or object in the
 * shared store returned by LorvivikProtect.getData(), keyed by this site's site_id, so the results
 * follow whatever that store holds at call time. Many predicates sort devices by instanceof checks
 * against the device classes. setTestingState moves a testing flow that also resets per-device
 * flags and the diagnosis.
 */
package com.lorvivik.protect.sdk.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lorvivik.protect.datamodel.dto.interfaces.Device;
import com.lorvivik.protect.sdk.LorvivikProtect;
import com.lorvivik.protect.sdk.model.alarm.MyfoxDomesticAlarm;
import com.lorvivik.protect.sdk.model.alarm.MyfoxSecurityAlarm;
import com.lorvivik.protect.sdk.model.device.hkp.HkpGateway;
import com.lorvivik.protect.sdk.model.device.hkp.HkpRemote;
import com.lorvivik.protect.sdk.model.device.hkp.HkpRemoteRfidBadge;
import com.lorvivik.protect.sdk.model.device.hkp.HkpSirenIndoor;
import com.lorvivik.protect.sdk.model.device.hkp.HkpSirenOutdoor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LorvivikProtectSite {

    /**
     * Values for testingStatus. setTestingState gives TESTING_INITIAL and TESTING_STARTED their
     * own side effects, while TESTING_ASKED only changes the stored value.
     */
    public static final int TESTING_ASKED = 11;
    public static final int TESTING_STARTED = 12;
    public static final int TESTING_INITIAL = 13;

    /**
     * Named security level strings. setSecurityLevel accepts any string, so security_level is not
     * limited to these three.
     */
    public static final String SECURITY_DISARMED = "disarmed";
    public static final String SECURITY_PARTIAL = "partial";
    public static final String SECURITY_ARMED = "armed";

    public static final String SECURITY = "security";
    public static final String ACCESS_VADDON = "access_vaddon";

    public static final String DIAGNOSIS_OK = "diagnosis.ok";

    /**
     * B2B origin values matched against the origin field; isAxaFr checks two of them and
     * isAxaFrPro checks one.
     */
    public static final String B2B_AXA_FR_PRO = "b2b:axa-fr-pro";
    public static final String B2B_NONE = "b2b:null";
    public static final String B2B_AXA_IT_PRO = "b2b:axa-it-p";
    public static final String B2B_AXA_IT_CUSTOMER = "b2b:axa-it-a";
    public static final String B2B_LEROY_MERLIN = "b2b:leroy-merlin";
    public static final String B2B_AXA_FR_CUSTOMER = "b2b:axa-fr-part";

    /**
     * Starting value of max_users; getMaxUsers returns 21 unless the field is set to something
     * else.
     */
    public static final int HKP_DEFAULT_MAX_USERS = 21;

    /**
     * The greedy leading .* makes the group capture the text inside the last parenthesised pair
     * that closes the label. For "Home (a) (b)", the group is "b".
     */
    private static final Pattern PATTERN_LABEL_INVITED = Pattern.compile(".*\\((.*)\\)");

    /**
     * These marker annotations have no members and are kept only in source, so they document
     * intent but check no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SecurityLevel {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EquipmentType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TestingState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface B2BPartner {
    }

    /**
     * Key used for every lookup in the shared store; the device, user, scenario and service
     * queries find nothing until it matches a key there.
     */
    private String site_id = "";
    private String label = "";
    private String timezone = "";
    private String short_site_id = "";
    private String token = "";
    private String name = "";
    private String security_level = "";
    private String equipments_type = "";
    private String last_missed_media_event_at = "";
    /**
     * Raw profile list, wrapped in a new MyfoxProfiles on each getProfiles call. setProfiles can
     * replace it with null, which hasProfileEnabled guards against.
     */
    private List<MyfoxProfile> profiles = new ArrayList<>();
    private LorvivikProtectSiteInvitation invitation = new LorvivikProtectSiteInvitation();
    private String address1 = "";
    private String address2 = "";
    private String zip_code = "";
    private String municipality_code = "";
    private String crosstreet = "";
    private String complement = "";
    private String region = "";
    private String country = "";
    private String city = "";
    private String police_phone_number = "";
    private MyfoxSecurityAlarm alarm = new MyfoxSecurityAlarm();
    private List<MyfoxDomesticAlarm> domestic_alarm = new ArrayList<>();
    private boolean smoke_alarm_listening_enabled = false;
    private boolean shutter_automatic_enabled = false;
    private boolean outdoor_shutter_automatic_enabled = false;
    private boolean presence_enabled = false;
    private boolean mfa_available = false;
    private boolean mfa_enabled = false;
    private boolean read_only = false;
    private boolean privacy_active = false;
    @Nullable
    private LorvivikProtectGeofence geofence = null;
    private String alexa_state = "";
    private MyfoxDiagnosis diagnosis = new MyfoxDiagnosis();
    private Services services = new Services();
    /**
     * Starts at 1 and changes only through setServicesVersion.
     */
    private int services_version = 1;
    private String axa_it_phone_number = "";
    private String axa_it_phone_number_displayed = "";
    private String axa_fr_phone_number = "";
    private String axa_fr_phone_number_displayed = "";
    private String origin = "";
    private List<String> features = new ArrayList<>();
    /**
     * Transient, so Java serialization skips it; it starts at TESTING_INITIAL and changes only
     * through setTestingState.
     */
    @TestingState
    private transient int testingStatus = TESTING_INITIAL;
    private double longitude = 0;
    private double latitude = 0;
    private boolean display_kid_presence = false;
    private boolean display_guest_presence = false;
    /**
     * getPlan reads the shared store instead, so this field is never returned by it.
     */
    private MyfoxPlan plan = new MyfoxPlan();
    private int exit_delay = 0;
    /**
     * Marked nullable despite the empty default; hasHkpInstaller treats both null and empty as
     * having no installer.
     */
    @Nullable  private String installer_id = "";
    @Nullable
    private Brand brand = null;
    @Nullable
    private String bundle_type = null;
    private boolean subscription_active = false;
    private int max_users = HKP_DEFAULT_MAX_USERS;

    /**
     * Uses String.compareTo, which compares UTF-16 code units and is case-sensitive. "Zeta" sorts
     * before "alpha" because 'Z' is 90 and 'a' is 97.
     */
    public static final Comparator<LorvivikProtectSite> COMPARATOR_LABEL_ASC = (site1, site2) -> site1.label.compareTo(site2.label);

    /**
     * True as soon as any device is a LorvivikProtectDeviceVideo, including videophones; an empty
     * device list gives false.
     */
    public boolean hasVideoDevices() {

        if (getDevices().size() > 0) {
            for (LorvivikProtectDevice device : getDevices()) {

                if (device instanceof LorvivikProtectDeviceVideo) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same as hasVideoDevices, but videophones do not count, so a site whose only video device is
     * a videophone gives false.
     */
    public boolean hasSecurityVideoDevices() {

        if (getDevices().size() > 0) {
            for (LorvivikProtectDevice device : getDevices()) {

                if (device instanceof LorvivikProtectDeviceVideo && !(device instanceof LorvivikProtectVideophone)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Needs at least one LorvivikProtectSoc plus at least one other video device that is neither a
     * Soc nor a videophone. Each flag stays set once found, so device order does not matter.
     */
    public boolean hasIndoorAndOutdoorVideoDevices() {
        // Both flags start false, so a site with only a Soc, or only other cameras, returns false.
        boolean hasSoc = false;
        boolean hasOtherVideoDevice = false;


        if (getDevices().size() > 0) {
            for (LorvivikProtectDevice device : getDevices()) {
                if (!hasSoc) {
                    hasSoc = device instanceof LorvivikProtectSoc;
                }
                if (!hasOtherVideoDevice) {
                    hasOtherVideoDevice = device instanceof LorvivikProtectDeviceVideo && !(device instanceof LorvivikProtectSoc) && !(device instanceof LorvivikProtectVideophone);
                }
            }
        }

        return hasSoc && hasOtherVideoDevice;
    }

    /**
     * Empty lists give false. Otherwise the first non-video device ends the scan with false, and
     * videophones count as video.
     */
    public boolean hasOnlyVideoDevices() {

        if (getDevices().size() > 0) {
            for (LorvivikProtectDevice device : getDevices()) {

                if (!(device instanceof LorvivikProtectDeviceVideo)) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * only starts false, so an empty list stays false.
     */
    public boolean hasOnlySecurityVideoDevices() {

        boolean only = false;

        if (getDevices().size() > 0) {

            only = true;
            for (LorvivikProtectDevice device : getDevices()) {

                // The && keeps only at false once any device fails, though the loop still visits
                // the rest.
                only = only && device instanceof LorvivikProtectDeviceVideo && !(device instanceof LorvivikProtectVideophone);
            }
        }
        return only;
    }

    /**
     * Non-video devices are ignored here. The result is false when there is no video device at
     * all, or when any video device is not a LorvivikProtectSoc.
     */
    public boolean hasOnlyOutdoorVideoDevices() {

        // The hasVideoDevices check rules out a site with no cameras, which would otherwise reach
        // the return true below after a loop that rejects nothing.
        if (getDevices().size() > 0 && hasVideoDevices()) {
            for (LorvivikProtectDevice device : getDevices()) {

                if (device instanceof LorvivikProtectDeviceVideo && !(device instanceof LorvivikProtectSoc)) {
                    return false;
                }
            }

            return true;

        }

        return false;
    }

    public boolean isNightModeAvailable() {
        // An empty device list makes hasOnlyVideoDevices false, so night mode counts as available
        // with no devices. A camera-only site needs a Soc plus another non-videophone camera.
        return !hasOnlyVideoDevices() || hasIndoorAndOutdoorVideoDevices();
    }

    /**
     * Every device must be a LorvivikProtectVideophone; an empty list gives false.
     */
    public boolean hasOnlyVideophoneDevices() {

        boolean only = false;

        if (getDevices().size() > 0) {

            only = true;
            for (LorvivikProtectDevice device : getDevices()) {

                only = only && device instanceof LorvivikProtectVideophone;
            }
        }
        return only;
    }

    /**
     * Same test as hasOnlySecurityVideoDevices: non-empty, every device a LorvivikProtectDeviceVideo,
     * none a videophone.
     */
    public boolean hasOnlyOutdoorVideoAsVideoDevices() {

        // Rejects any non-video device and any videophone, so both sensors and videophones make
        // this false.
        if (getDevices().size() > 0) {
            for (LorvivikProtectDevice device : getDevices()) {

                if (!(device instanceof LorvivikProtectDeviceVideo) || device instanceof LorvivikProtectVideophone) {
                    return false;
                }
            }

            return true;

        }

        return false;
    }

    /**
     * Only Socs and videophones cause rejection. A non-empty site with just non-video devices,
     * such as sensors, still returns true.
     */
    public boolean hasOnlyIndoorVideoAsVideoDevices() {

        if (getDevices().size() > 0) {
            for (LorvivikProtectDevice device : getDevices()) {

                if (device instanceof LorvivikProtectVideophone || device instanceof LorvivikProtectSoc) {
                    return false;
                }
            }

            return true;

        }

        return false;
    }

    public boolean hasFeature(String feature) {
        // Exact, case-sensitive match through List.contains against the features list.
        return this.features.contains(feature);
    }

    /**
     * Builds a new list on each call, in the shared device order, with every video subclass,
     * videophones included.
     */
    public List<LorvivikProtectDeviceVideo> getVideoDevices() {

        List<LorvivikProtectDeviceVideo> deviceVideos = new ArrayList<>();

        for (LorvivikProtectDevice device : getDevices()) {

            if (device instanceof LorvivikProtectDeviceVideo) {
                deviceVideos.add((LorvivikProtectDeviceVideo) device);
            }
        }

        return deviceVideos;
    }

    public List<LorvivikProtectDeviceVideo> getSecurityVideoDevices() {

        List<LorvivikProtectDeviceVideo> deviceVideos = new ArrayList<>();

        for (LorvivikProtectDevice device : getDevices()) {

            if (device instanceof LorvivikProtectDeviceVideo && !(device instanceof LorvivikProtectVideophone)) {
                deviceVideos.add((LorvivikProtectDeviceVideo) device);
            }
        }

        return deviceVideos;
    }

    /**
     * Returns the first videophone in device order, or null when there is none.
     */
    public LorvivikProtectVideophone getVideophoneDevice() {

        for (LorvivikProtectDevice device : getDevices()) {

            if (device instanceof LorvivikProtectVideophone) {
                return (LorvivikProtectVideophone) device;
            }
        }

        return null;
    }

    public boolean isHkp() {
        // False whenever brand is null, so sites without a brand are never treated as HKP.
        return brand != null && brand.isHKP();
    }

    public MyfoxSecurityAlarm getAlarm() {
        return alarm;
    }

    public String getAlexaState() {
        return alexa_state;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getComplement() {
        return complement;
    }

    public String getCountry() {
        return country;
    }

    public String getCrosstreet() {
        return crosstreet;
    }

    public String getEquipmentType() {
        return equipments_type;
    }

    public String getMunicipalityCode() {
        return municipality_code;
    }

    public String getName() {
        return name;
    }

    public String getOrigin() {
        return origin;
    }

    /**
     * A fresh wrapper each call over the same profiles list; the list itself is not copied here.
     */
    public MyfoxProfiles getProfiles() {
        return new MyfoxProfiles(profiles);
    }

    public String getRegion() {
        return region;
    }

    public String getSecurityLevel() {
        return security_level;
    }

    public String getShortSiteId() {
        return short_site_id;
    }

    public String getSiteId() {
        return site_id;
    }

    public String getLabel() {
        return label;
    }

    public String getTimezone() {
        return timezone;
    }

    public TimeZone getTimezoneObject() {
        // TextUtils.isEmpty covers both null and empty. Any other string goes to
        // TimeZone.getTimeZone, which gives GMT for an id it does not recognize rather than
        // falling back to the default.
        if (!TextUtils.isEmpty(timezone)) {
            return TimeZone.getTimeZone(timezone);
        }

        // Fallback
        return TimeZone.getDefault();
    }

    public int getTestingState() {
        return testingStatus;
    }

    public String getToken() {
        return token;
    }

    public String getZipCode() {
        return zip_code;
    }

    public MyfoxDiagnosis getDiagnosis() {
        return diagnosis;
    }

    public String getLastMissedMediaEventAt() {
        return last_missed_media_event_at;
    }

    @Nullable
    public LorvivikProtectGeofence getGeofence() {
        return geofence;
    }

    @Nullable
    public String getHkpInstallerId() {
        return installer_id;
    }

    public LorvivikProtectSiteInvitation getInvitation() {
        return invitation;
    }

    public List<MyfoxDomesticAlarm> getDomesticAlarms() {
        return domestic_alarm;
    }

    public String getAxaItPhoneNumber() {
        return axa_it_phone_number;
    }

    public String getAxaItPhoneNumberDisplayed() {
        return axa_it_phone_number_displayed;
    }

    public String getAxaFrPhoneNumber() {
        return axa_fr_phone_number;
    }

    public String getAxaFrPhoneNumberDisplayed() {
        return axa_fr_phone_number_displayed;
    }

    /**
     * Returns the same origin field as getOrigin.
     */
    public String getB2BOrigin() {
        return origin;
    }

    public boolean isAxaFr() {
        // isAxaFrPro's single value is one of the two accepted here, so isAxaFrPro true implies
        // isAxaFr true. TextUtils.equals makes a null origin give false.
        return TextUtils.equals(getB2BOrigin(), B2B_AXA_FR_CUSTOMER) || TextUtils.equals(getB2BOrigin(), B2B_AXA_FR_PRO);
    }

    public boolean isAxaFrPro() {
        return TextUtils.equals(getB2BOrigin(), B2B_AXA_FR_PRO);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isDisplayKidPresence() {
        return display_kid_presence;
    }

    public void setDisplayKidPresence(boolean display_kid_presence) {
        this.display_kid_presence = display_kid_presence;
    }

    public boolean isDisplayGuestPresence() {
        return display_guest_presence;
    }

    public void setDisplayGuestPresence(boolean display_guest_presence) {
        this.display_guest_presence = display_guest_presence;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setDiagnosis(MyfoxDiagnosis diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setSecurityLevel(String security_level) {
        this.security_level = security_level;
    }

    /**
     * True when the site has no LorvivikProtectLink device, including when it has no devices.
     */
    public boolean isAllPlugsOnline() {
        for (LorvivikProtectDevice device : getDevices()) {
            // Only LorvivikProtectLink devices are checked; each one's status decides, and one
            // offline link is enough to return false.
            if (device instanceof LorvivikProtectLink && !device.getStatus().isOnline()) {
                return false;
            }
        }
        return true;
    }

    public int getServicesVersion() {
        return services_version;
    }

    public void setServicesVersion(int version) {
        services_version = version;
    }

    public Services getServices() {
        return services;
    }

    /**
     * Stores the given reference as is, so later changes to the caller's list show through
     * getProfiles, and null is allowed.
     */
    public void setProfiles(List<MyfoxProfile> profiles) {
        this.profiles = profiles;
    }

    public boolean isReadOnly() {
        return read_only;
    }

    public boolean isShutterAutomaticEnabled() {
        return shutter_automatic_enabled;
    }

    public boolean isOutdoorShutterAutomaticEnabled() {
        return outdoor_shutter_automatic_enabled;
    }

    @Nullable
    public LorvivikProtectSiteScenario findScenario(String scenarioId) {

        // containsKey comes first, and the null check below still guards a key mapped to null.
        if (LorvivikProtect.getData().getSitesScenarios().containsKey(site_id)) {

            List<LorvivikProtectSiteScenario> scenarios = LorvivikProtect.getData().getSitesScenarios().get(site_id);
            if (scenarios != null) {
                for (LorvivikProtectSiteScenario scenario : scenarios) {

                    // Returns the first scenario whose id equals scenarioId, or null when none
                    // matches.
                    if (scenario.getScenarioId().equals(scenarioId)) {
                        return scenario;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Matches by class, subclasses included, and by the user id in the device's global settings.
     * TextUtils.equals means a null userId matches a device whose user id is also null.
     */
    public LorvivikProtectDevice findDevice(String userId, Class<? extends LorvivikProtectDevice> deviceClass) {

        for (LorvivikProtectDevice device : getDevices()) {
            if (deviceClass.isInstance(device)) {
                if (TextUtils.equals(device.getSettings().getGlobal().getUserId(), userId)) {
                    return device;
                }
            }
        }

        return null;
    }

    public HkpRemote findUserRemote(String userId) {

        for (LorvivikProtectDevice device : getDevices()) {
            // Keeps remotes owned by the user but skips RFID badge instances, so a user with only
            // a badge gets null.
            if (device instanceof HkpRemote && !(device instanceof HkpRemoteRfidBadge)) {
                if (TextUtils.equals(device.getSettings().getGlobal().getUserId(), userId)) {
                    return (HkpRemote) device;
                }
            }
        }

        return null;
    }

    public boolean hasSiren() {

        for (LorvivikProtectDevice device : getDevices()) {
            // Any one of these six device types makes the site count as having a siren, Socs
            // included.
            if (device instanceof LorvivikProtectAllInOne
                    || device instanceof LorvivikProtectSiren
                    || device instanceof LorvivikProtectSirenOutdoor
                    || device instanceof LorvivikProtectSoc
                    || device instanceof HkpSirenIndoor
                    || device instanceof HkpSirenOutdoor) {
                return true;
            }
        }

        return false;
    }

    @Nullable
    public MyfoxPartnerService getPartnerService() {
        // Returns null when the site has no entry; a key mapped to null gives null too. The
        // current-service and emergency lookups below work the same way.
        if (LorvivikProtect.getData().getSitesPartnersService().containsKey(site_id)) {
            return LorvivikProtect.getData().getSitesPartnersService().get(site_id);
        }

        return null;
    }

    @Nullable
    public MyfoxCurrentService getCurrentService() {
        if (LorvivikProtect.getData().getSitesCurrentService().containsKey(site_id)) {
            return LorvivikProtect.getData().getSitesCurrentService().get(site_id);
        }

        return null;
    }

    @Nullable
    public MyfoxEmergencyData getEmergencyData() {
        if (LorvivikProtect.getData().getSitesEmergencyData().containsKey(site_id)) {
            return LorvivikProtect.getData().getSitesEmergencyData().get(site_id);
        }

        return null;
    }

    public String getPolicePhoneNumber() {
        return police_phone_number;
    }

    /**
     * The countdown is the exit_delay value, default 0.
     */
    public int getCountdown() {
        return exit_delay;
    }

    /**
     * Filtered copy: adding or removing items changes only the returned list, not the shared one.
     */
    public List<LorvivikProtectDevice> getDevices(Class<? extends LorvivikProtectDevice> deviceClass) {

        List<LorvivikProtectDevice> devices = new ArrayList<>();

        for (LorvivikProtectDevice device : getDevices()) {
            if (deviceClass.isInstance(device)) {
                devices.add(device);
            }
        }

        return devices;
    }

    @Nullable
    public LorvivikProtectDevice getDevice(String deviceId) {
        // Looks in the shared list directly, not through getDevices, and returns the first device
        // whose id equals deviceId.
        if (LorvivikProtect.getData().getSitesDevices().containsKey(site_id)) {
            List<LorvivikProtectDevice> devices = LorvivikProtect.getData().getSitesDevices().get(site_id);

            if (devices != null) {
                for (LorvivikProtectDevice device : devices) {
                    if (device.getDeviceId().equals(deviceId)) {
                        return device;
                    }
                }
            }
        }

        return null;
    }

    public List<Device> getDataModelDevices() {

        // Returns the shared list when the key exists, and otherwise a new unstored empty list.
        if (LorvivikProtect.getData().getSitesDataModelDevices().containsKey(site_id)) {
            return LorvivikProtect.getData().getSitesDataModelDevices().get(site_id);
        }

        return new ArrayList<>();
    }

    @Nullable
    public Device getDataModelDevice(String deviceId) {

        if (LorvivikProtect.getData().getSitesDataModelDevices().containsKey(site_id)) {

            List<Device> devices = LorvivikProtect.getData().getSitesDataModelDevices().get(site_id);
            if (devices != null) {
                for (Device device : devices) {
                    // Skips null entries and entries without device info; Objects.equals lets a
                    // null deviceId match a null stored id.
                    if (device != null && device.getDeviceInfo() != null && Objects.equals(device.getDeviceInfo().getDeviceId(), deviceId)) {
                        return device;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the list kept in the shared LorvivikProtect data when the site id is a key, so changes
     * to it change the shared data. Otherwise it returns a new empty list that is not stored.
     */
    public List<LorvivikProtectDevice> getDevices() {

        if (LorvivikProtect.getData().getSitesDevices().containsKey(site_id)) {
            return LorvivikProtect.getData().getSitesDevices().get(site_id);
        }

        return new ArrayList<>();
    }

    public boolean hasDevice(Class<? extends LorvivikProtectDevice> deviceClass) {

        for (LorvivikProtectDevice device : getDevices()) {
            if (deviceClass.isInstance(device)) {
                return true;
            }
        }

        return false;
    }

    @Nullable
    public LorvivikProtectDevice getMasterDevice() {

        // First device in list order that reports master or is an HkpGateway; the order of the
        // shared list decides when several qualify.
        for (LorvivikProtectDevice device : getDevices()) {
            if (device.isMaster() || device instanceof HkpGateway) {
                return device;
            }
        }

        return null;
    }

    /**
     * Same sharing rule as getDevices: the shared list when the key exists, otherwise an unstored
     * empty list.
     */
    public List<LorvivikProtectSiteUser> getUsers() {

        if (LorvivikProtect.getData().getSitesUsers().containsKey(site_id)) {
            return LorvivikProtect.getData().getSitesUsers().get(site_id);
        }

        return new ArrayList<>();
    }

    public int getMaxUsers() {
        return max_users;
    }

    @Nullable
    public LorvivikProtectSiteUser getUser(@Nullable String userId) {

        // TextUtils.equals is null-safe, so a null userId returns the first user whose id is null.
        for (LorvivikProtectSiteUser user : getUsers()) {
            if (TextUtils.equals(user.getUserId(), userId)) {
                return user;
            }
        }

        return null;
    }

    public boolean isUsersDevicesDataLoaded() {
        // Checks only that both keys exist, so empty user or device lists still count as loaded.
        return LorvivikProtect.getData().getSitesUsers().containsKey(site_id) &&
                LorvivikProtect.getData().getSitesDevices().containsKey(site_id);
    }

    public boolean isPresenceEnabled() {
        return presence_enabled;
    }

    public boolean isPrivacyActive() {
        return privacy_active;
    }

    public void setPrivacyActive(boolean privacy_active) {
        this.privacy_active = privacy_active;
    }

    public boolean hasInvitationAndValidProfile() {
        MyfoxProfiles profiles = getProfiles();

        // Needs the invitation accepted plus at least one of the admin, community or guest-kid
        // profile checks on the wrapper.
        return invitation.isAccepted() && (profiles.isAdmin() || profiles.isCommunity() || profiles.isGuestKid());
    }

    public boolean hasProfileEnabled(String profile) {

        if (profiles != null) {
            for (MyfoxProfile myfoxProfile : profiles) {

                // The type must match exactly and that profile must be enabled; a matching but
                // disabled profile does not count.
                if (TextUtils.equals(myfoxProfile.getType(), profile) && myfoxProfile.isEnabled()) {
                    return true;
                }
            }
        }

        return false;
    }

    public String getInvitedByDisplayName() {

        // First choice is the username stored on the invitation itself.
        if (!TextUtils.isEmpty(invitation.getInvitedByUsername())) {
            return invitation.getInvitedByUsername();
        } else {

            // Next, the inviter's id is looked up among the site users loaded in the shared store.
            LorvivikProtectSiteUser siteUser = getUser(invitation.getInvitedBy());
            if (siteUser != null) {
                return siteUser.getDisplayName();
            } else {

                // Last resort: the text in the final parentheses of the label. "Home (Guest)"
                // gives "Guest", and a label without a trailing parenthesised part gives "".
                Matcher matcher = PATTERN_LABEL_INVITED.matcher(label);
                if (matcher.matches() && matcher.groupCount() > 0) {
                    return Objects.requireNonNull(matcher.group(1));
                } else {
                    return "";
                }
            }
        }
    }

    /**
     * Same sharing rule as getDevices for the site's scenario list.
     */
    public List<LorvivikProtectSiteScenario> getScenarios() {

        if (LorvivikProtect.getData().getSitesScenarios().containsKey(site_id)) {
            return LorvivikProtect.getData().getSitesScenarios().get(site_id);
        }

        return new ArrayList<>();
    }

    public boolean isMfaEnabled() {
        return mfa_enabled;
    }

    public boolean isGlobalTestingObsolete() {
        return diagnosis.isDeviceDiagnosisExpired();
    }

    public void setTestingState(@TestingState int testingState) {

        // Setting the current state again does nothing, so the side effects below run only on a
        // real change.
        if (this.testingStatus != testingState) {

            this.testingStatus = testingState;

            // Back at TESTING_INITIAL, each device's updated and started flags are cleared, which
            // makes isAllDevicesTestingStopped true afterwards.
            if (testingState == TESTING_INITIAL) {
                for (LorvivikProtectDevice device : getDevices()) {
                    device.setTestingUpdated(false);
                    device.setTestingStarted(false);
                }
            } else if (testingState == TESTING_STARTED) {
                // Starting a test clears the expired flag on the diagnosis, which makes
                // isGlobalTestingObsolete false.
                getDiagnosis().setDeviceDiagnosisExpired(false);
            }

        }
    }

    /**
     * True for an empty device list; otherwise false while any device still reports a started
     * test.
     */
    public boolean isAllDevicesTestingStopped() {
        for (LorvivikProtectDevice device : getDevices()) {
            if (device.isTestingStarted()) return false;
        }
        return true;
    }

    /**
     * True for an empty device list; false while any device has not reported an update.
     */
    public boolean isAllDevicesStatusUpdated() {
        for (LorvivikProtectDevice device : getDevices()) {
            if (!device.isTestingUpdated()) return false;
        }
        return true;
    }

    public boolean isGlobalTestingEnabled() {
        // Needs API info in the shared store and at least one device for this site.
        return LorvivikProtect.getData().getApiInfo() != null && getDevices().size() > 0;
    }

    @Nullable
    public List<MyfoxAvailableService> getAvailableServices() {

        // Unlike getDevices, a missing key gives null here, not an empty list.
        if (LorvivikProtect.getData().getSitesAvailableService().containsKey(site_id)) {
            return LorvivikProtect.getData().getSitesAvailableService().get(site_id);
        }

        return null;
    }

    public boolean isSmokeAlarmListeningEnabled() {
        return smoke_alarm_listening_enabled;
    }

    @Nullable
    public MyfoxPlan getPlan() {
        // Reads the map with get and no containsKey check, so a missing site gives null.
        return LorvivikProtect.getData().getSitesPlanData().get(site_id);
    }

    public boolean hasHkpInstaller() {
        // The null check comes first because installer_id is nullable.
        return installer_id != null && !installer_id.isEmpty();
    }

    public boolean isHcs() {
        return read_only;
    }

    public boolean isSP() {
        return brand != null && brand.isSP();
    }

    /**
     * True when MFA is unavailable, when there is no master device, or when the master is a
     * LorvivikProtectAllInOne of type "lorvivik_one". The && guard means getLorvivikOneType is only called
     * on a LorvivikProtectAllInOne.
     */
    public boolean isNotCompatibleMfa() {
        LorvivikProtectDevice masterDevice = getMasterDevice();
        boolean isCompatible = masterDevice instanceof LorvivikProtectAllInOne && (masterDevice).getLorvivikOneType().equals("lorvivik_one");

        return !isMfaAvailable() || masterDevice == null || isCompatible;
    }

    public boolean isMfaAvailable() {
        return mfa_available;
    }

    @Nullable
    public MyfoxNestStructures getNestStructures() {
        if (LorvivikProtect.getData().getSitesNestStructures().containsKey(site_id)) {
            return LorvivikProtect.getData().getSitesNestStructures().get(site_id);
        }

        return null;
    }

    @Nullable
    public MyfoxNestInfo getNestInfo() {
        if (LorvivikProtect.getData().getSitesNestInfo().containsKey(site_id)) {
            return LorvivikProtect.getData().getSitesNestInfo().get(site_id);
        }

        return null;
    }

    @Nullable
    public MyfoxNestStructure getNestStructure(String structureId) {

        // Goes through getNestStructures, so a missing entry gives null rather than an error.
        MyfoxNestStructures structures = getNestStructures();

        if (structures != null) {
            for (MyfoxNestStructure structure : structures.getStructures()) {
                if (structure.getStructureId().equals(structureId)) {
                    return structure;
                }
            }
        }

        return null;
    }

    @Nullable
    public MyfoxAvailableService getAvailableService(String code) {

        if (LorvivikProtect.getData().getSitesAvailableService().containsKey(site_id)) {

            List<MyfoxAvailableService> siteAvailableServices = LorvivikProtect.getData().getSitesAvailableService().get(site_id);
            if (siteAvailableServices != null) {
                // Returns the first available service whose code equals the given code.
                for (MyfoxAvailableService safecredService : siteAvailableServices) {
                    if (safecredService.getCode().equals(code)) {
                        return safecredService;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns bundle_type as is; it starts as null.
     */
    public String getBundleType() {
        return bundle_type;
    }

    public boolean isSubscriptionActive() {
        return subscription_active;
    }
}
