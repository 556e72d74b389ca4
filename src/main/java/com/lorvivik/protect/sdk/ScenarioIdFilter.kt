/*
 * Predicate that selects the scenario whose scenarioId equals the one given at construction; each
 * call compares only that field.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.LorvivikProtectSiteScenario

class ScenarioIdFilter(val scenarioId: String) : (LorvivikProtectSiteScenario) -> Boolean {
    override fun invoke(scenario: LorvivikProtectSiteScenario): Boolean {
        return scenario.scenarioId == scenarioId
    }
}
