/*
 * Holds a user's postal address, coordinates, time zone and twilight settings, filled field by
 * field through the setters or all at once from a JSON object. toJSON turns it back into JSON text
 * for the Sendable interface. Every value except the offset flag and the two timestamps is kept as
 * a string, so nothing is parsed or range-checked here. The JSON constructor and toJSON use the
 * same key names, so a parsed object can be written back out; the two timestamps are read but
 * toJSON does not write them.
 */
package com.drarefen.epos.models;

import com.drarefen.epos.sendable.Sendable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLocation implements Sendable, Serializable {

    /**
     * Possible values for twilightAngle; nothing in this class checks twilightAngle against them.
     */
    public static final String TWILIGHT_ANGLE_CIVIL = "CIVIL";
    public static final String TWILIGHT_ANGLE_NAUTICAL = "NAUTICAL";
    public static final String TWILIGHT_ANGLE_SOLAR = "SOLAR";

    private String address1;
    private String address2;
    private String postalCode;
    private String city;
    private String country;
    private String latitude;
    private String longitude;
    private String timeZone;

    private String twilightMode;
    private String twilightAngle;
    private String twilightCity;
    private String winterSolsticeDusk;
    private String summerSolsticeDusk;
    /**
     * Boxed so that an unset flag (null) differs from false: toJSON leaves the key out only when
     * it is null, while isTwilightOffsetEnabled reads null as false.
     */
    private Boolean twilightOffsetEnabled;
    private String dawnOffset;
    private String duskOffset;

    /**
     * Both stay 0 unless the JSON constructor reads them; optLong gives 0 when the key is missing
     * or is not a number.
     */
    private long creationTime = 0;
    private long lastUpdateTime = 0;

    public UserLocation() {
    }

    /**
     * Each string field is read with optString, which returns an empty string rather than null for
     * a missing key. After this constructor every string field is therefore non-null, and toJSON
     * writes all of them, empty ones included. A null object leaves every field at its default.
     */
    public UserLocation(JSONObject jsonObject) {

        if (jsonObject == null) return;

        setAddress(jsonObject.optString("addressLine1"));
        setAddressSecondLine(jsonObject.optString("addressLine2"));
        setPostalCode(jsonObject.optString("postalCode"));
        setCity(jsonObject.optString("city"));
        setCountry(jsonObject.optString("country"));
        setTimeZone(jsonObject.optString("timezone"));

        setTwilightMode(jsonObject.optString("twilightMode"));
        setTwilightAngle(jsonObject.optString("twilightAngle"));
        setTwilightCity(jsonObject.optString("twilightCity"));
        setLatitude(jsonObject.optString("latitude"));
        setLongitude(jsonObject.optString("longitude"));
        setWinterSolsticeDusk(jsonObject.optString("winterSolsticeDusk"));
        setSummerSolsticeDusk(jsonObject.optString("summerSolsticeDusk"));
        setDuskOffset(jsonObject.optString("duskOffset"));
        setDawnOffset(jsonObject.optString("dawnOffset"));
        // optBoolean gives false for a missing key, so this path never leaves the flag null; it
        // also accepts the "true"/"false" strings that toJSON writes.
        setTwilightOffsetEnabled(jsonObject.optBoolean("twilightOffsetEnabled"));
        creationTime = jsonObject.optLong("creationTime");
        lastUpdateTime = jsonObject.optLong("lastUpdateTime");
    }

    public String getAddress() {
        return address1;
    }

    public void setAddress(String addressLine1) {
        this.address1 = addressLine1;
    }

    public String getAddressSecondLine() {
        return address2;
    }

    public void setAddressSecondLine(String addressLine2) {
        this.address2 = addressLine2;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDawnOffset() {
        return dawnOffset;
    }

    public void setDawnOffset(String dawnOffset) {
        this.dawnOffset = dawnOffset;
    }

    public String getDuskOffset() {
        return duskOffset;
    }

    public void setDuskOffset(String duskOffset) {
        this.duskOffset = duskOffset;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTwilightMode() {
        return twilightMode;
    }

    public void setTwilightMode(String twilightMode) {
        this.twilightMode = twilightMode;
    }

    public String getTwilightAngle() {
        return twilightAngle;
    }

    public void setTwilightAngle(String twilightAngle) {
        this.twilightAngle = twilightAngle;
    }

    public String getWinterSolsticeDusk() {
        return winterSolsticeDusk;
    }

    public void setWinterSolsticeDusk(String winterSolsticeDusk) {
        this.winterSolsticeDusk = winterSolsticeDusk;
    }

    public void setSummerSolsticeDusk(String summerSolsticeDusk) {
        this.summerSolsticeDusk = summerSolsticeDusk;
    }

    public String getTwilightCity() {
        return twilightCity;
    }

    public void setTwilightCity(String twilightCity) {
        this.twilightCity = twilightCity;
    }

    public boolean isTwilightOffsetEnabled() {
        return twilightOffsetEnabled != null && twilightOffsetEnabled;
    }

    public void setTwilightOffsetEnabled(boolean twilightOffsetEnabled) {
        this.twilightOffsetEnabled = twilightOffsetEnabled;
    }

    /**
     * The optional fields are put only when non-null. The five address fields at the end are put
     * without a check, but JSONObject.put with a null value removes the key instead of storing it,
     * so those keys are also absent when null. A JSONException is printed, and the text of the
     * keys added so far is still returned.
     */
    @Override
    public String toJSON() {
        JSONObject json = new JSONObject();

        try {
            if (address2 != null)
                json.put("addressLine2", address2);
            if (longitude != null)
                json.put("longitude", longitude);
            if (latitude != null)
                json.put("latitude", latitude);
            if (twilightMode != null)
                json.put("twilightMode", twilightMode);
            if (twilightAngle != null)
                json.put("twilightAngle", twilightAngle);
            if (twilightCity != null)
                json.put("twilightCity", twilightCity);
            if (summerSolsticeDusk != null)
                json.put("summerSolsticeDusk", summerSolsticeDusk);
            if (winterSolsticeDusk != null)
                json.put("winterSolsticeDusk", winterSolsticeDusk);
            // Written as the string "true" or "false", not as a JSON boolean.
            if (twilightOffsetEnabled != null)
                json.put("twilightOffsetEnabled", Boolean.toString(twilightOffsetEnabled));
            if (dawnOffset != null)
                json.put("dawnOffset", dawnOffset);
            if (duskOffset != null)
                json.put("duskOffset", duskOffset);

            // The keys here differ from the field names (addressLine1, timezone) and match the
            // keys the JSON constructor reads.
            json.put("addressLine1", address1);
            json.put("postalCode", postalCode);
            json.put("city", city);
            json.put("country", country);
            json.put("timezone", timeZone);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }
}
