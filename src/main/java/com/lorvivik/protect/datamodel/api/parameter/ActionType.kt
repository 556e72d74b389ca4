/*
 * Arm, disarm, partial and alarm also come in IO and RTS variants.
 */
package com.lorvivik.protect.datamodel.api.parameter

enum class ActionType {
    ARM, DISARM, PARTIAL, ALARM, SMOKE, SOS,
    ARM_IO, DISARM_IO, PARTIAL_IO, ALARM_IO,
    ARM_RTS, DISARM_RTS, PARTIAL_RTS, ALARM_RTS
}
