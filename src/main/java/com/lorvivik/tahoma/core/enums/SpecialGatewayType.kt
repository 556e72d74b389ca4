/*
 * Maps special gateway brands to type and subtype codes, with UNKNOWN as the fallback for any
 * lookup that fails. Lookups go either by brand name, ignoring case, or by subtype alone, and
 * toString returns the brand name.
 */
package com.lorvivik.tahoma.core.enums

enum class SpecialGatewayType(var brandName: String, var type: Int, var subtype: Int) {
    MONSIEUR_STORE("MONSIEUR_STORE", -1, 11),
    A_VENIR("A_VENIR", -1, 12),
    WISNIOWSI("WISNIOWSI", -1, 8),
    TRYBA("TRYBA", -1, 17),
    VELFAC("VELFAC", 29, 19),
    RATIONEL("RATIONEL", 29, 20),
    UNKNOWN("", -1, 0);

    override fun toString(): String {
        return brandName
    }

    companion object {
        @JvmStatic
        fun fromString(brandName: String?): SpecialGatewayType {
            if (brandName != null) {
                for (type in values()) {
                    if (brandName.equals(
                            type.brandName,
                            ignoreCase = true
                        )
                    ) {
                        return type
                    }
                }
                return UNKNOWN
            }
            return UNKNOWN
        }

        @JvmStatic
        fun fromTypeSubtype(subtype: Int): SpecialGatewayType {
            // Zero and negative values return UNKNOWN at once. Otherwise the first constant with
            // an equal subtype wins, so 19 gives VELFAC and an unlisted 5 falls through to
            // UNKNOWN.
            if (subtype <= 0) {
                return UNKNOWN
            }
            for (type in values()) {
                if (type.subtype == subtype) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
