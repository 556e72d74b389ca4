/*
 * Reads a Zigbee network device's binding table, kept as a JSON array string in the
 * zigbee:BindingTableState state, and offers commands to refresh the binding and routing tables.
 * getBindedDevicesAddress parses the whole array into a map from source address to destinations,
 * while getAttribute looks only at the first entry. Both catch parse errors, print the stack trace
 * and fall back to what they have.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState

import org.json.JSONArray
import org.json.JSONObject

open class ZigbeeNetwork(obj: JSONObject) : Device(obj) {

    fun getMacAddress() =
        "core:MacAddress".attributeValue(this)

    fun refreshBindingTable(label: String) =
        applyWithCommand(DeviceCommandUtils.getCommandForRefreshBindingTable(), label)

    fun refreshRoutingTable(label: String): String? = applyWithCommand(
        DeviceCommandUtils.getCommandForRefreshRoutingTable(), label
    )

    // This returns a JSON array which contains binding informations in that format:
    // src_addr: Source Address
    // dest_addr: Destination Address
    // src_ep: Source end-point
    // cluster: Cluster ID
    val bindingTable: String?
        get() = "zigbee:BindingTableState".stateValue(this)

    /**
     * Returns the cluster field of the first binding entry, or -1 when the table is null, empty or
     * unparsable, or the first entry lacks the key.
     */
    fun getCluster() =
        getAttribute<Int>(KEY_CLUSTER, -1)

    override fun getStateFromCommandList(commandList: List<Command>) = listOf<DeviceState>()

    /**
     * Groups destination addresses by source address, keeping entries whose src_ep equals channel,
     * or all entries when channel is -1. Example: entries (ep 1, A→B), (ep 2, A→C) and (ep 1, A→B)
     * give {A=[B]} for channel 1 and {A=[B, C]} for -1, with the repeated B kept once.
     */
    fun getBindedDevicesAddress(channel: Int = -1): Map<String, List<String>> {
        val devices: MutableMap<String, MutableList<String>> = mutableMapOf()
        val bindingTable = bindingTable
        bindingTable?.let {
            if (it.isEmpty()) {
                return devices // if binding table is empty return empty map
            }
            try {
                val jsonArray = JSONArray(it)
                repeat(jsonArray.length()) { index ->
                    val jsonObject = jsonArray.getJSONObject(index)
                    // getInt and getString throw on a missing or mistyped key. This ends the loop
                    // through the catch below, so the map returned holds only the entries read
                    // before the bad one.
                    val channelApi = jsonObject.getInt(KEY_CHANNEL)
                    val srcAddr = jsonObject.getString(KEY_SOURCE_ADDRESS)
                    val destAddr = jsonObject.getString(KEY_DESTINATION_ADDRESS)
                    if (channel == -1 || channel == channelApi) {
                        if (devices[srcAddr] == null) {
                            devices[srcAddr] = mutableListOf()
                        }
                        // avoid to add the same device twice
                        if (devices[srcAddr]?.contains(destAddr) == false) {
                            devices[srcAddr]?.add(destAddr)
                        }
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        return devices
    }

    /**
     * Reads one key from the first array element only. isNull(0) is also true for an empty array,
     * so an empty table falls through to default, as does a missing key through opt returning
     * null.
     */
    private fun <T> getAttribute(key: String, default: T): T {
        this.bindingTable?.let {
            try {
                val jsonArray = JSONArray(it)
                if (jsonArray.isNull(0).not()) {
                    val jsonObject = jsonArray.getJSONObject(0)
                    return jsonObject.opt(key) as? T ?: default
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        return default
    }

    companion object {
        private const val KEY_CHANNEL = "src_ep"
        private const val KEY_SOURCE_ADDRESS = "src_addr"
        private const val KEY_DESTINATION_ADDRESS = "dest_addr"
        private const val KEY_CLUSTER = "cluster"
    }

}
