/*
 * Reads a response object into two lists: setup users from "thirdPartyModelSetupUsers" and
 * activated models from "activatedModels". A base parse failure returns false, while a reported
 * error or a missing response object returns true and leaves the lists untouched. clearHandler
 * empties both lists along with the base state, so rows from one response don't mix into the next.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.ActivatedThirdPartyModel
import com.drarefen.epos.models.ThirdPartyModelSetupUser
import java.io.InputStream

class JSONActivatedThirdPartyModelParser : JSONDefaultParser() {
    val thirdPartyModelSetupUsers: MutableList<ThirdPartyModelSetupUser> = mutableListOf()
    val activatedThirdPartyModels: MutableList<ActivatedThirdPartyModel> = mutableListOf()

    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        }
        if (hasError()) {
            return true
        }
        if (mResponseObject == null) {
            return true
        }
        // optJSONArray yields null for a missing or non-array value, so either key may be absent
        // and its list simply gets no rows.
        val thirdPartyModelUserList = mResponseObject!!.optJSONArray("thirdPartyModelSetupUsers")
        thirdPartyModelUserList?.let { jsonResponse ->
            val length = jsonResponse.length()
            for (i in 0 until length) {
                val row = jsonResponse.optJSONObject(i)
                thirdPartyModelSetupUsers.add(ThirdPartyModelSetupUser(row))
            }
        }
        val activatedThirdPartyModelList = mResponseObject!!.optJSONArray("activatedModels")
        activatedThirdPartyModelList?.let { jsonResponse ->
            val length = jsonResponse.length()
            for (i in 0 until length) {
                val row = jsonResponse.optJSONObject(i)
                activatedThirdPartyModels.add(ActivatedThirdPartyModel(row))
            }
        }
        return true
    }

    override fun clearHandler() {
        super.clearHandler()
        thirdPartyModelSetupUsers.clear()
        activatedThirdPartyModels.clear()
    }
}
