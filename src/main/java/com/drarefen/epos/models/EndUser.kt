/*
 * Carries an end user's profile and converts it to and from JSON. The internal constructor reads
 * each field from a JSON object, and toJSON writes them back under the same keys, except that
 * allowUseOfEmailForCommercialPurpose is stored as "commercialMailAgreement". toJSON overrides the
 * Sendable member, and Serializable lets an instance be passed as a serialized object.
 */
package com.drarefen.epos.models

import androidx.annotation.Keep
import com.drarefen.epos.sendable.Sendable
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

@Keep
data class EndUser(
        val userId: String = "",
        val title: Int = 1,
        val firstName: String = "",
        val lastName: String = "",
        val email: String = "",
        val phoneNumber: String = "",
        val mobilePhone: String = "",
        val locale: String = "fr",
        val templateName: String = "",
        val oid: String = "",
        val emailValidated: Boolean = false,
        val allowUseOfEmailForCommercialPurpose: Boolean = false,
): Sendable, Serializable {
    /**
     * Absent string keys become empty strings and absent booleans false, so locale ends up empty,
     * not "fr", when missing. title is read as a string and parsed: a JSON 3 gives "3" and then 3,
     * an absent key gives 1, and a non-numeric value throws NumberFormatException.
     */
    internal constructor(jsonObject: JSONObject) : this(
        userId = jsonObject.optString("userId"),
        title = jsonObject.optString("title", "1").toInt(),
        firstName = jsonObject.optString("firstName"),
        lastName = jsonObject.optString("lastName"),
        email = jsonObject.optString("email"),
        phoneNumber = jsonObject.optString("phoneNumber"),
        mobilePhone = jsonObject.optString("mobilePhone"),
        locale = jsonObject.optString("locale"),
        templateName = jsonObject.optString("templateName"),
        oid = jsonObject.optString("oid"),
        emailValidated = jsonObject.optBoolean("emailValidated"),
        allowUseOfEmailForCommercialPurpose = jsonObject.optBoolean("commercialMailAgreement"),
    )

    /**
     * userId, title, locale and both booleans are always written; every other field is written
     * only when non-empty, so an empty value is left out rather than sent as "".
     */
    override fun toJSON(): String {
        val jsonObject = JSONObject()
        try {
            with(jsonObject) {
                put("userId", userId)
                put("title", title)
                put("locale", locale)
                put("commercialMailAgreement", allowUseOfEmailForCommercialPurpose)
                put("emailValidated", emailValidated)
                if (phoneNumber.isNotEmpty()) {
                    put("phoneNumber", phoneNumber)
                }
                if (mobilePhone.isNotEmpty()) {
                    put("mobilePhone", mobilePhone)
                }
                if (templateName.isNotEmpty()) {
                    put("templateName", templateName)
                }
                if (oid.isNotEmpty()) {
                    put("oid", oid)
                }
                if (firstName.isNotEmpty()) {
                    put("firstName", firstName)
                }
                if (lastName.isNotEmpty()) {
                    put("lastName", lastName)
                }
                if (email.isNotEmpty()) {
                    put("email", email)
                }
            }
        } catch (e: JSONException) {
            // After a JSONException the error is only printed, and the keys put so far are still
            // returned.
            e.printStackTrace()
        }
        return jsonObject.toString()
    }
}
