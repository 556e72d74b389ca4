/*
 * Decides from the plan's service entries whether some service could still be offered, using each
 * entry's selected flag and status.
 */
package com.lorvivik.protect.sdk.model

/**
 * False whenever linkOverGsm is selected. Otherwise it is true if any checked service is inactive
 * and has a selected flag of exactly false, so a null entry or null flag never counts.
 */
fun MyfoxPlan.hasUpsellableServices() =
    this.linkOverGsm?.selected != true &&
            ((if (cvr_7 != null && cvr_30 != null) {
                // Both recording plans present: only upsellable when neither is selected
                cvr_7?.status == MyfoxServiceV2.Status.inactive && cvr_7?.selected != true && cvr_30?.selected != true
            } else {
                // Reached when at most one of cvr_7 and cvr_30 is present. For example, cvr_7 null
                // and cvr_30 with selected=false and inactive status gives true.
                cvr_30?.selected == false && cvr_30?.status == MyfoxServiceV2.Status.inactive
                        || cvr_7?.selected == false && cvr_7?.status == MyfoxServiceV2.Status.inactive
            })
                    || monitoring?.selected == false && monitoring?.status == MyfoxServiceV2.Status.inactive
                    || monitoringAxaFr?.selected == false && monitoringAxaFr?.status == MyfoxServiceV2.Status.inactive
                    || onSiteIntervention?.selected == false && onSiteIntervention?.status == MyfoxServiceV2.Status.inactive
                    || onSiteInterventionAndMonitoring?.selected == false
                        && onSiteInterventionAndMonitoring?.status == MyfoxServiceV2.Status.inactive
                    || internetBackupLora?.selected == false && internetBackupLora?.status == MyfoxServiceV2.Status.inactive
                    || internetBackupSms?.selected == false && internetBackupSms?.status == MyfoxServiceV2.Status.inactive)
