/*
 * Immutable holder of one offer name, set once by the constructor.
 */
package com.drarefen.epos.models;

/**
 * A partner offer of the gateway, known by its name.
 */
public class PartnerOffer {

    private final String name;

    public PartnerOffer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
