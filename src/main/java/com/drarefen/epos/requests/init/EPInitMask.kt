/*
 * Maps each kind of init data to the class that requests it, the class that parses it, the name of
 * the file its data is cached in, and its matching InitManager.AppInitMask entry. Callers read
 * runnable and parser to pick the classes to run for an entry, and can read cacheFileName for
 * where its data is stored. Each entry also holds a cache flag that starts false, is set by
 * cache() and is read by canCache(). An enum entry is a single instance, so a flag set through one
 * reference is seen through every other reference to that entry. getMaskFrom goes the other way,
 * from an AppInitMask back to its entry.
 */
package com.drarefen.epos.requests.init

import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.requests.init.runnable.InitParseRunnable
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable
import com.drarefen.epos.requests.init.runnable.actionGroup.InitActionGroupParseRunnable
import com.drarefen.epos.requests.init.runnable.actionGroup.InitActionGroupRequestRunnable
import com.drarefen.epos.requests.init.runnable.activeProtocols.InitActiveProtocolsParseRunnable
import com.drarefen.epos.requests.init.runnable.activeProtocols.InitActiveProtocolsRequestRunnable
import com.drarefen.epos.requests.init.runnable.availableProtocol.InitAvailableProtocolParseRunnable
import com.drarefen.epos.requests.init.runnable.availableProtocol.InitAvailableProtocolRequestRunnable
import com.drarefen.epos.requests.init.runnable.calendarDay.InitCalendarDayParseRunnable
import com.drarefen.epos.requests.init.runnable.calendarDay.InitCalendarDayRequestRunnable
import com.drarefen.epos.requests.init.runnable.calendarRule.InitCalendarRuleParseRunnable
import com.drarefen.epos.requests.init.runnable.calendarRule.InitCalendarRuleRequestRunnable
import com.drarefen.epos.requests.init.runnable.conditionGroup.InitConditionGroupParseRunnable
import com.drarefen.epos.requests.init.runnable.conditionGroup.InitConditionGroupRequestRunnable
import com.drarefen.epos.requests.init.runnable.dawnTime.InitDawnTimeParseRunnable
import com.drarefen.epos.requests.init.runnable.dawnTime.InitDawnTimeRequestRunnable
import com.drarefen.epos.requests.init.runnable.duskTime.InitDuskTimeParseRunnable
import com.drarefen.epos.requests.init.runnable.duskTime.InitDuskTimeRequestRunnable
import com.drarefen.epos.requests.init.runnable.endUser.InitEndUserParseRunnable
import com.drarefen.epos.requests.init.runnable.endUser.InitEndUserRequestRunnable
import com.drarefen.epos.requests.init.runnable.gateway.InitGatewayParseRunnable
import com.drarefen.epos.requests.init.runnable.gateway.InitGatewayRequestRunnable
import com.drarefen.epos.requests.init.runnable.gatewayVersion.InitGatewayVersionParseRunnable
import com.drarefen.epos.requests.init.runnable.gatewayVersion.InitGatewayVersionRequestRunnable
import com.drarefen.epos.requests.init.runnable.history.InitHistoryParseRunnable
import com.drarefen.epos.requests.init.runnable.history.InitHistoryRequestRunnable
import com.drarefen.epos.requests.init.runnable.interactiveNotification.InitInteractiveNotificationParseRunnable
import com.drarefen.epos.requests.init.runnable.interactiveNotification.InitInteractiveNotificationRequestRunnable
import com.drarefen.epos.requests.init.runnable.interactiveNotificationHistory.InitInteractiveNotificationHistoryParseRunnable
import com.drarefen.epos.requests.init.runnable.interactiveNotificationHistory.InitInteractiveNotificationHistoryRequestRunnable
import com.drarefen.epos.requests.init.runnable.partnerOffers.InitPartnerOffersParseRunnable
import com.drarefen.epos.requests.init.runnable.partnerOffers.InitPartnerOffersRequestRunnable
import com.drarefen.epos.requests.init.runnable.scheduledActionGroup.InitScheduledActionGroupParseRunnable
import com.drarefen.epos.requests.init.runnable.scheduledActionGroup.InitScheduledActionGroupRequestRunnable
import com.drarefen.epos.requests.init.runnable.secrets.SecretsParseRunnable
import com.drarefen.epos.requests.init.runnable.secrets.SecretsRequestRunnable
import com.drarefen.epos.requests.init.runnable.setup.InitSetupParseRunnable
import com.drarefen.epos.requests.init.runnable.setup.InitSetupRequestRunnable
import com.drarefen.epos.requests.init.runnable.setupOption.InitSetupOptionParseRunnable
import com.drarefen.epos.requests.init.runnable.setupOption.InitSetupOptionRequestRunnable
import com.drarefen.epos.requests.init.runnable.setupQuota.InitSetupQuotaParseRunnable
import com.drarefen.epos.requests.init.runnable.setupQuota.InitSetupQuotaRequestRunnable
import com.drarefen.epos.requests.init.runnable.trigger.InitTriggerParseRunnable
import com.drarefen.epos.requests.init.runnable.trigger.InitTriggerRequestRunnable
import com.drarefen.epos.requests.init.runnable.userPreferences.InitUserPreferencesParseRunnable
import com.drarefen.epos.requests.init.runnable.userPreferences.InitUserPreferencesRequestRunnable
import kotlin.reflect.KClass

/**
 * Enum representing various masks for initialization runnables and parsers.
 * Each mask is associated with a specific runnable class, parser class, cache file name,
 * and an initialization mask from [InitManager.AppInitMask].
 * Note that the value of each enum entry is the same as the value of the corresponding [InitManager.AppInitMask] value.
 *
 * @property runnable Kotlin class type of the initialization request runnable.
 * @property parser Kotlin class type of the initialization parse runnable.
 * @property cacheFileName The name of the cache file to be used for storing the initialization data.
 * @property initMask The corresponding initialization mask from [InitManager.AppInitMask].
 */
enum class EPInitMask(
	val runnable: KClass<out InitRequestRunnable>,
	val parser: KClass<out InitParseRunnable>,
	val cacheFileName: String,
	val initMask: InitManager.AppInitMask
	) {

	// The value of each enum entry must be the same as the value of the corresponding initMask
	Setup(InitSetupRequestRunnable::class, InitSetupParseRunnable::class, "setup", InitManager.AppInitMask.Setup),
	/**
	 * Cache file names do not follow the entry names in one pattern (CalendarRule uses
	 * "calendarDayRules" and GatewayVersion uses "version"), so take them from this table rather
	 * than deriving them from the entry name.
	 */
	EndUser(InitEndUserRequestRunnable::class, InitEndUserParseRunnable::class, "enduser", InitManager.AppInitMask.EndUser),
	ActionGroup(InitActionGroupRequestRunnable::class, InitActionGroupParseRunnable::class, "actionGroup", InitManager.AppInitMask.ActionGroup),
	CalendarDay(InitCalendarDayRequestRunnable::class, InitCalendarDayParseRunnable::class, "calendarDayList", InitManager.AppInitMask.CalendarDay),
	CalendarRule(InitCalendarRuleRequestRunnable::class, InitCalendarRuleParseRunnable::class, "calendarDayRules", InitManager.AppInitMask.CalendarRule),
	Trigger(InitTriggerRequestRunnable::class, InitTriggerParseRunnable::class, "setupTriggers", InitManager.AppInitMask.Trigger),
	Gateways(InitGatewayRequestRunnable::class, InitGatewayParseRunnable::class, "gateways", InitManager.AppInitMask.Gateways),
	History(InitHistoryRequestRunnable::class, InitHistoryParseRunnable::class, "history", InitManager.AppInitMask.History),
	ScheduledActionGroup(InitScheduledActionGroupRequestRunnable::class, InitScheduledActionGroupParseRunnable::class, "scheduled", InitManager.AppInitMask.ScheduledActionGroup),
	UserPreferences(InitUserPreferencesRequestRunnable::class, InitUserPreferencesParseRunnable::class, "userPreference", InitManager.AppInitMask.UserPreferences),
	SetupOption(InitSetupOptionRequestRunnable::class, InitSetupOptionParseRunnable::class, "setupOption", InitManager.AppInitMask.SetupOption),
	/**
	 * AvailableProtocol and ActiveProtocols use underscore-separated cache file names, while most
	 * other entries use camel case; keep the exact spelling of each entry's string.
	 */
	AvailableProtocol(InitAvailableProtocolRequestRunnable::class, InitAvailableProtocolParseRunnable::class, "available_protocols", InitManager.AppInitMask.AvailableProtocol),
	SetupQuota(InitSetupQuotaRequestRunnable::class, InitSetupQuotaParseRunnable::class, "setupOptionQuota", InitManager.AppInitMask.SetupQuota),
	GatewayVersion(InitGatewayVersionRequestRunnable::class, InitGatewayVersionParseRunnable::class, "version", InitManager.AppInitMask.GatewayVersion),
	ConditionGroup(InitConditionGroupRequestRunnable::class, InitConditionGroupParseRunnable::class, "conditionGroups", InitManager.AppInitMask.ConditionGroup),
	DawnTime(InitDawnTimeRequestRunnable::class, InitDawnTimeParseRunnable::class, "dawn", InitManager.AppInitMask.DawnTime),
	DuskTime(InitDuskTimeRequestRunnable::class, InitDuskTimeParseRunnable::class, "dusk", InitManager.AppInitMask.DuskTime),
	PartnerOffers(InitPartnerOffersRequestRunnable::class, InitPartnerOffersParseRunnable::class, "partnerOffer", InitManager.AppInitMask.PartnerOffers),
	ActiveProtocols(InitActiveProtocolsRequestRunnable::class, InitActiveProtocolsParseRunnable::class, "active_protocols", InitManager.AppInitMask.ActiveProtocols),
	/**
	 * Secrets uses SecretsRequestRunnable and SecretsParseRunnable from the secrets package, with
	 * no Init prefix, but they still meet the InitRequestRunnable and InitParseRunnable bounds of
	 * the constructor.
	 */
	Secrets(SecretsRequestRunnable::class, SecretsParseRunnable::class, "secrets", InitManager.AppInitMask.Secrets),
	InteractiveNotification(InitInteractiveNotificationRequestRunnable::class, InitInteractiveNotificationParseRunnable::class, "interactiveNotifications", InitManager.AppInitMask.InteractiveNotification),
	InteractiveNotificationHistory(InitInteractiveNotificationHistoryRequestRunnable::class, InitInteractiveNotificationHistoryParseRunnable::class, "interactiveNotificationsHistory", InitManager.AppInitMask.InteractiveNotificationHistory)
	/**
	 * This semicolon ends the entry list and is required because members are declared after the
	 * entries.
	 */
	;

	/**
	 * Each entry has its own copy of this flag. It starts false, and no code here sets it back to
	 * false once cache() has been called.
	 */
	private var cache: Boolean = false

	/**
	 * Set the mask to cache status
	 * @return Self
	 */
	fun cache(): EPInitMask {
		// The change lasts for the life of the entry, not just for the value returned, because the
		// entry is a single shared instance.
		cache = true
		// Returning the same entry allows chained use, such as passing EPInitMask.Setup.cache()
		// straight to a call that takes an EPInitMask.
		return this
	}

	/**
	 * True only after cache() has been called on this entry; an entry on which it was never called
	 * reports false.
	 */
	fun canCache(): Boolean {
		return cache
	}

	companion object {
		/**
		 * Returns the EPInitMask enum entry corresponding to the given [InitManager.AppInitMask].
		 *
		 * @param appInitMask The [InitManager.AppInitMask] init mask to find the corresponding EPInitMask for.
		 * @return The [EPInitMask] entry with the matching appInitMask, or null if no match is found.
		 */
		@JvmStatic
		fun getMaskFrom(appInitMask: InitManager.AppInitMask): EPInitMask? {
			// values() returns a new array of all 22 entries on each call, and the loop checks
			// them in declaration order, so a lookup costs at most 22 comparisons.
			for (mask in values()) {
				// Enum values are compared by identity here. The first match is returned, so if
				// two entries ever shared one initMask, the later one could never be found. For
				// example, AppInitMask.Trigger matches on the sixth entry and returns Trigger.
				if (mask.initMask == appInitMask)
					// Returning inside the loop stops the scan at the first match, so later
					// entries are not checked.
					return mask
			}
			// This is reached only when no entry lists the given AppInitMask, for example an
			// AppInitMask value added without a matching entry here, so callers must handle the
			// null result.
			return null
		}
	}
}
