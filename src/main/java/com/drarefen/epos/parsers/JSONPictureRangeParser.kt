/*
 * Reads the parsed response object, copies its session, gateway and camera ids, then turns each
 * entry of its pictures array into a Picture tagged with those three ids. The base parse runs
 * first; an error response returns true with nothing read.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.Picture
import org.json.JSONArray
import java.io.InputStream

class JSONPictureRangeParser : JSONDefaultParser() {
    val pictures: MutableList<Picture> = ArrayList()

    var sessionId: String = ""
        private set

    var gatewayId: String = ""
        private set

    var cameraId: String = ""
        private set

    override fun parse(input: InputStream?): Boolean {
        if (!super.parse(input)) return false

        if (hasError()) return true

        mResponseObject?.also {
            // The ids are read before the array so every Picture built below receives them;
            // optString yields an empty string when a key is absent.
            sessionId = it.optString("sessionId")
            gatewayId = it.optString("gatewayId")
            cameraId = it.optString("cameraId")

            val picturesJSONArray: JSONArray? = it.optJSONArray("pictures")
            // A missing or empty pictures array adds nothing and still returns true.
            if (picturesJSONArray != null && picturesJSONArray.length() > 0) {
                run {
                    var i = 0
                    val len: Int = picturesJSONArray.length()
                    while (i < len) {
                        pictures.add(
                            Picture(
                                picturesJSONArray.optJSONObject(i),
                                cameraId,
                                sessionId,
                                gatewayId
                            )
                        )
                        i++
                    }
                }
            }
        }

        return true
    }

    /**
     * Internal method used to cleared up the parser from everything stored during parsing.
     */
    override fun clearHandler() {
        super.clearHandler()
        // parse only appends to pictures, so a parser reused without this clear keeps results from
        // earlier responses.
        pictures.clear()
    }
}
