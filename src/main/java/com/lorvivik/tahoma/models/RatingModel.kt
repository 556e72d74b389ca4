/*
 * Holds one rating entry and converts it to and from JSON. The keys are rating, comment, platform,
 * date and version. toString renders the JSON text.
 */
package com.lorvivik.tahoma.models

import org.json.JSONException
import org.json.JSONObject

class RatingModel {

    var rate: String = ""
    var comment: String? = null
    var platform: String? = null
    var date: String = ""
    var version: String = ""

    companion object {

        /**
         * Transform input json string into a RatingModel
         * @param json Json representing rating notation
         * @return RatingModel
         */
        @Throws(JSONException::class)
        fun fromJson(json: String): RatingModel {
            val rawObject = JSONObject(json)
            val ratingModel = RatingModel()
            // A missing rating gives "0". The other keys fall back to an empty string, so comment
            // and platform are never null after parsing.
            ratingModel.rate = rawObject.optString("rating", "0")
            ratingModel.comment = rawObject.optString("comment")
            ratingModel.platform = rawObject.optString("platform")
            ratingModel.date = rawObject.optString("date")
            ratingModel.version = rawObject.optString("version")
            return ratingModel
        }

        @Throws(JSONException::class)
        fun toJson(ratingModel: RatingModel?): JSONObject {
            val objet = JSONObject()
            // A null model yields an empty JSON object instead of throwing.
            if (ratingModel != null) {
                objet.put("rating", ratingModel.rate)
                // A null comment or platform removes the key, so the output omits it.
                objet.put("comment", ratingModel.comment)
                objet.put("platform", ratingModel.platform)
                objet.put("date", ratingModel.date)
                objet.put("version", ratingModel.version)
                return objet
            }
            return objet
        }
    }

    override fun toString(): String {
        try {
            return toJson(this).toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }
}
