/*
 * isHKP and isSP test for one constant each. MYFOX has no test of its own, and both methods return
 * false for it.
 */
package com.lorvivik.protect.sdk.model;

import com.squareup.moshi.Json;

/**
 * Product range a site belongs to. Moshi matches the JSON value with the names below; an unlisted
 * value fails parsing.
 */
public enum Brand {
    @Json(name = "myfox") MYFOX,
    @Json(name = "hkp") HKP,
    @Json(name = "sp") SP;

    public boolean isHKP() {
        return this == HKP;
    }

    public boolean isSP() {
        return this == SP;
    }
}
