/*
 * Searches from the root of the window that holds the view, so a control view needs no reference
 * to its detail screen; the first btn_cancel found under that root gets the click.
 */
package com.lorvivik.tahoma.devices.views;

import android.view.View;

import com.lorvivik.tahoma.R;

/**
 * Helpers shared by the device control views.
 */
public class DeviceViewHelper {

    /**
     * Closes the device detail that shows the given control view, the way its cancel button does.
     * Nothing happens when the view is not shown in a device detail.
     */
    public static void dismissDeviceDetail(View deviceView) {
        View cancelButton = deviceView.getRootView().findViewById(R.id.btn_cancel);
        if (cancelButton != null) {
            cancelButton.performClick();
        }
    }
}
