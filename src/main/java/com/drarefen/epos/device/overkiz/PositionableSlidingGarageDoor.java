package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.utils.DeviceStateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>Classe executant la GarageDoor.
 *
 */
public class PositionableSlidingGarageDoor extends Device {

    /**
     * Builds the device from its JSON description; all parsing is left to Device.
     */
    public PositionableSlidingGarageDoor(JSONObject jSon) {
        super(jSon);
    }


    /**
     * Predicts states from the first command only. A null or empty list yields an empty result.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        List<DeviceState> deviceStates = new ArrayList<DeviceState>();

        if (commandList != null && commandList.size() != 0) {

            DeviceState openclosedState = null;

            Command command = commandList.get(0);

            if (command.getParameters() != null && command.getParameters().size() != 0) {

                CommandParameter commandParameters = command.getParameters().get(0);

                // The closure value is stored under core:OpenClosedUnknownState with the
                // parameter's own type, where getClosurePositionFromAction looks for it. Other
                // parameterized commands produce nothing.
                if ("setClosure".equals(command.getCommandName()) || "setPosition".equals(command.getCommandName())) {
                    openclosedState = new DeviceState();
                    openclosedState.setName("core:OpenClosedUnknownState");
                    //Type Object lié au type du CommandParameter
                    openclosedState.setType(commandParameters.getType());
                    //Valeur Object lié au type du CommandParameter
                    openclosedState.setValue(commandParameters.getValue());
                }

            } else {

                // Parameterless "down" is handled like "close" (100), and "up" like "open" (0).
                // Any other name produces nothing.
                if ("close".equals(command.getCommandName()) || "down".equals(command.getCommandName())) {

                    openclosedState = new DeviceState();
                    openclosedState.setName("core:OpenClosedUnknownState");
                    openclosedState.setType(CommandParameter.Type.INTEGER);
                    openclosedState.setValue("100");

                } else if ("open".equals(command.getCommandName()) || "up".equals(command.getCommandName())) {

                    openclosedState = new DeviceState();
                    openclosedState.setName("core:OpenClosedUnknownState");
                    openclosedState.setType(CommandParameter.Type.INTEGER);
                    openclosedState.setValue("0");

                }
            }

            if (openclosedState != null) {
                deviceStates.add(openclosedState);
            }

        }
        return deviceStates;

    }


    /**
     * Donne la position courante du volet (0 ouvert, 100 fermé).
     *
     * @return L'entier de la position courante
     */
    public int getCurrentClosurePosition() {
        // core:ClosureState takes priority. If it is missing, the method falls back to
        // core:OpenClosedUnknownState, and if both are missing it returns 0 (open).
        DeviceState positionState = findStateWithName("core:ClosureState");
        if (positionState != null) {
            return getClosurePositionFromState(positionState);
        }
        positionState = findStateWithName("core:OpenClosedUnknownState");
        return getClosurePositionFromState(positionState);
    }


    /**
     * Parse un DeviceState de type <code>core:OpenClosedUnknownState</code> stockant la position du volet,
     * pour en extraire une valeur entière.
     *
     * @param positionState Le device state de type <code>core:OpenClosedUnknownState</code>
     * @return L'integer de la position du volet (0 ouvert, 100 fermé)
     */
    public static int getClosurePositionFromState(DeviceState positionState) {
        // A missing state reads as 0, the open position.
        if (positionState == null) return 0;
        return DeviceStateUtils.getExactDeviceStateValue(positionState);
    }


    public int getClosurePositionFromAction(Action action) {
        if (action == null) return -1;

        List<DeviceState> deviceStates = getStateFromAction(action);

        if (deviceStates == null) {
            return -1;
        }

        // Whichever of the two names appears first in the list wins. Unlike
        // getCurrentClosurePosition, core:ClosureState gets no priority here.
        for (DeviceState position : deviceStates) {
            if (position.getName().equalsIgnoreCase("core:ClosureState")) {
                return getClosurePositionFromState(position);
            }
            if (position.getName().equalsIgnoreCase("core:OpenClosedUnknownState")) {
                return getClosurePositionFromState(position);
            }
        }
        return -1;
    }


    /**
     * Cette méthode permet de déplacer la position du volet de façon directe.
     *
     * @param closurePosition position du volet (0:ouvert, 100:fermé)
     * @param deviceLocation  L'url du device
     * @return the request
     */
    public String setClosurePosition(int closurePosition, String deviceLocation) {
        // Uses false for mustWaitForTransmission, so the call does not wait for the command to
        // finish.
        return setClosurePosition(closurePosition, deviceLocation, false);
    }

    /**
     * Cette méthode permet de déplacer la position du volet de façon directe, avec la possibilité d'attendre la fin de la commande
     *
     * @param closurePosition        position du volet (0:ouvert, 100:fermé)
     * @param deviceLocation         L'url du device
     * @param mustWaitForTransmission doit être à <code>true</code> si l'on souhaite attendre la fin de la commande
     * @return the request
     */
    public String setClosurePosition(int closurePosition, String deviceLocation,
                                     boolean mustWaitForTransmission) {
        Command commandToExecute = DeviceCommandUtils.getCommandForClosure(closurePosition);
        return applyWithCommand(commandToExecute, deviceLocation, mustWaitForTransmission);
    }


    /**
     * Récupération des contrôlables associé au type de device (PositionableSlidingGarageDoor)
     *
     * @return la liste des contrôlables associé
     */
    @Override
    public List<String> getAssociatedControllables() {
        // Arrays.asList is fixed-size, so callers cannot add to or remove from the returned list.
        // The whole list is returned only when this device's controllable is one of the two
        // entries; otherwise the result is an immutable empty list.
        List<String> res = Arrays.asList("io:GarageOpenerIOComponent", "io:SlidingGarageOpenerIOComponent");
        if (res.contains(getControllable())) {
            return res;
        }
        // Si le contrôlable du device n'est pas compris dans la liste des contrôlables, renvoie une liste vide
        return Collections.emptyList();
    }
}
