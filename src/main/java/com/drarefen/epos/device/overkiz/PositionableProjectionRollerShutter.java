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
 * <p>Classe définissant un Volet Roulant Pilotable<br>
 *
 */
public class PositionableProjectionRollerShutter extends Device {

    /**
     * Builds the device from its JSON description; all parsing is left to Device.
     */
    public PositionableProjectionRollerShutter(JSONObject jSon) {
        super(jSon);

    }


    /**
     * Predicts states from the first command only. A null or empty list yields an empty result.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        List<DeviceState> deviceStates = new ArrayList<DeviceState>();

        if (commandList != null && commandList.size() != 0) {

            DeviceState positionState = null;
            DeviceState projectionState = null;

            Command command = commandList.get(0);

            List<CommandParameter> parameters = command.getParameters();

            if (parameters != null && command.getParameters().size() != 0) {

                CommandParameter commandParameters = command.getParameters().get(0);

                // Parameter 0 is the closure and parameter 1, when present, the projection angle.
                // With a single parameter no projection state is produced.
                if ("setClosureAndProjectionAngle".equals(command.getCommandName())) {

                    positionState = new DeviceState();

                    positionState.setName("core:ClosureState");
                    //Type Object lié au type du CommandParameter
                    positionState.setType(commandParameters.getType());
                    //Valeur Object lié au type du CommandParameter
                    positionState.setValue(commandParameters.getValue());

                    if (command.getParameters().size() > 1) {

                        CommandParameter commandParameters2 = command.getParameters().get(1);

                        projectionState = new DeviceState();
                        projectionState.setName("core:ProjectionAngleState");
                        //Type Object lié au type du CommandParameter
                        projectionState.setType(commandParameters2.getType());
                        //Valeur Object lié au type du CommandParameter
                        projectionState.setValue(commandParameters2.getValue());
                    }
                } else if ("setClosure".equals(command.getCommandName()) || "setPosition".equals(command.getCommandName())) {
                    positionState = new DeviceState();

                    positionState.setName("core:ClosureState");
                    //Type Object lié au type du CommandParameter
                    positionState.setType(commandParameters.getType());
                    //Valeur Object lié au type du CommandParameter
                    positionState.setValue(commandParameters.getValue());

                    projectionState = new DeviceState();
                    projectionState.setName("core:ProjectionAngleState");
                    projectionState.setType(CommandParameter.Type.INTEGER);
                    projectionState.setValue("100");
                }

            } else {

                // Parameterless "down" is handled like "close" (100), and "up" like "open" (0).
                // Both set the projection to 100; any other name produces nothing.
                if ("close".equals(command.getCommandName()) || "down".equals(command.getCommandName())) {

                    positionState = new DeviceState();
                    positionState.setName("core:ClosureState");
                    positionState.setType(CommandParameter.Type.INTEGER);
                    positionState.setValue("100");

                    projectionState = new DeviceState();
                    projectionState.setName("core:ProjectionAngleState");
                    projectionState.setType(CommandParameter.Type.INTEGER);
                    projectionState.setValue("100");

                } else if ("open".equals(command.getCommandName()) || "up".equals(command.getCommandName())) {

                    positionState = new DeviceState();
                    positionState.setName("core:ClosureState");
                    positionState.setType(CommandParameter.Type.INTEGER);
                    positionState.setValue("0");

                    projectionState = new DeviceState();
                    projectionState.setName("core:ProjectionAngleState");
                    projectionState.setType(CommandParameter.Type.INTEGER);
                    projectionState.setValue("100");
                }
            }

            // The position state always comes before the projection state in the result.
            if (positionState != null) {
                deviceStates.add(positionState);
            }

            if (projectionState != null) {
                deviceStates.add(projectionState);
            }
        }
        return deviceStates;

    }


    /**
     * Construit et execute la commande avec les paramètres closure et projection.
     *
     * @param deviceLocation L'url du device
     * @param closurePosition La position absolue (0 ouvert, 100 fermé)
     * @param projectionPosition La position absolue de la projection (0 rentrée, 100 sortie)
     *
     * @return Le cycle du device
     */
    public String setClosureAndProjection(int closurePosition, int projectionPosition, String deviceLocation) {
        // Closure and projection are sent together in a single command.
        Command commandToExecute = DeviceCommandUtils.getCommandForClosureAndProjection(closurePosition, projectionPosition);
        return applyWithCommand(commandToExecute, deviceLocation, false);
    }

    /**
     * Cette méthode permet de déplacer la position du volet.
     *
     * @param closurePosition    Position à laquelle on veut amener le volet (0:ouvert, 100:fermé)
     * @param deviceLocation L'url du device
     * @return le cycle de la commande
     */
    public String setClosure(int closurePosition, String deviceLocation) {
        Command commandToExecute = DeviceCommandUtils.getCommandForClosure(closurePosition);
        return applyWithCommand(commandToExecute, deviceLocation, false);
    }

    /**
     * Cette méthode permet de régler l'angle de projection du volet
     *
     * @param projectionPosition Position de la projection
     * @param deviceLocation L'url du device
     * @return Le cycle de la commande
     */
    public String setProjection(int projectionPosition, String deviceLocation) {
        Command commandToExecute = DeviceCommandUtils.getCommandForProjectionAngle(projectionPosition);
        return applyWithCommand(commandToExecute, deviceLocation);
    }

    /**
     * Parse un DeviceState de type <code>core:ProjectionAngleState</code> stockant la position de la projection,
     * pour en extraire une valeur entière.
     *
     * @param positionState Le device state de type <code>core:ProjectionAngleState</code>
     * @return L'integer de la position de la projection (0 rentrée, 100 sortie)
     */
    public static int getProjectionFromState(DeviceState positionState) {
        int res = 0;

        res = DeviceStateUtils.getExactDeviceStateValue(positionState);
        return res;
    }

    /**
     * Donne la position courante de la projection (0 rentrée, 100 sortie).
     *
     * @return La position de la projection
     */
    public int getCurrentProjection() {
        // There is no fallback when the state is missing; the null is passed to the parser as it
        // is.
        DeviceState positionState = findStateWithName("core:ProjectionAngleState");
        return getProjectionFromState(positionState);
    }

    /**
     * Donne la projection de l'action (0 rentrée, 100 sortie).
     *
     * @return La position de la projection -1 si l'action ne contient pas cette information
     */
    public int getProjectionFromAction(Action action) {
        if (action == null) {
            return -1;
        }

        List<DeviceState> deviceStates = getStateFromAction(action);
        for (DeviceState position : deviceStates) {
            if (position.getName().equalsIgnoreCase("core:ProjectionAngleState")) {
                // Reads the projection with getClosurePositionFromState. In this class both
                // parsers perform the same conversion.
                return getClosurePositionFromState(position);
            }
        }
        return -1;
    }

    /**
     * Parse un DeviceState de type <code>core:ClosureState</code> stockant la position du volet,
     * pour en extraire une valeur entière.
     *
     * @param positionState Le device state de type <code>core:ClosureState</code>
     * @return L'integer de la position du volet (0 ouvert, 100 fermé)
     */
    public static int getClosurePositionFromState(DeviceState positionState) {
        // There is no "rocker" case here, unlike the slat shutters; the value is converted as it
        // is.
        int res = 0;

        res = DeviceStateUtils.getExactDeviceStateValue(positionState);
        return res;
    }

    /**
     * Donne la position courante du volet (0 ouvert, 100 fermé).
     *
     * @return L'entier de la position courante
     */
    public int getCurrentClosurePosition() {
        // Reads core:ClosureState, not the core:ClosureOrRockerPositionState used by the slat
        // shutters.
        DeviceState positionState = findStateWithName("core:ClosureState");
        return getClosurePositionFromState(positionState);
    }

    /**
     * Returns -1 when the action is null or has no core:ClosureState. 0 is a valid (open)
     * position, so it cannot signal absence.
     */
    public int getClosurePositionFromAction(Action action) {
        if (action == null) {
            return -1;
        }

        List<DeviceState> deviceStates = getStateFromAction(action);
        for (DeviceState position : deviceStates) {
            if (position.getName().equalsIgnoreCase("core:ClosureState")) {
                return getClosurePositionFromState(position);
            }
        }

        return -1;
    }

    /**
     * Cree et retourne la commande permettant de déplacer le volet et de régler la projection
     *
     * @param closurePosition    La position absolue du volet (0 ouvert, 100 fermé)
     * @param projectionPosition La position de la projection (0 rentrée, 100 sortie)
     * @return La commande permettant de déplacer le volet et de régler la projection
     */
    public Command getClosureAndProjectionCommand(int closurePosition, int projectionPosition) {
        return DeviceCommandUtils.getCommandForClosureAndProjection(closurePosition, projectionPosition);
    }
}
