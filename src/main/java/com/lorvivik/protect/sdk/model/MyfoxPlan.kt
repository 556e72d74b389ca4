/*
 * Holds a subscription plan read from JSON by Moshi: optional service entries, card details in
 * Payment, and plan identity, price, currency and term fields. Each property is a var with a
 * default, so a key absent from the JSON keeps its null, empty or zero value.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MyfoxPlan {
    /**
     * Card details; both fields stay empty strings when the keys are absent.
     */
    @JsonClass(generateAdapter = true)
    class Payment {
        @Json(name = "card_last_4")
        var cardLast4: String = ""

        @Json(name = "card_expires_at")
        var cardExpiresAt: String = ""
    }

    /**
     * Moshi's built-in enum adapter matches each JSON string to the constant with the same name,
     * so an unlisted code makes parsing fail with JsonDataException.
     */
    @JsonClass(generateAdapter = false)
    enum class PlanCurrency {
        EUR,
        GBP,
        CHF,
        BGN,
        HRK,
        DKK,
        HUF,
        PLN,
        CZK,
        RON,
        SEK,
        NOK,
        ISK,
        USD,
        CAD
    }

    /**
     * Constant names are the exact plan_name strings, so renaming one changes which JSON value it
     * accepts.
     */
    @JsonClass(generateAdapter = false)
    enum class PlanName {
        lorvivik_protect,
        axa_france_individual,
        axa_france_professional,
        leroy_merlin,
        home_keeper,
        axa_italy
    }
    var monitoring: MyfoxServiceV2? = null
    var cvr_30: MyfoxServiceV2Cvr? = null
    var cvr_7: MyfoxServiceV2Cvr? = null
    @Json(name = "monitoring_axa_fr")
    var monitoringAxaFr: MyfoxServiceV2? = null
    @Json(name = "on_site_intervention")
    var onSiteIntervention: MyfoxServiceV2? = null
    @Json(name = "on_site_intervention_and_monitoring")
    var onSiteInterventionAndMonitoring: MyfoxServiceV2? = null
    @Json(name = "axa_individual")
    var axaIndividual: MyfoxServiceV2? = null
    @Json(name = "axa_professional")
    var axaProfessional: MyfoxServiceV2? = null
    @Json(name = "leroy_merlin")
    var leroyMerlin: MyfoxServiceV2? = null
    @Json(name = "hkp_maintenance")
    var hkpMaintenance: MyfoxServiceV2? = null
    @Json(name = "axa_italy")
    var axaItaly: MyfoxServiceV2? = null
    @Json(name = "link_over_gsm")
    var linkOverGsm: MyfoxServiceV2? = null
    @Json(name = "internet_backup_gsm")
    var internetBackupGsm: MyfoxServiceV2? = null
    @Json(name = "internet_backup_sms")
    var internetBackupSms: MyfoxServiceV2? = null
    @Json(name = "internet_backup_lora")
    var internetBackupLora: MyfoxServiceV2? = null
    var payment: Payment? = null
    /**
     * An Int defaulting to 0, so a missing price reads the same as a zero price.
     */
    @Json(name = "total_price")
    var totalPrice = 0
    @Json(name = "plan_id")
    var planId: String = ""
    /**
     * When plan_name or currency is absent the default stays, so the plan reads as lorvivik_protect
     * in EUR.
     */
    @Json(name = "plan_name")
    var planName: PlanName = PlanName.lorvivik_protect
    var currency: PlanCurrency = PlanCurrency.EUR
    @Json(name = "current_term_end_at")
    var currentTermEndAt: String = ""
    @Json(name = "service_version")
    var serviceVersion: String = ""
}
