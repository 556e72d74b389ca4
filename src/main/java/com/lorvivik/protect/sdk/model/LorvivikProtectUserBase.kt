/*
 * Holds a user's profile as mutable properties with empty or fixed defaults, mapped to snake_case
 * JSON keys through @Json, and derives a display name and a Locale from those properties.
 */
package com.lorvivik.protect.sdk.model

import android.text.TextUtils
import com.lorvivik.protect.sdk.Utils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Locale

@JsonClass(generateAdapter = true)
open class LorvivikProtectUserBase<S : LorvivikProtectSite> {
    @Json(name = "user_id")
    var userId: String = ""

    var username: String = ""

    var firstname: String = ""

    var lastname: String = ""

    @Json(name = "display_name")
    var displayNameField: String = ""

    var gender: String = ""

    var locale: String = ""

    var phone: String = ""

    @Json(name = "activated")
    var isActivated: Boolean = true

    @Json(name = "type_user")
    var typeUser: String = ""

    @Json(name = "invited_by")
    var invitedBy: String = ""

    @Json(name = "photo_id")
    var photoId: String = ""

    @Json(name = "is_legacy_hcs")
    var isLegacyHcs: Boolean = false

    @Json(name = "alexa_selected_site_id")
    open var alexaSelectedSiteId: String = ""

    @Json(name = "created_at")
    var createdAt: String = ""

    /**
     * Prefers display_name, then firstname with lastname appended after a space when it is
     * present, then username; for example, firstname "A" with an empty lastname gives "A".
     */
    fun getDisplayName(): String = when {
        !TextUtils.isEmpty(displayNameField) -> displayNameField
        !TextUtils.isEmpty(firstname) -> if (TextUtils.isEmpty(lastname)) {
            firstname
        } else {
            "$firstname $lastname"
        }
        else -> username
    }

    /**
     * An empty locale, or one that Utils.toLocale rejects with IllegalArgumentException, falls
     * back to the device default Locale.
     */
    fun getLocaleObject(): Locale = if (TextUtils.isEmpty(locale)) {
        Locale.getDefault()
    } else {
        try {
            Utils.toLocale(locale)
        } catch (ignored: IllegalArgumentException) {
            Locale.getDefault()
        }
    }
}
