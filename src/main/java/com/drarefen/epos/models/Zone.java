/*
 * A zone is a device area that groups ZoneItems, each naming a device or a place, and it can list
 * every device those items lead to. It is built from server JSON, rebuilt from an Android Parcel,
 * or written back out as JSON text; the Parcel constructor and writeToParcel must keep the same
 * field order. toJSON builds its text by hand, appending each optional key followed by a comma and
 * then trimming the last comma. Two zones are equal when their OIDs match, ignoring case.
 */
package com.drarefen.epos.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.sendable.Sendable;
import com.drarefen.epos.sendable.SendableHelper;
import com.drarefen.epos.utils.JSONEncoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Zone extends DeviceArea implements Parcelable, Sendable {
    public final static Class<Zone> TAG = Zone.class;

    private String externalOID;
    private List<ZoneItem> mItemList = new ArrayList<>();
    private String metadata;
    private int type;

    public Zone() {
    }

    /**
     * The base constructor reads the shared area fields first. This constructor then adds
     * metadata, externalOID and type (a missing key gives "", "" and 0) and marks the area as a
     * zone. A missing or non-array items key leaves the item list empty.
     */
    public Zone(JSONObject object) {
        super(object);
        metadata = object.optString("metadata");
        externalOID = object.optString("externalOID");
        type = object.optInt("type");
        setAreaType(DeviceAreaType.zone);

        JSONArray array = object.optJSONArray("items");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject returns null for an entry that is not an object, and ZoneItem's JSON
            // constructor then leaves that item with all fields null.
            mItemList.add(new ZoneItem(array.optJSONObject(i)));
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes (label, type, items, OID, externalOID,
     * metadata); a change on one side must be made on the other.
     */
    public Zone(Parcel p) {
        setLabel(p.readString());
        type = p.readInt();
        p.readTypedList(mItemList, ZoneItem.CREATOR);
        setOid(p.readString());
        externalOID = p.readString();
        metadata = p.readString();
    }

    /**
     * Collects, item by item, the devices each ZoneItem resolves through the managers. The result
     * is not de-duplicated across items, so a device reached both directly and through its place
     * is added once for each.
     */
    public List<Device> getAllDevicesInZone() {
        List<Device> mDeviceList = new ArrayList<>();
        for (ZoneItem zoneItem : mItemList) {
            mDeviceList.addAll(zoneItem.getListOfAllAssociateDevices());
        }
        return mDeviceList;
    }

    /**
     * Returns the zone's own list, not a copy, so changes made through it change the zone.
     */
    public List<ZoneItem> getZoneItemList() {
        return mItemList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Zone && ((Zone) o).getOid().equalsIgnoreCase(this.getOid());
    }

    /**
     * The label is escaped with JSONObject.quote. OID and externalOID are placed between quotes as
     * they are, and metadata only has its double quotes escaped. type is written as a quoted
     * string: type 3 gives "type" : "3".
     */
    @Override
    public String toJSON() {
        StringBuffer sb = new StringBuffer();

        sb.append("{");

        if (getLabel() != null) {
            sb.append(String.format("\"label\" : %s ,\n", JSONObject.quote(getLabel())));
        }
        sb.append(String.format(" \"type\" : \"%s\" ,\n", type));
        sb.append(" \"items\" : ");
        sb.append(JSONEncoder.encodeJSON(SendableHelper.formatSendables(mItemList)));
        sb.append(", ");
        if (!TextUtils.isEmpty(getOid())) {
            sb.append(String.format(" \"OID\" : \"%s\" ,\n", getOid()));
        }
        if (!TextUtils.isEmpty(externalOID)) {
            sb.append(String.format(" \"externalOID\" : \"%s\" ,\n", externalOID));
        }
        if (!TextUtils.isEmpty(metadata)) {
            sb.append(String.format(" \"metadata\" : \"%s\"\n", metadata.replace("\"", "\\\"")));
        }

        // Strips a trailing comma and any whitespace after it, left by whichever optional key came
        // last. With an OID but empty externalOID and metadata, the text ends in the OID entry
        // plus " ,\n", which is cut back to the OID value. With all three empty, the ", " after
        // items is removed instead.
        String json = sb.toString().replaceAll(",\\s*$", "");
        return json + " }";
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getExternalOID() {
        return externalOID;
    }

    public void setExternalOID(String externalKey) {
        this.externalOID = externalKey;
    }

    public void setItemList(List<ZoneItem> mItemList) {
        // clear() empties the previous list object before a different list replaces it. Anyone still
        // holding the list from getZoneItemList finds it empty.
        if (this.mItemList != mItemList) {
            this.mItemList.clear();
        }
        this.mItemList = mItemList;
    }

    public static final Parcelable.Creator<Zone> CREATOR = new Parcelable.Creator<Zone>() {
        public Zone createFromParcel(Parcel in) {
            return new Zone(in);
        }

        public Zone[] newArray(int size) {
            return new Zone[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getLabel());
        dest.writeInt(type);
        // Each item is written by ZoneItem's writeToParcel, and the Parcel constructor reads the
        // items back through ZoneItem.CREATOR.
        dest.writeTypedList(mItemList);
        dest.writeString(getOid());
        dest.writeString(externalOID);
        dest.writeString(metadata);
    }
}
