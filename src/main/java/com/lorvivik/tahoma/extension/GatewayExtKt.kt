/*
 * Derives gateway traits from its ID prefix and its numeric type and subtype codes, and finds the
 * owner partner's box replacement link. getCobranding first rules out the pair that isSoprofen
 * matches, then maps the subtype alone and turns WISNIOWSI into UNKNOWN.
 */
@file:JvmName("GatewayExtKt")

package com.lorvivik.tahoma.extension

import com.drarefen.epos.models.Gateway
import com.lorvivik.tahoma.core.enums.SpecialGatewayType

fun Gateway.isCurrentGatewayRailDin(): Boolean {
    return if (gateWayId.isNullOrEmpty()) {
        false
    } else gateWayId.startsWith("10")
}

fun Gateway.getBoxUpdateLinks(): String {
    // Only the first partner whose status is "owner", ignoring case, is used; no owner or no link
    // gives an empty string.
    val ownerPartner = partners.firstOrNull { it.status.equals("owner", ignoreCase = true) }
    if (ownerPartner != null) {
        ownerPartner.getBoxReplaceLink()?.let {
            return it
        }
    }
    return ""
}

fun Gateway.isBoxTypeReplace(): Boolean {
    return subType != 9 &&
            (type == 15 ||
            gateWayId.startsWith("0201-", true) ||
            gateWayId.startsWith("0202-", true))
}

fun Gateway.isSoprofen(): Boolean {
    return type == 34 && subType == 12
}

fun Gateway.getCobranding(): SpecialGatewayType {
    return if (isSoprofen()) {
        SpecialGatewayType.UNKNOWN
    } else SpecialGatewayType.fromTypeSubtype(subType)
        .takeUnless {
            it == SpecialGatewayType.WISNIOWSI
        } ?: SpecialGatewayType.UNKNOWN
}
