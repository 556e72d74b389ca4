/*
 * Holds the account's feature names and answers whether a given name is among them. hasFeature
 * uses List.contains, so the match is exact and case-sensitive.
 */
package com.lorvivik.protect.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * General API information; the features enabled for the whole account.
 */
public class MyfoxApiInfo {
    private List<String> features = new ArrayList<>();

    public boolean hasFeature(String feature) {
        return this.features.contains(feature);
    }
}
