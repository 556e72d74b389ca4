/*
 * A wrapper around the structures list, which starts empty when the key is absent from the JSON.
 */
package com.lorvivik.protect.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class MyfoxNestStructures {
    private List<MyfoxNestStructure> structures = new ArrayList<>();

    public List<MyfoxNestStructure> getStructures() {
        return structures;
    }
}
