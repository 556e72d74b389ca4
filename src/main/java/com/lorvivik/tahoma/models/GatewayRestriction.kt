/*
 * Pairs an integer type with a replaceable array of subtypes.
 */
package com.lorvivik.tahoma.models

class GatewayRestriction(val type: Int, vararg subtype: Int) {
    var subtype: IntArray = subtype
}
