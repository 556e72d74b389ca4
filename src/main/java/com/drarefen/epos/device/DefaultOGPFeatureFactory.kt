package com.drarefen.epos.device

import kotlin.reflect.KClass

/**
 * EPOS default feature factory.
 * Resolves a feature name to its class in the feature package, or null if none exists.
 */
class DefaultOGPFeatureFactory : OGPFeatureFactory() {
    override fun getFeature(featureName: String): KClass<*>? {
        return try {
            // Only the first letter is upper-cased, so "thermostat" resolves to
            // feature.ThermostatFeature. Any lookup failure is printed and yields null.
            Class.forName("com.drarefen.epos.device.feature." + featureName.capitalize() + "Feature").kotlin
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
