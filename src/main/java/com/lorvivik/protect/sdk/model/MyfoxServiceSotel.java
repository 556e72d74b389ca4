/*
 * The Sotel service, which starts with a new contacts object instead of null.
 */
package com.lorvivik.protect.sdk.model;

public class MyfoxServiceSotel {
    private MyfoxServiceContacts contacts = new MyfoxServiceContacts();

    public MyfoxServiceContacts getContacts() {
        return contacts;
    }
}
