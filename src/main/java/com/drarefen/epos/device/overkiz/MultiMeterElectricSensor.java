/*
 * Electric meter sensor that predicts no states for commands, chooses which consumption state
 * serves as its history state, and computes power from current and voltage.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.HistoryValuesDevice;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class MultiMeterElectricSensor extends Sensor implements HistoryValuesDevice {

    public static final String TAG = "MultiMeterElectricSensor";

    public static final String HISTORY_STATE = "core:ElectricEnergyConsumptionState";

    public MultiMeterElectricSensor(final JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(final List<Command> commandList) {
        return Collections.emptyList();
    }

    @Override
    public String getHistoryState() {
        // Prefers core:PartialConsumptionAllTariffState whenever the device reports it, and
        // otherwise falls back to HISTORY_STATE.
        if (findStateWithName("core:PartialConsumptionAllTariffState") != null) {
            return "core:PartialConsumptionAllTariffState";
        }

        return HISTORY_STATE;
    }

    /**
     * Multiplies the current and voltage state values; for current "2.5" and voltage "230" the
     * result is 575.0.
     */
    public double getCurrentEnergyConsumption() {
        double value = 0.0;
        final String currentStr =
                getValueForDeviceStateName("core:ElectricCurrentState");
        final String voltageStr =
                getValueForDeviceStateName("core:ElectricVoltageState");
        // If either string is null or not a number, parseDouble throws, the stack trace is printed
        // and 0.0 is returned. A result of 0.0 can therefore mean either no load or unreadable
        // values.
        try {
            value =
                    Double.parseDouble(currentStr) * Double.parseDouble(voltageStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    @Override
    public Action getActionForStateHistory(final String deviceUrl,
                                           final long startDate,
                                           final long endDate,
                                           final SensorHistoryValuesManager.HistoryType historyType) {
        return null;
    }

}
