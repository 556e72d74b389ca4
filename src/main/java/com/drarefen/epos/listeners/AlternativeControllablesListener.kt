/*
 * Receives the alternative controllables listed for one device URL.
 */
package com.drarefen.epos.listeners

interface AlternativeControllablesListener : EPListener {
    fun onAlternativeControllablesReceived(deviceUrl: String?, alternativeControllables: List<String>)
}
