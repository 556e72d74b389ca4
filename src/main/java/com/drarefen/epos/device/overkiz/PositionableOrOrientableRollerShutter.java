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
public class PositionableOrOrientableRollerShutter extends Device {


    /**
     * Builds the device from its JSON description; all parsing is left to Device.
     */
    public PositionableOrOrientableRollerShutter(JSONObject jSon) {
        super(jSon);

    }


    /**
     * Predicts the states that a command list would produce. Only the first command is read and
     * later ones are ignored. A null or empty list yields an empty result.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        List<DeviceState> deviceStates = new ArrayList<DeviceState>();

        if (commandList != null && commandList.size() != 0) {
            DeviceState positionState = null;
            DeviceState slateState = null;
            Command command = commandList.get(0);

            // Any command with parameters is treated as a position command, whatever its name.
            // Parameter 0 becomes the position, and parameter 1, when present, becomes the slat
            // orientation.
            if (command.getParameters() != null && command.getParameters().size() != 0) {

                positionState = new DeviceState();
                positionState.setName("core:ClosureOrRockerPositionState");
                positionState.setType(command.getParameters().get(0).getType());
                positionState.setValue(command.getParameters().get(0).getValue());

                if (command.getParameters().size() > 1) {
                    slateState = new DeviceState();
                    slateState.setName("core:SlateOrientationState");
                    slateState.setType(command.getParameters().get(1).getType());
                    slateState.setValue(command.getParameters().get(1).getValue());
                } else {
                    slateState = new DeviceState();
                    slateState.setName("core:SlateOrientationState");
                    slateState.setType(CommandParameter.Type.INTEGER);
                    slateState.setValue("100");
                }
            } else if ("close".equals(command.getCommandName())) {

                positionState = new DeviceState();
                positionState.setName("core:ClosureOrRockerPositionState");
                positionState.setType(CommandParameter.Type.INTEGER);
                positionState.setValue("100");

                slateState = new DeviceState();
                slateState.setName("core:SlateOrientationState");
                slateState.setType(CommandParameter.Type.INTEGER);
                slateState.setValue("100");

            } else if ("open".equals(command.getCommandName())) {

                positionState = new DeviceState();
                positionState.setName("core:ClosureOrRockerPositionState");
                positionState.setType(CommandParameter.Type.INTEGER);
                positionState.setValue("0");

                slateState = new DeviceState();
                slateState.setName("core:SlateOrientationState");
                slateState.setType(CommandParameter.Type.INTEGER);
                slateState.setValue("100");
            }

            // A parameterless command other than "close" or "open" leaves both states null, so the
            // result is empty.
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
     * Construit et execute la commande avec les paramètres closure et orientation.
     *
     * @param deviceLocation L'url du device
     * @param closure        La position absolue du volet (0 ouvert, 100 fermé)
     * @param orientation    L'orientation des lamelles
     * @return Le cycle du device
     */
    public String setClosureAndOrientation(int closure, int orientation, String deviceLocation) {
        Command commandToExecute = DeviceCommandUtils.getCommandForClosureOrOrientation(closure, orientation);
        return applyWithCommand(commandToExecute, deviceLocation, false);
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

        // The device may report the word "rocker" instead of a number. It is compared ignoring
        // case and mapped to 95, so callers always get an integer.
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
        // When the device has no such state, this returns 0 (open), because the parser maps null
        // to 0.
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

        // Only the first state whose name matches counts; names are compared ignoring case.
        List<DeviceState> deviceStates = getStateFromAction(action);

        for (DeviceState position : deviceStates) {
            if (position.getName().equalsIgnoreCase("core:ClosureOrRockerPositionState")) {
                // This gives the same 95 that getClosurePositionFromState returns for "rocker".
                if(position.getValue().equalsIgnoreCase("rocker")){
                    return 95;
                }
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
        // 100 is returned when the state is missing. It matches the orientation filled in by
        // getStateFromCommandList.
        int res = 100; //valeur par défaut
        if (orientationState == null) {
            return res;
        }

        res = DeviceStateUtils.getExactDeviceStateValue(orientationState);
        return res;
    }

    /**
     * Donne l'orientation des lamelles courante.
     * <p/>
     * Si le device n'a pas de DeviceState d'orientation, la valeur retournée sera 100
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
    public int getSlatesOrientationFromAction(Action action) {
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
     * Cree et retourne la command permettant de déplacer le volet et d'orienter les lamelles
     *
     * @param closure     La position absolue du volet (0 ouvert, 100 fermé)
     * @param orientation L'orientation des lamelles
     * @return La command permettant de déplacer le volet et d'orienter les lamelles
     */
    public Command getClosureOrOrientationCommand(int closure, int orientation) {
        // This only builds the command and sends nothing, unlike setClosureAndOrientation.
        return DeviceCommandUtils.getCommandForClosureOrOrientation(closure, orientation);
    }
}
