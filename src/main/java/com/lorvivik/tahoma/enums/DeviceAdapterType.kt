/*
 * Defines two adapter variants, one named for day and one for night.
 */
package com.lorvivik.tahoma.enums

enum class DeviceAdapterType {
    TypeDay,
    TypeNight
}
