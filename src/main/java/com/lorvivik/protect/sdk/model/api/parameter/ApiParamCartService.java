/*
 * Mutable selection flag for a cart service, starting false as the Java default.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamCartService {
    boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
