package com.drarefen.epos.models

/**
 * A service of the setup, known by its name.
 */
data class Service(val name: String)
