/*
 * Turns a TahomaActionGroup into a TahomaScenario and picks an icon name from the group's icon
 * metadata. The extension passes the group's oid and label through unchanged and hands the whole
 * group to the private helper, which returns the prefixed icon name.
 */
@file:JvmName("TahomaScenarioKt")

package com.lorvivik.protect.sdk.model.tahoma

import java.io.IOException

@Throws(IOException::class)
fun TahomaActionGroup.asScenarioInfo(): TahomaScenario =
    TahomaScenario(oid, label, getScenarioIconName(this))

/**
 * Every result begins with ic_scen_tahoma_. Source icons that have a known equivalent are renamed
 * first, so "cafe" gives ic_scen_tahoma_coffee. Names already in the accepted list pass through as
 * they are, so "garden" gives ic_scen_tahoma_garden. Anything else, including a null metadata, a
 * null tahoma block or a null icon, gives ic_scen_tahoma_play.
 */
private fun getScenarioIconName(actionGroup: TahomaActionGroup): String =
    "ic_scen_tahoma_" + when (val icon = actionGroup.metadata()?.tahoma?.icon) {
        "signal" -> "movement"
        "cradle" -> "baby_bed"
        "humidity" -> "water_leakage"
        "water" -> "humidity"
        "temperature" -> "sensortemp"
        "washbasin" -> "sink"
        "detente" -> "chill"
        "cafe" -> "coffee"
        "diner" -> "service_bell"
        "cooker" -> "kitchen_2"
        "protect" -> "protexiom"
        "electric" -> "electric_cons"
        "bed" -> "bedroom"
        "carillon" -> "baby_toy"
        "confetti" -> "party"
        "doorlock_unlock" -> "open"
        "doorlock_lock" -> "close"
        "shelf" -> "books"
        "dining" -> "dining_room"
        "kitchen" -> "kitchen_1"
        "thermostat" -> "generic_heating"
        "cake" -> "toy"
        "tv" -> "video"
        "washing" -> "washing_machine"
        in listOf(
            "agenda",
            "air",
            "at_home",
            "away",
            "baby_bed",
            "baby_toy",
            "ball",
            "bathroom",
            "book",
            "bedroom",
            "books",
            "chill",
            "clock",
            "close",
            "coffee",
            "corridor",
            "desk",
            "dining_room",
            "door",
            "electric_cons",
            "entrance",
            "eye",
            "focus",
            "garage",
            "garden",
            "generic",
            "generic_heating",
            "holidays",
            "kitchen_1",
            "kitchen_2",
            "lamp",
            "living_room",
            "lock",
            "movement",
            "music",
            "night",
            "open",
            "party",
            "pergola",
            "popcorn",
            "protexiom",
            "rain",
            "sensortemp",
            "service_bell",
            "sink",
            "smoke",
            "snow",
            "storm",
            "sun",
            "temp",
            "temp_cold",
            "temp_eco",
            "terrace",
            "time",
            "toy",
            "video",
            "washing_machine",
            "water_leakage",
            "wind",
            "work"
        )
        -> icon
        else -> "play" // Fallback
    }
