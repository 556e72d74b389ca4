// Stand-in for com.salesforce.marketingcloud.sfmcsdk.SFMCSdk (the marketing-cloud SDK, not
// rebuilt): nothing is started; the listener is told that the SDK did not initialise.
package com.salesforce.marketingcloud.sfmcsdk

import android.app.Application

class SFMCSdk private constructor() {

    class InitializationStatus(val status: Status) {
        enum class Status { SUCCESS, FAILURE }
    }

    companion object {
        fun configure(
            application: Application,
            config: SFMCSdkModuleConfig,
            listener: ((InitializationStatus) -> Unit)? = null
        ) {
            listener?.invoke(InitializationStatus(InitializationStatus.Status.FAILURE))
        }
    }
}
