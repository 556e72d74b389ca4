/*
 * Request step for the Secrets mask, constructible only within this module; it goes through the
 * EPSecretsManager instance, passing null to startGetSecrets.
 */
package com.drarefen.epos.requests.init.runnable.secrets

import com.drarefen.epos.manager.EPSecretsManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class SecretsRequestRunnable internal constructor() : InitRequestRunnable(EPInitMask.Secrets) {
    override fun processTask(): Int {
        return EPSecretsManager.instance.startGetSecrets(null)
    }
}
