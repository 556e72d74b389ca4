package com.lorvivik.tahoma.models

/**
 *
 * This model is the objet used in the first screen
 * It represent the grid cell of the grid
 */
class GridMenuItem(val name: String, val bitmap: Int, val alpha: Float, val identifier: Int)
