package com.drarefen.epos.enums

/**
 * [ISubtype] Subtype
 */
interface ISubtype {
    /**
     * subType
     */
    val subType: Int

    /**
     * Generic subtype
     */
    object None : ISubtype {
        /**
         * A fixed -1 lets callers tell the generic subtype apart from specific ones.
         */
        override val subType: Int = -1
    }
}
