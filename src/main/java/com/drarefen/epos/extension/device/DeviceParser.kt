package com.drarefen.epos.extension.device

import android.text.TextUtils
import com.drarefen.epos.enums.UiClassifier
import com.drarefen.epos.models.DeviceAttribute
import com.drarefen.epos.models.DeviceCommandDefinition
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.DeviceStateDefinition
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONObject

object DeviceParser {
    /**
     * Parses the device URL from the provided JSON object.
     *
     * @param jsonObject JSON object containing device data.
     * @return The parsed device URL, or an empty string if not present.
     */
    @JvmStatic
    fun parseDeviceUrl(jsonObject: JSONObject?): String {
        // optString never returns null, so the elvis fallback only covers a null jsonObject; a
        // missing key already yields an empty string.
        return jsonObject?.optString("deviceURL") ?: ""
    }

    /**
     * Parses the controllable name from the provided JSON object.
     *
     * @param jsonObject JSON object containing device data.
     * @return The parsed controllable name, or an empty string if not present.
     */
    @JvmStatic
    fun parseControllable(jsonObject: JSONObject?): String {
        return jsonObject?.optString("controllableName") ?: ""
    }

    /**
     * Extracts the widget name from the provided JSON object, if available.
     *
     * @param jsonObject JSON object containing device data.
     * @return The widget name, or an empty string if not found.
     */
    @JvmStatic
    fun parseWidgetName(jsonObject: JSONObject?): String {
        if (jsonObject == null) return ""
        // A non-empty top-level "widget" wins, and "definition.widgetName" is read only when it is
        // missing or empty.
        var widgetName = jsonObject.optString("widget")
        if (TextUtils.isEmpty(widgetName)) {
            val jsonDefinition = jsonObject.optJSONObject("definition")
            widgetName = jsonDefinition?.optString("widgetName") ?: ""
        }
        return widgetName
    }

    /**
     * Extracts the UI class name from the provided JSON object, if available.
     *
     * @param jsonObject JSON object containing device data.
     * @return The UI class name, or an empty string if not found.
     */
    @JvmStatic
    fun parseUiClassName(jsonObject: JSONObject?): String {
        if (jsonObject == null) return ""
        var uiClass = jsonObject.optString("uiClass")
        // Same precedence as the widget name: a non-empty top-level "uiClass" wins over
        // "definition.uiClass".
        if (TextUtils.isEmpty(uiClass)) {
            val jsonDefinition = jsonObject.optJSONObject("definition")

            uiClass = jsonDefinition?.optString("uiClass") ?: ""
        }
        return uiClass
    }

    /**
     * Parses a JSON array of device states into a list of [DeviceState] objects.
     *
     * @param jsonState JSON array containing device state data.
     * @return A list of parsed [DeviceState] objects, or an empty list if [jsonState] is null.
     */
    @JvmStatic
    fun parseDeviceStates(jsonState: JSONArray?): List<DeviceState> {
        if (jsonState == null) return emptyList()
        val states = ArrayList<DeviceState>(jsonState.length())
        for (i in 0 until jsonState.length()) {
            // Entries that are not objects come back as null and are still passed on, so the
            // result always has one state per array entry.
            val jsonObject = jsonState.optJSONObject(i)
            states.add(DeviceState(jsonObject))
        }
        return states
    }

    /**
     * Parses a JSON array of device attributes into a list of [DeviceAttribute] objects.
     *
     * @param jsonAttributes JSON array containing device attribute data.
     * @return A list of parsed [DeviceAttribute] objects, or an empty list if [jsonAttributes] is null.
     */
    @JvmStatic
    fun parseDeviceAttributes(jsonAttributes: JSONArray?): List<DeviceAttribute> {
        if (jsonAttributes == null) return emptyList()
        val attributes = ArrayList<DeviceAttribute>(jsonAttributes.length())
        for (i in 0 until jsonAttributes.length()) {
            val jsonObject = jsonAttributes.optJSONObject(i)
            // Unlike states, entries that are not objects are dropped, so list positions may not
            // match array indices.
            if (jsonObject != null) {
                attributes.add(DeviceAttribute(jsonObject))
            }
        }
        return attributes
    }

    /**
     * Parses a JSON object to extract command definitions as a list of [DeviceCommandDefinition] objects.
     *
     * @param jsonDefinition JSON object containing command definitions.
     * @return A list of parsed [DeviceCommandDefinition] objects, or an empty list if none are present.
     */
    @JvmStatic
    fun parseDeviceCommandDefinition(jsonDefinition: JSONObject?): List<DeviceCommandDefinition> {
        if (jsonDefinition == null) return emptyList()
        // A missing "commands" key, or one that is not an array, gives an empty list.
        val jsonCommands =
            jsonDefinition.optJSONArray("commands") ?: return emptyList()

        val list = ArrayList<DeviceCommandDefinition>()
        for (i in 0 until jsonCommands.length()) {
            // Entries that are not objects become an empty object, so the result length always
            // equals the array length.
            val jsonCommand = jsonCommands.optJSONObject(i) ?: JSONObject()
            list.add(DeviceCommandDefinition(jsonCommand))
        }
        return list
    }

    /**
     * Parses a JSON object to extract state definitions as a list of [DeviceStateDefinition] objects.
     *
     * @param jsonDefinition JSON object containing state definitions.
     * @return A list of parsed [DeviceStateDefinition] objects, or an empty list if none are present.
     */
    @JvmStatic
    fun parseDeviceStateDefinition(jsonDefinition: JSONObject?): List<DeviceStateDefinition> {
        if (jsonDefinition == null) return emptyList()
        val jsonStates =
            jsonDefinition.optJSONArray("states") ?: return emptyList()

        val list = ArrayList<DeviceStateDefinition>()
        for (i in 0 until jsonStates.length()) {
            // Non-object entries become an empty object, keeping one definition per array entry.
            val jsonState = jsonStates.optJSONObject(i) ?: JSONObject()
            list.add(DeviceStateDefinition(jsonState))
        }
        return list
    }

    @JvmStatic
    fun parseUiClassifier(jsonDefinition: JSONObject?): List<UiClassifier> {
        // Entries are read with optString, so non-string entries reach fromString as text and the
        // result keeps one classifier per entry.
        val jsonClassifiers =
            jsonDefinition?.optJSONArray("uiClassifiers") ?: return emptyList()

        return jsonClassifiers
            .loopAsString { jsonItem ->
                UiClassifier.fromString(jsonItem)
            }
    }
}
