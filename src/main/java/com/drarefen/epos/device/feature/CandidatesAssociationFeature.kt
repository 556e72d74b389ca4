package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.models.Candidate
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import org.json.JSONArray
import org.json.JSONObject

/**
 * [CandidatesAssociationFeature] for devices that have support to the _candidates association_ feature.
 */
interface CandidatesAssociationFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "candidatesAssociation"

        /**
         * @suppress
         */
        fun getCommandGetCandidates() = Command("getCandidates")

        /**
         * @suppress
         */
        fun getCommandAssociateCandidate(candidate: String): Command {
            // The candidate is the only parameter and is typed STRING; it is sent as given,
            // without checking it against getCandidatesState.
            return Command("associateCandidate").apply {
                addParameter(
                    CommandParameter(
                        candidate,
                        CommandParameter.Type.STRING,
                    ),
                )
            }
        }
    }

    /**
     * The `getCandidates` command.
     *
     * @param actionLabel An optional action label (see [Action.label]). If [actionLabel] is `null`, it will be generated automatically from the command.
     *
     * @return The [Action.id] associated with the updated state.
     */
    fun applyGetCandidates(actionLabel: String? = null): String? {
        val command = getCommandGetCandidates()
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    /**
     * The `associateCandidate` command.
     *
     * @param candidate The candidate to associate.
     * @param actionLabel An optional action label (see [Action.label]). If [actionLabel] is `null`, it will be generated automatically from the command.
     *
     * @return The [Action.id] associated with the updated state.
     */
    fun applyAssociateCandidate(candidate: String, actionLabel: String? = null) =
        getCommandAssociateCandidate(candidate).let {
            (this as Device).applyWithCommand(it, actionLabel)
        }

    /**
     * _core:CandidatesState_ state.
     *
     * @return The updated candidates list
     */
    fun getCandidatesState(): List<Candidate> {
        // The state holds a JSON array with one object per candidate.
        val candidatesJSONArray: JSONArray = "core:CandidatesState".stateValue(this as Device).toSafeJSONArray()

        // The result has exactly one Candidate per array index, so its size always equals the
        // array length.
        return (0 until candidatesJSONArray.length()).map { index ->
            val candidateJSON = candidatesJSONArray.optJSONObject(index) ?: JSONObject()
            Candidate.fromJson(candidateJSON)
        }
    }
}
