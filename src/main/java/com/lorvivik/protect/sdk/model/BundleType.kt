/*
 * Renaming or reformatting a constant changes the JSON value it reads and writes.
 */
package com.lorvivik.protect.sdk.model

/**
 * Kind of ILO bundle. Constant names are the JSON values, as Moshi's enum adapter matches them
 * exactly; an unlisted value fails parsing.
 */
enum class BundleType {
    standard,
    premium,
}
