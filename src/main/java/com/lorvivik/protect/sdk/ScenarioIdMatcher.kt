/*
 * Matches a site scenario when its scenarioId equals the one given to the constructor.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.LorvivikProtectSiteScenario

class ScenarioIdMatcher(private val scenarioId: String) : (LorvivikProtectSiteScenario) -> Boolean {
    override fun invoke(scenario: LorvivikProtectSiteScenario) = scenario.scenarioId == scenarioId
}
