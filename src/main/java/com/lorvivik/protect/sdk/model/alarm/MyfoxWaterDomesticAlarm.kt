/*
 * Water alarm subtype with no members of its own, for which Moshi generates an adapter.
 */
package com.lorvivik.protect.sdk.model.alarm

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MyfoxWaterDomesticAlarm : MyfoxDomesticAlarm()
