/*
 * Exposes a VOC sensor's readings: the measured gas state, read as a string and mapped onto the
 * GasState enum, and the VOC concentration, read as a float. The concentration key also serves as
 * the history state.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import org.json.JSONObject

open class VOCSensor(json: JSONObject) : Sensor(json) {
    /**
     * Current gas state of the device.
     *
     * @return the [GasState]
     */
    val currentGasState: GasState
        get() {
            // The raw gas name comes from the EnOcean measured-gas-state entry; any text that
            // matches no enum value ends up as UNKNOWN.
            val state = stateValue(
                "enocean:EnOceanVOCMeasuredGasState",
                this
            )
            return GasState.fromString(state)
        }

    /**
     * Current concentration of volatile organic compounds (VOC) detected.
     *
     * @return current concentration
     */
    val currentVOCConcentration: Float
        get() = stateValue(
            "core:VOCConcentrationState",
            this,
            EPConstant.FLOAT
        )
            .toFloat()

    enum class GasState(val value: String) {
        // Fallback constant that fromString returns for null input or for a string matching no
        // other value.
        UNKNOWN(""),
        METHYLPROPANOL("1-Methylpropanol"),
        PENTANOL("1-Pentanol"),
        BUTANOL("2-Butanol"),
        ACETALDEHUDEUE("AcetaldehydeUe"),
        ACETICACID("AceticAcid"),
        ACETONE("Acetone"),
        AMMONIAC("Ammoniac"),
        BENZENE("Benzene"),
        BUTYRICACID("ButyricAcid"),
        CYCLOPENTANE("Cyclopentane"),
        DIETHYLETHER("DiethylEther"),
        DIMETHYLSULFIDE("Dimethylsulfide"),
        ETHANOL("Ethanol"),
        ETHYLENEOXIDE("EthyleneOxide"),
        FORMALDEHYDE("Formaldehyde"),
        HYDROGENSULFIDE("HydrogenSulfide"),
        METHANOL("Methanol"),
        OZONE("Ozone"),
        PROPIONICEACID("PropioniceAcid"),
        STYRENE("Styrene"),
        TETRACHLOROETHYLENE("Tetrachloroethylene"),
        TOLUENE("Toluene"),
        VALERICACID("ValericAcid"),
        XYLENE("Xylene"),
        ALLSUPPORTEDVOC("allSupportedVOC"),
        N_HEXANE("n-Hexane"),
        N_OCTANE("n-Octane");

        // Lookup scans the constants in declaration order, so "ethanol" and "ETHANOL" both give
        // ETHANOL; a null value never equals a constant and falls through to UNKNOWN.
        companion object {
            /**
             * Matches ignoring case against the constant's value string;
             * null or no match gives UNKNOWN.
             */
            @JvmStatic
            fun fromString(value: String?): GasState =
                GasState::class.java.enumConstants?.find { value.equals(it.value, ignoreCase = true) }
                    ?: UNKNOWN
        }
    }

    /**
     * History uses the same key as currentVOCConcentration, so it follows the concentration
     * reading rather than the gas state.
     */
    override val historyState = "core:VOCConcentrationState"
}
