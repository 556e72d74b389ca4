package com.drarefen.epos.device

import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.toSafeJSONArray
import org.json.JSONObject

/**
 * Interface describing a OGP device.
 * It's the structure provider where every OGP device can have access to the Features of the device.
 */
interface IOGPDevice {

    /**
     * Get all Features of this Device.
     * @return List of Feature
     */
    fun getFeatures(): List<Feature> {
        // The cast means any implementer that is not a Device throws ClassCastException here. The
        // attribute is re-read and re-parsed on every call, so each hasFeature,
        // isFeatureCommandLess and isFeatureStateLess check pays that cost again.
        val array = "ogp:Features".attributeValue(this as Device).toSafeJSONArray()
        val list = arrayListOf<Feature>()
        repeat(array.length()) { i ->
            val obj = array.optJSONObject(i) ?: JSONObject()
            list.add(Feature(obj))
        }
        return list
    }

    /**
     * Determine if the Device has the following [Feature] defined by its [Feature.name].
     * @return True if the Device has the [Feature] defined by its [Feature.name], false otherwise.
     */
    fun hasFeature(feature: Feature): Boolean = hasFeature(feature.name)

    /**
     * Determine if the Device has the following [Feature] defined by its [Feature.name] name.
     * @param featureName name of the Feature
     * @return True if the Device has the Feature, false otherwise.
     */
    fun hasFeature(featureName: String): Boolean = getFeatures().any { it.name == featureName }

    /**
     * Determine if the Feature is command less.
     * See [Feature.commandLess] for more information.
     * @param featureName name of the Feature
     * @return True if the Feature is defined as Command-Less for this device.
     */
    fun isFeatureCommandLess(featureName: String): Boolean =
        getFeatures().any { it.name == featureName && it.commandLess }

    /**
     * Determine if the Feature is state less.
     * See [Feature.stateLess] for more information.
     * @param featureName name of the Feature
     * @return True if the Feature is defined as State-Less for this device.
     */
    fun isFeatureStateLess(featureName: String): Boolean =
        getFeatures().any { it.name == featureName && it.stateLess }
}
