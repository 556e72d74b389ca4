/*
 * Two color choices, BLUE and GRAY, for a wifi button.
 */
package com.lorvivik.tahoma.activities.wifi.view;

public enum WifiButtonColor {
    BLUE,
    GRAY
}
