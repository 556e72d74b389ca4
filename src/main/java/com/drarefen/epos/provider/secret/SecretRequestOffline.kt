/*
 * Offline secret handling that edits EPSecretsManager locally instead of sending anything,
 * returning a fixed code for each supported operation and -1 for those it cannot serve.
 */
package com.drarefen.epos.provider.secret

import com.drarefen.epos.manager.EPSecretsManager
import com.drarefen.epos.models.Secret

object SecretRequestOffline : ISecretRequest {

  override fun createSecret(secret: Secret): Int {
    // Create and update both go through addSecretToManager, so they change the manager in the same
    // way and differ only in the code they return.
    EPSecretsManager.instance.addSecretToManager(secret)
    return 111
  }

  override fun updateSecret(secret: Secret): Int {
    EPSecretsManager.instance.addSecretToManager(secret)
    return 112
  }

  override fun deleteSecret(secretOid: String): Int {
    EPSecretsManager.instance.removeSecret(secretOid)
    return 113
  }

  // Not available offline
  override fun getSecrets(scopeName: String): Int {
    return -1
  }

  // Not available offline
  override fun updateSecretValue(secretOid: String, value: String): Int {
    return -1
  }

}
