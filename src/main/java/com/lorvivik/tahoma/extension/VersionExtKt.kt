/*
 * Reads this app's version code and name from its own package info on every access.
 */
package com.lorvivik.tahoma.extension

import android.content.Context

val Context.versionCode: Int
    get() = packageManager.getPackageInfo(packageName, 0).versionCode

val Context.versionName: String
    get() = packageManager.getPackageInfo(packageName, 0).versionName
