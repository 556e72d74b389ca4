/*
 * Runtime-retained marker annotation for functions; it declares no parameters or behaviour.
 */
package com.drarefen.epos.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RestrictionPerSession {
}
