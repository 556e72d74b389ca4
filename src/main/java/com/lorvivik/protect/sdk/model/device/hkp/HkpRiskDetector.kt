/*
 * Abstract HkpDevice subtype for risk detectors, which exposes their type string as TYPE.
 */
package com.lorvivik.protect.sdk.model.device.hkp

abstract class HkpRiskDetector: HkpDevice() {

    companion object {
        const val TYPE = "risk_detector"
    }

}
