/*
 * Online secret handling: each operation builds one HTTP request with EPRequestBuilder under the
 * "setup/secrets" path and returns whatever Int send() gives back. Create and update send the
 * secret as JSON.
 */
package com.drarefen.epos.provider.secret

import com.drarefen.epos.models.Secret
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

object SecretRequestOnline : ISecretRequest {

  override fun createSecret(secret: Secret): Int {
    val result = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("setup", "secrets")
            .setPostData(secret.toJSON())
            .send()
    return result
  }

  /**
   * Unlike create, the secret's oid is added as a path segment, so a secret without a usable oid
   * builds a different URL.
   */
  override fun updateSecret(secret: Secret): Int {
    val result = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("setup", "secrets", secret.oid)
            .setPostData(secret.toJSON())
            .send()
    return result
  }

  /**
   * The new value goes into the URL as a path segment and no body is set, even though a JSON
   * content type is declared.
   */
  override fun updateSecretValue(secretOid: String, value: String): Int {
    val result = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("setup", "secrets", secretOid, value)
            .send()
    return result
  }

  /**
   * No body is sent, and the content type here has no charset.
   */
  override fun deleteSecret(secretOid: String): Int {
    val result = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .addHeader("Content-Type", "application/json")
            .setUrl("setup", "secrets", secretOid)
            .send()
    return result
  }

  /**
   * Read-only request with no headers. The scope name is the last path segment.
   */
  override fun getSecrets(scopeName: String): Int {
    val result = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .setUrl("setup", "secrets", "scope", scopeName)
            .send()
    return result
  }
}
