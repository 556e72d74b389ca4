/*
 * Wraps a grid of detection flags held as a list of rows, and reports whether any single cell is
 * switched on.
 */
package com.lorvivik.protect.sdk.model;

import androidx.annotation.Nullable;

import java.util.List;

public class MyfoxDeviceDetectionRegions {
    private final List<List<Boolean>> regions;

    public MyfoxDeviceDetectionRegions(List<List<Boolean>> regions) {
        this.regions = regions;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // A plain List compares equal when its rows hold the same flags; any other object falls
        // back to identity equality.
        if (obj instanceof List) {
            return regions.equals(obj);
        } else
            return super.equals(obj);
    }

    public List<List<Boolean>> getRegions() {
        return regions;
    }

    /**
     * Stops at the first true cell. An empty grid or one where every cell is false gives false;
     * each element is unboxed, so it must not be null.
     */
    public boolean hasOneCaseActive() {
        for (List<Boolean> list : regions) {
            for (Boolean flag : list) {
                if (flag)
                    return true;
            }
        }
        return false;
    }
}
