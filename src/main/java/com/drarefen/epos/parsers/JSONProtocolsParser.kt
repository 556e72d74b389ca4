/*
 * Maps each integer in the response array to a Protocol through Protocol.fromId.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.Protocol
import java.io.InputStream

/**
 * Parses a list of protocol ids into [Protocol] values.
 */
class JSONProtocolsParser : JSONDefaultParser() {

    private val protocols = mutableListOf<Protocol>()

    fun getProtocols(): List<Protocol> = protocols

    override fun parse(input: InputStream?): Boolean {
        if (!super.parse(input)) return false
        if (hasError()) return true

        protocols.clear()
        // Unlike the other list parsers, this one returns false for a body that is not an array,
        // after the list has already been cleared.
        val array = mResponseArray ?: return false
        for (i in 0 until array.length()) {
            // An entry that is not numeric is read as 0 before it is mapped.
            protocols.add(Protocol.fromId(array.optInt(i)))
        }
        return true
    }
}
