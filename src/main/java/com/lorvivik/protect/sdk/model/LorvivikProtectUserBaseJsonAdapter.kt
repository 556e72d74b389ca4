/*
 * Reads and writes LorvivikProtectUserBase as a JSON object with fifteen snake_case keys. fromJson
 * collects each key it finds into a nullable local, then creates an instance with its declared
 * defaults and overwrites only the properties whose keys appeared, so absent keys keep the
 * defaults instead of failing. toJson writes all fifteen keys in a fixed order. The type argument
 * S is checked in the constructor but is not used when reading or writing.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class LorvivikProtectUserBaseJsonAdapter<S : LorvivikProtectSite> : JsonAdapter<LorvivikProtectUserBase<S>> {
    private val options: JsonReader.Options

    private val stringAdapter: JsonAdapter<String>

    private val booleanAdapter: JsonAdapter<Boolean>

    /**
     * Moshi passes the type arguments of LorvivikProtectUserBase<S>; exactly one is required, and
     * any other count throws IllegalArgumentException from require.
     */
    constructor(moshi: Moshi, types: Array<Type>) : super() {
        require(types.size == 1) {
                    "TypeVariable mismatch: Expecting 1 type for generic type variables [S], but received ${types.size}"
                }
        // Key order defines the indices 0 to 14 matched by the when in fromJson, so inserting or
        // reordering a key means shifting those branches.
        this.options = JsonReader.Options.of("user_id", "username", "firstname", "lastname",
                "display_name", "gender", "locale", "phone", "activated", "type_user",
                "invited_by", "photo_id", "is_legacy_hcs", "alexa_selected_site_id", "created_at")

        // One String adapter serves all thirteen string properties and one Boolean adapter serves
        // both flags; both come from the given Moshi, so adapters registered there apply.
        stringAdapter = moshi.adapter(String::class.java, emptySet(), "userId")

        booleanAdapter = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isActivated")
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("LorvivikProtectUserBase").append(')')
    }

    override fun fromJson(reader: JsonReader): LorvivikProtectUserBase<S> {
        reader.beginObject()
        // These stay null until their key is seen, so a null after the loop means the default is
        // kept, not that the JSON held null.
        var userId: String? = null
        var username: String? = null
        var firstname: String? = null
        var lastname: String? = null
        var displayNameField: String? = null
        var gender: String? = null
        var locale: String? = null
        var phone: String? = null
        var isActivated: Boolean? = null
        var typeUser: String? = null
        var invitedBy: String? = null
        var photoId: String? = null
        var isLegacyHcs: Boolean? = null
        var alexaSelectedSiteId: String? = null
        var createdAt: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with a JSON null throws rather than falling back to the default,
                // so null and absent are handled differently.
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
                        reader)
                1 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
                        "username", reader)
                2 -> firstname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstname",
                        "firstname", reader)
                3 -> lastname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastname",
                        "lastname", reader)
                4 -> displayNameField = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "displayNameField", "display_name", reader)
                5 -> gender = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender", "gender",
                        reader)
                6 -> locale = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locale", "locale",
                        reader)
                7 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
                        reader)
                8 -> isActivated = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActivated",
                        "activated", reader)
                9 -> typeUser = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeUser",
                        "type_user", reader)
                10 -> invitedBy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("invitedBy",
                        "invited_by", reader)
                11 -> photoId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photoId",
                        "photo_id", reader)
                12 -> isLegacyHcs = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLegacyHcs",
                        "is_legacy_hcs", reader)
                13 -> alexaSelectedSiteId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "alexaSelectedSiteId", "alexa_selected_site_id", reader)
                14 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                        "created_at", reader)
                -1 -> {
                    // selectName returns -1 for a key not in options; the name and its whole value
                    // are skipped, so unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace after the loop and before the instance is built.
        reader.endObject()
        // The instance starts with its declared defaults, for example isActivated true and
        // isLegacyHcs false, and each ?: below keeps them when that key was absent; {"activated":
        // false} yields isActivated false with every string left as "".
        val result = LorvivikProtectUserBase<S>()
        result.userId = userId ?: result.userId
        result.username = username ?: result.username
        result.firstname = firstname ?: result.firstname
        result.lastname = lastname ?: result.lastname
        result.displayNameField = displayNameField ?: result.displayNameField
        result.gender = gender ?: result.gender
        result.locale = locale ?: result.locale
        result.phone = phone ?: result.phone
        result.isActivated = isActivated ?: result.isActivated
        result.typeUser = typeUser ?: result.typeUser
        result.invitedBy = invitedBy ?: result.invitedBy
        result.photoId = photoId ?: result.photoId
        result.isLegacyHcs = isLegacyHcs ?: result.isLegacyHcs
        result.alexaSelectedSiteId = alexaSelectedSiteId ?: result.alexaSelectedSiteId
        result.createdAt = createdAt ?: result.createdAt
        return result
    }

    override fun toJson(writer: JsonWriter, value_: LorvivikProtectUserBase<S>?) {
        // A null value throws instead of emitting JSON null; wrapping the adapter with nullSafe()
        // handles null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, including empty strings and false flags, so the output always
        // carries all fifteen keys and reads back through fromJson to the same values.
        writer.beginObject()
        writer.name("user_id")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.name("firstname")
        stringAdapter.toJson(writer, value_.firstname)
        writer.name("lastname")
        stringAdapter.toJson(writer, value_.lastname)
        writer.name("display_name")
        stringAdapter.toJson(writer, value_.displayNameField)
        writer.name("gender")
        stringAdapter.toJson(writer, value_.gender)
        writer.name("locale")
        stringAdapter.toJson(writer, value_.locale)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("activated")
        booleanAdapter.toJson(writer, value_.isActivated)
        writer.name("type_user")
        stringAdapter.toJson(writer, value_.typeUser)
        writer.name("invited_by")
        stringAdapter.toJson(writer, value_.invitedBy)
        writer.name("photo_id")
        stringAdapter.toJson(writer, value_.photoId)
        writer.name("is_legacy_hcs")
        booleanAdapter.toJson(writer, value_.isLegacyHcs)
        writer.name("alexa_selected_site_id")
        stringAdapter.toJson(writer, value_.alexaSelectedSiteId)
        writer.name("created_at")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }
}
