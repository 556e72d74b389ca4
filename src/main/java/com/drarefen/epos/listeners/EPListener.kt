package com.drarefen.epos.listeners

/**
 * Common type of the library's listeners (see the list helpers in
 * com.drarefen.epos.extension.listeners).
 */
interface EPListener
