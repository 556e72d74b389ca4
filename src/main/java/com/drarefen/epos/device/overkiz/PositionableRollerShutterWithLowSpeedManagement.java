package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.utils.DeviceStateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>Classe définissant un Volet Roulant Progressif Pilotable<br>
 *
 */
public class PositionableRollerShutterWithLowSpeedManagement extends Device {


    /**
     * Builds the device from its JSON description; all parsing is left to Device.
     */
    public PositionableRollerShutterWithLowSpeedManagement(JSONObject jSon) {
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

            Command command = commandList.get(0);


            if (command.getParameters() != null && command.getParameters().size() != 0) {
                CommandParameter commandParameters = command.getParameters().get(0);
                // The state is named after the command rather than a core: state. isDiscrete,
                // isDiscreteFromAction and getClosurePositionFromAction look up this exact name,
                // so renaming it breaks all three.
                if ("setClosureAndLinearSpeed".equals(command.getCommandName()) || "setPositionAndLinearSpeed".equals(command.getCommandName())) {
                    positionState = new DeviceState();

                    positionState.setName("setClosureAndLinearSpeed");
                    //Type Object lié au type du CommandParameter
                    positionState.setType(commandParameters.getType());
                    //Valeur Object lié au type du CommandParameter
                    positionState.setValue(commandParameters.getValue());

                } else if ("setClosure".equals(command.getCommandName()) || "setPosition".equals(command.getCommandName())) {

                    // Parameter 0 is the closure. A parameterized command with any other name
                    // produces nothing.
                    positionState = new DeviceState();
                    positionState.setName("core:ClosureState");
                    positionState.setType(commandParameters.getType());
                    positionState.setValue(commandParameters.getValue());
                }

            } else {

                // Parameterless "down" is handled like "close" (100), and "up" like "open" (0).
                // Any other name produces nothing.
                if ("close".equals(command.getCommandName()) || "down".equals(command.getCommandName())) {

                    positionState = new DeviceState();
                    positionState.setName("core:ClosureState");
                    positionState.setType(CommandParameter.Type.INTEGER);
                    positionState.setValue("100");

                } else if ("open".equals(command.getCommandName()) || "up".equals(command.getCommandName())) {

                    positionState = new DeviceState();
                    positionState.setName("core:ClosureState");
                    positionState.setType(CommandParameter.Type.INTEGER);
                    positionState.setValue("0");

                }
            }

            if (positionState != null) {
                deviceStates.add(positionState);
            }
        }
        return deviceStates;

    }

    /**
     * Construit et execute la commande avec le paramètre closure.
     *
     * @param closurePosition    La position absolue du volet (0 ouvert, 100 fermé)
     * @param isDiscrete     Discrétisation du mouvement.
     * @param deviceLocation L'url du device
     * @return Le résultat de l'éxecution de la commande sous forme de CycleId
     */
    public String setClosurePosition(int closurePosition, boolean isDiscrete, String deviceLocation) {
        Command commandToExecute;

        // The linear-speed command is used only when isDiscrete is true; otherwise
        // closure-or-open/close is used.
        if (isDiscrete) {
            commandToExecute = DeviceCommandUtils.getCommandForClosurePositionAndLinearSpeed(closurePosition);
        } else {
            commandToExecute = DeviceCommandUtils.getCommandForClosureOrOpenClose(closurePosition);
        }

        return applyWithCommand(commandToExecute, deviceLocation, false);
    }

    /**
     * Programmer une position de memorisation (sans effet en KNX)
     *
     * @param positionForMemorization INTEGER: doit etre entre 0 et 100 inclus.
     * @param deviceLocation L'url du device
     * @return Le résultat de l'éxecution de la commande sous forme de CycleId, null en KNX
     */
    public String setMemorizedPosition(int positionForMemorization, String deviceLocation) {
        // Under KNX nothing is sent and null is returned, so callers must handle null.
        if (!isProtocol(Protocol.KNX)) {
            return applyWithCommand(DeviceCommandUtils.setMemorizedPositionCommand(positionForMemorization), deviceLocation, false, true);
        }
        return null;
    }

    /**
     * Si le paramètre core:Memorized1PositionState existe alors le volet
     * possède une position de mémorisation
     *
     * @return -1 si la position de mémorisation n'est pas accessible, sinon la position de memorisation 0 a 100 inclus.
     */
    public int getMemorizedPosition() {
        // A missing or empty value gives -1. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        String positionForMemorization = getValueForDeviceStateName("core:Memorized1PositionState");
        if (!TextUtils.isEmpty(positionForMemorization)) {
            return Integer.parseInt(positionForMemorization);
        }
        return -1;
    }

    /**
     * Permet d'aller à la position mémorisé
     *
     * @param deviceLocation l'URL du device
     * @return Le résultat de l'éxecution de la commande sous forme de CycleId, null en KNX
     */
    public String goToMemorizedPosition(String deviceLocation) {
        // Under KNX this returns null. YOKIS uses the memorized-position command, and every other
        // protocol uses the "My" command.
        if (!isProtocol(Protocol.KNX)) {
            if (isProtocol(Protocol.YOKIS)) {
                return applyWithCommand(DeviceCommandUtils.getMemorizedPositionCommand(), deviceLocation, false);
            } else {
                return applyWithCommand(DeviceCommandUtils.getMyCommand(), deviceLocation, false);
            }
        }
        return null;
    }

    /**
     * Détermine si on a la possibilité d'actionner le volet avec une vitesse d'exécution (discrétiser)
     *
     * @return true si discrétiser possible
     */
    public boolean isDiscrete() {
        // True only when the device holds a state with the marker name that
        // getStateFromCommandList gives to linear-speed commands.
        DeviceState positionState = findStateWithName("setClosureAndLinearSpeed");
        return positionState != null;
    }

    /**
     * Parse un DeviceState de type <code>core:ClosureState</code> stockant la position du volet,
     * pour en extraire une valeur entière.
     *
     * @param positionState Le device state de type <code>core:ClosureState</code>
     * @return L'integer de la position du volet (0 ouvert, 100 fermé)
     */
    public static int getClosurePositionFromState(DeviceState positionState) {
        int res = 0;

        // There is no null check or "rocker" case; the value is converted as it is.
        res = DeviceStateUtils.getExactDeviceStateValue(positionState);
        return res;
    }

    /**
     * Donne la position courante du volet (0 ouvert, 100 fermé).
     *
     * @return L'entier de la position courante
     */
    public int getCurrentClosurePosition() {
        DeviceState positionState = findStateWithName("core:ClosureState");
        return getClosurePositionFromState(positionState);
    }

    /**
     * Renvoie si le paramètre "discrétiser" existe dans une Action
     *
     * @return True si le paramètre était dans l'action
     */
    public boolean isDiscreteFromAction(Action action) {
        if (action == null) {
            return false;
        }

        List<DeviceState> deviceStates = getStateFromAction(action);
        for (DeviceState position : deviceStates) {
            if (position.getName().equalsIgnoreCase("setClosureAndLinearSpeed")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts both names because a linear-speed command stores its closure under the marker name.
     * The first match wins, and -1 means neither name is present.
     */
    public int getClosurePositionFromAction(Action action) {
        if (action == null) return -1;

        List<DeviceState> deviceStates = getStateFromAction(action);
        for (DeviceState position : deviceStates) {
            if (position.getName().equalsIgnoreCase("core:ClosureState") || position.getName().equalsIgnoreCase("setClosureAndLinearSpeed")) {
                return getClosurePositionFromState(position);
            }
        }
        return -1;
    }
}
