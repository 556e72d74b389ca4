/*
 * Decides which places and devices the home screens show, built on the shared PlaceManager and
 * UiClassManager. Static helpers read a place's JSON metadata to derive a page position.
 * Root-level places whose metadata mentions "position" are treated as outside the main house.
 * getDeviceByPlace walks every UI class in SortUIClassByLorvivik order. When no place is given, it
 * leaves out devices and group members located in those outside places, then removes the filtered
 * device types. getDevicesByPlaceOID then drops groups that kept fewer than two members.
 */
package com.lorvivik.tahoma.manager;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.PlaceManager;
import com.drarefen.epos.manager.UiClassManager;
import com.drarefen.epos.models.Place;
import com.drarefen.epos.uiclass.UiClass;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.core.manager.TahomaManager;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.enums.TahomaDeviceFilterType;
import com.lorvivik.tahoma.helper.TaHomaDeviceFilterHelper;
import com.lorvivik.tahoma.models.TPlaceMetaData;
import com.lorvivik.tahoma.uiclass.TUIClass;
import com.lorvivik.tahoma.uiclass.TUIClassHelper;
import com.lorvivik.tahoma.utils.SortUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TPlaceManager extends TahomaManager {

    private static TPlaceManager sInstance;

    public static boolean hasMetaData(Place place) {
        String metaData = place.getMetadata();
        // Metadata counts only when it is non-empty and lacks the text "order"; any metadata
        // containing "order" is treated as absent.
        if (metaData != null && !StringUtils.isEmpty(metaData) && metaData.length() > 0) {
            return !metaData.contains("order") ? true : false;
        }
        return false;
    }

    public static TPlaceMetaData getMetaDataFromPlace(Place place) {
        if (hasMetaData(place)) {
            try {
                String metaString = place.getMetadata();
                // Malformed JSON yields null rather than an exception, so callers must handle null
                // even when hasMetaData is true.
                JSONObject json = new JSONObject(metaString);
                return new TPlaceMetaData(json);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    public static int getPosition(Place place) {
        // -100 is the sentinel for no usable position, both as input from getRawPosition and as
        // the result.
        float rawPosition = getRawPosition(place);
        if (rawPosition != -100) {
            if (rawPosition == 0) {
                return 0;
            } else if (rawPosition > 0) {
                // Adds one away from zero, then truncates toward zero: 0.3 gives 1, 2.5 gives 3,
                // -0.3 gives -1 and -2.5 gives -3. A raw value of 0 stays 0.
                return (int) ((rawPosition + 1) / 1);
            } else if (rawPosition < 0) {
                return (int) ((rawPosition - 1) / 1);
            }
            // Reached only when rawPosition compares false against zero in every test, which for a
            // float means NaN.
            return -100;
        }
        return -100;
    }

    private static float getRawPosition(Place place) {
        boolean hasMetaData = hasMetaData(place);
        if (hasMetaData) {
            // A null from getMetaDataFromPlace, meaning unparsable JSON, falls through to -100.
            TPlaceMetaData metaData = getMetaDataFromPlace(place);
            if (metaData != null) {
                return metaData.getRawPosition();
            }
        }
        return -100;
    }

    /**
     * Get the total page and the position of each page
     */
    private static List<Integer> getTotalPlace(Place placeParent) {
        List<Integer> pagePlace = new ArrayList<>();
        if (placeParent == null) {
            pagePlace.add(0);
            return pagePlace;
        }
        List<Place> placesHouse = placeParent.getChildren();
        if (placesHouse != null) {
            placesHouse = new ArrayList<>(placesHouse);
            for (Place place : placesHouse) {
                if (hasMetaData(place)) {
                    // hasMetaData is checked here and again inside getPosition; a child whose
                    // metadata fails to parse still adds -100.
                    pagePlace.add(getPosition(place));
                }
            }
        }
        // 0 is always added, so a null parent or no positioned children gives [0]. The set removes
        // duplicates before the ascending sort; for example, positions 2, -1, 2 give [-1, 0, 2].
        pagePlace.add(0);
        LinkedHashSet<Integer> placeSet = new LinkedHashSet<>(pagePlace);
        pagePlace.clear();
        pagePlace.addAll(placeSet);
        Collections.sort(pagePlace);
        return pagePlace;
    }

    public static TPlaceManager getInstance() {
        if (sInstance == null) {
            sInstance = new TPlaceManager();
        }
        return sInstance;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void clear() {

    }

    public PlaceManager getPlaceManager() {
        return PlaceManager.getInstance();
    }

    public Place getRootPlace() {
        return getPlaceManager().getRootPlace();
    }

    /**
     * check if there is some equipments
     *
     * @return true if there is a existing place
     */
    public boolean rootPlaceHasEquipments() {
        Place rootPlace = getPlaceManager().getRootPlace();
        if (rootPlace == null) return false;
        List<Place> rootPlaceChildren = rootPlace.getChildren();
        if (rootPlaceChildren == null || rootPlaceChildren.size() < 1) return false;
        for (Place place : rootPlaceChildren) {
            // Returns true as soon as one root child lacks "position" metadata, since
            // isPresentInMainHouse is true for those.
            if (getInstance().isPresentInMainHouse(place)) {
                return true;
            }
        }
        return false;
    }

    public boolean isPresentInMainHouse(Place place) {
        Place rootPlace = getPlaceManager().getRootPlace();
        List<Place> placesHouse = rootPlace.getChildren();
        placesHouse = new ArrayList<>(placesHouse);
        for (Place roomPlace : placesHouse) {
            // Matches by getOid; a place that is not a root child falls through and counts as
            // present.
            if (roomPlace.getOid().equals(place.getOid())) {
                String metaData = roomPlace.getMetadata();
                // Null metadata, or metadata of length 0 or 1, counts as present; longer metadata
                // is present only if it lacks "position".
                if (metaData != null && metaData.length() > 1) {
                    return !metaData.contains("position");
                } else {
                    return true;
                }
            }
        }
        return true;
    }

    public List<Device> getDevicesByPlaceOID(String placeOID) {
        List<Device> devices = getDeviceByPlace(placeOID, true);
        if (devices == null) {
            return null;
        }
        List<Device> filteredDevices = new ArrayList<>();
        for (Device device : devices) {
            if (device instanceof TGroupDevice) {
                // Groups with zero or one member are dropped, and every non-group device is kept.
                // A null list from getDeviceByPlace is passed on as null.
                if (((TGroupDevice) device).getDevices().size() > 1) {
                    filteredDevices.add(device);
                }
            } else {
                filteredDevices.add(device);
            }
        }
        return filteredDevices;
    }

    private List<String> getPlaceOidString() {
        List<String> list = new ArrayList<>();
        // Collects the placeOIDs of root children that isPresentInMainHouse rejects, that is,
        // those whose metadata contains "position". The list is empty when there is no root or no
        // children.
        Place rootPlace = getInstance().getPlaceManager().getRootPlace();
        if (rootPlace != null) {
            List<Place> placesHouse = new ArrayList<>();
            if (rootPlace.getChildren() != null) {
                placesHouse.addAll(rootPlace.getChildren());
            }

            if (placesHouse.size() == 0) {
                return list;
            }
            for (Place roomPlace : placesHouse) {
                if (!getInstance().isPresentInMainHouse(roomPlace)) {
                    list.add(roomPlace.getPlaceOID());
                }
            }
        }
        return list;
    }

    public List<Device> getDevicesByPlaceOIDs(List<String> placeOIDList) {
        return getDeviceByPlaces(placeOIDList, true);
    }

    /**
     * UI classes are visited in SortUIClassByLorvivik order, and the result keeps that order. The
     * device-type filters at the end apply whether or not a place is given.
     */
    public List<Device> getDeviceByPlace(String placeOID, boolean recursiveDevice) {
        List<String> placeOidString = getPlaceOidString();
        List<Device> deviceList = new ArrayList<>();
        List<UiClass> uiClassList = UiClassManager.getInstance().getUiClass();
        if (uiClassList == null) {
            return deviceList;
        }

        List<UiClass> uiClasses = new ArrayList<>();
        uiClasses.addAll(uiClassList);
        Collections.sort(uiClasses, new SortUtils.SortUIClassByLorvivik());
        for (UiClass uiClass : uiClasses) {
            // Every UI class is cast to TUIClass, so the list must hold only that type.
            List<Device> devicesByPlace = ((TUIClass) uiClass).getDevicesByPlace(placeOID, recursiveDevice);
            if (devicesByPlace != null && devicesByPlace.size() > 0) {
                // Only the null-place query excludes devices from the outside places; a specific
                // place returns its devices unfiltered here.
                if (placeOID == null) {
                    List<Device> excludeDeviceUnknownList = new ArrayList<>();
                    for (Device device : devicesByPlace) {
                        boolean deviceExist = false;
                        // A device, group or not, is found when its own placeOID is listed.
                        // Otherwise a group is found only when all its members sit in listed
                        // places. The loop exits on the first match, and an empty member list
                        // stops the search without a match.
                        for (String placeOid : placeOidString) {
                            if (device.getPlaceOID() != null && device.getPlaceOID().equals(placeOid)) {
                                deviceExist = true;
                                break;
                            }
                            if (!(device instanceof TGroupDevice)) {
                                continue;
                            }
                            List<Device> groupDevice = ((TGroupDevice) device).getDevices();
                            if (groupDevice == null || groupDevice.size() == 0) {
                                break;
                            }
                            boolean groupExist = true;
                            for (Device deviceGroup : groupDevice) {
                                boolean groupDeviceSame = false;
                                for (String placeOid1 : placeOidString) {
                                    if (deviceGroup.getPlaceOID() != null && deviceGroup.getPlaceOID().equals(placeOid1)) {
                                        groupDeviceSame = true;
                                        break;
                                    }
                                }
                                if (!groupDeviceSame) {
                                    groupExist = false;
                                }
                            }
                            if (!groupExist) {
                                continue;
                            }
                            deviceExist = true;
                            break;
                        }
                        // Devices that were not found are the ones kept. With no outside places
                        // the inner loop never runs, so every device lands here.
                        if (!deviceExist) {
                            excludeDeviceUnknownList.add(device);
                        }
                    }
                    if (excludeDeviceUnknownList.size() > 0) {
                        List<Device> remainDevice = new ArrayList<>();
                        for (Device device : excludeDeviceUnknownList) {
                            if (!(device instanceof TGroupDevice)) {
                                remainDevice.add(device);
                                continue;
                            }
                            // The group object itself is changed: its member list and label are
                            // rewritten on the shared instance.
                            TGroupDevice groupDevice = (TGroupDevice) device;
                            String label = groupDevice.getDefalutLabel();
                            List<Device> deviceList1 = groupDevice.getDevices();
                            List<Device> groupListDevice = new ArrayList<>();
                            if (deviceList1 == null) {
                                remainDevice.add(groupDevice);
                                continue;
                            }
                            groupListDevice.clear();
                            for (Device device1 : deviceList1) {
                                boolean remainDeviceBool = true;
                                for (String placeOid : placeOidString) {
                                    if (device1.getPlaceOID() != null && device1.getPlaceOID().equals(placeOid)) {
                                        remainDeviceBool = false;
                                        break;
                                    }
                                }
                                if (remainDeviceBool) {
                                    groupListDevice.add(device1);
                                }
                            }

                            // The member list is replaced only when some members remain; otherwise
                            // the original members stay.
                            if (groupListDevice.size() > 0) {
                                groupDevice.setDevices(groupListDevice);
                            }
                            // The label is rebuilt from the default label and the count of
                            // remaining members.
                            groupDevice.setLabel(TUIClassHelper.INSTANCE.getUiLabel(label, groupListDevice.size()));
                            // A group left with exactly one member is dropped. For example, three
                            // members with two in outside places leave one, so the group
                            // disappears; two or more members, or zero, keep it.
                            if (groupListDevice.size() - 1 != 0) {
                                remainDevice.add(groupDevice);
                            }
                        }
                        deviceList.addAll(remainDevice);
                    }
                } else {
                    deviceList.addAll(devicesByPlace);
                }
            }
        }

        // These ten filter types are handed to TaHomaDeviceFilterHelper, which applies them to the
        // whole collected list.
        List<TahomaDeviceFilterType> filteredDevices = new ArrayList<>(9);
        filteredDevices.add(TahomaDeviceFilterType.FilterHitachi);
        filteredDevices.add(TahomaDeviceFilterType.FilterVerisure);
        filteredDevices.add(TahomaDeviceFilterType.FilterSerenity);
        filteredDevices.add(TahomaDeviceFilterType.FilterI2G);
        filteredDevices.add(TahomaDeviceFilterType.FilterOVPSensors);
        filteredDevices.add(TahomaDeviceFilterType.FilterLorvivikThermostat);
        filteredDevices.add(TahomaDeviceFilterType.FilterAtlanticPASSAPCMainComponents);
        filteredDevices.add(TahomaDeviceFilterType.FilterMediaRenderer);
        filteredDevices.add(TahomaDeviceFilterType.FilterKeyGo);
        filteredDevices.add(TahomaDeviceFilterType.FilterIzymo);

        return TaHomaDeviceFilterHelper.filterDevices(deviceList, filteredDevices);

    }

    /**
     * Unlike getDeviceByPlace, this applies no outside-place exclusion or type filter; results
     * from each UI class are appended in sorted class order.
     */
    public List<Device> getDeviceByPlaces(List<String> listPlaceOID, boolean recursiveDevice) {
        List<Device> deviceList = new ArrayList<>();
        List<UiClass> uiClassList = UiClassManager.getInstance().getUiClass();
        List<UiClass> uiClasses = new ArrayList<>();
        uiClasses.addAll(uiClassList);
        Collections.sort(uiClasses, new SortUtils.SortUIClassByLorvivik());
        for (UiClass uiClass : uiClasses) {
            List<Device> devicesByPlace = ((TUIClass) uiClass).getDevicesByPlace(listPlaceOID, recursiveDevice);
            if (devicesByPlace != null && devicesByPlace.size() > 0) {
                deviceList.addAll(devicesByPlace);
            }
        }
        return deviceList;
    }
}
