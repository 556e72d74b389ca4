package com.lorvivik.protect.sdk.model.room

import com.lorvivik.protect.datamodel.dto.interfaces.Device
import com.lorvivik.protect.sdk.model.LorvivikProtectDevice
import com.lorvivik.protect.sdk.model.LorvivikProtectSirenOutdoor
import com.lorvivik.protect.sdk.model.LorvivikProtectSoc
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Room {
    var id: String = ""
    var name: String = ""

    companion object {
        /**
         * Every Device is reported as indoor. An argument whose static type is LorvivikProtectDevice
         * takes the overload below instead.
         */
        fun isIndoorDevice(device: Device): Boolean {
            return true
        }

        fun isIndoorDevice(device: LorvivikProtectDevice): Boolean {
            // Outdoor sirens and Soc devices are the only non-indoor types. Every other
            // LorvivikProtectDevice counts as indoor.
            return when (device) {
                is LorvivikProtectSirenOutdoor -> {
                    false
                }

                is LorvivikProtectSoc -> {
                    false
                }

                else -> {
                    true
                }
            }
        }
    }
}
