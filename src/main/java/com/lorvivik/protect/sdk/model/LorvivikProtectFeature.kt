/*
 * Lists feature switches, each with a key string, and decides whether a switch is on. isEnabled
 * first limits some constants to multi-environment apps and then prefers an override from the
 * remote-config lookup. Failing that, it treats keys starting with "frc_" as on, and otherwise
 * checks the site and account feature lists from LorvivikProtect.getData().
 */
package com.lorvivik.protect.sdk.model

import com.lorvivik.protect.sdk.LorvivikProtect

enum class LorvivikProtectFeature(val value: String) {
	WWA_NEW_SKILL("frc_wwa_new_skill"),
	SHOW_SETTINGS_VADDON_V2("frc_setting_vaddon_ui_v2"),
	SHOW_SETTINGS_LINK_V2("frc_setting_link_ui_v2"),
	PLUG_IO("frc_plug_io"),
	KEY_IO("frc_key_io"),
	SLIDING_WINDOW_IO("frc_sliding_window_io"),
	GOOGLE_ASSISTANT("frc_google_assistant"),
	OPT_IN("frc_optin"),
	SOTEL_MIGRATION("frc_sotel_migration"),
	SOTEL_ADDRESS_CHECK("frc_sotel_address"),
	IZYMO_IO("frc_izymo_io"),
	DOORLOCK_GATEWAY("door_lock_gateway_support"),
	LORA_LINK_1("frc_lora_link_1"),
	LORA_ONE_PLUS("frc_lora_one_plus"),
	INTELLITAG_TUNNEL_V2("frc_tag_battery_and_recalibration_v2"),
	DISABLE_REMOTE_CONFIG_FLAGS("disable_remote_config_flags"),
	SOC_V2("sp_outdoor_cam2_support");

	val brandedValue: String
		get() = value

	private val forcedValueFromFirebaseRC: Boolean?
		get() {
			return LorvivikProtect.getData().hasRemoteConfigFeature(this)
		}

	private val isOnlyMobileOnFirebaseRC: Boolean
		get() {
			return value.startsWith("frc_")
		}

	/**
	 * A null site counts as not enabled for the site, so the answer then rests on the account list
	 * alone.
	 */
	private fun isCloudEnabled(site: LorvivikProtectSite?): Boolean {
		val isEnabledForSite = site?.hasFeature(brandedValue) ?: false
		val isEnabledForAccount = isCloudFeatureEnabled
		return isEnabledForSite || isEnabledForAccount
	}

	private val isCloudFeatureEnabled: Boolean
		get() {
			return LorvivikProtect.getData().apiInfo?.hasFeature(brandedValue) ?: false
		}

	/**
	 * The listed constants are allowed only when LorvivikProtect.isMultiEnv() is true, and every
	 * other constant always passes.
	 */
	private fun isValidForProdOrIsMultiEnvApp(): Boolean = when (this) {
		DOORLOCK_GATEWAY,
		LORA_LINK_1,
		LORA_ONE_PLUS,
		SOC_V2,
		SHOW_SETTINGS_VADDON_V2,
		KEY_IO,
		SOTEL_ADDRESS_CHECK,
		SHOW_SETTINGS_LINK_V2 -> LorvivikProtect.isMultiEnv()
		else -> true
	}

	/**
	 * For example, GOOGLE_ASSISTANT with no override returns true because its key starts with
	 * "frc_". DISABLE_REMOTE_CONFIG_FLAGS with no override falls through to the cloud check.
	 * SOC_V2 returns false before any lookup unless isMultiEnv() is true.
	 */
	fun isEnabled(site: LorvivikProtectSite? = null): Boolean {
		if (!isValidForProdOrIsMultiEnvApp()) return false
		val forcedValue = forcedValueFromFirebaseRC
		return when {
			forcedValue != null -> forcedValue
			isOnlyMobileOnFirebaseRC -> true
			else -> isCloudEnabled(site)
		}
	}
}
