/*
 * Reports whether a gateway matches any restriction and returns at the first match. A restriction
 * matches when its type equals the gateway's type and its subtype list is empty or contains the
 * gateway's subtype.
 */
@file:JvmName("GatewayRestrictionExtKt")

package com.lorvivik.tahoma.extension

import com.drarefen.epos.models.Gateway
import com.lorvivik.tahoma.models.GatewayRestriction

/**
 * Extension to compare Tahoma.Gateway's with GatewayRestriction
 * */

fun Gateway.isGatewayRestricted(restrictions: List<GatewayRestriction>): Boolean {
    val type = type
    val subType = subType
    restrictions.forEach { restriction ->
        if (restriction.type == type) {
            if (restriction.subtype.isEmpty()) {
                return true
            }

            restriction.subtype.forEach {
                if (it == subType) {
                    return true
                }
            }
        }
    }

    return false
}
