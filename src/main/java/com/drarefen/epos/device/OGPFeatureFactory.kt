package com.drarefen.epos.device

import kotlin.reflect.KClass

/**
 * Resolves an OGP feature name to the feature's class.
 */
abstract class OGPFeatureFactory {
    /**
     * @param featureName the name of the feature, as the device lists it.
     * @return the feature's class, or null when no class stands for that name.
     */
    abstract fun getFeature(featureName: String): KClass<*>?
}
