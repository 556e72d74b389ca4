/*
 * One Nest structure, identified by structure_id and carrying its name.
 */
package com.lorvivik.protect.sdk.model;

public class MyfoxNestStructure {
    private String structure_id = "";
    private String name = "";

    public String getStructureId() {
        return structure_id;
    }
}
