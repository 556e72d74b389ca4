package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.utils.DeviceStateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>Classe définissant un Volet Pilotable ou Orientable
 *
 */
public class PositionableOrProgressiveOrientableRollerShutter extends Device {


    /**
     * Builds the device from its JSON description; all parsing is left to Device.
     */
    public PositionableOrProgressiveOrientableRollerShutter(JSONObject jSon) {
        super(jSon);

    }

    /**
     * Parse un DeviceState de type <code>core:ClosureOrRockerPositionState</code> stockant la position du volet,
     * pour en extraire une valeur entière.
     *
     * @param positionState Le device state de type <code>core:ClosureOrRockerPositionState</code>
     * @return L'integer de la position du volet (0 ouvert, 100 fermé, 95 pour "rocker")
     */
    public static int getClosurePositionFromState(DeviceState positionState) {
        int res = 0; //0 est la position ouvert

        if (positionState == null) {
            return res;
        }

        // A "rocker" value, compared ignoring case, is mapped to 95 so the result is always an
        // integer.
        if ("rocker".equalsIgnoreCase(positionState.getValue())) {
            res = 95;
        } else {
            res = DeviceStateUtils.getExactDeviceStateValue(positionState);
        }

        return res;
    }


    /**
     * Donne la position courante du volet (0 ouvert, 100 fermé).
     * <p/>
     * Si le device n'a pas de DeviceState de position, la valeur retournée sera 0
     *
     * @return L'entier de la position courante
     */
    public int getCurrentClosurePosition() {
        // When no position state exists, this returns 0 (open), because the parser maps null to 0.
        DeviceState positionState = findStateWithName("core:ClosureOrRockerPositionState");
        return getClosurePositionFromState(positionState);
    }

    /**
     * Donne la position du Volet d'une action (0 ouvert, 100 fermé).
     *
     * @return L'entier de la position du volet retourné par l'Action. -1 : si l'action ne contient pas cette information.
     */
    public int getClosurePositionFromAction(Action action) {
        if (action == null) {
            return -1;
        }

        List<DeviceState> deviceStates = getStateFromAction(action);

        // Only the first state whose name matches counts; names are compared ignoring case.
        for (DeviceState position : deviceStates) {
            if (position.getName().equalsIgnoreCase("core:ClosureOrRockerPositionState")) {
                return getClosurePositionFromState(position);
            }
        }

        return -1;
    }


    /**
     * Parse un DeviceState de type <code>core:SlateOrientationState</code> stockant l'orientation des lamelles,
     * pour en extraire une valeur entière.
     *
     * @param orientationState Le device state de type <code>core:SlateOrientationState</code>
     * @return L'entier de l'orientation des lamelles
     */
    public static int getOrientationFromState(DeviceState orientationState) {
        // The default here is 0, whereas PositionableOrOrientableRollerShutter uses 100.
        int res = 0; //valeur par défaut
        if (orientationState == null) {
            return res;
        }

        res = DeviceStateUtils.getExactDeviceStateValue(orientationState);
        return res;
    }

    /**
     * Donne l'orientation des lamelles courante.
     * <p/>
     * Si le device n'a pas de DeviceState d'orientation, la valeur retournée sera 0
     *
     * @return L'entier de l'orientation des lamelles
     */
    public int getCurrentSlatesOrientation() {
        DeviceState orientationState = findStateWithName("core:SlateOrientationState");
        return getOrientationFromState(orientationState);
    }


    /**
     * Donne l'orientation des lamelles d'une action.
     *
     * @return L'entier de l'orientation des lamelles, -1 : si l'action ne contient pas cette information
     */
    public int getSlateOrientationFromAction(Action action) {
        if (action == null) {
            return -1;
        }

        List<DeviceState> deviceStates = getStateFromAction(action);

        for (DeviceState position : deviceStates) {
            // Returns -1 only when the action has no orientation state; 0 is a valid orientation.
            if (position.getName().equalsIgnoreCase("core:SlateOrientationState")) {
                return getClosurePositionFromState(position);
            }
        }

        return -1;
    }

    /**
     * Predicts states from the first command only. A null or empty list yields an empty result.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        List<DeviceState> deviceStates = new ArrayList<DeviceState>();

        if (commandList != null && commandList.size() != 0) {
            DeviceState positionState = null;
            DeviceState slateState = null;
            Command command = commandList.get(0);

            if (command.getParameters() != null && command.getParameters().size() != 0) {

                // Only commands with at least two parameters produce states: parameter 0 is the
                // position and parameter 1 the orientation. A single-parameter command yields an
                // empty list.
                if (command.getParameters().size() > 1) {
                    positionState = new DeviceState();
                    positionState.setName("core:ClosureOrRockerPositionState");
                    positionState.setType(command.getParameters().get(0).getType());
                    positionState.setValue(command.getParameters().get(0).getValue());

                    slateState = new DeviceState();
                    slateState.setName("core:SlateOrientationState");
                    slateState.setType(command.getParameters().get(1).getType());
                    slateState.setValue(command.getParameters().get(1).getValue());
                }
            } else {
                // The orientation starts at 0 for every parameterless command. It survives only
                // when the name is none of close, down, open or up, and then the list holds the
                // orientation alone.
                slateState = new DeviceState();
                slateState.setName("core:SlateOrientationState");
                slateState.setType(CommandParameter.Type.INTEGER);
                slateState.setValue("0");
                // "down" is handled like "close", and "up" like "open".
                if ("close".equals(command.getCommandName()) || "down".equals(command.getCommandName())) {

                    positionState = new DeviceState();
                    positionState.setName("core:ClosureOrRockerPositionState");
                    positionState.setType(CommandParameter.Type.INTEGER);
                    positionState.setValue("100");

                    // For close/down this replaces the orientation of 0 set above with 100. The
                    // open/up branch uses 100 as well.
                    slateState = new DeviceState();
                    slateState.setName("core:SlateOrientationState");
                    slateState.setType(CommandParameter.Type.INTEGER);
                    slateState.setValue("100");

                } else if ("open".equals(command.getCommandName()) || "up".equals(command.getCommandName())) {

                    positionState = new DeviceState();
                    positionState.setName("core:ClosureOrRockerPositionState");
                    positionState.setType(CommandParameter.Type.INTEGER);
                    positionState.setValue("0");

                    slateState = new DeviceState();
                    slateState.setName("core:SlateOrientationState");
                    slateState.setType(CommandParameter.Type.INTEGER);
                    slateState.setValue("100");
                }
            }

            if (positionState != null) {
                deviceStates.add(positionState);
            }

            if (slateState != null) {
                deviceStates.add(slateState);
            }
        }

        return deviceStates;

    }

    /**
     * Construit et execute la commande permettant de déplacer le volet et d'orienter les lamelles
     *
     * @param closure        La position absolue du volet (0 ouvert, 100 fermé)
     * @param orientation    L'orientation des lamelles
     * @param deviceLocation L'url du device
     * @return Le cycle de la commande
     */
    public String setClosureAndOrientation(int closure, int orientation, String deviceLocation) {
        // Uses the POPORS builder, not getCommandForClosureOrOrientation, which the
        // non-progressive variant uses.
        Command commandToExecute = DeviceCommandUtils.getClosureAndOrientationCommandForPOPORS(closure, orientation);
        return applyWithCommand(commandToExecute, deviceLocation, false);
    }
}
