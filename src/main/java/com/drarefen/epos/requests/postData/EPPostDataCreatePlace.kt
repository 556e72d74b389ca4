/*
 * Writes the three place fields into the JSON body once, at construction.
 */
package com.drarefen.epos.requests.postData

/**
 * Body of a place creation. A missing metadata is sent as an empty text.
 */
class EPPostDataCreatePlace(val type: String?, val label: String?, metadata: String?) : EPPostDataRaw() {
    val metadata: String = metadata ?: ""

    init {
        setValue("type", type)
        setValue("label", label)
        // This value is never null, so the metadata key is always sent.
        setValue("metadata", this.metadata)
    }
}
