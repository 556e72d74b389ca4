package com.lorvivik.tahoma.models

import android.util.Log
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import org.json.JSONException
import org.json.JSONObject

/**
 * Represent a shortcut
 */

class TShortcut {


    /**
     * One of TYPE_DEVICE, TYPE_SCENARIO, TYPE_SENSOR or TYPE_ACTION
     */
    val type: Int
    private var name: String
    /**
     * OID of the shortcut target
     */
    val oid: String
    /**
     * action only for TYPE_ACTION
     */
    var action: Action? = null

    /**
     * Default constructor
     *
     * @param oid  OID
     * @param type Type (action, scenario, device or sensor)
     */
    constructor(oid: String, type: Int) {
        this.type = type
        this.oid = oid
        // name has no setter, so shortcuts built this way serialize with an empty name.
        name = ""
        this.action = null
    }

    /**
     * De-serializer constructor
     *
     * @param jsonObject Json representation
     */
    constructor(jsonObject: JSONObject) {
        // Missing name or OID read as empty strings and a missing type as 0, the same value as
        // TYPE_DEVICE.
        name = jsonObject.optString(SHORTCUT_NAME)
        type = jsonObject.optInt(SHORTCUT_TYPE)
        oid = jsonObject.optString(SHORTCUT_OID)
        try {
            if (type == TYPE_ACTION) {
                // The action value is read as a string and parsed again into its own object.
                val actionObject = JSONObject(jsonObject.getString(SHORTCUT_ACTION))
                // Only the first command is kept; any further commands are ignored.
                val command = Command(actionObject.getJSONArray("commands").getJSONObject(0))
                this.action = Action(actionObject.getString("deviceURL"))
                this.action!!.addCommand(command)
            }
        } catch (e: JSONException) {
            // A malformed action is logged and leaves action null while name, type and oid keep
            // their parsed values.
            Log.w(TAG, "", e)
        }

    }

    /**
     * Serializer
     *
     * @return Json Representation
     */
    fun getJson(): Any {
        val jsonObject = JSONObject()

        try {
            jsonObject.put(SHORTCUT_NAME, name)
            jsonObject.put(SHORTCUT_TYPE, type)
            jsonObject.put(SHORTCUT_OID, oid)
            // An action shortcut whose action is not set is serialized without the action field.
            if (type == TYPE_ACTION) {
                this.action?.let { jsonObject.put(SHORTCUT_ACTION, it.toJSON()) }
            }
        } catch (e: JSONException) {
            Log.w(TAG, "", e)
        }

        return jsonObject
    }


    companion object {
        val TYPE_DEVICE = 0
        val TAG = "TShortcut"
        val TYPE_SCENARIO = 1
        val TYPE_SENSOR = 2
        val TYPE_ACTION = 3

        // base information
        private val SHORTCUT_NAME = "name"
        private val SHORTCUT_TYPE = "type"
        private val SHORTCUT_OID = "OID"
        private val SHORTCUT_ACTION = "action"
    }
}
