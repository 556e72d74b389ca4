package com.drarefen.epos.models

import org.json.JSONObject

/**
 * Represents the HistoryExecution class used in the dashboard when we
 * have a dashboard history execution
 */
open class HistoryExecution() : DashBoardEntry(), Cloneable {
    var state: String = ""
    var type: String = ""
    var subType: String = ""
    var metaData: String = ""
    var actionGroupOid: String = ""
    var actionGroupMetaData: String = ""
    var source: String = ""
        protected set
    /**
     * Stays null until a command is added or a list is set, so callers of getHistoryCommand must
     * handle null.
     */
    var historyCommand: MutableList<HistoryCommand>? = null
        // getHistoryCommand() and setHistoryCommand() below keep their own JVM names for Java callers.
        @JvmName("historyCommandValue") get
        @JvmName("historyCommandValue") set

    companion object {
        const val TYPE_PLANNING = "Planning"
        const val TYPE_WEEKLY_PLANNING = "Weekly planning"
        const val TYPE_IMMEDIATE_EXECUTION = "Immediate execution"
        const val TYPE_RAW_TRIGGER = "Raw trigger"
        const val SUB_TYPE_MANUAL_CONTROL = "MANUAL_CONTROL"
        const val SUB_TYPE_ACTION_GROUP = "ACTION_GROUP"
        const val SUB_TYPE_TIME_TRIGGER = "TIME_TRIGGER"
    }

    /**
     * Object.clone copies fields shallowly, so the clone shares the same command list as the
     * original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Instantiates a new History execution using the [JSONObject] argument.
     *
     * @param jsonObject the json object containing the information about History execution.
     */
    constructor(jsonObject: JSONObject?) : this() {
        // A null object leaves every field at its empty default.
        if (jsonObject == null) {
            return;
        }
        this.id = jsonObject.optString("id")
        this.time = jsonObject.optLong("eventTime")
        this.state = jsonObject.optString("state")
        this.type = jsonObject.optString("executionType")
        this.subType = jsonObject.optString("executionSubType")
        this.label = jsonObject.optString("label")
        this.metaData = jsonObject.optString("metaData")
        this.source = jsonObject.optString("source", "")
        this.actionGroupOid = jsonObject.optString("actionGroupOID")
        this.actionGroupMetaData = jsonObject.optString("actionGroupMetadata")
    }

    //Adds a command to the list of commands
    fun addCommand(command: HistoryCommand) {
        if (historyCommand == null) {
           historyCommand = ArrayList()
        }
        historyCommand?.add(command)
    }

    /**
     * Adds all the commands to the history command list
     *
     * @param commands
     */
    fun addCommands(commands: List<HistoryCommand>?) {
        if (commands == null) {
            return
        }
        if (historyCommand == null) {
            historyCommand = ArrayList()
        }
        historyCommand?.addAll(commands)
    }

    //Clears the command list
    fun clearCommands() {
        // Does nothing while the list is still null, and leaves it null.
        historyCommand?.clear()
    }

    fun getHistoryCommand(): List<HistoryCommand>? {
        // Returns the live list, not a copy, so later adds and clears are visible through it.
        return historyCommand
    }

    fun setHistoryCommand(historyCommand: MutableList<HistoryCommand>) {
        // Stores the caller's list itself, so later changes by either side affect both.
        this.historyCommand = historyCommand
    }


    /**
     * Checks if the two History execution entries are the same using their IDs
     *
     * @param other another object to compare with
     * @return the object is the same as this instance (true or false)
     */
    override fun equals(other: Any?): Boolean {
        if (other is HistoryExecution) {
            // Two entries are equal when their ids match ignoring case, whatever their other
            // fields hold.
            if (other.id.equals(id, ignoreCase = true)) {
                return true
            }
        }
        return false
    }
}
