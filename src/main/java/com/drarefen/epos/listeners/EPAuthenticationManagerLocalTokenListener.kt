/*
 * Receives a local token, or a possibly null error when retrieval fails.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError

interface EPAuthenticationManagerLocalTokenListener : EPListener {
    fun didRetrieveToken(token: String?)
    fun failedRetrieveToken(error: EPError?)
}
