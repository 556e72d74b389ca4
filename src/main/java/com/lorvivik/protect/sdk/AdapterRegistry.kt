/*
 * Creates a Moshi adapter for the given class and stores it in the caller's map under someKey,
 * replacing any earlier entry for that key.
 */
package com.lorvivik.protect.sdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

object AdapterRegistry {
    @JvmStatic
    fun registerAdapter(
        moshi: Moshi,
        device: Class<*>,
        type: String,
        adapterDictionary:
        HashMap<String, JsonAdapter<*>>,
        someKey: String
    ) {
        adapterDictionary[someKey] = moshi.adapter(device)
    }
}
