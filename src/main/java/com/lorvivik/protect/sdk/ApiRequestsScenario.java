/*
 * Reads and changes a site's scenarios, both HKP and regular, through the scenario endpoints and
 * keeps MemoryCacheUpdate's in-memory copy in step. Reads unwrap the items container, and writes
 * send UpdaterSiteScenario.toMap(). On success only, a write applies the same updater to the
 * cache. Every request runs MemoryCacheUpdate.callApiDataListener after it ends, whether it
 * succeeded or failed.
 */
package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.LorvivikProtectItems;
import com.lorvivik.protect.sdk.model.LorvivikProtectSiteScenario;
import com.lorvivik.protect.sdk.model.UpdaterSiteScenario;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

public class ApiRequestsScenario {

    /**
     * Returns every HKP scenario, deleted ones included, and leaves the cache untouched, unlike
     * siteHkpScenario below.
     */
    public Single<List<LorvivikProtectSiteScenario>> siteFullHkpScenario(String siteId) {
        return LorvivikProtect.getApi().scenarioEndpoints
                .hkpScenario(siteId)
                .compose(ApiRequests.retrofitResponseTransformer())
                .doAfterTerminate(MemoryCacheUpdate.callApiDataListener())
                .flattenAsObservable(LorvivikProtectItems::getItems)
                .toList();
    }

    /**
     * Deleted scenarios are filtered out before the list is stored as the site's HKP scenarios. An
     * empty response gives an empty list.
     */
    public Single<List<LorvivikProtectSiteScenario>> siteHkpScenario(String siteId) {
        return LorvivikProtect.getApi().scenarioEndpoints
                .hkpScenario(siteId)
                .compose(ApiRequests.retrofitResponseTransformer())
                .doAfterTerminate(MemoryCacheUpdate.callApiDataListener())
                .flattenAsObservable(LorvivikProtectItems::getItems)
                .filter(new ScenarioNotDeletedPredicate())
                .toList()
                .doOnSuccess(MemoryCacheUpdate.setHkpScenarios(siteId));
    }

    /**
     * Unlike the HKP reads, the whole items container is returned and cached as is.
     */
    public Single<LorvivikProtectItems<LorvivikProtectSiteScenario>> siteScenario(String siteId) {
        return LorvivikProtect.getApi().scenarioEndpoints
                .scenario(siteId)
                .compose(ApiRequests.retrofitResponseTransformer())
                .doOnSuccess(MemoryCacheUpdate.setScenarios(siteId))
                .doAfterTerminate(MemoryCacheUpdate.callApiDataListener());
    }

    /**
     * Fetches one HKP scenario without touching the cache.
     */
    public Single<LorvivikProtectSiteScenario> siteHkpScenario(String siteId, String scenarioId) {
        return LorvivikProtect.getApi().scenarioEndpoints
                .hkpScenario(siteId, scenarioId)
                .compose(ApiRequests.retrofitResponseTransformer())
                .doAfterTerminate(MemoryCacheUpdate.callApiDataListener());
    }

    /**
     * This and addSiteScenario pass their updater to the same MemoryCacheUpdate.addScenario call.
     */
    public Single<Object> addHkpSiteScenario(String siteId, UpdaterSiteScenario hkpScenario) {
        return LorvivikProtect.getApi().scenarioEndpoints
                .addHkpScenario(siteId, hkpScenario.toMap())
                .compose(ApiRequests.retrofitResponseTransformer())
                .doOnSuccess(MemoryCacheUpdate.addScenario(siteId, hkpScenario))
                .doAfterTerminate(MemoryCacheUpdate.callApiDataListener());
    }

    public Single<Object> addSiteScenario(String siteId, UpdaterSiteScenario scenario) {
        return LorvivikProtect.getApi().scenarioEndpoints
                .addScenario(siteId, scenario.toMap())
                .compose(ApiRequests.retrofitResponseTransformer())
                .doOnSuccess(MemoryCacheUpdate.addScenario(siteId, scenario))
                .doAfterTerminate(MemoryCacheUpdate.callApiDataListener());
    }

    /**
     * The cache is updated from the local updater, not from the server reply, which is typed
     * Object.
     */
    public Single<Object> updateHkpSiteScenario(String siteId, String scenarioId, UpdaterSiteScenario siteScenario) {
        return LorvivikProtect.getApi().scenarioEndpoints
                .updateHkpScenario(siteId, scenarioId, siteScenario.toMap())
                .compose(ApiRequests.retrofitResponseTransformer())
                .doOnSuccess(MemoryCacheUpdate.updateScenario(siteId, scenarioId, siteScenario))
                .doAfterTerminate(MemoryCacheUpdate.callApiDataListener());
    }

    public Single<Object> updateSiteScenario(String siteId, String scenarioId, UpdaterSiteScenario siteScenario) {
        return LorvivikProtect.getApi().scenarioEndpoints
                .updateScenario(siteId, scenarioId, siteScenario.toMap())
                .compose(ApiRequests.retrofitResponseTransformer())
                .doOnSuccess(MemoryCacheUpdate.updateScenario(siteId, scenarioId, siteScenario))
                .doAfterTerminate(MemoryCacheUpdate.callApiDataListener());
    }

    /**
     * MemoryCacheUpdate.deleteScenario runs only after the server confirms; on error the cache is
     * left as it was.
     */
    public Single<Object> deleteHkpSiteScenario(String siteId, String scenarioId) {
        return LorvivikProtect.getApi().scenarioEndpoints
                .deleteHkpScenario(siteId, scenarioId)
                .compose(ApiRequests.retrofitResponseTransformer())
                .doOnSuccess(MemoryCacheUpdate.deleteScenario(siteId, scenarioId))
                .doAfterTerminate(MemoryCacheUpdate.callApiDataListener());
    }

    /**
     * Shares deleteScenario with the HKP delete above, keyed by the same site and scenario ids.
     */
    public Single<Object> deleteSiteScenario(String siteId, String scenarioId) {
        return LorvivikProtect.getApi().scenarioEndpoints
                .deleteScenario(siteId, scenarioId)
                .compose(ApiRequests.retrofitResponseTransformer())
                .doOnSuccess(MemoryCacheUpdate.deleteScenario(siteId, scenarioId))
                .doAfterTerminate(MemoryCacheUpdate.callApiDataListener());
    }
}
