/*
 * Offline reference data provider; it overrides nothing, so every lookup returns -1.
 */
package com.drarefen.epos.provider.referenceData

object ReferenceDataRequestOffline : IReferenceDataRequest
