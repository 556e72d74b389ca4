/*
 * Holds display data for a device control in one of two forms: Android resource ids with an
 * enabled flag, or a ready bitmap with a text value and a tag. Each constructor fills one form,
 * and the getters only read the fields back.
 */
package com.lorvivik.tahoma.devices.helper;

import android.graphics.Bitmap;

public class DeviceControllerObject {
    private int drawable;
    private int stringRes;
    private boolean isEnabled;

    private Bitmap drawableBitmap;
    private String stringValue;
    private String extraTag;

    /**
     * Bitmap, text value and tag stay null in this form.
     */
    public DeviceControllerObject(int drawable, int stringRes, boolean isEnabled) {
        this.drawable = drawable;
        this.stringRes = stringRes;
        this.isEnabled = isEnabled;
    }

    /**
     * Resource ids stay 0 and isEnabled stays false here, so getDrawable and getStringRes return 0
     * for this form.
     */
    public DeviceControllerObject(Bitmap drawableBitmap, String stringValue, String extraTag) {
        this.drawableBitmap = drawableBitmap;
        this.stringValue = stringValue;
        this.extraTag = extraTag;
    }

    public int getDrawable() {
        return drawable;
    }

    public int getStringRes() {
        return stringRes;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public Bitmap getDrawableBitmap() {
        return drawableBitmap;
    }

    public String getStringValue() {
        return stringValue;
    }

    public String getExtraTag() {
        return extraTag;
    }
}
