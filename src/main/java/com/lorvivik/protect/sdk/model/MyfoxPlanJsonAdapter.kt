/*
 * Converts the plan model to and from a JSON object with Moshi, mapping snake_case keys such as
 * plan_id and internet_backup_sms onto its properties. The constructor asks the Moshi instance
 * once for one delegate adapter per value type, and both directions reuse those delegates.
 * fromJson reads keys in any order into local variables, then copies them onto a freshly
 * constructed plan. The required scalar keys reject an explicit JSON null, while the payment and
 * service keys accept null and record with separate flags whether they appeared at all. toJson
 * writes every key in one fixed order.
 */
package com.lorvivik.protect.sdk.model

import com.lorvivik.protect.sdk.model.MyfoxPlan.Payment
import com.lorvivik.protect.sdk.model.MyfoxPlan.PlanCurrency
import com.lorvivik.protect.sdk.model.MyfoxPlan.PlanName
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MyfoxPlanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MyfoxPlan>() {
    /**
     * Key table for selectName in fromJson: a key's position here is its case number in the when,
     * so inserting or reordering a name shifts every later case. For example, internet_backup_gsm
     * is index 21 and is handled by case 21.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("plan_id", "plan_name", "currency", "total_price",
            "current_term_end_at", "payment", "service_version", "internet_backup_sms", "cvr_7",
            "cvr_30", "internet_backup_lora", "on_site_intervention", "monitoring",
            "monitoring_axa_fr", "on_site_intervention_and_monitoring", "axa_individual",
            "axa_professional", "leroy_merlin", "axa_italy", "hkp_maintenance", "link_over_gsm",
            "internet_backup_gsm")

    /**
     * One instance is shared by plan_id, current_term_end_at and service_version. The last
     * argument is only the property name Moshi uses in its error messages; it does not limit which
     * keys use the adapter.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "planId")

    private val planNameAdapter: JsonAdapter<PlanName> =
            moshi.adapter(PlanName::class.java, emptySet(), "planName")

    private val planCurrencyAdapter: JsonAdapter<PlanCurrency> =
            moshi.adapter(PlanCurrency::class.java, emptySet(), "currency")

    /**
     * The result type is a non-null Int, so a JSON null for total_price reaches the elvis throw in
     * fromJson rather than being stored.
     */
    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "totalPrice")

    /**
     * Declared with a nullable result, so a JSON null for payment is kept as null instead of going
     * through an elvis throw like the required keys.
     */
    private val nullablePaymentAdapter: JsonAdapter<Payment?> =
            moshi.adapter(Payment::class.java, emptySet(), "payment")

    /**
     * Serves thirteen keys: internet_backup_sms, plus every key from internet_backup_lora (index
     * 10) through internet_backup_gsm (index 21).
     */
    private val nullableMyfoxServiceV2Adapter: JsonAdapter<MyfoxServiceV2?> =
            moshi.adapter(MyfoxServiceV2::class.java, emptySet(),
                "internetBackupSms")

    /**
     * Used only for cvr_7 and cvr_30, whose values decode to the subclass that adds discount and
     * camera fields.
     */
    private val nullableMyfoxServiceV2CvrAdapter: JsonAdapter<MyfoxServiceV2Cvr?> =
            moshi.adapter(MyfoxServiceV2Cvr::class.java, emptySet(), "cvr_7")

    override fun fromJson(reader: JsonReader): MyfoxPlan {
        // Each local starts null and is filled only when its key is read, so after the loop a null
        // required local can only mean the key was absent; a present null has already thrown.
        var planId: String? = null
        var planName: PlanName? = null
        var currency: PlanCurrency? = null
        var totalPrice: Int? = null
        var currentTermEndAt: String? = null
        var payment: Payment? = null
        var serviceVersion: String? = null
        var internetBackupSms: MyfoxServiceV2? = null
        var cvr_7: MyfoxServiceV2Cvr? = null
        var cvr_30: MyfoxServiceV2Cvr? = null
        var internetBackupLora: MyfoxServiceV2? = null
        var onSiteIntervention: MyfoxServiceV2? = null
        var monitoring: MyfoxServiceV2? = null
        var monitoringAxaFr: MyfoxServiceV2? = null
        var onSiteInterventionAndMonitoring: MyfoxServiceV2? = null
        var axaIndividual: MyfoxServiceV2? = null
        var axaProfessional: MyfoxServiceV2? = null
        var leroyMerlin: MyfoxServiceV2? = null
        var axaItaly: MyfoxServiceV2? = null
        var hkpMaintenance: MyfoxServiceV2? = null
        var linkOverGsm: MyfoxServiceV2? = null
        var internetBackupGsm: MyfoxServiceV2? = null
        // One flag per nullable key separates "present with null" from "absent". Present-null
        // overwrites the model's value with null, while an absent key leaves the model's own
        // initial value untouched.
        var payment_set = false
        var internetBackupSms_set = false
        var cvr_7_set = false
        var cvr_30_set = false
        var internetBackupLora_set = false
        var onSiteIntervention_set = false
        var monitoring_set = false
        var monitoringAxaFr_set = false
        var onSiteInterventionAndMonitoring_set = false
        var axaIndividual_set = false
        var axaProfessional_set = false
        var leroyMerlin_set = false
        var axaItaly_set = false
        var hkpMaintenance_set = false
        var linkOverGsm_set = false
        var internetBackupGsm_set = false
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not in the table. If
            // a key is repeated, its case runs again and the last value wins.
            when (reader.selectName(options)) {
                // A JSON null for a required key throws a JsonDataException naming both the
                // property and the JSON path. For example, {"plan_id": null} fails instead of
                // leaving planId at its default.
                0 -> planId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("planId",
                        "plan_id", reader)
                1 -> planName = planNameAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("planName", "plan_name", reader)
                2 -> currency = planCurrencyAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("currency", "currency", reader)
                3 -> totalPrice = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("totalPrice", "total_price", reader)
                4 -> currentTermEndAt = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("currentTermEndAt", "current_term_end_at", reader)
                // No null check here: null is a legal payment, and the flag records that the key
                // was seen either way.
                5 -> {
                    payment = nullablePaymentAdapter.fromJson(reader)
                    payment_set = true
                    }
                // service_version follows the same required-key rule as plan_id: a null value
                // throws, and a missing key leaves the default.
                6 -> serviceVersion = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("serviceVersion", "service_version", reader)
                7 -> {
                    internetBackupSms = nullableMyfoxServiceV2Adapter.fromJson(reader)
                    internetBackupSms_set = true
                    }
                8 -> {
                    // cvr_7 and cvr_30 share one adapter instance but keep separate locals and
                    // flags, so each key can be absent or null independently.
                    cvr_7 = nullableMyfoxServiceV2CvrAdapter.fromJson(reader)
                    cvr_7_set = true
                    }
                9 -> {
                    cvr_30 = nullableMyfoxServiceV2CvrAdapter.fromJson(reader)
                    cvr_30_set = true
                    }
                10 -> {
                    internetBackupLora = nullableMyfoxServiceV2Adapter.fromJson(reader)
                    internetBackupLora_set = true
                    }
                11 -> {
                    onSiteIntervention = nullableMyfoxServiceV2Adapter.fromJson(reader)
                    onSiteIntervention_set = true
                    }
                12 -> {
                    monitoring = nullableMyfoxServiceV2Adapter.fromJson(reader)
                    monitoring_set = true
                    }
                13 -> {
                    monitoringAxaFr = nullableMyfoxServiceV2Adapter.fromJson(reader)
                    monitoringAxaFr_set = true
                    }
                14 -> {
                    onSiteInterventionAndMonitoring =
                            nullableMyfoxServiceV2Adapter.fromJson(reader)
                    onSiteInterventionAndMonitoring_set = true
                    }
                15 -> {
                    axaIndividual = nullableMyfoxServiceV2Adapter.fromJson(reader)
                    axaIndividual_set = true
                    }
                16 -> {
                    axaProfessional = nullableMyfoxServiceV2Adapter.fromJson(reader)
                    axaProfessional_set = true
                    }
                17 -> {
                    leroyMerlin = nullableMyfoxServiceV2Adapter.fromJson(reader)
                    leroyMerlin_set = true
                    }
                18 -> {
                    axaItaly = nullableMyfoxServiceV2Adapter.fromJson(reader)
                    axaItaly_set = true
                    }
                19 -> {
                    hkpMaintenance = nullableMyfoxServiceV2Adapter.fromJson(reader)
                    hkpMaintenance_set = true
                    }
                20 -> {
                    linkOverGsm = nullableMyfoxServiceV2Adapter.fromJson(reader)
                    linkOverGsm_set = true
                    }
                21 -> {
                    internetBackupGsm = nullableMyfoxServiceV2Adapter.fromJson(reader)
                    internetBackupGsm_set = true
                    }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed. skipName consumes the unmatched key and skipValue
                    // consumes its whole value, nested objects included, so the loop resumes at
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        // Reached only after hasNext is false, so this consumes the closing brace and leaves the
        // reader positioned after the object for any enclosing adapter.
        reader.endObject()
        // The no-argument constructor runs first and properties are assigned afterwards. Any key
        // missing from the JSON therefore keeps whatever the model initializes it to; for example,
        // JSON without total_price yields the constructor's totalPrice.
        return MyfoxPlan().apply {
            // The elvis falls back to the current value because a null local here means only that
            // the key was absent.
            this.planId = planId ?: this.planId
            this.planName = planName ?: this.planName
            this.currency = currency ?: this.currency
            this.totalPrice = totalPrice ?: this.totalPrice
            this.currentTermEndAt = currentTermEndAt ?: this.currentTermEndAt
            // Assigns even when payment is null, so {"payment": null} clears a non-null initial
            // value, whereas a missing key leaves it in place.
            if (payment_set) {
                this.payment = payment
            }
            this.serviceVersion = serviceVersion ?: this.serviceVersion
            if (internetBackupSms_set) {
                this.internetBackupSms = internetBackupSms
            }
            // Every flagged block below follows the payment rule: assign whenever the key was
            // seen, null included.
            if (cvr_7_set) {
                this.cvr_7 = cvr_7
            }
            if (cvr_30_set) {
                this.cvr_30 = cvr_30
            }
            if (internetBackupLora_set) {
                this.internetBackupLora = internetBackupLora
            }
            if (onSiteIntervention_set) {
                this.onSiteIntervention = onSiteIntervention
            }
            if (monitoring_set) {
                this.monitoring = monitoring
            }
            if (monitoringAxaFr_set) {
                this.monitoringAxaFr = monitoringAxaFr
            }
            if (onSiteInterventionAndMonitoring_set) {
                this.onSiteInterventionAndMonitoring = onSiteInterventionAndMonitoring
            }
            if (axaIndividual_set) {
                this.axaIndividual = axaIndividual
            }
            if (axaProfessional_set) {
                this.axaProfessional = axaProfessional
            }
            if (leroyMerlin_set) {
                this.leroyMerlin = leroyMerlin
            }
            if (axaItaly_set) {
                this.axaItaly = axaItaly
            }
            if (hkpMaintenance_set) {
                this.hkpMaintenance = hkpMaintenance
            }
            if (linkOverGsm_set) {
                this.linkOverGsm = linkOverGsm
            }
            if (internetBackupGsm_set) {
                this.internetBackupGsm = internetBackupGsm
            }
        }
    }

    /**
     * Writes all 22 keys in the same order as options, each name followed by its delegate's
     * output, so the output key order never depends on the order of the input.
     */
    override fun toJson(writer: JsonWriter, value_: MyfoxPlan?) {
        // A null plan is refused here rather than written. Callers that need nulls wrap the
        // adapter with nullSafe(), which handles null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("plan_id")
        stringAdapter.toJson(writer, value_.planId)
        writer.name("plan_name")
        planNameAdapter.toJson(writer, value_.planName)
        writer.name("currency")
        planCurrencyAdapter.toJson(writer, value_.currency)
        writer.name("total_price")
        intAdapter.toJson(writer, value_.totalPrice)
        writer.name("current_term_end_at")
        stringAdapter.toJson(writer, value_.currentTermEndAt)
        writer.name("payment")
        nullablePaymentAdapter.toJson(writer, value_.payment)
        writer.name("service_version")
        stringAdapter.toJson(writer, value_.serviceVersion)
        writer.name("internet_backup_sms")
        // The thirteen service keys below all reuse the single service delegate; only cvr_7 and
        // cvr_30 use the subclass delegate.
        nullableMyfoxServiceV2Adapter.toJson(writer, value_.internetBackupSms)
        writer.name("cvr_7")
        nullableMyfoxServiceV2CvrAdapter.toJson(writer, value_.cvr_7)
        writer.name("cvr_30")
        nullableMyfoxServiceV2CvrAdapter.toJson(writer, value_.cvr_30)
        writer.name("internet_backup_lora")
        nullableMyfoxServiceV2Adapter.toJson(writer, value_.internetBackupLora)
        writer.name("on_site_intervention")
        nullableMyfoxServiceV2Adapter.toJson(writer, value_.onSiteIntervention)
        writer.name("monitoring")
        nullableMyfoxServiceV2Adapter.toJson(writer, value_.monitoring)
        writer.name("monitoring_axa_fr")
        nullableMyfoxServiceV2Adapter.toJson(writer, value_.monitoringAxaFr)
        writer.name("on_site_intervention_and_monitoring")
        nullableMyfoxServiceV2Adapter.toJson(writer, value_.onSiteInterventionAndMonitoring)
        writer.name("axa_individual")
        nullableMyfoxServiceV2Adapter.toJson(writer, value_.axaIndividual)
        writer.name("axa_professional")
        nullableMyfoxServiceV2Adapter.toJson(writer, value_.axaProfessional)
        writer.name("leroy_merlin")
        nullableMyfoxServiceV2Adapter.toJson(writer, value_.leroyMerlin)
        writer.name("axa_italy")
        nullableMyfoxServiceV2Adapter.toJson(writer, value_.axaItaly)
        writer.name("hkp_maintenance")
        nullableMyfoxServiceV2Adapter.toJson(writer, value_.hkpMaintenance)
        writer.name("link_over_gsm")
        nullableMyfoxServiceV2Adapter.toJson(writer, value_.linkOverGsm)
        writer.name("internet_backup_gsm")
        nullableMyfoxServiceV2Adapter.toJson(writer, value_.internetBackupGsm)
        writer.endObject()
    }

    /**
     * A capacity of 31 is the exact length of the fixed label, so the builder never has to grow.
     */
    override fun toString(): String = buildString(31) { append("GeneratedJsonAdapter(MyfoxPlan)") }
}
