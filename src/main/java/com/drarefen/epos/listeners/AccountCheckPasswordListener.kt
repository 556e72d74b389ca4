/*
 * Receives a password check outcome: a nullable result on success, nothing on failure.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.CheckPasswordResult

interface AccountCheckPasswordListener : EPListener {
    fun onCheckPasswordSucceeded(result: CheckPasswordResult?)
    fun onCheckPasswordFailed()
}
