/*
 * Holds a device URL and a mutable list of commands, builds them from JSON or a Parcel, and writes
 * them back out as a JSON string. The commands list may be null: addCommand creates it on first
 * use, and toString, clone and writeToParcel each handle the null case. writeToParcel and
 * Creator.createFromParcel must keep the same field order.
 */
package com.drarefen.epos.models

import android.os.Parcel
import android.os.Parcelable

import com.drarefen.epos.sendable.Sendable
import com.drarefen.epos.sendable.SendableHelper

import org.json.JSONObject

class Action : Parcelable, Sendable, Cloneable {

    var deviceUrl: String

    /**
     * Null until set or until the first addCommand; the JSON constructor always sets a list, which
     * may be empty.
     */
    var commands: MutableList<Command>? = null
        // getCommands() and setCommands() below keep their own JVM names for Java callers.
        @JvmName("commandsValue") get
        @JvmName("commandsValue") set

    constructor(deviceUrl: String) {
        this.deviceUrl = deviceUrl
    }

    /**
     * A missing "deviceURL" gives an empty string, and a missing "commands" array gives an empty
     * mutable list, not null.
     */
    constructor(jsonObject: JSONObject) : this(deviceUrl = jsonObject.optString("deviceURL")) {
        this.commands = (jsonObject.optJSONArray("commands")?.let { array ->
            (0 until array.length()).map { index ->
                try {
                    // Builds each command through Command's JSONObject constructor; only
                    // NoSuchMethodException is caught, and that entry is dropped, so other
                    // reflection failures leave this constructor.
                    Command::class.java.getConstructor(JSONObject::class.java)
                        .newInstance(array.optJSONObject(index))
                } catch (e: NoSuchMethodException) {
                    null
                }
            }.filterNotNull()
        } ?: emptyList()).toMutableList()
    }

    /**
     * Returns the same list object as the property, only typed read-only, so callers share it.
     */
    fun getCommands(): List<Command>? {
        return this.commands
    }

    fun setCommands(commands: MutableList<Command>?) {
        this.commands = commands
    }

    /**
     * A null command is ignored but still creates the list, so after addCommand(null) commands is
     * empty rather than null.
     */
    fun addCommand(command: Command?) {
        if (this.commands == null) {
            this.commands = ArrayList<Command>()
        }
        if (command != null) {
            this.commands!!.add(command)
        }
    }

    /**
     * The output takes the form { "deviceURL" : "<url>" ,\n"commands" : <list from
     * SendableHelper.formatSendables>}.
     */
    override fun toJSON(): String {
        val actionString = StringBuffer()
            .append(String.format("{ \"deviceURL\" : \"%s\" ,\n", deviceUrl))
            .append("\"commands\" : ").append(SendableHelper.formatSendables(commands))
            .append("}")
            .toString()
        return actionString
    }

    override fun toString(): String {
        if (this.commands !== null) {
            return "$commands" + "@" + deviceUrl
        }
        return super.toString()
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // create a copy of current object
        val action = Action(deviceUrl)
        // Copies each command by its own clone; an empty or null list leaves the copy's commands
        // null, since addCommand is never called.
        commands?.forEach { action.addCommand((it as Command).clone() as Command) }

        return action
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * deviceUrl, then the commands, each with its parameters' types and values, in the order that
     * createFromParcel reads them. An Action with no commands is rebuilt with null commands.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceUrl)
        // The count goes first so that the reader knows how many commands follow.
        dest.writeInt(commands?.size ?: 0)
        commands?.forEach { command ->
            dest.writeString(command.commandName)
            dest.writeInt(command.parameters.size)
            command.parameters.forEach {
                dest.writeString(it.type.toString())
                // Writes objectValue's text when present, otherwise value; the reader only calls
                // setValue, so an object value comes back as its string form.
                dest.writeString(it.objectValue?.toString() ?: it.value)
            }
            // Written as 1 or 0; the reader treats any non-zero as true.
            dest.writeInt(if (command.isDynamic) 1 else 0)
            dest.writeString(command.authentication)
            dest.writeInt(command.delay)
        }
    }

    class Creator : Parcelable.Creator<Action> {
        override fun createFromParcel(parcel: Parcel): Action {
            return Action(parcel.readString()!!).apply {
                repeat(parcel.readInt()) {
                    // Kotlin evaluates these arguments left to right, which matches the write
                    // order: name, parameter count, each type and value pair, dynamic flag,
                    // authentication, delay.
                    addCommand(Command(parcel.readString()!!, MutableList(parcel.readInt()) {
                        CommandParameter().apply {
                            setType(CommandParameter.Type.fromString(parcel.readString()))
                            setValue(parcel.readString())
                        }
                    }, parcel.readInt() != 0, parcel.readString()!!, parcel.readInt()))
                }
            }
        }

        override fun newArray(size: Int): Array<Action?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposed as a static field through JvmField, where Android's Parcelable machinery looks
         * for CREATOR.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Action> = Creator()
    }
}
