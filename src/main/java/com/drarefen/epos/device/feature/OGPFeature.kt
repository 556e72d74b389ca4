package com.drarefen.epos.device.feature

/**
 * Common type of the OGP features a device implements.
 */
interface OGPFeature
