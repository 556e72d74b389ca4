/*
 * Groups the Sotel and AXA partner services, each of which starts as a new object.
 * extractAxaEmergencyData turns the AXA values into a MyfoxEmergencyData, but only when both of
 * them are filled in.
 */
package com.lorvivik.protect.sdk.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class MyfoxPartnerService {
    private MyfoxServiceSotel sotel = new MyfoxServiceSotel();
    private MyfoxServiceAxa axa = new MyfoxServiceAxa();

    public MyfoxServiceSotel getSotel() {
        return sotel;
    }

    public MyfoxServiceAxa getAxa() {
        return axa;
    }

    /**
     * Null when the AXA service carries no emergency phone or no client number.
     */
    @Nullable
    public MyfoxEmergencyData extractAxaEmergencyData() {
        // The check covers axa itself as well. TextUtils.isEmpty is true for both null and "", so
        // either missing value leads to a null result.
        if (axa == null || TextUtils.isEmpty(axa.getEmergencyPhone()) || TextUtils.isEmpty(axa.getClientNumber())) {
            return null;
        }
        return new MyfoxEmergencyData(axa.getEmergencyPhone(), axa.getClientNumber());
    }
}
