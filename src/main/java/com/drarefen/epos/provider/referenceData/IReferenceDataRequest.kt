/*
 * Reference data request contract; every method defaults to returning -1 without doing any work.
 */
package com.drarefen.epos.provider.referenceData

interface IReferenceDataRequest {

    fun getControllableDefinition(controllableName: String) = -1


    fun getControllableTypes() = -1

    fun getProtocolTypes() = -1

    fun getTimezones() = -1

}
