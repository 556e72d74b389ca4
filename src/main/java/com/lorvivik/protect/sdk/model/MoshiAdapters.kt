package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.GenericArrayType

abstract class MoshiAdapters {
    companion object {
        @JvmStatic
        fun <T> createGenericArrayAdapter(
            moshi: Moshi,
            type: GenericArrayType,
            fieldName: String,
            description: String
        ): JsonAdapter<T> {
            // The unchecked cast lets callers hold the adapter as JsonAdapter of their array type.
            // Values passed to it must still match the array type given, or the cast fails at
            // runtime.
            @Suppress("UNCHECKED_CAST")
            return moshi.adapter<GenericArrayType>(
                type,
                emptySet<Annotation>(),
                fieldName
            ) as JsonAdapter<T>
        }
    }
}
