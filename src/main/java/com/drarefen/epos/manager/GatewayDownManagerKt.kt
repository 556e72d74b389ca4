/*
 * Declares an empty class with no members or behavior.
 */
package com.drarefen.epos.manager

class GatewayDownManagerKt {
}
