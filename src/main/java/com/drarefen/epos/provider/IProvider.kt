/*
 * A single-method factory that returns an implementation of T each time provide is called.
 */
package com.drarefen.epos.provider

/**
 * Gives the implementation to use for a request type (online or offline).
 */
interface IProvider<T> {
    fun provide(): T
}
