/*
 * Collects optional filters for a site event query through chained setters and turns them into a
 * map of string query parameters. The limit is fixed when the object is built, and each setter
 * stores one value and returns the same instance. toMap then adds only the entries that were set,
 * so an unset filter is left out of the map instead of being sent empty.
 */
package com.lorvivik.protect.sdk.model;

import com.lorvivik.protect.sdk.Utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Builder for site event query filters
 */
@SuppressWarnings( "unused" )
public class LorvivikProtectSiteEventFilters {

    private int order;
    private int limit;
    private String date_min;
    private String date_max;
    private String start_after;
    private String end_before;
    private String message_type;

    public static LorvivikProtectSiteEventFilters build(int limit) {
        return new LorvivikProtectSiteEventFilters(limit);
    }

    /**
     * Null means unset, so a null value adds no key at all instead of a key with an empty value.
     */
    private static void putOpt(HashMap<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    private LorvivikProtectSiteEventFilters(int limit) {
        this.limit = limit;
    }

    /**
     * Moves the caller's Calendar in place to 23:59:59 of its day before formatting, so the bound
     * covers the whole day; milliseconds are left as they were.
     */
    public LorvivikProtectSiteEventFilters setDateMax(Calendar calendar) {
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        this.date_max = Utils.calendarToIso8601(calendar);
        return this;
    }

    /**
     * Moves the caller's Calendar in place to 00:00:00 of its day, so the lower bound starts at
     * midnight; milliseconds are left unchanged.
     */
    public LorvivikProtectSiteEventFilters setDateMin(Calendar calendar) {
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        this.date_min = Utils.calendarToIso8601(calendar);
        return this;
    }

    /**
     * Find events finishing before the given time
     *
     * @param iso6801TimeString : ISO 8601 DateTime String
     */
    public LorvivikProtectSiteEventFilters setEndBefore(String iso6801TimeString) {
        this.end_before = iso6801TimeString;
        return this;
    }

    public LorvivikProtectSiteEventFilters setMessageType(String id) {
        this.message_type = id;
        return this;
    }

    public LorvivikProtectSiteEventFilters setOrder(int order) {
        this.order = order;
        return this;
    }

    /**
     * Find events starting after the given time
     *
     * @param iso6801TimeString : ISO 8601 DateTime String
     */
    public LorvivikProtectSiteEventFilters setStartAfter(String iso6801TimeString) {
        this.start_after = iso6801TimeString;
        return this;
    }

    public Map<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        // A limit of 0 counts as unset and is left out, e.g. build(0) yields no limit key while
        // build(20) yields limit=20.
        String limitString = limit != 0 ? String.valueOf(limit) : null;
        putOpt(map, "limit", limitString);
        putOpt(map, "date_min", date_min);
        putOpt(map, "date_max", date_max);
        putOpt(map, "end_before", end_before);
        putOpt(map, "start_after", start_after);
        putOpt(map, "message_type", message_type);
        // Order is 0 until setOrder is called, and 0 is left out just like limit; setOrder(1) adds
        // order=1.
        String orderString = order != 0 ? String.valueOf(order) : null;
        putOpt(map, "order", orderString);

        return map;
    }
}
