/*
 * Rx filter that keeps scenarios whose sync status is not delete_pending. A null status throws
 * from equals.
 */
package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.LorvivikProtectSiteScenario;

import io.reactivex.rxjava3.functions.Predicate;

public final class ScenarioNotDeletedPredicate implements Predicate<LorvivikProtectSiteScenario> {

    @Override
    public boolean test(LorvivikProtectSiteScenario scenario) {
        return !scenario.getSyncStatus().equals("delete_pending");
    }
}
