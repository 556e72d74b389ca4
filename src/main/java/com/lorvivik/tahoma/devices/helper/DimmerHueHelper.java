/*
 * Produces a 258-step colour gradient for a colour temperature bar.
 */
package com.lorvivik.tahoma.devices.helper;

import android.graphics.Color;

public class DimmerHueHelper {


    public static int[] getTemperatureBarColors() {
        int size = 258;
        int[] result = new int[size];
        int count = 0;
        // Indices 0–119 rise from (203,216,254) to about (254,254,254), 120–140 stay white, and
        // 141–257 fall to about (250,208,171).
        for (int i = 0; i < size; i++) {
            if (i < 120) {
                result[i] = Color.rgb((int) (203 + i / 2.3), (int) (216 + i / 3.07), 254);
            } else if (i > 140) {
                count++;
                result[i] = Color.rgb((int) (253 - count / 42.6), (int) (255 - count / 2.52), (int) (255 - count / 1.4));
            } else {
                result[i] = Color.rgb(255, 255, 255);
            }
        }
        return result;
    }
}
