/*
 * Wraps a scenario list under tahomaScenarios, defaulting to empty.
 */
package com.lorvivik.protect.sdk.model.tahoma

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TahomaScenarioListWrapper {
    var tahomaScenarios: List<TahomaScenario> = emptyList()
}
