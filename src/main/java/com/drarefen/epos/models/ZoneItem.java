/*
 * One entry of a zone: a reference either to a device, by URL, or to a place, by place OID, kept
 * in one shared identifier field along with the item's own oid and type. It is read from JSON,
 * where the type picks which key holds the identifier, written back the same way by toJSON, and
 * passed through Parcels. getListOfAllAssociateDevices turns the reference into devices by asking
 * the DeviceManager and PlaceManager singletons, so its result depends on what those managers hold
 * at the time of the call.
 */
package com.drarefen.epos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.PlaceManager;
import com.drarefen.epos.sendable.Sendable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ZoneItem implements Sendable, Parcelable {
    public final static Class<ZoneItem> TAG = ZoneItem.class;
    public final static String ITEM_TYPE_DEVICE = "device";
    public final static String ITEM_TYPE_PLACE = "place";

    private String itemType;
    private String oid;
    /**
     * Holds the deviceURL for device items and the placeOID for place items; itemType decides
     * which one.
     */
    private String itemObjectIdentifier;

    public ZoneItem() {
    }

    /**
     * itemType is compared ignoring case, so "Place" and "PLACE" both read placeOID. For any other
     * type the identifier stays null, and a missing oid or itemType becomes an empty string
     * through optString.
     */
    public ZoneItem(JSONObject object) {
        if (object == null) return;

        itemType = object.optString("itemType");
        oid = object.optString("oid");
        if (ITEM_TYPE_PLACE.equalsIgnoreCase(itemType)) {
            itemObjectIdentifier = object.optString("placeOID");
        } else if (ITEM_TYPE_DEVICE.equalsIgnoreCase(itemType)) {
            itemObjectIdentifier = object.optString("deviceURL");
        }
    }

    public ZoneItem(Parcel p) {
        itemType = p.readString();
        oid = p.readString();
        itemObjectIdentifier = p.readString();
    }

    /**
     * Item types are matched here with equals, so their case must match the constants exactly. A
     * device item gives at most one device, or none when DeviceManager does not know the URL. A
     * place item gives whatever PlaceManager returns for that OID.
     */
    public List<Device> getListOfAllAssociateDevices() {
        List<Device> mAssociateDeviceList = new ArrayList<>();
        DeviceManager mDeviceManager = DeviceManager.getInstance();
        PlaceManager mPlaceManager = PlaceManager.getInstance();

        if (ITEM_TYPE_DEVICE.equals(itemType)) {
            Device device = mDeviceManager.getDeviceByUrl(itemObjectIdentifier);
            if (device != null && !mAssociateDeviceList.contains(device)) {
                mAssociateDeviceList.add(device);
            }
        } else if (ITEM_TYPE_PLACE.equals(itemType)) {
            mAssociateDeviceList.addAll(mPlaceManager.getDevicesByPlaceOID(itemObjectIdentifier, true));
        }
        return mAssociateDeviceList;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String type) {
        itemType = type;
    }

    public String getItemOid() {
        return oid;
    }

    public void setItemOid(String oid) {
        this.oid = oid;
    }


    public String getItemObjectIdentifier() {
        return itemObjectIdentifier;
    }

    public void setItemObjectIdentifier(String objectIdentifier) {
        itemObjectIdentifier = objectIdentifier;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only the oid, ignoring case; type and identifier are not considered, so two
        // items with the same oid are equal even if they point at different things. The other
        // item's oid must be non-null, because equalsIgnoreCase is called on it.
        return o instanceof ZoneItem && ((ZoneItem) o).getItemOid().equalsIgnoreCase(this.oid);
    }

    @Override
    public String toJSON() {
        // itemType and oid are escaped through JSONObject.quote. The identifier goes between plain
        // quotes under placeOID when the type is place in any case, and under deviceURL otherwise,
        // including when itemType is null. For example, type "device", oid "a1" and identifier "u"
        // give {"itemType" : "device" , "oid" : "a1" , "deviceURL" : "u" } with a line break after
        // each comma.
        StringBuffer sb = new StringBuffer();

        sb.append("{");

        if (itemType != null) {
            sb.append(String.format("\"itemType\" : %s ,\n", JSONObject.quote(itemType)));
        }
        if (oid != null) {
            sb.append(String.format("\"oid\" : %s ,\n", JSONObject.quote(oid)));
        }
        if (itemObjectIdentifier != null) {
            sb.append(String.format("\"%s\" : \"%s\"",
                    ITEM_TYPE_PLACE.equalsIgnoreCase(itemType) ? "placeOID" : "deviceURL", itemObjectIdentifier));
        }

        sb.append(" }");
        return sb.toString();
    }

    public static final Parcelable.Creator<ZoneItem> CREATOR = new Parcelable.Creator<ZoneItem>() {
        public ZoneItem createFromParcel(Parcel in) {
            return new ZoneItem(in);
        }

        public ZoneItem[] newArray(int size) {
            return new ZoneItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order: itemType, oid, then
        // identifier.
        dest.writeString(itemType);
        dest.writeString(oid);
        dest.writeString(itemObjectIdentifier);
    }
}
