/*
 * Declares the secret requests. Secrets are listed by scope name, changed whole or by value alone,
 * and deleted by oid.
 */
package com.drarefen.epos.provider.secret

import com.drarefen.epos.models.Secret

interface ISecretRequest {
    fun createSecret(secret: Secret): Int
    fun updateSecret(secret: Secret): Int
    fun updateSecretValue(secretOid: String, value: String): Int
    fun deleteSecret(secretOid: String): Int
    fun getSecrets(scopeName: String): Int
}
