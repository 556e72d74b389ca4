/*
 * Its default startGetSetup returns -1, meaning no setup fetch happened.
 */
package com.drarefen.epos.provider.setup

interface ISetupRequest {

    fun startGetSetup(): Int {
        return -1
    }
}
