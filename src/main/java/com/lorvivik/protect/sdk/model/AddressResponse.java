/*
 * Holds the address search results. The feature list and each feature's properties start as empty
 * objects, so a response without those keys still yields non-null values.
 */
package com.lorvivik.protect.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * GeoJSON answer of the address search service: each feature carries one address in its
 * properties.
 */
public class AddressResponse {
    private List<Feature> features = new ArrayList<>();

    public List<Feature> getFeatures() {
        return features;
    }

    public static class Feature {
        private ValidAddress properties = new ValidAddress();

        public ValidAddress getProperties() {
            return properties;
        }
    }
}
