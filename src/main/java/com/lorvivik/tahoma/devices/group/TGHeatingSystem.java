/*
 * Chooses the icon, control view, label and colour for a group of heating devices. Both
 * createImageResForAction and getControlViewForAction call calculateViewTypeForDevices, which
 * reads the inherited devices list. Only when every member shares one type does the class of the
 * first member pick a TYPE_ constant; otherwise the result is TYPE_UNKNOWN. The control view for
 * that type is then built and bound to this group and the action through initializeWithAction. The
 * type is computed again on each call and never stored, so it always reflects the current contents
 * of devices.
 */
package com.lorvivik.tahoma.devices.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.AtlanticElectricalHeater;
import com.drarefen.epos.device.overkiz.ProgrammableAndProtectableThermostatSetPoint;
import com.drarefen.epos.device.overkiz.LorvivikPilotWireElectricalHeater;
import com.drarefen.epos.device.overkiz.ThermostatHeatingTemperatureInterface;
import com.drarefen.epos.device.overkiz.ThermostatSetPoint;
import com.drarefen.epos.device.overkiz.ValveHeatingTemperatureInterface;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.devices.group.heatingsystem.VirtualAtlanticElectricalHeaterView;
import com.lorvivik.tahoma.devices.group.heatingsystem.VirtualProgrammableAndProtectableThermostatSetPointView;
import com.lorvivik.tahoma.devices.group.heatingsystem.VirtualLorvivikPilotWireElectricalHeaterView;
import com.lorvivik.tahoma.devices.group.heatingsystem.VirtualThermostatHeatingTemperatureInterfaceView;
import com.lorvivik.tahoma.devices.group.heatingsystem.VirtualThermostatSetpointView;
import com.lorvivik.tahoma.devices.group.heatingsystem.VirtualValveHeatingTemperatureInterfaceView;
import com.lorvivik.tahoma.devices.group.views.VirtualDeviceViewHelper;
import com.lorvivik.tahoma.uiclass.THeatingSystem;

public class TGHeatingSystem extends TGroupDevice {
    /**
     * View-type codes local to this class that only key the branches below. TYPE_UNKNOWN marks a
     * mixed group, or a same-type group whose class none of the instanceof checks match.
     */
    private final static int TYPE_PROG_THERMO = 1;
    private final static int TYPE_LORVIVIK_PILOT_WIRE = 2;
    private final static int TYPE_ATLANTIC = 3;
    private final static int TYPE_VALVE = 4;
    private final static int TYPE_THERMOSTATSETPOINT = 5;
    private final static int TYPE_THERMOSTATSETPOINT_ZIGBEE = 6;
    private final static int TYPE_LORVIVIK_THERMOSTAT = 7;
    private final static int TYPE_UNKNOWN = -1;

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // Only the two thermostat set-point types get their own icon. Every other type,
        // TYPE_UNKNOWN included, keeps the parent's icon for the action.
        if (calculateViewTypeForDevices() == TYPE_THERMOSTATSETPOINT) {
            return R.drawable.device_group_state_heating_system_thermostatsetpoint;
        } else if (calculateViewTypeForDevices() == TYPE_THERMOSTATSETPOINT_ZIGBEE) {
            return R.drawable.device_group_state_heatingsystem;
        }
        return super.createImageResForAction(action, steerType);
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType type) {
        // Each case builds a fresh view on every call and binds it to this group. TYPE_UNKNOWN
        // falls to default and yields null, so callers must handle having no control view for
        // mixed or unrecognised groups.
        switch (calculateViewTypeForDevices()) {
            case TYPE_ATLANTIC: {
                // The view is inflated with a null root and attachToRoot false, so it comes back
                // unattached. The cast holds only while this layout's root element is a
                // VirtualAtlanticElectricalHeaterView; otherwise a ClassCastException is thrown
                // here.
                VirtualAtlanticElectricalHeaterView virtualAtlanticElectricalHeaterView = (VirtualAtlanticElectricalHeaterView) LayoutInflater.from(context).inflate(R.layout.device_virtual_atlantic_electrical_heater_view, null, false);
                virtualAtlanticElectricalHeaterView.initializeWithAction(this, action, type);
                return virtualAtlanticElectricalHeaterView;
            }
            case TYPE_VALVE: {
                VirtualValveHeatingTemperatureInterfaceView virtualValveHeatingTemperatureInterfaceView = new VirtualValveHeatingTemperatureInterfaceView(context);
                virtualValveHeatingTemperatureInterfaceView.initializeWithAction(this, action, type);
                return virtualValveHeatingTemperatureInterfaceView;
            }
            case TYPE_LORVIVIK_THERMOSTAT: {
                VirtualThermostatHeatingTemperatureInterfaceView virtualThermostatHeatingTemperatureInterfaceView = new VirtualThermostatHeatingTemperatureInterfaceView(context);
                virtualThermostatHeatingTemperatureInterfaceView.initializeWithAction(this, action, type);
                return virtualThermostatHeatingTemperatureInterfaceView;
            }
            case TYPE_PROG_THERMO: {
                VirtualProgrammableAndProtectableThermostatSetPointView virtualProgrammableAndProtectableThermostatSetPointView = new VirtualProgrammableAndProtectableThermostatSetPointView(context);
                virtualProgrammableAndProtectableThermostatSetPointView.initializeWithAction(this, action, type);
                return virtualProgrammableAndProtectableThermostatSetPointView;
            }
            case TYPE_LORVIVIK_PILOT_WIRE: {
                // This uses the same inflate-and-cast pattern as the TYPE_ATLANTIC case, so this
                // layout's root must be a VirtualLorvivikPilotWireElectricalHeaterView.
                VirtualLorvivikPilotWireElectricalHeaterView virtualLorvivikPilotWireElectricalHeaterView = (VirtualLorvivikPilotWireElectricalHeaterView) LayoutInflater.from(context).inflate(R.layout.virtual_device_somfypilotwireelectricalheater, null, false);
                virtualLorvivikPilotWireElectricalHeaterView.initializeWithAction(this, action, type);
                return virtualLorvivikPilotWireElectricalHeaterView;
            }
            case TYPE_THERMOSTATSETPOINT: {
                // The two set-point types share one view class. The boolean is false here and true
                // in the Zigbee case, and that is the only difference between them.
                VirtualThermostatSetpointView thermostat = new VirtualThermostatSetpointView(context, false);
                thermostat.initializeWithAction(this, action, type);
                return thermostat;
            }
            case TYPE_THERMOSTATSETPOINT_ZIGBEE: {
                VirtualThermostatSetpointView thermostat = new VirtualThermostatSetpointView(context, true);
                thermostat.initializeWithAction(this, action, type);
                return thermostat;
            }
            default:
                return null;
        }
    }

    @Override
    public String getDefalutLabel() {
        return THeatingSystem.Companion.getNAME();
    }


    /**
     * Returns one of the TYPE_ constants. isSameType gates everything, so devices.get(0) speaks
     * for the whole group. The first matching instanceof branch wins, so a class implementing
     * several of these interfaces is classified by the earliest test in the chain.
     */
    private int calculateViewTypeForDevices() {
        int type = TYPE_UNKNOWN;
        if (VirtualDeviceViewHelper.isSameType(devices)) {
            Device device = devices.get(0);
            if (device instanceof LorvivikPilotWireElectricalHeater) {
                type = TYPE_LORVIVIK_PILOT_WIRE;
            } else if (device instanceof ProgrammableAndProtectableThermostatSetPoint) {
                type = TYPE_PROG_THERMO;
            } else if (device instanceof AtlanticElectricalHeater) {
                type = TYPE_ATLANTIC;
            } else if (device instanceof ValveHeatingTemperatureInterface) {
                type = TYPE_VALVE;
            } else if (device instanceof ThermostatHeatingTemperatureInterface) {
                type = TYPE_LORVIVIK_THERMOSTAT;
            } else if (device instanceof ThermostatSetPoint) {
                // A ThermostatSetPoint group splits on the first device's protocol. A Zigbee
                // device gives TYPE_THERMOSTATSETPOINT_ZIGBEE, and any other protocol gives
                // TYPE_THERMOSTATSETPOINT.
                if (device.isProtocol(Protocol.ZIGBEE)) {
                    type = TYPE_THERMOSTATSETPOINT_ZIGBEE;
                } else {
                    type = TYPE_THERMOSTATSETPOINT;
                }
            }
        }
        return type;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_violet;
    }

}
