/*
 * Represents a named group of actions together with its notification settings and the email, phone
 * and push targets to notify. Instances come from a JSONObject through the secondary constructor,
 * from Builder (optionally seeded from an existing group), or from clone, and go back to JSON
 * through the hand-built toJSON. Equality and hashing use only the OID, while sorting uses the
 * name. Execution state is declared in the class body rather than in the primary constructor, so
 * copy() leaves it at its defaults, while clone carries it over.
 */
package com.drarefen.epos.models

import com.drarefen.epos.extension.asStringList
import com.drarefen.epos.sendable.Sendable
import com.drarefen.epos.sendable.SendableHelper
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.InvocationTargetException

data class ActionGroup(
    val actionGroupOID: String? = null,
    val actionGroupName: String = "",
    val actions: List<Action> = emptyList(),
    val isShortcut: Boolean = false,
    val metadata: String = "",
    val creationTime: Long = 0L,
    val lastUpdateTime: Long = 0L,
    val notificationTypeMask: Int = -1,
    val notificationCondition: String = "",
    val notificationText: String = "",
    val notificationTitle: String = "",
    val targetEmailAddresses: List<String> = emptyList(),
    val targetPhoneNumbers: List<String> = emptyList(),
    val targetPushSubscriptions: List<String> = emptyList()

) : Comparable<ActionGroup>, Cloneable, Sendable {

    /**
     * These exceptions can escape from actionsFrom's reflective construction of each Action. Only
     * NoSuchMethodException is caught there.
     */
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * The ?: fallbacks apply only when json itself is null. A missing key gets the opt method's
     * own default: an empty string, false or 0. For example, a JSON object without "oid" gives an
     * empty actionGroupOID, not null, and one without "notificationTypeMask" gives 0.
     */
    constructor(json: JSONObject?) : this(
        actionGroupOID = json?.optString("oid") ?: "",
        actionGroupName = json?.optString("label") ?: "",
        actions = json?.optJSONArray("actions")?.actionsFrom() ?: emptyList(),
        isShortcut = json?.optBoolean("shortcut") ?: false,
        metadata = json?.optString("metadata") ?: "",
        creationTime = json?.optLong("creationTime") ?: 0,
        lastUpdateTime = json?.optLong("lastUpdateTime") ?: 0,
        notificationTypeMask = json?.optInt("notificationTypeMask") ?: -1,
        notificationCondition = json?.optString("notificationCondition") ?: "",
        notificationText = json?.optString("notificationText") ?: "",
        notificationTitle = json?.optString("notificationTitle") ?: "",
        targetEmailAddresses = json?.optJSONArray("targetEmailAddresses")?.asStringList() ?: emptyList(),
        targetPhoneNumbers = json?.optJSONArray("targetPhoneNumbers")?.asStringList() ?: emptyList(),
        targetPushSubscriptions = json?.optJSONArray("targetPushSubscriptions")?.asStringList() ?: emptyList(),
    )

    /**
     * Object.clone copies fields shallowly, so the clone shares the same action and target lists.
     * It also takes over the current executionId, executingDate, isExecuting and isScheduled
     * values.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * The execution identifier of the actionGroup (null if actionGroup is not executing)
     */
    var executionId: String? = null
        /**
         * The private setter means only setExecutingAtTime can change this from outside, which
         * keeps it tied to isExecuting.
         */
        private set

    /**
     * The date at which the actionGroup began executing.
     */
    var executingDate: Long = 0
        private set

    /**
     * Prefer usage of the setExecutingAtTime() method
     */
    var isExecuting: Boolean = false

    /**
     * Stopping clears executionId and isScheduled but leaves executingDate as it was. Starting
     * stores the id and date and leaves isScheduled unchanged. For example, (null, false, 500)
     * keeps the earlier date instead of storing 500.
     */
    fun setExecutingAtTime(_executionId: String?, _isExecuting: Boolean, _executingDate: Long) {
        isExecuting = _isExecuting

        if (!_isExecuting) {
            executionId = null
            isScheduled = false
        } else {
            executionId = _executionId
            executingDate = _executingDate
        }
    }

    var isScheduled: Boolean = false

    /**
     * String?.equals with ignoreCase treats two nulls as equal, so any two groups without an OID
     * compare equal. The OIDs "ab" and "AB" also match.
     */
    override fun equals(other: Any?): Boolean {
        (other as? ActionGroup)?.let {
            return (it.actionGroupOID.equals(actionGroupOID, ignoreCase = true))
        }
        return false
    }

    override fun hashCode(): Int {
        return actionGroupOID?.hashCode() ?: 0
    }

    /**
     * Orders groups by name, ignoring case, so "alarm" sorts before "Bedroom". This ordering is
     * independent of equals, which looks only at the OID.
     */
    override fun compareTo(other: ActionGroup): Int = this.actionGroupName.compareTo(other.actionGroupName, ignoreCase = true)

    override fun toString(): String {
        // Only the action list is printed. The name and OID do not appear.
        return actions.toString()
    }

    /**
     * Fields are written only when they differ from their defaults, but "actions" is always
     * written, even when empty. Example: the name "Lights", no OID and a mask of 3 give {"label" :
     * "Lights" ,\n "actions" : [...],"notificationTypeMask": "3" }. The mask is emitted as a
     * quoted string.
     */
    override fun toJSON(): String {
        val jsonBuilder = StringBuilder()

        jsonBuilder.append("{")

        (actionGroupOID.takeUnless { it.isNullOrEmpty() })?.let {
            jsonBuilder.append(String.format(" \"oid\" : %s ,\n", JSONObject.quote(it)))
        }

        (actionGroupName.takeIf { it.isNotEmpty() })?.let {
            jsonBuilder.append(String.format("\"label\" : %s ,\n", JSONObject.quote(it)))
        }

        (metadata.takeIf { it.isNotEmpty() })?.let {
            jsonBuilder.append(String.format("\"metadata\" : %s ,\n", JSONObject.quote(it)))
        }

        // Each written field ends with a comma, so the field that ends up last always leaves one
        // behind for the strip below to remove.
        jsonBuilder.append(" \"actions\" : ")
            .append(SendableHelper.formatSendables(actions)).append(",")

        (notificationTypeMask.takeIf { it != -1 })?.let {
            jsonBuilder.append("\"notificationTypeMask\": \"${it}\",")
        }
        (notificationCondition.takeIf { it.isNotEmpty() })?.let {
            jsonBuilder.append("\"notificationCondition\": ${JSONObject.quote(it)},")
        }
        (notificationText.takeIf { it.isNotEmpty() })?.let {
            jsonBuilder.append("\"notificationText\": ${JSONObject.quote(it)},")
        }
        (notificationTitle.takeIf { it.isNotEmpty() })?.let {
            jsonBuilder.append("\"notificationTitle\": ${JSONObject.quote(it)},")
        }

        (targetEmailAddresses.takeIf { it.isNotEmpty() })?.let {
            // Writes the strings as a JSON array, adding a comma after every element whose value
            // differs from the last element. The same pattern is repeated for phone numbers and
            // push subscriptions.
            jsonBuilder.append("\"targetEmailAddresses\":[")
            it.forEach { addr ->
                jsonBuilder.append(JSONObject.quote(addr))
                if (addr != it.last()) {
                    jsonBuilder.append(",")
                }
            }
            jsonBuilder.append("],")
        }
        (targetPhoneNumbers.takeIf { it.isNotEmpty() })?.let {
            jsonBuilder.append("\"targetPhoneNumbers\":[")
            it.forEach { addr ->
                jsonBuilder.append(JSONObject.quote(addr))
                if (addr != it.last()) {
                    jsonBuilder.append(",")
                }
            }
            jsonBuilder.append("],")
        }
        (targetPushSubscriptions.takeIf { it.isNotEmpty() })?.let {
            jsonBuilder.append("\"targetPushSubscriptions\":[")
            it.forEach { addr ->
                jsonBuilder.append(JSONObject.quote(addr))
                if (addr != it.last()) {
                    jsonBuilder.append(",")
                }
            }
            jsonBuilder.append("],")
        }

        // Strips the separator left by the last field so the object stays valid JSON.
        if (jsonBuilder.endsWith(",")) {
            jsonBuilder.deleteCharAt(jsonBuilder.length - 1)
        }

        jsonBuilder.append(" }")

        return jsonBuilder.toString()
    }

    /**
     * When seeded with a group, the builder copies its OID, name, metadata, timestamps,
     * notification fields, actions and targets. isShortcut and the execution state are not carried
     * over, so built groups have isShortcut false.
     */
    class Builder(from: ActionGroup? = null) {
        private var name: String = ""
        private var metadata: String = ""
        private var notificationTypeMask: Int = -1
        private var notificationCondition: String = ""
        private var notificationText: String = ""
        private var notificationTitle: String = ""
        /**
         * The lazy lists are created on first use, either by the init copy or by an add or set
         * call.
         */
        private val actions by lazy {
            mutableListOf<Action>()
        }
        private val targetEmailAddresses by lazy {
            mutableListOf<String>()
        }
        private val targetPhoneNumbers by lazy {
            mutableListOf<String>()
        }
        private val targetPushSubscriptions by lazy {
            mutableListOf<String>()
        }

        private var oid: String? = null
        private var creationTime: Long = 0
        /**
         * The timestamps can only come from the seed group. There is no setter for them, so
         * without a seed they stay 0.
         */
        private var lastUpdateTime: Long = 0;

        init {
            if (null != from) {
                oid = from.actionGroupOID
                name = from.actionGroupName
                metadata = from.metadata
                creationTime = from.creationTime
                lastUpdateTime = from.lastUpdateTime

                actions.addAll(from.actions)

                notificationTypeMask = from.notificationTypeMask
                notificationCondition = from.notificationCondition
                notificationText = from.notificationText
                notificationTitle = from.notificationTitle

                targetEmailAddresses.addAll(from.targetEmailAddresses)
                targetPhoneNumbers.addAll(from.targetPhoneNumbers)
                targetPushSubscriptions.addAll(from.targetPushSubscriptions)
            }
        }

        fun name(label: String): Builder = apply { name = label }
        fun metadata(metadata: String): Builder = apply { this.metadata = metadata }

        fun notificationTypeMask(mask: Int): Builder = apply { this.notificationTypeMask = mask }
        fun notificationCondition(condition: String): Builder = apply { this.notificationCondition = condition }
        fun notificationText(text: String): Builder = apply { this.notificationText = text }
        fun notificationTitle(title: String): Builder = apply { this.notificationTitle = title }

        /**
         * Replaces any actions copied from the seed group, whereas addActions appends to them.
         */
        fun setActions(actions: List<Action>): Builder = apply {
            this.actions.clear()
            this.actions.addAll(actions)
        }

        fun addAction(action: Action): Builder {
            actions.add(action)
            return this
        }

        fun addActions(actions: List<Action>): Builder = apply {
            this.actions.addAll(actions)
        }

        fun addEmail(email: String): Builder {
            this.targetEmailAddresses.add(email)
            return this
        }

        fun addPhone(phone: String): Builder {
            this.targetPhoneNumbers.add(phone)
            return this
        }

        fun addPush(push: String): Builder {
            this.targetPushSubscriptions.add(push)
            return this
        }

        /**
         * Accepts only a non-null String, so a builder can clear an OID only by starting without a
         * seed.
         */
        fun oid(oid: String): Builder = apply { this.oid = oid }

        /**
         * The group receives the builder's own mutable lists, not copies. Further add or set calls
         * on this builder therefore change groups it has already built.
         */
        fun build(): ActionGroup {
            return ActionGroup(
                actionGroupOID = oid,
                actionGroupName = name,
                metadata = metadata,
                creationTime = creationTime,
                lastUpdateTime = lastUpdateTime,
                actions = actions,

                notificationTypeMask = notificationTypeMask,
                notificationCondition = notificationCondition,
                notificationTitle = notificationTitle,
                notificationText = notificationText,

                targetPushSubscriptions = targetPushSubscriptions,
                targetPhoneNumbers = targetPhoneNumbers,
                targetEmailAddresses = targetEmailAddresses
            )
        }
    }

}

/**
 * Builds one Action per array index through Action's JSONObject constructor, looked up by
 * reflection. A non-object element reaches that constructor as null from optJSONObject. A
 * NoSuchMethodException turns the entry into null, which mapNotNull drops. Any other reflection
 * failure propagates to the ActionGroup constructor.
 */
private fun JSONArray.actionsFrom(): List<Action> {
    return (0 until length()).mapNotNull {
        try {
            val constructor = Action::class.java.getConstructor(JSONObject::class.java)
            constructor.newInstance(optJSONObject(it))
        } catch (e: NoSuchMethodException) {
            null
        }
    }
}
