/*
 * Keeps the shared in-memory cache from LorvivikProtect.getData() in step with server-side
 * changes. Each public factory captures ids and an updater, then wraps a private helper. When the
 * callback runs, the helper looks up the current user, a site, its users or its scenarios. It then
 * writes the updater into the matching objects or adds or removes list entries. A lookup that
 * finds nothing makes the helper do nothing. The cache is read when the callback is invoked, not
 * when it is built, so the callback acts on whatever the cache holds at that moment.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.MyfoxProfile
import com.lorvivik.protect.sdk.model.LorvivikProtectItems
import com.lorvivik.protect.sdk.model.LorvivikProtectSite
import com.lorvivik.protect.sdk.model.LorvivikProtectSiteScenario
import com.lorvivik.protect.sdk.model.LorvivikProtectSiteUser
import com.lorvivik.protect.sdk.model.LorvivikProtectUser
import com.lorvivik.protect.sdk.model.UpdaterSite
import com.lorvivik.protect.sdk.model.UpdaterSiteScenario
import com.lorvivik.protect.sdk.model.UpdaterSiteUser
import com.lorvivik.protect.sdk.model.UpdaterUser

import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer

/**
 * Each public member returns an RxJava Consumer or Action that changes the in-memory cache in
 * LorvivikProtect.getData() when invoked; for Consumer<Any> the emitted value is ignored.
 */
object MemoryCacheUpdate: MemoryCacheUpdateBase() {
    /**
     * Writes the updater into the logged-in user when the ids match. It also writes into every
     * site-user entry with that id across all sites, so one person is updated in both places.
     */
    private fun applyUserUpdate(userId: String, updater: UpdaterUser,
                                @Suppress("UNUSED_PARAMETER") any: Any?) {
        LorvivikProtect.getData().user?.let { user ->
            if (user.userId == userId) updater.writeTo(user)
        }
        LorvivikProtect.getData().sitesUsers.values.forEach { users ->
            users.filter { it.userId == userId }
                .forEach { updater.writeTo(it) }
        }
    }

    @JvmStatic
    fun setUserData(userId: String, updater: UpdaterUser): Consumer<Any> {
        return Consumer<Any> { applyUserUpdate(userId, updater, it) }
    }

    private fun applySiteUserUpdate(siteId: String, userId: String,
                                    updater: UpdaterSiteUser,
                                    @Suppress("UNUSED_PARAMETER") any: Any?) {
        // Nothing happens unless there is a current user and the site exists, even when userId
        // names someone else. Invitation status and profiles are copied onto the site itself only
        // when userId is the current user, and only when the updater carries them.
        LorvivikProtect.getData().user?.let { user ->
            LorvivikProtect.getData().getSite(siteId)?.let{ site ->
                val isUser = user.userId == userId
                if (isUser && updater.invitationStatus != null)
                    site.invitation.invitationStatus = updater.invitationStatus
                if (isUser && updater.profiles != null) site.setProfiles(updater.profiles)
                site.getUser(userId)?.let { siteUser ->
                    updater.writeTo(siteUser)
                }
            }
        }
    }


    @JvmStatic
    fun setUserSiteData(userId: String, siteId: String,
                        updater: UpdaterSiteUser): Consumer<Any> {
        // The factory takes userId before siteId but the helper takes siteId first; the arguments
        // are passed by name here, so keep that swap if either signature changes.
        return Consumer<Any> { applySiteUserUpdate(siteId, userId, updater, it) }
    }

    private fun applyScenarioUpdate(siteId: String, scenarioId: String,
                                    updater: UpdaterSiteScenario,
                                    @Suppress("UNUSED_PARAMETER") any: Any?) {
        // Every scenario with a matching id is updated. The inner `it` shadows the site, so inside
        // the filter and forEach `it` is a scenario.
        LorvivikProtect.getData().getSite(siteId)?.let{
            it.scenarios.filter { it.scenarioId == scenarioId }
                .forEach { updater.writeTo(it) }
        }
    }

    @JvmStatic
    fun updateScenario(siteId: String, scenarioId: String,
                       updater: UpdaterSiteScenario): Consumer<Any> {
        return Consumer<Any> { applyScenarioUpdate(siteId, scenarioId, updater, it) }
    }

    private fun removeScenario(siteId: String, scenarioId: String,
                               @Suppress("UNUSED_PARAMETER") any: Any?) {
        // The nullable MutableList cast lets a null scenario list be skipped through ?. and
        // otherwise removes every entry the id filter matches.
        LorvivikProtect.getData().getSite(siteId)?.let { site->
            (site.scenarios as MutableList<LorvivikProtectSiteScenario>?)
                ?.removeAll(ScenarioIdFilter(scenarioId))
        }
    }

    @JvmStatic
    fun deleteScenario(siteId: String, scenarioId: String): Consumer<Any> {
        return Consumer<Any> { removeScenario(siteId, scenarioId, it) }
    }

    private fun applySiteUpdate(siteId: String, siteUpdate: UpdaterSite,
                                @Suppress("UNUSED_PARAMETER") any: Any?) {
        LorvivikProtect.getData().getSite(siteId)?.let { siteUpdate.writeTo(it) }
    }

    private fun removeSiteFromUser(siteId: String,
                                   @Suppress("UNUSED_PARAMETER") any: Any?) {
        // Only the current user's own site list is changed here; the cached site users and
        // scenarios for that site stay as they are.
        LorvivikProtect.getData().user?.let { user ->
            (user.sites as MutableList<LorvivikProtectSite>?)
                ?.removeAll(SiteIdFilter(siteId))
        }
    }

    @JvmStatic
    fun setSiteData(siteId: String, siteUpdate: UpdaterSite): Consumer<Any> {
        return Consumer<Any> { applySiteUpdate(siteId, siteUpdate, it) }
    }

    @JvmStatic
    fun removeSite(siteId: String): Consumer<Any> {
        return Consumer<Any> { removeSiteFromUser(siteId, it) }
    }

    private fun storeUser(user: LorvivikProtectUser) {
        LorvivikProtect.getData().setUser(user)
    }

    @JvmStatic
    val setUser: Consumer<LorvivikProtectUser>
        @JvmName("setUser")
        get() {
            return Consumer<LorvivikProtectUser> { storeUser(it) }
        }

    private fun storeSiteUser(siteId: String, user: LorvivikProtectSiteUser) {
        LorvivikProtect.getData().setSiteUser(siteId, user)
    }

    @JvmStatic
    fun setUser(siteId: String): Consumer<LorvivikProtectSiteUser> {
        return Consumer<LorvivikProtectSiteUser> { storeSiteUser(siteId, it) }
    }

    private fun removeUserFromSite(userId: String, siteId: String,
                                   @Suppress("UNUSED_PARAMETER") any: Any?) {
        LorvivikProtect.getData().user?.let { user ->
            // if current user, also remove the site from the user's sites
            if (user.userId == userId) {
                // When the removed user is the logged-in one, the site also leaves that user's
                // site list; Any() is passed because the consumer ignores its value.
                removeSite(siteId).accept(Any())
            }
        }
        (LorvivikProtect.getData().sitesUsers[siteId] as MutableList<LorvivikProtectSiteUser>?)
                ?.removeAll(UserIdFilter(userId))
    }

    @JvmStatic
    fun removeUserSite(siteId: String, userId: String): Consumer<Any> {
        return Consumer<Any> { removeUserFromSite(userId, siteId, it) }
    }

    private fun storeSiteScenarioItems(siteId: String,
                                       scenarios: LorvivikProtectItems<LorvivikProtectSiteScenario>) {
        // Only the wrapper's items list is stored; the wrapper itself is not kept.
        LorvivikProtect.getData().setSiteScenario(siteId, scenarios.items)
    }

    @JvmStatic
    fun setScenarios(siteId: String): Consumer<LorvivikProtectItems<LorvivikProtectSiteScenario>> {
        return Consumer<LorvivikProtectItems<LorvivikProtectSiteScenario>> {
            storeSiteScenarioItems(siteId, it)
        }
    }

    private fun storeSiteScenarios(siteId: String,
                                   scenarios: List<LorvivikProtectSiteScenario>) {
        LorvivikProtect.getData().setSiteScenario(siteId, scenarios)
    }

    @JvmStatic
    fun setHkpScenarios(siteId: String): Consumer<List<LorvivikProtectSiteScenario>> {
        return Consumer<List<LorvivikProtectSiteScenario>> {
            storeSiteScenarios(siteId, it)
        }
    }

    private fun addSiteUser(siteId: String, profiles: List<MyfoxProfile>,
                            user: LorvivikProtectSiteUser) {
        // A site with no cached users gets a new list, which is stored back at the end of the
        // method.
        val users = LorvivikProtect.getData().sitesUsers[siteId]?: mutableListOf<LorvivikProtectSiteUser>()
        // The status is chosen from the profiles the user arrived with, before setProfiles
        // replaces them. For example, a community profile gives "pending", while any other profile
        // gives "accepted" even if the passed profiles differ, so keep this step before the next
        // one.
        user.invitationStatus =
                if (user.profiles.isCommunity) "pending"
                else "accepted"
        user.setProfiles(profiles)
        users.add(user)
        // Storing the list back is what registers a newly created list; for an existing list it
        // reassigns the same object.
        LorvivikProtect.getData().sitesUsers[siteId] = users
    }

    @JvmStatic
    fun addUserSiteData(siteId: String, profiles: List<MyfoxProfile>):
            Consumer<LorvivikProtectSiteUser> {
        return Consumer<LorvivikProtectSiteUser> { addSiteUser(siteId, profiles, it) }
    }

    private fun addSiteScenario(siteId: String, updater: UpdaterSiteScenario,
                                @Suppress("UNUSED_PARAMETER") any: Any?) {
        val scenarios =
            LorvivikProtect.getData().sitesScenarios[siteId]?: mutableListOf<LorvivikProtectSiteScenario>()
        // The new scenario starts from the no-argument constructor, and every field, including any
        // id, comes from the updater alone.
        val scenario = LorvivikProtectSiteScenario()
        updater.writeTo(scenario)
        scenarios.add(scenario)
        LorvivikProtect.getData().sitesScenarios[siteId] = scenarios
    }

    @JvmStatic
    fun addScenario(siteId: String, updater: UpdaterSiteScenario): Consumer<Any> {
        return Consumer<Any> { addSiteScenario(siteId, updater, it) }
    }

    @JvmStatic
    val callApiDataListener: Action
        @JvmName("callApiDataListener")
        get() = Action { callApi() }

    private fun callApi() {
        LorvivikProtect.getApi().invalidateApiData()
    }


}
