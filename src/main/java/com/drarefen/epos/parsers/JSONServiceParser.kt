package com.drarefen.epos.parsers

import com.drarefen.epos.models.Service
import java.io.InputStream

/**
 * Json parser used to extract an array of [Service]
 */
class JSONServiceParser : JSONDefaultParser() {

    val services: MutableList<Service> = ArrayList<Service>()

    /**
     * Parse the remote response and construct the object from it.
     *
     * @param input InputStream related to the remote response
     *
     * @return true if the request was successful, false otherwise.
     */
    override fun parse(input: InputStream?): Boolean {
        if (!super.parse(input)) return false

        if (hasError()) return true

        // Every entry must be an object. getJSONObject throws on anything else, unlike the
        // optJSONObject used by the other parsers.
        for (i in 0 until this@JSONServiceParser.mResponseArray.length()) {

            this@JSONServiceParser.mResponseArray.getJSONObject(i)?.let { servicesJson ->
                services.add(Service(servicesJson.optString("name")))
            }
        }

        return true
    }

}
