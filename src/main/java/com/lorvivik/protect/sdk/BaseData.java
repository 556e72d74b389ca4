/*
 * In-memory cache of backend data: api info, a translation dictionary and its checksum, per-site
 * maps of services, plans, emergency data, devices, users, scenarios, rooms and related info, and
 * per-camera timeline events and sequences. Package-private setters fill it, and public getters
 * hand out the live maps. Two static helpers build signed media and stream urls from Retrofit
 * Calls passed through AuthInterceptor.withAccessToken. toJson serializes the whole object. The
 * maps are plain HashMaps with no synchronization.
 */
package com.lorvivik.protect.sdk;

import com.lorvivik.protect.datamodel.dto.interfaces.Device;
import com.lorvivik.protect.sdk.model.MyfoxApiInfo;
import com.lorvivik.protect.sdk.model.MyfoxAvailableService;
import com.lorvivik.protect.sdk.model.MyfoxCurrentService;
import com.lorvivik.protect.sdk.model.MyfoxEmergencyData;
import com.lorvivik.protect.sdk.model.MyfoxNestInfo;
import com.lorvivik.protect.sdk.model.MyfoxNestStructures;
import com.lorvivik.protect.sdk.model.MyfoxPartnerService;
import com.lorvivik.protect.sdk.model.MyfoxPlan;
import com.lorvivik.protect.sdk.model.MyfoxTimelineEvent;
import com.lorvivik.protect.sdk.model.MyfoxTimelineSequence;
import com.lorvivik.protect.sdk.model.LorvivikProtectDevice;
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceVideo;
import com.lorvivik.protect.sdk.model.LorvivikProtectFeature;
import com.lorvivik.protect.sdk.model.LorvivikProtectSiteScenario;
import com.lorvivik.protect.sdk.model.LorvivikProtectSiteUser;
import com.lorvivik.protect.sdk.model.room.Room;
import com.lorvivik.protect.sdk.model.room.RoomList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

import retrofit2.Call;

/**
 * Class storing information from Myfox Api in memory.
 */
public class BaseData {
    private MyfoxApiInfo apiInfo;
    /**
     * Null until setDictionaryChecksum is called; getDictionaryChecksum returns it as is.
     */
    private String dictionaryChecksum = null;

    /**
     * Null until setDictionary is called; every lookup below treats null as an empty dictionary.
     */
    private Map<String, String> dictionary;
    private Map<String, MyfoxPartnerService> sitesPartnersService = new HashMap<>();
    private Map<String, MyfoxCurrentService> sitesCurrentService = new HashMap<>();
    private Map<String, MyfoxPlan> sitesPlan = new HashMap<>();
    private Map<String, List<MyfoxAvailableService>> sitesAvailableService = new HashMap<>();
    private Map<String, MyfoxEmergencyData> sitesEmergency = new HashMap<>();
    private Map<String, List<LorvivikProtectDevice>> sitesDevices = new HashMap<>();
    private Map<String, List<Device>> sitesDataModelDevices = new HashMap<>();
    private Map<String, List<LorvivikProtectSiteUser>> sitesUsers = new HashMap<>();
    private Map<String, MyfoxNestInfo> sitesNestInfo = new HashMap<>();
    private Map<String, MyfoxNestStructures> sitesNestStructures = new HashMap<>();
    private Map<String, List<LorvivikProtectSiteScenario>> sitesScenarios = new HashMap<>();
    /**
     * Keyed by camera device id. ApiRequestsVideo writes merged, sorted lists here through
     * getCamerasEvents and getCamerasSequences.
     */
    private Map<String, List<MyfoxTimelineEvent>> cameraEvents = new HashMap<>();
    private Map<String, List<MyfoxTimelineSequence>> cameraSequences = new HashMap<>();
    /**
     * Keyed by site id; getRoom searches every entry.
     */
    private Map<String, RoomList> sitesRooms = new HashMap<>();

    /**
     * Builds the signed url of an event's media.
     *
     * @return url as string.
     */
    static String getMediaUrl(MyfoxTimelineEvent event, LorvivikProtectDeviceVideo device, String mediaType) {
        // The Retrofit Call is used only for its request and is never executed or enqueued. The
        // url is taken from the request that withAccessToken returns.
        Call url = LorvivikProtect.getApi().endpoints
                .eventMedia(device.getSiteId(), device.getDeviceId(), event.getId(), mediaType);
        HttpUrl signedUrl = AuthInterceptor.withAccessToken(url.request()).url();
        return signedUrl.toString();
    }

    /**
     * Builds the signed stream url of a sequence, clamped to the last 30 days and to the sequence bounds.
     */
    static String getStreamUrl(MyfoxTimelineSequence event, LorvivikProtectDeviceVideo device,
                               long startTime, long endTime) {
        // The window is the last 30 days in epoch seconds, measured from System.currentTimeMillis,
        // and is further narrowed to the sequence. Example: now 3,000,000, startTime 100,000,
        // endTime 3,100,000, sequence 500,000 to 2,800,000. The start becomes max(100,000,
        // 408,000) and then 500,000; the end becomes min(3,100,000, 3,000,000) and then 2,800,000.
        long cvrSpan = TimeUnit.DAYS.toSeconds(30);
        long currentServerTime = System.currentTimeMillis() / 1000;
        long availableStartTime = Math.max(startTime, currentServerTime - cvrSpan);
        availableStartTime = Math.max(availableStartTime, event.getStartTime());
        long availableEndTime = Math.min(endTime, currentServerTime);
        availableEndTime = Math.min(availableEndTime, event.getEndTime());
        Call url = LorvivikProtect.getApi().videoEndpoints.sequenceStream(device.getSiteId(), device
                .getDeviceId(), event.getId(), availableStartTime, availableEndTime);
        HttpUrl signedUrl = AuthInterceptor.withAccessToken(url.request()).url();
        return signedUrl.toString();
    }

    public Boolean hasRemoteConfigFeature(LorvivikProtectFeature feature) {
        return null;
    }

    public MyfoxApiInfo getApiInfo() {
        return apiInfo;
    }

    void setApiInfo(MyfoxApiInfo mApiInfo) {
        apiInfo = mApiInfo;
    }

    /**
     * Returns the stored list itself, or a new empty list that is not put in the map, so adding to
     * the result for a missing camera caches nothing. getCameraSequences follows the same rule.
     */
    List<MyfoxTimelineEvent> getCameraEvents(String cameraId) {
        List<MyfoxTimelineEvent> events = cameraEvents.get(cameraId);
        return (events == null) ? new ArrayList<MyfoxTimelineEvent>() : events;
    }

    List<MyfoxTimelineSequence> getCameraSequences(String cameraId) {
        List<MyfoxTimelineSequence> sequences = cameraSequences.get(cameraId);
        return (sequences == null) ? new ArrayList<MyfoxTimelineSequence>() : sequences;
    }

    /**
     * Returns the live map, so a put through it replaces the cached entry for that camera.
     */
    Map<String, List<MyfoxTimelineEvent>> getCamerasEvents() {
        return cameraEvents;
    }

    Map<String, List<MyfoxTimelineSequence>> getCamerasSequences() {
        return cameraSequences;
    }

    public String getDictionaryChecksum() {
        return dictionaryChecksum;
    }

    void setDictionaryChecksum(String checksum) {
        this.dictionaryChecksum = checksum;
    }

    /**
     * Returns the dictionary's "dic_locale" entry, or an empty string when there is no dictionary
     * or no such entry.
     */
    String getDictionaryLocale() {
        String dicLocale = "";
        if (dictionary != null) {
            String value = dictionary.get("dic_locale");
            if (value != null) {
                dicLocale = value;
            }
        }
        return dicLocale;
    }

    void setDictionary(Map<String, String> data) {
        dictionary = data;
    }

    /**
     * Scans every site's RoomList and returns the room with the given id, or null. The break
     * leaves only the inner loop, so later sites are still scanned and a later match replaces an
     * earlier one.
     */
    public Room getRoom(String roomId) {
        Room mRoom = null;
        Iterator iter =  sitesRooms.values().iterator();
        while (iter.hasNext()){
            RoomList siterooms = (RoomList) iter.next();
            for (Room room : siterooms.getRooms()) {
                if (room.getId().equals(roomId)) {
                    mRoom = room;
                    break;
                }
            }
        }
        return mRoom;
    }

    public RoomList getRooms(String siteId) {
        return sitesRooms.get(siteId);
    }

    /**
     * Each site getter returns the stored map itself, not a copy, so changes made through it alter
     * the cache.
     */
    public Map<String, List<MyfoxAvailableService>> getSitesAvailableService() {
        return sitesAvailableService;
    }

    public Map<String, MyfoxCurrentService> getSitesCurrentService() {
        return sitesCurrentService;
    }

    public Map<String, List<Device>> getSitesDataModelDevices() {
        return sitesDataModelDevices;
    }

    public Map<String, List<LorvivikProtectDevice>> getSitesDevices() {
        return sitesDevices;
    }

    public Map<String, MyfoxEmergencyData> getSitesEmergencyData() {
        return sitesEmergency;
    }

    public Map<String, MyfoxNestInfo> getSitesNestInfo() {
        return sitesNestInfo;
    }

    public Map<String, MyfoxNestStructures> getSitesNestStructures() {
        return sitesNestStructures;
    }

    public Map<String, MyfoxPartnerService> getSitesPartnersService() {
        return sitesPartnersService;
    }

    public Map<String, MyfoxPlan> getSitesPlanData() {
        return sitesPlan;
    }

    public Map<String, List<LorvivikProtectSiteScenario>> getSitesScenarios() {
        return sitesScenarios;
    }

    public Map<String, List<LorvivikProtectSiteUser>> getSitesUsers() {
        return sitesUsers;
    }

    /**
     * Returns key unchanged when there is no dictionary or no entry for it. Otherwise each params
     * entry replaces %name% in the translation: "%count% cameras" with count = 3 gives "3
     * cameras". params values must not be null, because String.replace rejects a null replacement.
     */
    public String getStringDictionary(String key, Map<String, String> params) {
        if (dictionary != null) {
            if (dictionary.containsKey(key)) {
                key = dictionary.get(key);
                if (params != null && params.size() > 0) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        key = key.replace("%" + entry.getKey() + "%", entry.getValue());
                    }
                }
            }
        }
        return key;
    }

    /**
     * True only when a dictionary is loaded and holds key, which lets callers tell a translation
     * from getStringDictionary's fallback to the key.
     */
    public boolean hasDictionaryString(String key) {
        return dictionary != null && dictionary.containsKey(key);
    }

    /**
     * Each site setter replaces the whole entry for siteId.
     */
    void setSiteAvailableServices(String siteId, List<MyfoxAvailableService> data) {
        sitesAvailableService.put(siteId, data);
    }

    void setSiteCurrentServices(String siteId, MyfoxCurrentService data) {
        sitesCurrentService.put(siteId, data);
    }

    void setSiteDataModelDevices(String siteId, List<Device> data) {
        sitesDataModelDevices.put(siteId, data);
    }

    void setSiteDevices(String siteId, List<LorvivikProtectDevice> data) {
        sitesDevices.put(siteId, data);
    }

    void setSiteEmergency(String siteId, MyfoxEmergencyData data) {
        sitesEmergency.put(siteId, data);
    }

    void setSiteNestInfo(String siteId, MyfoxNestInfo data) {
        sitesNestInfo.put(siteId, data);
    }

    void setSiteNestStructures(String siteId, MyfoxNestStructures data) {
        sitesNestStructures.put(siteId, data);
    }

    void setSitePartnersServices(String siteId, MyfoxPartnerService data) {
        sitesPartnersService.put(siteId, data);
    }

    void setSitePlan(String siteId, MyfoxPlan data) {
        sitesPlan.put(siteId, data);
    }

    void setSiteRooms(String siteId, RoomList data) {
        sitesRooms.put(siteId, data);
    }

    void setSiteScenario(String siteId, List<LorvivikProtectSiteScenario> data) {
        sitesScenarios.put(siteId, data);
    }

    /**
     * Replaces the user whose id matches user.getUserId() in the site's list, keeping its
     * position; a user not in the list is not added. The site must already have a list from
     * setSiteUsers, because the loop reads it without a null check.
     */
    void setSiteUser(String siteId, LorvivikProtectSiteUser user) {
        for (LorvivikProtectSiteUser lorvivikProtectSiteUser : sitesUsers.get(siteId)) {
            if (lorvivikProtectSiteUser.getUserId().equals(user.getUserId())) {
                sitesUsers.get(siteId).set(sitesUsers.get(siteId).indexOf(lorvivikProtectSiteUser), user);
                break;
            }
        }
    }

    void setSiteUsers(String siteId, List<LorvivikProtectSiteUser> data) {
        sitesUsers.put(siteId, data);
    }

    /**
     * Serializes the whole object, including every cache map, with the BaseData adapter from
     * SdkConfig.MOSHI.
     */
    public String toJson() {
        return SdkConfig.MOSHI.adapter(BaseData.class).toJson(this);
    }
}
