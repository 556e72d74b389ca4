package com.lorvivik.protect.sdk.model.device.hkp

/**
 * Description of a siren device
 */
abstract class HkpSiren : HkpDevice() {

    companion object {
        /**
         * A const val is inlined into callers, so changing it requires recompiling them.
         */
        const val TYPE = "siren"
    }

}
