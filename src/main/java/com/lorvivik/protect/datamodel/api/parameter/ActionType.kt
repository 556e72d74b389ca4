package com.lorvivik.protect.datamodel.api.parameter

/**
 * Each patch action subclass passes one of these to its base constructor.
 */
enum class ActionType {
    ARM, DISARM, PARTIAL, ALARM, SMOKE, SOS
}
