/*
 * A single flag for an expired device diagnosis, false by default, with a camel-case getter and
 * setter.
 */
package com.lorvivik.protect.sdk.model;

public class MyfoxDiagnosis {
    private boolean device_diagnosis_expired = false;

    public boolean isDeviceDiagnosisExpired() {
        return device_diagnosis_expired;
    }

    public void setDeviceDiagnosisExpired(boolean deviceDiagnosisExpired) {
        this.device_diagnosis_expired = deviceDiagnosisExpired;
    }
}
