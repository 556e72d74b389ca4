/*
 * A generic wrapper around a JSON items list. The list starts empty when the key is absent.
 */
package com.lorvivik.protect.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class LorvivikProtectItems<T> {
    private List<T> items = new ArrayList<>();

    public List<T> getItems() {
        return items;
    }
}
