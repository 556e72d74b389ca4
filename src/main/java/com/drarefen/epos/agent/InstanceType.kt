/*
 * Chooses how the request manager singleton is created: with defaults, with a custom Volley HTTP
 * stack, or with a custom hostname verifier and SSL socket factory.
 */
package com.drarefen.epos.agent

import android.content.Context

import com.android.volley.toolbox.BaseHttpStack
import com.drarefen.epos.requests.EPRequestManager

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSocketFactory

sealed class InstanceType {
    object Default: InstanceType()
    class BaseStack(val httpStack: BaseHttpStack): InstanceType()
    class Verifier(val hostnameVerifier: HostnameVerifier, val sslSocketFactory: SSLSocketFactory): InstanceType()

    /**
     * Returns nothing. The when is exhaustive over the three sealed cases, so adding a subtype
     * requires a new branch here.
     */
    fun createRequestManagerInstance(context: Context) {
        when(this) {
            is Default -> {
                EPRequestManager.createInstance(context)
            }
            is BaseStack -> {
                EPRequestManager.createInstance(context, httpStack)
            }
            is Verifier -> {
                EPRequestManager.createInstance(context, hostnameVerifier, sslSocketFactory)
            }
        }
    }
}
