/*
 * Keeps an in-memory index of places (a root place, the top-level places, a flat list of every
 * place and a map by OID) plus three cross-indexes linking place OIDs, devices and UI classes, all
 * filled through setters and the add and remove methods. Place create, delete, update and relocate
 * calls go out through EPPlaceRequest, and each returned request id is stored in one of three maps
 * until the request manager reports back. On a network error the matching failure callback is
 * posted to every registered listener on the main thread; on completion the id is only forgotten.
 * initialize must run before any notify method or error callback, because the handler is null
 * until then. rootPlace must be set before adding typed places, removing places that have devices,
 * or creating a place with no parent.
 */
package com.drarefen.epos.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.DeviceType;
import com.drarefen.epos.listeners.DeviceAreaManagerListener;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.Place;
import com.drarefen.epos.provider.place.EPPlaceRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;
import com.drarefen.epos.requests.postData.EPPostDataCreatePlace;
import com.drarefen.epos.uiclass.UiClass;
import com.drarefen.epos.utils.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PlaceManager implements EPOSManager,
        EPRequestManager.EPRequestManagerListener {
    private static final Class<PlaceManager> TAG = PlaceManager.class;
    /**
     * Lazily created by getInstance; clear() empties the data and listeners but keeps this
     * instance.
     */
    private static PlaceManager sInstance = null;
    /**
     * Gets its children reset after every addPlaceToManager call, receives the devices of removed
     * places, and supplies the default parent OID in startCreatePlace.
     */
    private Place rootPlace;

    /**
     * Holds places whose type parses to 100 or more, or that report isRootPlace; the order is
     * insertion order until sortRootPlaces runs.
     */
    private List<Place> rootPlaces;

    /**
     * Flat list of every added place, including children reached recursively; re-adding an equal
     * place moves it to the end.
     */
    private List<Place> allPlaces;
    /**
     * Keyed by getPlaceOID, so a later place with the same OID overwrites the earlier one.
     */
    private Map<String, Place> placesById;

    /**
     * Place OID to its devices; addDevice first removes any device with the same URL from every
     * list, so a re-added device ends up under its new place only.
     */
    private Map<String, List<Device>> devicesByPlaceOID = null;
    /**
     * Place OID to a sorted list of UI classes present there; the reverse of placeOIDByUiClass,
     * and the two are updated together by addDevice, removeDevice and removeUiClass.
     */
    private Map<String, List<UiClass>> uiClassByPlaceOID = null;
    private Map<UiClass, List<String>> placeOIDByUiClass = null;

    /**
     * Used as a set with the listener as both key and value; ConcurrentHashMap iterators are
     * weakly consistent, so registering or unregistering while callbacks loop does not throw.
     */
    private Map<DeviceAreaManagerListener, DeviceAreaManagerListener> mListeners;
    /**
     * Request id to place OID, shared by update and relocate requests, so an error on either is
     * reported through onPlaceUpdateFailed.
     */
    private Map<Integer, String> mUpdatedPlaces;
    /**
     * Request id to the new place's label, since no OID exists yet when the create request starts.
     */
    private Map<Integer, String> mCreatedPlaces;
    private Map<Integer, String> mDeletedPlaces;
    /**
     * Null until initialize; any notify call before that fails on mHandler.post.
     */
    private Handler mHandler;

    private PlaceManager() {
        mListeners = new ConcurrentHashMap<DeviceAreaManagerListener, DeviceAreaManagerListener>();
        mUpdatedPlaces = new HashMap<Integer, String>();
        mCreatedPlaces = new HashMap<Integer, String>();
        mDeletedPlaces = new HashMap<Integer, String>();
        mHandler = null;
    }

    public static PlaceManager getInstance() {
        if (sInstance == null) {
            // The second check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (PlaceManager.class) {
                if (sInstance == null) {
                    sInstance = new PlaceManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void initialize() {
        // Bound to the main looper, so listener callbacks run on the UI thread whatever thread
        // reports request results.
        mHandler = new Handler(Looper.getMainLooper());
        EPRequestManager.getInstance().registerListener(this);
    }

    public void registerListener(DeviceAreaManagerListener listener) {
        mListeners.put(listener, listener);
    }

    public void unregisterListener(DeviceAreaManagerListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void clear() {
        clearPlaces();
        // Unlike removeAllPlacesFromManager, this also drops every listener.
        mListeners.clear();
    }

    private void clearPlaces() {
        // Each collection is emptied before being dropped, so a caller still holding a list or map
        // from a getter or setter sees it empty too.
        if (rootPlaces != null) {
            rootPlaces.clear();
            rootPlaces = null;
        }
        if (allPlaces != null) {
            allPlaces.clear();
            allPlaces = null;
        }
        if (placesById != null) {
            placesById.clear();
            placesById = null;
        }
        if (devicesByPlaceOID != null) {
            devicesByPlaceOID.clear();
            devicesByPlaceOID = null;
        }
        if (uiClassByPlaceOID != null) {
            uiClassByPlaceOID.clear();
            uiClassByPlaceOID = null;
        }
        if (placeOIDByUiClass != null) {
            placeOIDByUiClass.clear();
            placeOIDByUiClass = null;
        }
        // After this, setRootPlace must be called again before addPlaceToManager receives a place
        // with a type.
        rootPlace = null;
    }

    public void sortRootPlaces() {
        if (rootPlaces == null) {
            return;
        }
        // Uses Place's natural ordering and sorts the live list that getRootPlaces hands out.
        Collections.sort(rootPlaces);
    }

    public Place getPlaceById(String placeOID) {
        if (placesById != null) {
            // Returns null both when nothing is indexed yet and when the OID is unknown.
            return placesById.get(placeOID);
        } else {
            return null;
        }
    }

    public List<Place> getRootPlaces() {
        // Returns the live list, not a copy; null before any place is added or after clearing.
        return rootPlaces;
    }

    public List<UiClass> getUiClassByPlaceOID(String placeOID) {
        if (uiClassByPlaceOID == null) {
            return null;
        }
        return uiClassByPlaceOID.get(placeOID);
    }

    protected Map<String, List<UiClass>> getAllUiClassByPlaceOID() {
        return uiClassByPlaceOID;
    }

    public void setUiClassByPlaceOID(HashMap<String, List<UiClass>> uiByPlaceOID) {
        this.uiClassByPlaceOID = uiByPlaceOID;
    }

    public Map<String, List<Device>> getAllDevicesByPlaceOID() {
        // Built fresh from DeviceManager's setup devices rather than from devicesByPlaceOID;
        // devices with a null place OID are grouped under a null key, which HashMap allows.
        Map<String, List<Device>> map = new HashMap<String, List<Device>>();
        for (Device device : DeviceManager.getInstance().getAllSetupDevices()) {
            List<Device> devices = map.get(device.getPlaceOID());
            if (devices == null) {
                devices = new ArrayList<Device>();
                map.put(device.getPlaceOID(), devices);
            }
            devices.add(device);
        }
        return map;
    }

    public List<Device> getDevicesByPlaceOID(String placeOID) {
        return getDevicesByPlaceOID(placeOID, false);
    }

    /**
     * return the list of devices in a place, given place oid
     *
     * @param placeOID     - place identifier
     * @param ignoreSensor - true if want to ignore sensor device, false to keep all devices
     * @return - list of devices
     */
    public List<Device> getDevicesByPlaceOID(String placeOID, boolean ignoreSensor) {
        if (devicesByPlaceOID == null) {
            // Returns an immutable empty list instead of null, so callers can iterate without
            // checks.
            return Collections.emptyList();
        }

        // With ignoreSensor, a new filtered list is built: a place holding light, sensor and
        // shutter yields a new list of light and shutter; otherwise the internal list itself is
        // returned and changes to it alter the index.
        if (ignoreSensor && devicesByPlaceOID.get(placeOID) != null) {
            List<Device> devices = new ArrayList<Device>();
            for (Device device : devicesByPlaceOID.get(placeOID)) {
                if (device.getDeviceType() != DeviceType.TYPE_SENSOR) {
                    devices.add(device);
                }
            }
            return devices;
        }
        List<Device> devices = devicesByPlaceOID.get(placeOID);
        if (devices == null) {
            return Collections.emptyList();
        } else {
            return devices;
        }
    }

    public void setDevicesByPlaceOID(Map<String, List<Device>> deviceByPlaceOID) {
        this.devicesByPlaceOID = deviceByPlaceOID;
    }

    protected List<String> getPlaceOIDByUiClass(UiClass uiClass) {
        // Requires the index to exist, created by setPlaceOIDByUiClass or by the first addDevice.
        return placeOIDByUiClass.get(uiClass);
    }

    protected Map<UiClass, List<String>> getAllPlaceOIDByUiClass() {
        return placeOIDByUiClass;
    }

    public void setPlaceOIDByUiClass(Map<UiClass, List<String>> placeOIDByUiClass) {
        this.placeOIDByUiClass = placeOIDByUiClass;
    }

    public void setRootPlaces(List<Place> rootPlaces) {
        this.rootPlaces = rootPlaces;
    }

    public List<Place> getAllPlaces() {
        return allPlaces;
    }

    public void setAllPlaces(List<Place> allPlaces) {
        this.allPlaces = allPlaces;
    }

    public Place getRootPlace() {
        return rootPlace;
    }

    public void setRootPlace(Place rootPlace) {
        this.rootPlace = rootPlace;
    }

    public void setPlacesById(Map<String, Place> placesById) {
        this.placesById = placesById;
    }

    /**
     * Add places to the manager
     *
     * @param places - list of places
     */
    public void addPlacesToManager(List<Place> places) {
        // A null list leaves everything as it is; any other list, even an empty one, replaces the
        // three place collections with new ones, while the device and UI class indexes stay.
        if (places == null)
            return;

        rootPlaces = new ArrayList<Place>();
        allPlaces = new ArrayList<Place>();
        placesById = new HashMap<String, Place>();

        for (Place p : places) {
            addPlaceToManager(p);
        }
    }

    /**
     * Update the list of places
     *
     * @param places - list of places
     */
    public void addAllPlacesToManager(List<Place> places) {
        // Null or empty input is ignored, so this method never clears the places.
        if (places == null || places.isEmpty())
            return;


        if (allPlaces == null)
            allPlaces = new ArrayList<Place>();
        // Pruning happens only when the new list is shorter than the flat list, using Place
        // equality: with 5 places held and 3 passed, held places not among those 3 are removed
        // from all three collections; with 5 passed, nothing is pruned and the old places stay.
        if (places.size() < allPlaces.size()) {
            List<Place> placeList = rootPlaces;
            Iterator<Place> placeIterator = placeList.iterator();
            while (placeIterator.hasNext()) {
                if (!places.contains(placeIterator.next())) {
                    placeIterator.remove();
                }
            }
            rootPlaces = placeList;

            placeList = allPlaces;
            placeIterator = placeList.iterator();
            while (placeIterator.hasNext()) {
                if (!places.contains(placeIterator.next())) {
                    placeIterator.remove();
                }
            }
            allPlaces = placeList;

            Map<String, Place> placeMap = placesById;
            Iterator<Entry<String, Place>> entryIterator = placeMap.entrySet().iterator();
            while (entryIterator.hasNext()) {
                if (!places.contains(entryIterator.next().getValue())) {
                    entryIterator.remove();
                }
            }
            placesById = placeMap;
        }
        // Every incoming place is then re-added, which replaces equal entries and recurses into
        // their children.
        for (Place p : places) {
            addPlaceToManager(p);
        }
    }

    public void addPlaceToManager(Place place) {
        if (place == null) {
            return;
        }

        if (rootPlaces == null) {
            rootPlaces = new ArrayList<Place>();
        }
        if (allPlaces == null) {
            allPlaces = new ArrayList<Place>();
        }
        if (placesById == null) {
            placesById = new HashMap<String, Place>();
        }

        // TextUtils.isEmpty is true for null too, so a place with no type is skipped along with
        // its whole subtree.
        if (!TextUtils.isEmpty(place.getPlaceType())) {
            // Stays -1 when the type is not numeric: "120" makes a root place, while "abc" does so
            // only if isRootPlace is true.
            int placeType = -1;
            try {
                placeType = Integer.parseInt(place.getPlaceType());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (placeType >= 100 || place.isRootPlace()) {
                // Remove-then-add replaces an equal older instance with this one and puts it last.
                if (rootPlaces.contains(place)) {
                    rootPlaces.remove(place);
                }
                rootPlaces.add(place);
            }

            if (allPlaces.contains(place)) {
                allPlaces.remove(place);
            }
            allPlaces.add(place);

            placesById.put(place.getPlaceOID(), place);
            // Children are added recursively, so descendants reach allPlaces and placesById, and a
            // descendant with type 100 or more also becomes a root place.
            List<Place> placeChildren = place.getChildren();
            if (placeChildren != null) {
                for (Place p : placeChildren) {
                    addPlaceToManager(p);
                }
            }
            // Runs after each add, including every recursive one, and requires rootPlace to be
            // set.
            rootPlace.setChildren(allPlaces);
        }

    }

    /**
     * Remove all places from the manager
     */
    public void removeAllPlacesFromManager() {
        clearPlaces();
    }

    public void removeDevice(Device device) {
        if (device == null) {
            return;
        }
        UiClass uiClass = device.getUiClass();

        // Rebuilds the UI class's place list from its other devices, without duplicates: with
        // devices A and B at p1 and C at p2, removing C leaves just p1.
        if (placeOIDByUiClass != null && uiClass != null) {
            List<String> placeOIDs = new ArrayList<String>();
            for (Device d : uiClass.getDevices()) {
                if (d == device) {
                    continue;
                }
                if (placeOIDs.contains(d.getPlaceOID())) {
                    continue;
                }
                placeOIDs.add(d.getPlaceOID());
            }
            // Replaces the previous list, and unlike addDevice this one is not sorted.
            placeOIDByUiClass.put(uiClass, placeOIDs);
        }

        if (uiClassByPlaceOID != null) {
            // Continuing the example, p2 is no longer listed for the UI class, so the UI class is
            // removed from p2's list; if the place is still listed, the UI class stays there.
            List<String> placeOIDs = placeOIDByUiClass.get(uiClass);
            if (placeOIDs != null && device != null && device.getPlaceOID() != null && !placeOIDs.contains(device.getPlaceOID())) {
                List<UiClass> uiClasses = uiClassByPlaceOID.get(device.getPlaceOID());
                if (uiClasses != null) {
                    uiClasses.remove(uiClass);
                }
            }
        }

        if (devicesByPlaceOID == null) {
            return;
        }
        // When the place's list becomes empty its key is removed, so a place without devices has
        // no entry.
        List<Device> devices = devicesByPlaceOID.get(device.getPlaceOID());
        if (devices != null) {
            devices.remove(device);
            if (devices.isEmpty()) {
                devicesByPlaceOID.remove(device.getPlaceOID());
            }
        }
    }

    public void removeUiClass(UiClass uiClass) {
        if (uiClass == null) {
            return;
        }
        if (placeOIDByUiClass == null) {
            return;
        }
        // Removes the UI class from each place it was listed under, then drops its reverse entry;
        // a non-empty place list requires uiClassByPlaceOID to exist.
        List<String> placeOIDs = placeOIDByUiClass.get(uiClass);
        if (placeOIDs != null && !placeOIDs.isEmpty()) {
            for (String placeOID : placeOIDs) {
                List<UiClass> uiClasses = uiClassByPlaceOID.get(placeOID);
                if (uiClasses != null) {
                    uiClasses.remove(uiClass);
                }
            }
        }
        placeOIDByUiClass.remove(uiClass);
    }

    /**
     * Returns the position of the first device whose URL matches ignoring case, or -1 when none
     * does.
     */
    private int indexOfDeviceInArray(List<Device> tempArray, String deviceUrl) {
        int counter = 0;
        for (Device dev : tempArray) {
            if (dev.getDeviceUrl().equalsIgnoreCase(deviceUrl)) {
                return counter;
            }
            counter++;
        }
        return -1;
    }

    public void addDevice(Device device) {
        // Devices without a place OID or UI class are not indexed at all; the device itself must
        // not be null.
        if (TextUtils.isEmpty(device.getPlaceOID()) || device.getUiClass() == null) {
            return;
        }
        if (devicesByPlaceOID == null) {
            devicesByPlaceOID = new HashMap<String, List<Device>>();
        }
        // Removes the first device with the same URL from every place's list, so a device moving
        // from p1 to p2 stays listed only under p2; a list emptied this way keeps its key, unlike
        // in removeDevice.
        Iterator<Entry<String, List<Device>>> iterator = devicesByPlaceOID.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, List<Device>> entry = iterator.next();
            int index = indexOfDeviceInArray(entry.getValue(), device.getDeviceUrl());
            if (index != -1) {
                entry.getValue().remove(index);
            }
        }
        List<Device> devices = devicesByPlaceOID.get(device.getPlaceOID());
        if (devices == null) {
            devices = new ArrayList<Device>();
            devicesByPlaceOID.put(device.getPlaceOID(), devices);
        }

        devices.add(device);
        try {
            // An exception thrown while comparing devices is printed and the device stays added,
            // possibly out of order.
            Collections.sort(devices);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uiClassByPlaceOID == null) {
            uiClassByPlaceOID = new HashMap<String, List<UiClass>>();
        }
        List<UiClass> uiClass = uiClassByPlaceOID.get(device.getPlaceOID());
        if (uiClass == null) {
            uiClass = new ArrayList<UiClass>();
            uiClassByPlaceOID.put(device.getPlaceOID(), uiClass);
        }
        // Remove-then-add keeps one entry per UI class, and the sort restores the order after the
        // append.
        if (uiClass.contains(device.getUiClass())) {
            uiClass.remove(device.getUiClass());
        }

        uiClass.add(device.getUiClass());
        Collections.sort(uiClass);

        if (placeOIDByUiClass == null) {
            placeOIDByUiClass = new HashMap<UiClass, List<String>>();
        }
        List<String> placeOIDs = placeOIDByUiClass.get(device.getUiClass());
        if (placeOIDs == null) {
            placeOIDs = new ArrayList<String>();
            placeOIDByUiClass.put(device.getUiClass(), placeOIDs);
        }

        // Same de-duplication for place OIDs, which are kept in String natural order.
        if (placeOIDs.contains(device.getPlaceOID())) {
            placeOIDs.remove(device.getPlaceOID());
        }

        placeOIDs.add(device.getPlaceOID());
        Collections.sort(placeOIDs);
    }

    /**
     * Remove a place and its children from the manager; their devices are moved to the root place
     *
     * @param place - place to be removed
     */
    public void removePlaceFromManager(Place place) {
        if (place == null) {
            return;
        }

        if (!TextUtils.isEmpty(place.getPlaceType())) {
            int placeType = -1;
            try {
                placeType = Integer.parseInt(place.getPlaceType());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Uses the same root test as addPlaceToManager, so a non-numeric type is treated as
            // root only when isRootPlace is true.
            if (placeType >= 100 || place.isRootPlace()) {
                if (rootPlaces != null && rootPlaces.contains(place)) {
                    rootPlaces.remove(place);
                }
            }

            if (allPlaces != null && allPlaces.contains(place)) {
                allPlaces.remove(place);
            }

            if (placesById != null) {
                placesById.remove(place.getPlaceOID());
            }

            // Devices of the removed place get the root place's OID, both in the indexed object
            // and in DeviceManager's instance found by URL. The place's device list is then
            // dropped and its devices are merged into the root's list. This requires rootPlace to be set.
            if (devicesByPlaceOID != null) {
                List<Device> devices = devicesByPlaceOID.get(place.getPlaceOID());
                if (devices != null) {
                    for (Device device : devices) {
                        // Each device's URL must be known to DeviceManager, as the returned device
                        // is used without a check.
                        device.setPlaceOID(rootPlace.getPlaceOID());
                        Device managerDevice = DeviceManager.getInstance().getDeviceByUrl(device.getDeviceUrl());
                        managerDevice.setPlaceOID(rootPlace.getPlaceOID());
                    }
                }
                // If the removed place has the root's OID, its list is dropped here and then put
                // back as a new list holding the same devices.
                devicesByPlaceOID.remove(place.getPlaceOID());
                if (devices != null) {
                    List<Device> rootDevices = devicesByPlaceOID.get(rootPlace.getPlaceOID());
                    if (rootDevices == null) {
                        rootDevices = new ArrayList<Device>();
                        devicesByPlaceOID.put(rootPlace.getPlaceOID(), rootDevices);
                    }
                    rootDevices.addAll(devices);
                }
            }

            // Children are handled after their parent, so their devices also move to the root;
            // children without a type are skipped with their subtrees.
            List<Place> placeChildren = place.getChildren();
            if (placeChildren != null) {
                for (Place p : placeChildren) {
                    removePlaceFromManager(p);
                }
            }
        }
    }

    /**
     * Moves the devices of a deleted place to the root place
     *
     * @param deletedPlaceOID - deleted place oid
     */
    private void updateDevicesPlaceOIDFromDeletedPlace(String deletedPlaceOID) {
        // Devices are merged only when both the root and the deleted place already have lists;
        // otherwise the index is left alone, while DeviceManager's devices are re-pointed in every
        // case, matching OIDs ignoring case. Requires devicesByPlaceOID and rootPlace to be set.
        if (devicesByPlaceOID.get(getRootPlace().getPlaceOID()) != null && devicesByPlaceOID.get(deletedPlaceOID) != null) {
            List<Device> deviceList = new ArrayList<Device>();
            for (Device d : devicesByPlaceOID.get(deletedPlaceOID)) {
                deviceList.add(d);
            }
            devicesByPlaceOID.get(getRootPlace().getPlaceOID()).addAll(deviceList);
            devicesByPlaceOID.remove(deletedPlaceOID);
        }
        List<Device> devices = DeviceManager.getInstance().getAllSetupDevices();
        if (devices != null) {
            String placeOID = getRootPlace().getPlaceOID();
            for (Device device : devices) {
                if (device.getPlaceOID() != null && device.getPlaceOID().equalsIgnoreCase(deletedPlaceOID)) {
                    device.setPlaceOID(placeOID);
                }
            }
        }
    }

    public void notifyPlaceEvent() {
        // Each notify method posts one runnable that loops over the listener keys on the main
        // thread; it requires initialize to have run.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                for (DeviceAreaManagerListener listener : mListeners.keySet()) {
                    listener.onPlaceAreaEvent();
                }
            }
        });
    }

    public void notifyPlaceCreated(final String placeOID) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                for (DeviceAreaManagerListener listener : mListeners.keySet()) {
                    listener.onPlaceCreatedEvent(placeOID);
                }
            }
        });
    }

    /**
     * Called from onRequestError with the stored value and the error type's string form.
     */
    protected void notifyPlaceCreationFailed(final String placeOID, final String error) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                for (DeviceAreaManagerListener listener : mListeners.keySet()) {
                    listener.onPlaceCreationFailed(placeOID, error);
                }
            }
        });
    }

    public void notifyPlaceDeleted(final String placeOID) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                for (DeviceAreaManagerListener listener : mListeners.keySet()) {
                    listener.onPlaceDeletedEvent(placeOID);
                }
            }
        });
    }

    protected void notifyPlaceDeleteFailed(final String placeOID, final String error) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                for (DeviceAreaManagerListener listener : mListeners.keySet()) {
                    listener.onPlaceDeleteFailed(placeOID, error);
                }
            }
        });
    }

    public void notifyPlaceUpdated(final String placeOID) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                for (DeviceAreaManagerListener listener : mListeners.keySet()) {
                    listener.onPlaceUpdatedEvent(placeOID);
                }
            }
        });
    }

    protected void notifyPlaceUpdateFailed(final String placeOID, final String error) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                for (DeviceAreaManagerListener listener : mListeners.keySet()) {
                    listener.onPlaceUpdateFailed(placeOID, error);
                }
            }
        });
    }

    /**
     * start request to create a new place
     *
     * @param parentOID - oid of parent in which the new place will be created
     * @param type      - type of the new place
     * @param label     - label of the new place
     */
    @Deprecated
    public void startCreatePlace(String parentOID, String type, String label) {
        startCreatePlace(parentOID, new EPPostDataCreatePlace(type, label, null));
    }

    /**
     * start request to create a new place
     *
     * @param parentOID - oid of parent in which the new place will be created
     * @param type      - type of the new place
     * @param label     - label of the new place
     * @param metadata  - metadata of the new place
     */
    @Deprecated
    public void startCreatePlace(String parentOID, String type, String label, String metadata) {
        startCreatePlace(parentOID, new EPPostDataCreatePlace(type, label, metadata));
    }

    /**
     * start request to create a new place
     *
     * @param parentOID - oid of parent in which the new place will be created
     * @param newPlace  - postData object
     */

    public void startCreatePlace(String parentOID, EPPostDataCreatePlace newPlace) {
        if (TextUtils.isEmpty(parentOID)) {
            // An empty or null parent defaults to the root place, which must be set.
            parentOID = rootPlace.getPlaceOID();
        }
        int requestId = EPPlaceRequest.createPlace(parentOID, newPlace.getType(), newPlace.getLabel(), newPlace.getMetadata());
        // The label is stored, so on a create error listeners receive the label in the placeOID
        // argument.
        mCreatedPlaces.put(requestId, newPlace.getLabel());

    }

    /**
     * start request to delete a place
     *
     * @param placeOID - placeOID of the place to delete
     */
    public void startDeletePlace(String placeOID) {
        int requestId = EPPlaceRequest.deletePlace(placeOID);
        mDeletedPlaces.put(requestId, placeOID);

    }

    /**
     * start request to update a place
     *
     * @param place - place object
     */
    public void startUpdatePlace(Place place) {
        if (place == null) {
            return;
        }
        int requestId = EPPlaceRequest.updatePlace(place);
        // Keyed by the place's OID at the time of the call.
        mUpdatedPlaces.put(requestId, place.getPlaceOID());

    }

    public void startRelocatePlace(String placeOID, String newParentOID) {
        int requestId = EPPlaceRequest.relocatePlace(placeOID, newParentOID);
        mUpdatedPlaces.put(requestId, placeOID);
    }

    @Override
    public void onRequestStarted(int requestId, String urlCalled) {
    }

    @Override
    public void onRequestError(EposError.Network endpointNetworkError) {
        int requestId = endpointNetworkError.getRequestId();
        endpointNetworkError.getStatusCode();
        endpointNetworkError.getDetails();
        endpointNetworkError.getContent().getBytes();
        EPRequest.Error errorType = endpointNetworkError.getErrorType();
        endpointNetworkError.getHeaders();

        // The maps are checked in the order update, create, delete; an id found in none of them is
        // ignored, and the entry is removed once its failure has been posted.
        if (mUpdatedPlaces.containsKey(requestId)) {
            notifyPlaceUpdateFailed(mUpdatedPlaces.get(requestId), errorType.toString());
            mUpdatedPlaces.remove(requestId);
        } else if (mCreatedPlaces.containsKey(requestId)) {
            notifyPlaceCreationFailed(mCreatedPlaces.get(requestId), errorType.toString());
            mCreatedPlaces.remove(requestId);
        } else if (mDeletedPlaces.containsKey(requestId)) {
            notifyPlaceDeleteFailed(mDeletedPlaces.get(requestId), errorType.toString());
            mDeletedPlaces.remove(requestId);
        }

    }

    @Override
    public void onRequestComplete(int requestId, byte[] contentAsBytes,
                                  String stringContent, Map<String, String> headers) {
        // Success only forgets the id: no success notification is posted and the response is not
        // read, so the public notify methods must be called separately.
        if (mUpdatedPlaces.containsKey(requestId)) {
            mUpdatedPlaces.remove(requestId);
        } else if (mCreatedPlaces.containsKey(requestId)) {
            mCreatedPlaces.remove(requestId);
        } else if (mDeletedPlaces.containsKey(requestId)) {
            mDeletedPlaces.remove(requestId);
        }

    }

    /**
     * Reads the stream as text and returns the "placeOID" field; malformed JSON or a missing key,
     * for which getString throws JSONException, yields an empty string.
     */
    private String parseCreatedPlaceOID(InputStream in) {
        String jsonPlace = StringUtils.convertStreamToString(in);
        try {
            JSONObject jsonObject = new JSONObject(jsonPlace);
            return jsonObject.getString("placeOID");
        } catch (JSONException e) {
        }
        return "";
    }
}
