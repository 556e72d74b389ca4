/*
 * A partial update for MyfoxServiceSotel that carries only contacts, named like the target field
 * and null unless filled.
 */
package com.lorvivik.protect.sdk.model;

import com.lorvivik.protect.sdk.UpdaterWithJavaReflection;

public class UpdaterServiceCopsSotel extends UpdaterWithJavaReflection<MyfoxServiceSotel> {
    private MyfoxServiceContacts contacts = null;

    public UpdaterServiceCopsSotel() {
        super(MyfoxServiceSotel.class);
    }
}
