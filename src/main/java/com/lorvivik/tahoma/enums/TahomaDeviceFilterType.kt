/*
 * Lists device filter options, one per brand or device family, plus NoFilter to turn filtering
 * off.
 */
package com.lorvivik.tahoma.enums

enum class TahomaDeviceFilterType {
    FilterHitachi,
    FilterVerisure,
    FilterSerenity,
    FilterI2G,
    FilterOVPSensors,
    FilterLorvivikThermostat,
    FilterAtlanticPASSAPCMainComponents,
    FilterMediaRenderer,
    FilterKeyGo,
    FilterIzymo,
    NoFilter
}
