/*
 * Starts the library by running the caller's DSL on a builder bound to the application context,
 * which avoids holding an Activity. It then applies the request settings and finally publishes the
 * built config to EPOSAgent.epos.
 */
@file:JvmName("EposAgentKt")

package com.drarefen.epos.agent

import android.content.Context

fun startEpos(context: Context, eposDeclaration: EposConfigBuilder.() -> Unit) {
    val applicationContext = context.applicationContext
    val eposBuilder = EposConfigBuilder(applicationContext)
    eposBuilder.apply(eposDeclaration)
    eposBuilder.loadRequestSettings()
    EPOSAgent.epos = eposBuilder.build()
}


internal fun eposNotStarted(): Nothing = throw EposNotStartedException("Epos has not been started. Call startEpos before using it")
