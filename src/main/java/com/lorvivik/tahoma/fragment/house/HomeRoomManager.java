/*
 * Keeps a list of device sections for the floors and rooms of the root place, rebuilt in full
 * whenever the device or place manager reports a change. initialize registers for those events and
 * does a first build. clear unregisters, drops the listener and resets the singleton, so a later
 * getInstance returns a fresh manager that must be initialized again. doCalculationForPlace fills
 * parallel per-section collections under mToken, then doMainList turns them into TEquipmentObject
 * entries and notifies the one registered listener.
 */
package com.lorvivik.tahoma.fragment.house;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.DeviceAreaManagerListener;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.PlaceManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Place;
import com.lorvivik.tahoma.core.manager.TahomaManager;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.extension.CollectionsExtKt;
import com.lorvivik.tahoma.manager.TPlaceManager;
import com.lorvivik.tahoma.models.TEquipmentObject;
import com.lorvivik.tahoma.utils.SortUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class HomeRoomManager extends TahomaManager implements DeviceManagerListener, DeviceAreaManagerListener {


    /**
     * Fired after each rebuild, on the thread that delivered the triggering event, while mToken is
     * still held.
     */
    interface HomeRoomManagerListener {
        public void onRoomDeviceStateChanged();
    }

    private static HomeRoomManager sInstance;

    public static HomeRoomManager getInstance() {
        if (sInstance == null) {
            sInstance = new HomeRoomManager();
        }
        return sInstance;
    }

    /**
     * mPlaceType, mTitles, mMeta and the keys of mMap share one index per section: key i of mMap
     * is the section at list index i. mMeta marks sections added for a room rather than directly
     * for a floor.
     */
    private List<String> mPlaceType = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private List<Boolean> mMeta = new ArrayList<>();
    private List<TEquipmentObject> allPlaceDevices = new ArrayList<>();
    private HashMap<Integer, List<Device>> mMap = new HashMap<>();
    private final Object mToken = new Object();

    private HomeRoomManagerListener mListener;

    /**
     * Only one listener is kept; registering replaces any earlier one.
     */
    public void registerListener(HomeRoomManagerListener listener) {
        mListener = listener;
    }

    /**
     * Ignores a listener that is not the current one, so an old caller cannot remove a newer
     * registration.
     */
    public void unregisterListener(HomeRoomManagerListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    @Override
    public void initialize() {
        DeviceManager.getInstance().registerListener(this);
        PlaceManager.getInstance().registerListener(this);
        doCalculationForPlace();
    }

    @Override
    public void clear() {
        DeviceManager.getInstance().unregisterListener(this);
        PlaceManager.getInstance().unregisterListener(this);
        mListener = null;
        sInstance = null;
    }

    @Override
    public void onDeviceEvent(List<String> update) {
        doCalculationForPlace();
    }

    @Override
    public void onDeviceStateChanged(String oid, List<DeviceState> list) {
        doCalculationForPlace();
    }

    @Override
    public void onDeviceRemoved(String placeOID) {
        doCalculationForPlace();

    }

    @Override
    public void onDeviceCreated(String s) {
        doCalculationForPlace();
    }

    @Override
    public void onDeviceUpdated(String s) {
        doCalculationForPlace();
    }

    @Override
    public void onDeviceAreaEvent() {
        doCalculationForPlace();
    }

    @Override
    public void onPlaceAreaEvent() {
        doCalculationForPlace();
    }

    @Override
    public void onPlaceCreatedEvent(String s) {
        doCalculationForPlace();
    }

    @Override
    public void onPlaceDeletedEvent(String s) {
        doCalculationForPlace();
    }

    @Override
    public void onPlaceUpdatedEvent(String s) {
        doCalculationForPlace();
    }

    /**
     * Failed place operations leave the sections as they are.
     */
    @Override
    public void onPlaceCreationFailed(String s, String s1) {

    }

    @Override
    public void onPlaceDeleteFailed(String s, String s1) {

    }

    @Override
    public void onPlaceUpdateFailed(String s, String s1) {

    }

    /**
     * Returns the field itself, which each rebuild clears and refills in place, so holders see it
     * change.
     */
    public List<TEquipmentObject> getAllPlaceDevices() {
        return allPlaceDevices;
    }

    private void doCalculationForPlace() {
        synchronized (mToken) {
            mTitles.clear();
            mPlaceType.clear();
            mMap.clear();
            mMeta.clear();

            PlaceManager manager = PlaceManager.getInstance();
            // With no root place, the per-section collections stay cleared, but allPlaceDevices
            // keeps its previous entries and no listener is notified.
            if (manager.getRootPlace() == null) {
                return;
            }

            Place mainPlace = manager.getRootPlace();
            List<Place> floors = mainPlace.getFloors();
            // Without floors, a floor-like place copying the root's name, OID and type gets the
            // root's rooms as children. The loop below then treats the whole house as one floor.
            if (floors.size() == 0) {
                Place place = new Place(mainPlace.getPlaceName(), mainPlace.getPlaceOID(), mainPlace.getPlaceType());
                place.setChildren(mainPlace.getRooms());
                floors.add(place);
            }
            for (Place p : floors) {
                List<Device> devices = TPlaceManager.getInstance().getDeviceByPlace(p.getPlaceOID(), true);
                // A floor with no direct devices adds no section of its own, but its rooms are
                // still visited.
                if (devices != null && devices.size() > 0) {
                    // Floors of type "0" get a localized name from PlaceUtils; others keep their
                    // stored name.
                    final String name = "0".equals(
                            p.getPlaceType()) ? PlaceUtils.getLocalizedName(p) : p.getPlaceName();
                    mTitles.add(name);
                    mPlaceType.add(p.getPlaceType());
                    // The key is the index just taken in mTitles, keeping the map aligned with the
                    // lists.
                    mMap.put(mTitles.size() - 1, devices);
                    mMeta.add(false);
                }

                for (Place place : p.getChildren()) {
                    List<Device> pDevice = TPlaceManager.getInstance().getDeviceByPlace(place.getPlaceOID(), true);
                    // Any room with a non-null device list adds a section, even an empty one,
                    // which doMainList skips. The title and type stored are those of the floor p.
                    if (pDevice != null) {
                        final String name1 = p.getPlaceName();
                        mTitles.add(name1);
                        mPlaceType.add(p.getPlaceType());
                        mMap.put(mTitles.size() - 1, pDevice);
                        mMeta.add(true);
                    }
                }
            }

            doMainList();

        }
    }

    private void doMainList() {
        allPlaceDevices.clear();
        // Keys run from 0 to size-1 without gaps, so the map size covers every section.
        int count = mMap.size();
        for (int i = 0; i < count; i++) {
            List<Device> devices1 = mMap.get(i);
            // First check if devices is empty
            if (devices1 == null) {
                continue;
            }
            if (devices1.size() == 0) {
                continue;
            }
            if (devices1.size() > 1) {
                // Sorting reorders the list stored in mMap.
                CollectionsExtKt.sortSafe(devices1, new SortUtils.SortDeviceByLorvivik());
            }
            String parentId = "";
            // When a group device sorts first, the parent OID is taken from the second device, if any.
            if (devices1.get(0) instanceof TGroupDevice && devices1.size() > 1) {
                parentId = devices1.get(1).getPlaceOID();
            } else {
                parentId = devices1.get(0).getPlaceOID();
            }
            // The null goes in after parentId is read, so the parent OID still comes from a real
            // device.
            if (mMeta.get(i)) {
                // This mean this array contains children
                // SO add for adapter first visible item null
                devices1.add(0, null);
            }
            TEquipmentObject object = new TEquipmentObject(parentId, devices1, mTitles.get(i), mPlaceType.get(i));
            // The entry is flagged first when its parent place name, as TEquipmentObject reports
            // it, is blank.
            object.setFirst(object.getParentPlaceName().trim().length() == 0);
            allPlaceDevices.add(object);
        }
        // Reversing puts the section built last at the front and the earliest-built section at the
        // end.
        Collections.reverse(allPlaceDevices);
        if (mListener != null) {
            mListener.onRoomDeviceStateChanged();
        }
    }
}
