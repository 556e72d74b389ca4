/*
 * Static entry points for secret operations, each forwarding its arguments to an ISecretRequest
 * and returning that object's Int unchanged. Factory picks the offline or online object from
 * EPOSAgent.isOffLine().
 */
package com.drarefen.epos.provider.secret

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.Secret
import com.drarefen.epos.provider.IProvider

import kotlin.jvm.JvmStatic

class EPSecretRequest {

  companion object {

    @JvmStatic
    fun createSecret(secret: Secret): Int {
      return Factory.provide().createSecret(secret)
    }

    @JvmStatic
    fun updateSecret(secret: Secret): Int {
      return Factory.provide().updateSecret(secret)
    }

    @JvmStatic
    fun updateSecretValue(secretOid: String, value: String): Int {
      return Factory.provide().updateSecretValue(secretOid, value)
    }

    @JvmStatic
    fun deleteSecret(secretOid: String): Int {
      return Factory.provide().deleteSecret(secretOid)
    }

    @JvmStatic
    fun getSecrets(scopeName: String): Int {
      return Factory.provide().getSecrets(scopeName)
    }

    object Factory : IProvider<ISecretRequest> {
      override fun provide(): ISecretRequest {
        // Chosen again on every call and never cached, so a change in offline state takes effect
        // on the next request.
        return if (EPOSAgent.isOffLine()) SecretRequestOffline else SecretRequestOnline
      }

    }
  }
}
