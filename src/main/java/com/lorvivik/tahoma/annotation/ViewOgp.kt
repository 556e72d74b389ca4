/*
 * Runtime-retained marker annotation with no members, so reflection can detect it.
 */
package com.lorvivik.tahoma.annotation

@Retention(AnnotationRetention.RUNTIME)
annotation class ViewOgp
