/*
 * Abstract base for remote-type HKP devices, exposing their type string.
 */
package com.lorvivik.protect.sdk.model.device.hkp

abstract class HkpRemote : HkpDevice() {
    companion object {
        const val TYPE = "remote"
    }
}
