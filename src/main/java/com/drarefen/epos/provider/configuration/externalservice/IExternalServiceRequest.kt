package com.drarefen.epos.provider.configuration.externalservice

/**
 * Both methods return -1 unless an implementation overrides them.
 */
interface IExternalServiceRequest {
    /**
     * Gets the Lorvivik token.
     */
    fun getLorvivikToken(): Int = -1

    /**
     * Deletes the Lorvivik Protect token.
     */
    fun deleteLorvivikToken(): Int = -1
}
