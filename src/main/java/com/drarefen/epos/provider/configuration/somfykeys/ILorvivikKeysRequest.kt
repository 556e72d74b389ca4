/*
 * The default returns -1 and sends nothing, so implementers must override it to issue a request.
 */
package com.drarefen.epos.provider.configuration.somfykeys

interface ILorvivikKeysRequest {
    fun getAuth(): Int {
        return -1
    }
}
