/*
 * Decides whether the current gateway may move to the Home app, and drives the prompts that lead
 * the user there. It reads rules from a remote config, the current gateway and its partners, and
 * flags from the middleware, and it records ignore and migrate choices per gateway in encrypted
 * local preferences. A partner cache, filled whenever the SDK starts a cache request, covers
 * gateways whose live partner list is empty. initConfig must run first: until then
 * supportsMigration always returns false.
 */
package com.lorvivik.tahoma.migration

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.drarefen.epos.extension.asIntList
import com.drarefen.epos.extension.asStringList
import com.drarefen.epos.manager.EPSetupManager
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.models.EPPartner
import com.drarefen.epos.models.Gateway
import com.drarefen.epos.requests.init.EPInitCacheRequester
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager
import com.lorvivik.tahoma.extension.gone
import com.lorvivik.tahoma.utils.IntentUtils
import java.util.Calendar
import java.util.Locale
import org.json.JSONObject

/**
 * Process-wide singleton, so the partner cache, the remote config reference and the force flag are
 * shared by every caller.
 */
object TaHomaMigrationManager {
    /// force the check
    var checkMigrationForce = false

    /// Firebase Remote config names

    /// cache time (in seconds) for fetching remote config
    val FIREBASE_REMOTE_CONFIG_REFRESH_IN_SECONDS = 60 * 60 * 24L

    /// key use to retrieve allowed migration information
    val FIREBASE_RC_MIGRATION_KEY = "config_allowed_box"

    /// Setting if pop up show at startup or not.
    // if sets to be 60 days, the pop up won't show again within 60 days after an ignore action
    val SHOW_POPUP_INTERVAL_IN_DAYS = 60

    /**
     * Package checked and launched by every open-app path below; it is also the Play Store target.
     */
    private const val HOME_APP_PACKAGE = "com.lorvivik.homeapp"

    /// metadata
    private const val MIGRATION_STATUS = "migrationStatus"

    /// migration remote config interface
    private var migrationRemoteConfig: IMigrationRemoteConfig? = null

    /// cache list of partner on a gateway
    val gatewayPartners = mutableMapOf<String, List<EPPartner>>()

/// MARK: home screen
    fun initConfig(migrationRemoteConfig: IMigrationRemoteConfig) {
        // Replaces any observer set earlier, so each cache request the SDK starts refreshes
        // gatewayPartners for the current gateway.
        EPInitCacheRequester.cacheRequesterObserver = object: EPInitCacheRequester.IInitCacheRequester{
            override fun startRequest(gateway: Gateway?) {
                refreshPartnerCache()
            }
        }
        // Stored before initialisation so that later supportsMigration calls can read it. It stays
        // null, making support false, until this runs.
        this.migrationRemoteConfig = migrationRemoteConfig
        migrationRemoteConfig.initRemoteConfig(FIREBASE_REMOTE_CONFIG_REFRESH_IN_SECONDS)
    }

    /// migration is supported by the middleware
    private fun supportMigrationFromMiddleware(): Boolean {
        // All three middleware flags must agree: synced, no error, and migration advised.
        return TaHomaMiddleware.isSynced && !TaHomaMiddleware.hasError && TaHomaMiddleware.shouldMigrate
    }

    fun refreshPartnerCache() {
        Log.d("Migration", "refreshPartner")
        GatewayManager.getInstance().currentGateWay?.let { tmpGateWay ->
            Log.d("Migration", "partner size : ${tmpGateWay.partners}")
            val tmpPartner = tmpGateWay.partners
            // Only non-empty lists are cached, so an empty partner list seen later never erases
            // partners cached earlier for the same gateway.
            if (tmpPartner.isNotEmpty()) {
                gatewayPartners[tmpGateWay.gateWayId] = tmpGateWay.partners
            }
        }
    }

    /// return true is migration is supported, using the remote config for check the specification
    @JvmOverloads
    fun supportsMigration(checkMiddleware: Boolean = true): Boolean {
        Log.d("Migration", "supportMigration()")
        // Each missing piece makes the answer false: no remote config set, no config value, no
        // current gateway, or no allowed entry for the gateway type.
        migrationRemoteConfig?.let { iRemoteConfig ->
            val remoteConfig = iRemoteConfig.getRemoteConfigMigration(FIREBASE_RC_MIGRATION_KEY)


            remoteConfig?.let { remote ->
                GatewayManager.getInstance().currentGateWay?.let { tmpGateway ->
                    remote.allowedBoxType.firstOrNull { it.type == tmpGateway.type }?.let { typeValid ->
                        if (typeValid.restrictedSubtypes.contains(tmpGateway.subType)) {
                            // The type is allowed but the subtype is excluded. Example: with type
                            // 5 allowed and restricted subtypes [3], a gateway of type 5 and
                            // subtype 3 returns false before partners are checked.
                            return false
                        }
                        val list = gatewayPartners[tmpGateway.gateWayId]
                        // A partner matches if it appears in the live gateway list or in the
                        // cached list, so an empty live list can still match through the cache.
                        val partnerSupported = tmpGateway.partners.any { typeValid.allowedPartners.contains(it.partnerId) }
                                || list?.any { typeValid.allowedPartners.contains(it.partnerId) } ?: false
                        Log.d("Migration", "supportMigration - partnerSupported : $partnerSupported - middleware : ${supportMigrationFromMiddleware()}")
                        // With checkMiddleware false only the remote rules count. Otherwise the
                        // middleware flags must also pass.
                        return partnerSupported && (!checkMiddleware || supportMigrationFromMiddleware())
                    } ?: return false
                } ?: return false
            } ?: return false

        } ?: return false
    }

    /// Migration status
    fun getMigrationStatus(): MigrateStatus {
        val currentSetup = EPSetupManager.getInstance().currentSetup
        // With no current setup, null metadata is passed on and the result is UNKNOWN.
        return getMigrationStatus(currentSetup?.metadata)
    }

    fun getMigrationStatus(metadata: String?): MigrateStatus {
            // A null result, whether from null metadata or from the conversion, falls through to
            // UNKNOWN.
            val jsonMetadata = metadata?.toSafeJson()
            jsonMetadata?.let {
                // Reads the migrationStatus entry, which fromValue maps case-insensitively.
                val migrateStatus = MIGRATION_STATUS.getValue(it)
                return MigrateStatus.fromValue(migrateStatus)
            } ?: return MigrateStatus.UNKNOWN
    }


    fun getUrlForTahoma(partner: String, language: String): String {
        // Partner and language are inserted unencoded, so the caller supplies values that are
        // already URL-safe.
        return "https://content.vendor.example/webservices/Content.cfc?method=getPage&partner=$partner&language=$language&pagecode=migration_apps_tahoma_classic"
    }

    fun Context.openHomeAppOrPlayStore() {
        try {
            // Launches the installed app when present; otherwise opens its store page in the
            // device language. Any exception from either start is caught and only printed.
            if (IntentUtils.isAppInstalled(HOME_APP_PACKAGE, packageManager)) {
                startActivity(packageManager.getLaunchIntentForPackage(HOME_APP_PACKAGE))
            } else {
                startActivity(IntentUtils.getPlayStoreIntent(HOME_APP_PACKAGE, Locale.getDefault().language))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openLandingPageWeb(activity: Activity) {
        // Takes the first OWNER partner id from the live gateway, skipping an empty id. Failing
        // that it uses the cached partners, and finally an empty string.
        val partnerId = GatewayManager.getInstance().currentGateWay?.
                partners?.firstOrNull { it.status == "OWNER" }?.partnerId?.takeIf { it.isNotEmpty() }
                ?: (gatewayPartners[GatewayManager.getInstance().currentGateWay?.getGateWayId() ?: ""]
                        ?.firstOrNull { it.status == "OWNER" }?.partnerId ?: "")

        // An empty device language falls back to "FR".
        activity.startActivity( IntentUtils.openLinkInExternalBrowser(
            getUrlForTahoma(partnerId, Locale.getDefault().language.takeIf { it.isNotEmpty() } ?: "FR")))
    }

    fun isHomeAppInstalled(activity: Activity): Boolean {
        return IntentUtils.isAppInstalled(HOME_APP_PACKAGE, activity.packageManager)
    }

    fun openHomeAppOrLandingPage(activity: Activity) {
        try {
            if (isHomeAppInstalled(activity)) {
                // The app is installed here, so openAppIfInstalled takes its launch branch.
                activity.openAppIfInstalled(HOME_APP_PACKAGE, true)
            } else {
                openLandingPageWeb(activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun Activity.openAppIfInstalled(packageName: String, fallbackToPlayStore: Boolean = true) {
        // The store is opened only when the home app is not installed and this package has no
        // launch intent. If either check finds the app, it is launched.
        if (!isHomeAppInstalled(this)
            && packageManager.getLaunchIntentForPackage(packageName) == null) {
            // App not installed, open Play Store
            if (fallbackToPlayStore) {
                // Open Play Store
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            }
        } else {
            // App installed, launch the app
            startActivity(packageManager.getLaunchIntentForPackage(packageName))
        }
    }

    @SuppressLint("InflateParams")
    fun showMigrationDialog(context: Activity) {
        // Nothing is shown unless the middleware has no error, advises migration, a current
        // gateway exists, and no ignore is still within its window.
        if (!TaHomaMiddleware.hasError) {
            if (TaHomaMiddleware.shouldMigrate) {
                val gatewayId = GatewayManager.getInstance().currentGateWay?.gateWayId ?: return
                if (wasIgnoredBefore(gatewayId)) return
                val dialog = BottomSheetDialog(context)
                dialog.setContentView(R.layout.bottom_sheet_migration)
                val textIgnore = dialog.findViewById<TextView>(R.id.text_ignore)
                val discoverTextView = dialog.findViewById<TextView>(R.id.text_more)
                val goTextView = dialog.findViewById<TextView>(R.id.text_go)

                if (!isHomeAppInstalled(context)) {
                    discoverTextView?.gone()
                }
                // The sheet cannot be dismissed by back press or outside touch, so it closes only
                // through its buttons.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)

                dialog.setOnShowListener {
                    // The behaviour is configured only once the sheet view exists, which is why
                    // this runs on show rather than before show().
                    val bottomSheet = dialog.findViewById<FrameLayout>(com.lorvivik.tahoma.R.id.design_bottom_sheet)
                    val behavior = BottomSheetBehavior.from(bottomSheet!!)
                    // Not hideable and collapse skipped, with peek height set to the full screen
                    // height, so the sheet stays fully expanded and cannot be swiped away.
                    behavior.isHideable = false
                    behavior.skipCollapsed = true
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    val height = context.resources.displayMetrics.heightPixels
                    behavior.peekHeight = height
                    val findViewById = bottomSheet.findViewById<TextView>(R.id.text_more)
                    // Hides the discover link again on the view found at show time, matching the
                    // check made before show().
                    if (!isHomeAppInstalled(context)) {
                        findViewById?.gone()
                    }
                }

                dialog.show()

                GatewayManager.getInstance().currentGateWay?.getGateWayId()?.let { ignoreAlways(it) }
                textIgnore?.setOnClickListener {
                    GatewayManager.getInstance().currentGateWay?.getGateWayId()?.let { ignoreAlways(it) }
                    dialog.dismiss()
                }
                discoverTextView?.setOnClickListener {
                    TaHomaMigrationManager.openLandingPageWeb(context)
                }
                // Marks the gateway as both migrate-clicked and ignored before leaving, so the
                // sheet is suppressed on return.
                goTextView?.setOnClickListener {
                    GatewayManager.getInstance().currentGateWay?.gateWayId?.let {
                        migrateClicked(it)
                        ignoreAlways(it)
                    }

                    openHomeAppOrLandingPage(context)
                    dialog.dismiss()
                }
            } else {
                Log.i("Migration", "ShouldMigrate False");
            }
        } else {
            Log.i("Migration", "Error on Middleware request");
        }
    }


    /// remember that migrate was clicked for this gateway
    fun migrateClicked(gatewayId: String) {
        // Stored per gateway id, so each gateway keeps its own flag.
        LocalPreferenceManager.getInstance().saveCrypt("migrate_clicked_$gatewayId", "true")
    }

    /// true if migrate was clicked for this gateway
    @JvmOverloads
    fun wasMigrateClicked(gatewayId: String = GatewayManager.getInstance().currentGateWay?.gateWayId ?: ""): Boolean {
        // With no current gateway the key ends in an empty id.
        return LocalPreferenceManager.getInstance().getCrypt("migrate_clicked_$gatewayId") == "true"
    }

    fun ignoreAlways(gatewayId: String) {
        // The flag and the current time are stored together; wasIgnoredBefore needs both.
        LocalPreferenceManager.getInstance().saveCrypt("ignore_migration_v3_$gatewayId", "true")
        LocalPreferenceManager.getInstance().saveCrypt("ignore_migration_v3_time_$gatewayId", Calendar.getInstance().timeInMillis.toString())
    }

    fun wasIgnoredBefore(gatewayId: String): Boolean {
        // The flag must equal the string "true"; any other value means never ignored.
        if (LocalPreferenceManager.getInstance().getCrypt("ignore_migration_v3_$gatewayId") == true.toString()) {
            val storedTime = (LocalPreferenceManager.getInstance().getCrypt("ignore_migration_v3_time_$gatewayId")).
            takeIf { !it.isNullOrEmpty() } ?: run {
                // Flag present but time missing: the time is written now and false is returned, so
                // this check does not suppress.
                ignoreAlways(gatewayId) // set if not present
                return false
            }
            // an unreadable time is reset to now
            val ignoreTime = storedTime.toLongOrNull() ?: run {
                ignoreAlways(gatewayId)
                // Unparseable time: it is reset to now, so the window starts again and the result
                // is true.
                Calendar.getInstance().timeInMillis
            }
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = ignoreTime
            calendar.add(Calendar.DAY_OF_YEAR, TaHomaMigrationManager.SHOW_POPUP_INTERVAL_IN_DAYS)
            // True while now is before the ignore time plus the interval. Example: ignored on day
            // 0 with a 60-day interval, a check on day 59 returns true, while a check on day 61
            // returns false and the sheet may show again.
            return !(calendar.before(Calendar.getInstance()))
        } else {
            return false
        }
    }
    @JvmOverloads
    fun showAppBlockedDialog(activity: Activity, onDismiss: (() -> Unit) = { }) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.alert_migration_complete_title)
            .setMessage(activity.getString(R.string.alert_tahoma_migration_complete_message).replace("Connexoon", "TaHoma Classic"))
            .setCancelable(false)
            .setPositiveButton(R.string.alert_tahoma_migration_complete_open_tahoma) { dialogInterface, _ ->
                dialogInterface.dismiss()

                // Dismisses before opening the app; that call catches its own failures.
                activity.openHomeAppOrPlayStore() }
            .setNeutralButton(R.string.tahoma_common_js_cancel) { dialogInterface, _->
                dialogInterface.dismiss()
                // onDismiss runs only from the neutral button. The dialog is non-cancelable, so
                // back press never triggers it.
                onDismiss.invoke()
            }
            .create()
            .show()


    }

/// MARK: launch test

    /// Open the Home app on its return to TaHoma Classic screen
    private fun Activity.openHomeAppReturnToClassic() {
        val currentSetup = EPSetupManager.getInstance().currentSetup
        // Missing setup or gateway values become empty strings in the query, and the token is
        // appended as-is.
        val oid = currentSetup?.oid ?: ""
        val gwID = GatewayManager.getInstance().currentGateWay?.gateWayId ?: ""
        val accessToken = TaHomaMiddleware.ssoToken
        val intent = Intent("android.intent.action.TAHOMA",
            Uri.parse("tahoma30://app/return_to_tahoma_classic?" + "access_token=$accessToken&setup_oid=$oid&gateway_id=$gwID"))


        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            openHomeAppOrPlayStore()
        }

    }


/// MARK: enum, interface & class
    enum class MigrateStatus(val value: String) {
        REVIEWED(value = "REVIEWED"),
        STARTED(value = "STARTED"),
        FINISHED(value = "FINISHED"),
        /**
         * An empty value, also returned for any string that matches no other entry.
         */
        UNKNOWN(value = "");

        companion object {
            fun fromValue(value: String): MigrateStatus {
                // Case-insensitive match. For example, "started" gives STARTED and "done" gives
                // UNKNOWN.
                return entries.find { it.value.equals(value, true) } ?: UNKNOWN
            }
        }
    }


    class Tahoma3Migration(val allowedBoxType: List<AllowedBoxType>) {
        constructor(jsonObject: JSONObject): this(
            allowedBoxType = jsonObject.optJSONArray("allowed_box_types").asJsonList().map {
                AllowedBoxType(it)
            }
        )

        companion object {
            // An empty rule set: supportsMigration finds no allowed type for any gateway and
            // returns false.
            val DEFAULT = Tahoma3Migration(listOf())
        }
    }

    class AllowedBoxType(val type: Int, val restrictedSubtypes: List<Int>, val allowedPartners: List<String>) {
        constructor(jsonObject: JSONObject): this(
                type = jsonObject.optInt("type"),
                restrictedSubtypes = jsonObject.optJSONArray("restricted_box_sub_types").asIntList(),
                allowedPartners = jsonObject.optJSONArray("allowed_partners").asStringList()
        )
    }

    interface IMigrationRemoteConfig {
        /**
         * The default interval is one day in seconds, which is 86400.
         */
        fun initRemoteConfig(minimumFetchIntervalInSeconds: Long = FIREBASE_REMOTE_CONFIG_REFRESH_IN_SECONDS)
        /**
         * Called by supportsMigration with the config key above; the result holds the rules
         * checked per gateway type.
         */
        fun getRemoteConfigMigration(remoteConfigKey: String): Tahoma3Migration
    }
}
