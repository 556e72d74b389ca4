/*
 * Turns the root place's children into numbered pages of a house view and picks day or night
 * styling. A child counts when its JSON metadata is non-empty and lacks the text "order". That
 * metadata is parsed into TPlaceMetaData, whose raw float position is rounded away from zero into
 * an integer index, with 0 standing for the root. getTotalPlace lists the indexes in use,
 * getTwoPlacesForPosition maps an index back to places, and getObjectsForPosition wraps their
 * devices for a grid.
 */
package com.lorvivik.tahoma.fragment.house;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.PlaceManager;
import com.drarefen.epos.models.Place;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.EnvironmentConstants;
import com.lorvivik.tahoma.core.manager.TahomaManager;
import com.lorvivik.tahoma.devices.helper.DeviceGridObject;
import com.lorvivik.tahoma.enums.DeviceAdapterType;
import com.lorvivik.tahoma.helper.TimelineHelper;
import com.lorvivik.tahoma.manager.TPlaceManager;
import com.lorvivik.tahoma.models.TPlaceMetaData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeManager extends TahomaManager {
    private static HomeManager sInstance;

    public static HomeManager getInstance() {
        if (sInstance == null) {
            sInstance = new HomeManager();
        }
        return sInstance;
    }

    /**
     * True once any child of mainPlace passes hasMetaData; false for a null place, null children
     * or no qualifying child. The loop walks a copy of the children list.
     */
    public boolean hasValidChildren(Place mainPlace) {
        if (mainPlace == null) {
            return false;
        }
        if (mainPlace.getChildren() != null) {
            for (Place p : new ArrayList<>(mainPlace.getChildren())) {
                if (hasMetaData(p)) {
                    return true;
                }
            }
        }
        return false;

    }

    @Override
    public void initialize() {

    }

    @Override
    public void clear() {

    }

    /**
     * Returns the distinct positions of qualifying children plus 0, sorted ascending: children at
     * 2, -1 and 2 give [-1, 0, 2]. A null mainPlace gives [0], and a child whose metadata fails to
     * parse adds -100.
     */
    public List<Integer> getTotalPlace(Place mainPlace) {
        List<Integer> indexes = new ArrayList<>();
        if (mainPlace == null) {
            indexes.add(0);
            return indexes;
        }
        if (mainPlace.getChildren() != null) {
            for (Place p : new ArrayList<>(mainPlace.getChildren())) {
                if (hasMetaData(p)) {
                    indexes.add(getPosition(p));
                }
            }
        }
        indexes.add(0);
        // The LinkedHashSet drops duplicates, such as two children on one index, before the sort.
        LinkedHashSet<Integer> set = new LinkedHashSet<>(indexes);
        indexes.clear();
        indexes.addAll(set);
        Collections.sort(indexes);
        return indexes;
    }

    private boolean hasMetaData(Place p) {
        return !StringUtils.isEmpty(p.getMetadata()) && !p.getMetadata().contains("order");
    }

    /**
     * Rounds the raw position away from zero, then truncates: 1.5 becomes 2.5 and then 2, -0.5
     * becomes -1.5 and then -1, 0.3 gives 1, and 0 stays 0. A raw value of -100 or NaN is returned
     * as -100.
     */
    public int getPosition(Place place) {
        float pos = getRawPosition(place);
        if (pos == -100 || Float.isNaN(pos)) {
            return -100;
        }

        pos += (pos == 0.) ? 0f : ((pos > 0.) ? 1f : -1f);
        return (int) (pos / 1.0f);
    }

    /**
     * Stays -100 when the metadata is unusable or fails to parse. The JSON is parsed twice, once
     * for the null check and once for the read.
     */
    private float getRawPosition(Place place) {
        float pos = -100f;
        if (hasMetaData(place)) {
            if (getMetaDataFromPlace(place) != null) {
                pos = getMetaDataFromPlace(place).getRawPosition();
            }
        }
        return pos;
    }

    /**
     * Malformed JSON yields null rather than an exception.
     */
    private TPlaceMetaData getMetaDataFromPlace(Place place) {
        if (hasMetaData(place)) {
            try {
                JSONObject jsonObject = new JSONObject(place.getMetadata());
                return new TPlaceMetaData(jsonObject);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Compares the raw float position exactly, not the rounded index, and uses TPlaceManager's
     * helpers rather than this class's. Position 0 returns the root; no root or no match returns
     * null.
     */
    public Place getPlaceForPosition(float position) {
        Place mainPlace = PlaceManager.getInstance().getRootPlace();
        if (mainPlace == null) {
            return null;
        }
        if (position == 0) {
            return mainPlace;
        }
        if (mainPlace.getChildren() != null) {
            for (Place p : new ArrayList<>(mainPlace.getChildren())) {
                if (TPlaceManager.hasMetaData(p)) {
                    if (TPlaceManager.getMetaDataFromPlace(p) != null) {
                        if (TPlaceManager.getMetaDataFromPlace(p).getRawPosition() == position) {
                            return p;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Index 0 asks for devices with a null place OID. Other indexes fetch the devices of up to two
     * places on that index in one call.
     */
    public List<DeviceGridObject> getObjectsForPosition(int position) {
        if (position == 0) {
            return getObjectsForDevice(TPlaceManager.getInstance().getDevicesByPlaceOID(null));
        }
        List<Place> ps = getTwoPlacesForPosition(position);
        List<String> ids = new ArrayList<>();
        if (ps != null && ps.size() > 0) {
            for (Place p : ps) {
                ids.add(p.getPlaceOID());
            }
        }
        return getObjectsForDevice(TPlaceManager.getInstance().getDevicesByPlaceOIDs(ids));

    }

    private List<DeviceGridObject> getObjectsForDevice(List<Device> devices) {
        if (devices == null || devices.size() == 0) {
            return new ArrayList<>();
        }
        List<DeviceGridObject> objects = new ArrayList<>();
        for (Device d : devices) {
            objects.add(new DeviceGridObject(d, null));
        }
        return objects;
    }

    /**
     * Returns null for index 0 and an empty list when there is no root. Otherwise it returns the
     * first two children, in order, that TPlaceManager reports as not in the main house and whose
     * position equals the index. This loop reads the live children list, not a copy.
     */
    public List<Place> getTwoPlacesForPosition(int position) {
        if (position == 0) {
            return null;
        }
        List<Place> ps = new ArrayList<>(2);
        Place mainPlace = TPlaceManager.getInstance().getPlaceManager().getRootPlace();
        if (mainPlace == null) {
            return ps;
        }
        for (Place p : mainPlace.getChildren()) {
            if (!TPlaceManager.getInstance().isPresentInMainHouse(p) && TPlaceManager.getPosition(p) == position) {
                ps.add(p);
                if (ps.size() == 2) {
                    return ps;
                }
            }
        }
        return ps;
    }

    /**
     * The forced night flag wins; otherwise night means strictly before dawn or strictly after
     * dusk, in minutes since midnight. With dawn at 390 (06:30) and dusk at 1215 (20:15), 22:00
     * gives 1320 and night, while 20:15 itself is day.
     */
    public DeviceAdapterType getAdapterType() {
        if (EnvironmentConstants.INSTANCE.getSForceNightMode()){
            return DeviceAdapterType.TypeNight;
        }
        int[] dawnTime = TimelineHelper.getDawnTime();
        int[] duskTime = TimelineHelper.getDuskTime(true);
        Calendar calendar = Calendar.getInstance();
        int currentTime = getTotalMinutes(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        int dawn = getTotalMinutes(dawnTime[0], dawnTime[1]);
        int dusk = getTotalMinutes(duskTime[0], duskTime[1]);
        if (currentTime < dawn || currentTime > dusk) {
            return DeviceAdapterType.TypeNight;
        }
        return DeviceAdapterType.TypeDay;
    }

    /**
     * For example, 7 and 45 give 465; no range check is made.
     */
    public static int getTotalMinutes(int hour, int minute) {
        return hour * 60 + minute;
    }

}
