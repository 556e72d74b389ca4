package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.MyfoxDeviceDetectionRegions;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.List;

/**
 * Adapter converting detection regions from and to nested boolean lists.
 * @see MyfoxDeviceDetectionRegions
 */
public class JsonAdapterDetectionRegions {

    /**
     * Regions are written as the bare nested boolean list, with no enclosing object.
     */
    @ToJson
    List<List<Boolean>> toJson(MyfoxDeviceDetectionRegions source) {
        return source.getRegions();
    }

    @FromJson
    MyfoxDeviceDetectionRegions fromJson(List<List<Boolean>> source) {
        return new MyfoxDeviceDetectionRegions(source);
    }
}
