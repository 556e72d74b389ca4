package com.drarefen.epos.device.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * Marks a class as an OGP data model, with an optional version.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.CLASS
)
/**
 * Kept in source only; the version is not available at runtime.
 */
annotation class OGPDataModel(val version: String = "")
