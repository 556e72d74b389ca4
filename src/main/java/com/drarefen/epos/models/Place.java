/*
 * Models one node in a tree of places, such as a room, a floor or a whole dwelling, and turns it
 * to and from JSON. The JSON constructor builds the tree recursively from each "subPlaces" entry
 * and feeds every child through addPlace. addPlace keeps the child list free of entries with the
 * same OID (matched by equals) and re-sorts it with compareTo on each insert. getFloors and
 * getRooms filter the direct children. toJSON writes the node and its children back out by hand,
 * with SendableHelper handling the child array.
 */
package com.drarefen.epos.models;

import android.text.TextUtils;

import com.drarefen.epos.sendable.Sendable;
import com.drarefen.epos.sendable.SendableHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Place represent a place where a device can be put.
 * 
 * @see DeviceArea
 */
public class Place extends DeviceArea implements Sendable, Comparable<Place> {
    /**
     * Type codes below 100 are room-level types; compareTo orders places with these codes by label
     * rather than by code.
     */
    public static final int PLACE_TYPE_ALL_HOUSE = 0;

    public static final int PLACE_TYPE_KITCHEN = 1;
    public static final int PLACE_TYPE_KITCHEN_2 = 2;
    public static final int PLACE_TYPE_DINING_ROOM = 3;
    public static final int PLACE_TYPE_DINING_ROOM_2 = 4;
    public static final int PLACE_TYPE_BED_ROOM = 5;
    public static final int PLACE_TYPE_PARENTS_ROOMS = 6;
    public static final int PLACE_TYPE_CHILDREN_ROOM = 7;
    public static final int PLACE_TYPE_BATHROOM = 8;
    public static final int PLACE_TYPE_GARAGE = 9;
    public static final int PLACE_TYPE_DRESSING = 10;
    public static final int PLACE_TYPE_GUESTS = 11;
    public static final int PLACE_TYPE_TEEN_ROOM = 12;
    public static final int PLACE_TYPE_GARAGE_2 = 13;
    public static final int PLACE_TYPE_LIVING_ROOM = 14;
    public static final int PLACE_TYPE_READ_ROOM = 15;
    public static final int PLACE_TYPE_OFFICE = 16;
    public static final int PLACE_TYPE_TV_ROOM = 17;
    public static final int PLACE_TYPE_HOME_CINEMA = 18;
    public static final int PLACE_TYPE_LIVING_ROOM_2 = 19;
    public static final int PLACE_TYPE_PLAY_ROOM = 20;
    public static final int PLACE_TYPE_VERANDA = 21;
    public static final int PLACE_TYPE_RESTROOM = 22;
    public static final int PLACE_TYPE_CORRIDOR = 23;
    public static final int PLACE_TYPE_PERGOLA = 24;
    public static final int PLACE_TYPE_LIBRARY = 25;
    public static final int PLACE_TYPE_STAIRS = 26;
    public static final int PLACE_TYPE_LAUNDRY = 27;
    public static final int PLACE_TYPE_DRIVE = 28;
    public static final int PLACE_TYPE_GENERIC_1 = 29;
    public static final int PLACE_TYPE_GENERIC_2 = 30;
    public static final int PLACE_TYPE_GENERIC_3 = 31;
    public static final int PLACE_TYPE_GENERIC_4 = 32;
    public static final int PLACE_TYPE_TOILETS = 33;
    public static final int PLACE_TYPE_WELCOME_HALL = 34;
    public static final int PLACE_TYPE_STAIRS_OFFICE = 35;
    public static final int PLACE_TYPE_PARKING = 36;
    public static final int PLACE_TYPE_MEETING_ROOM = 37;
    public static final int PLACE_TYPE_FACADE = 38;
    public static final int PLACE_TYPE_INDIVIDUAL_OFFICE = 39;
    public static final int PLACE_TYPE_BREAK_ROOM = 40;
    public static final int PLACE_TYPE_CORRIDOR_OFFICE = 41;
    public static final int PLACE_TYPE_WAITING_ROOM = 42;
    public static final int PLACE_TYPE_GENERIC_HALL = 43;

    /**
     * Codes of 100 and above (levels 100 to 107, dwellings 200 and 201) make compareTo sort
     * numerically by type instead of by label.
     */
    public static final int PLACE_TYPE_HOUSE = 200;
    public static final int PLACE_TYPE_APARTMENT = 201;
    public static final int PLACE_TYPE_BASEMENT = 100;
    public static final int PLACE_TYPE_GROUND_FLOOR = 101;
    public static final int PLACE_TYPE_FIRST_FLOOR = 102;
    public static final int PLACE_TYPE_SECOND_FLOOR = 103;
    public static final int PLACE_TYPE_THIRD_FLOOR = 104;
    public static final int PLACE_TYPE_ATTIC = 105;
    public static final int PLACE_TYPE_TERRACE = 106;
    public static final int PLACE_TYPE_SHED = 107;

    /**
     * Set only through the JSON constructor argument or setIsRootPlace; children parsed from JSON
     * always get false.
     */
    private boolean isRootPlace = false;
    private String placeType;
    /**
     * Kept sorted and free of same-OID duplicates only while it is changed through addPlace;
     * setChildren swaps in any list as given, including null.
     */
    private List<Place> places = new ArrayList<Place>();
    private long creationTime = 0L;
    private long lastUpdateTime = 0L;
    private String metadata;
    /**
     * Only the six-argument constructor assigns this; the JSON constructor leaves it null.
     */
    private String parentPlaceOID;

    public Place() {
    }

    public Place(String label, String oid, String placeType) {
        super();
        this.setLabel(label);
        this.setOid(oid);
        this.placeType = placeType;
    }

    public Place(String label, String oid, String placeType,
            String metadata, String parentPlaceOID, long creationTime) {
        super();
        this.setLabel(label);
        this.setOid(oid);
        this.placeType = placeType;
        this.metadata = metadata;
        this.parentPlaceOID = parentPlaceOID;
        this.creationTime = creationTime;
    }

    /**
     * A missing "type" or "metadata" key becomes an empty string, and a missing timestamp becomes
     * 0. Because addPlace sorts with compareTo, every sub-place entry needs a type that parses as
     * an integer, or Integer.valueOf throws NumberFormatException while the tree is built.
     */
    public Place(JSONObject object, boolean isRootPlace) {
        super(object);
        this.placeType = object.optString("type");
        this.creationTime = object.optLong("creationTime");
        this.lastUpdateTime = object.optLong("lastUpdateTime");
        this.metadata = object.optString("metadata");
        this.isRootPlace = isRootPlace;
        JSONArray subPlaces = object.optJSONArray("subPlaces");
        if (subPlaces != null) {
            for (int i = 0; i < subPlaces.length(); i++) {
                JSONObject deviceObject = subPlaces.optJSONObject(i);
                this.addPlace(new Place(deviceObject, false));
            }
        }
    }

    public String getMetadata() {
        // Null and empty metadata both come back as "", so callers never get null here.
        return android.text.TextUtils.isEmpty(metadata) ? "" : metadata;
    }

    public String getPlaceName() {
        return getLabel();
    }

    public String getParentPlaceOID() {
        return parentPlaceOID;
    }

    public void addPlace(Place place) {
        if (place == null) {
            return;
        }
        // indexOf relies on equals, which matches on OID ignoring case. A place with OID "ABC"
        // therefore replaces an existing child with OID "abc" rather than sitting beside it.
        int index = places.indexOf(place);
        if (index >= 0) {
            places.remove(index);
        }
        places.add(place);
        // Sorting after each insert costs O(n log n) per add. It fails with NumberFormatException
        // if any child's placeType is not numeric.
        Collections.sort(places);
    }

    public void removePlace(Place place) {
        places.remove(place);
    }

    public List<Place> getChildren() {
        return places;
    }

    /**
     * Return the places that have {@link #placeType} values that correspond to a floor.
     */
    public List<Place> getFloors() {
        List<Place> floors = new ArrayList<Place>();
        for (Place place : places) {
            // A non-numeric placeType on any child makes parseInt throw, which aborts the whole
            // call instead of skipping that child.
            int intType = Integer.parseInt(place.placeType);
            // Accepts codes 100 to 104 inclusive, plus exactly 110. Attic (105), terrace (106),
            // shed (107) and the dwelling codes 200 and 201 are left out.
            if ((intType >= Place.PLACE_TYPE_BASEMENT && intType <= Place.PLACE_TYPE_THIRD_FLOOR)
                    || intType == 110
                    ) {
                floors.add(place);
            }
        }
        return floors;
    }

    /**
     * Return the places whose metadata contains an "order" entry.
     */
    public List<Place> getRooms() {
        List<Place> rooms = new ArrayList<Place>();
        // Guards against setChildren having stored null.
        if (places == null) {
            return rooms;
        }
        for (Place place : places) {
            // This is a plain substring test on the raw metadata text, so any metadata that
            // contains those five letters anywhere counts as a room.
            if (android.text.TextUtils.isEmpty(place.getMetadata()) == false
                    && place.getMetadata().contains("order") == true) {
                rooms.add(place);
            }
        }
        return rooms;
    }

    public void setChildren(List<Place> places) {
        this.places = places;
    }

    public void setPlaceName(String placeName) {
        setLabel(placeName);
    }

    public String getPlaceOID() {
        // Maps a null or empty OID to "", which lets equals call equalsIgnoreCase on the other
        // place without a null check.
        return android.text.TextUtils.isEmpty(getOid()) ? "" : getOid();
    }

    public void setPlaceOID(String placeOID) {
        this.setOid(placeOID);
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getPlaceType() {
        return placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public boolean isRootPlace() {
        return isRootPlace;
    }

    public void setIsRootPlace(boolean isRootPlace) {
        this.isRootPlace = isRootPlace;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public boolean equals(Object object) {
        // Compares the other place's OID (null turned into "") with this place's raw OID, ignoring
        // case. If this place's OID is null, equalsIgnoreCase(null) returns false, so it equals
        // nothing.
        return object instanceof Place
                && ((Place) object).getPlaceOID().equalsIgnoreCase(getOid());
    }

    @Override
    public int compareTo(Place place) {
        // f1 is the other place's type and f2 is this place's type. Both must parse as integers,
        // or Integer.valueOf throws NumberFormatException.
        Integer f1 = Integer.valueOf(place.getPlaceType());
        Integer f2 = Integer.valueOf(placeType);
        // If either code is 100 or more, the order is numeric and ascending by type. For example,
        // this=101 against other=5 returns a positive value, so the floor sorts after the room.
        // Two room codes below 100, such as 1 and 3, fall through to a label comparison instead.
        if (f2 >= Place.PLACE_TYPE_BASEMENT || f1 >= Place.PLACE_TYPE_BASEMENT) {
            return f2.compareTo(f1);
        }

        // Labels are compared ignoring case, so "bedroom" and "Bedroom" rank the same. A null
        // label on either side makes the comparator throw.
        return String.CASE_INSENSITIVE_ORDER.compare(getLabel(), place.getPlaceName());
    }

    @Override
    public String toJSON() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        if (!android.text.TextUtils.isEmpty(getLabel())) {
            // JSONObject.quote supplies the surrounding quotes and escapes the label.
            buffer.append(String.format(" \"label\" : %s ,\n", JSONObject.quote(getLabel())));
        }
        if (!android.text.TextUtils.isEmpty(placeType)) {
            try {
                // The type is written as a bare JSON number. A non-numeric type is logged and left
                // out of the output entirely.
                int type = Integer.parseInt(placeType);
                buffer.append(String.format("\"type\" : %s ,\n", type));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (!android.text.TextUtils.isEmpty(metadata)) {
            // Only double quotes are escaped here, so backslashes and control characters in
            // metadata pass through unchanged.
            buffer.append(String.format(" \"metadata\" : \"%s\" ,\n", metadata.replace("\"", "\\\"")));
        }

        if (places != null && places.size() > 0) {
            buffer.append(" \"subPlaces\" : ");
            buffer.append(SendableHelper.formatSendables(places));
            buffer.append(",");
        }

        // The OID entry is written last and without a trailing comma, so the object closes cleanly
        // after it.
        if (!android.text.TextUtils.isEmpty(getOid())) {
            buffer.append(String.format("\"oid\" : \"%s\" \n", getOid()));
        } else {
            // Without an OID, the last field's trailing comma is dropped if only whitespace
            // follows it. For label "Kitchen" alone, the buffer is `{ "label" : "Kitchen" ,\n`;
            // the comma is followed only by "\n", so it is removed and the result is `{ "label" :
            // "Kitchen" \n }`.
            int comma = buffer.lastIndexOf(",");
            if (comma >= 0 && buffer.substring(comma + 1).trim().length() == 0) {
                buffer.deleteCharAt(comma);
            }
        }
        buffer.append(" }");
        return buffer.toString();
    }


}
