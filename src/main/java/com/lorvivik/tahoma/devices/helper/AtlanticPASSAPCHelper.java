/*
 * Reads the state of a PASS APC zone and of its main component (heat pump, boiler or zone control)
 * to answer state questions and pick a status drawable and a command label. It also builds and
 * sends the commands that move a zone between four mode positions from the zone view: 0
 * scheduling, 1 manual, 2 absence, 3 zone off. The state checks build on one another: isHeating
 * chooses between heating and cooling getters, and isMainOff and isZoneOff split the two ways a
 * zone can be off; isDerogation, isZoneProg and isZoneInAbsence are derived from those. update and
 * updateMainBoiler read the view and collect main-component and zone commands in separate lists.
 * Each list goes into its own action, the main one first and only if non-empty, and both are
 * applied on the zone with a label from getCommandLabelForMode. Every state test sees the state as
 * it was before any command is sent, because commands are only applied at the end.
 */
package com.lorvivik.tahoma.devices.helper;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState;
import com.drarefen.epos.device.EPOSDevicesStates.PassAPCModeState;
import com.drarefen.epos.device.EPOSDevicesStates.PassAPCOperatingModeState;
import com.drarefen.epos.device.EPOSDevicesStates.PassAPCProfileState;
import com.drarefen.epos.device.overkiz.AtlanticPassAPCBoiler;
import com.drarefen.epos.device.overkiz.AtlanticPassAPCHeatPump;
import com.drarefen.epos.device.overkiz.AtlanticPassAPCHeatingAndCoolingZone;
import com.drarefen.epos.device.overkiz.AtlanticPassAPCHeatingZone;
import com.drarefen.epos.device.overkiz.AtlanticPassAPCZoneControl;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.views.AtlanticPassAPCZone.AtlanticPassAPCZoneView;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.models.AtlanticCommands;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static com.drarefen.epos.device.DeviceCommandUtils.getCommandForCancelPassAPCAbsence;
import static com.drarefen.epos.device.DeviceCommandUtils.getCommandForDerogatedTargetTemperature;
import static com.drarefen.epos.device.DeviceCommandUtils.getCommandForRefreshDerogationRemainingtime;
import static com.drarefen.epos.device.DeviceCommandUtils.getCommandForRefreshOperatingMode;
import static com.drarefen.epos.device.DeviceCommandUtils.getCommandForRefreshPassAPCCoolingMode;
import static com.drarefen.epos.device.DeviceCommandUtils.getCommandForRefreshPassAPCCoolingProfile;
import static com.drarefen.epos.device.DeviceCommandUtils.getCommandForRefreshPassAPCHeatingMode;
import static com.drarefen.epos.device.DeviceCommandUtils.getCommandForRefreshPassAPCHeatingProfile;
import static com.drarefen.epos.device.DeviceCommandUtils.getCommandForRefreshTargetTemperature;
import static com.drarefen.epos.device.DeviceCommandUtils.getCommandForSetAbsenceStartAndEndDateTimeState;
import static com.drarefen.epos.device.DeviceCommandUtils.getCommandForSetCoolingTargetTemperature;
import static com.drarefen.epos.device.DeviceCommandUtils.getCommandForSetDerogationOnOffState;
import static com.drarefen.epos.device.DeviceCommandUtils.getCommandForSetDerogationTime;
import static com.drarefen.epos.device.DeviceCommandUtils.getCommandForSetHeatingCoolingOnOffState;
import static com.drarefen.epos.device.DeviceCommandUtils.getCommandForSetHeatingTargetTemperature;
import static com.drarefen.epos.device.DeviceCommandUtils.getCommandForSetPassAPCHeatingCoolingModeState;
import static com.drarefen.epos.device.DeviceCommandUtils.getCommandForSetPassAPCOperatingMode;
import static com.lorvivik.tahoma.utils.DateUtils.getFormattedDateWithYear;

public class AtlanticPASSAPCHelper {

    /**
     * True for any instance of the zone type or of its subtypes, such as the heating-and-cooling
     * zone that other methods here cast to; main components are told apart by the isMainComponent
     * methods instead.
     */
    public static boolean IsPassAPCDevice(Device device) {
        return device instanceof AtlanticPassAPCHeatingZone;
    }

  /**
   * Heating is the default: any operating mode other than COOLING, including STOP, DRYING or
   * UNKNOWN, counts as heating, so heating getters are used unless the zone is explicitly cooling.
   */
  public static boolean isHeating(AtlanticPassAPCHeatingZone zone) {
    return zone.getPassAPCOperatingMode() != PassAPCOperatingModeState.COOLING;
  }

  /**
   * Same rule as isHeating, but applied to the main component's last remembered operating mode
   * instead of the zone's current one, so it still gives a direction while the main component is
   * stopped.
   */
  public static boolean isLastHeating(AtlanticPassAPCHeatingZone zone) {
    return zone.getMainComponent().getLastPassAPCOperatingModeState() != PassAPCOperatingModeState.COOLING;
  }

  /**
   * A zone is off either because the whole installation is stopped (main off) or because its own
   * on-off point is OFF; isZoneOff returns false when main is off, so at most one cause is
   * reported at a time.
   */
  public static boolean isOff(AtlanticPassAPCHeatingZone zone) {
    return isMainOff(zone) || isZoneOff(zone);
  }

  /**
   * A home mode of STOP with an absence end date still in the future is treated as absence, not as
   * off, so a stopped installation during an absence does not make the zone look off.
   */
  public static boolean isMainOff(AtlanticPassAPCHeatingZone zone) {
    return zone.getHomePassAPCOperatingMode() == PassAPCOperatingModeState.STOP && !isAbsenceDateValid(zone);
  }

  /**
   * Reads the on-off point for the current direction: the heating one when isHeating, otherwise
   * the cooling one of the heating-and-cooling zone. It is false whenever main is off, so callers
   * can tell the two off causes apart.
   */
  public static boolean isZoneOff(AtlanticPassAPCHeatingZone zone) {
    return !isMainOff(zone) && (isHeating(zone) ? zone.getHeatingOnOffState() : ((AtlanticPassAPCHeatingAndCoolingZone) zone).getCoolingOnOffState()) == OnOffState.OFF;
  }

  /**
   * Scheduling needs four things at once: not off, not derogated, profile ECO or COMFORT, and mode
   * INTERNAL_SCHEDULING. Example: profile ABSENCE with mode INTERNAL_SCHEDULING returns false at
   * the profile check.
   */
  public static boolean isZoneProg(AtlanticPassAPCHeatingZone zone) {
    if (isOff(zone) || isDerogation(zone)) {
      return false;
    }
    PassAPCProfileState zoneProfile = getProifleState(zone);
    if (zoneProfile != PassAPCProfileState.ECO && zoneProfile != PassAPCProfileState.COMFORT) {
      return false;
    }
    return getModeState(zone) == PassAPCModeState.INTERNAL_SCHEDULING;
  }

  /**
   * True only when the main component exists, has an absence end date, and that date is strictly
   * after the current time from Calendar; an end date equal to now or already past counts as no
   * absence.
   */
  private static boolean isAbsenceDateValid(AtlanticPassAPCHeatingZone zone) {
    AtlanticPassAPCHeatPump mainComponent = zone.getMainComponent();
    // The null checks make a zone without a main component, or without an end date, read as not in
    // absence instead of failing.
    if (mainComponent == null) return false;
    Date date = mainComponent.getAbsenceEndDate();
    if (date == null) return false;

    return date.after(Calendar.getInstance().getTime());
  }

  /**
   * Absence has two sources: when the home mode is STOP the zone profile is ignored and the main
   * component's end date decides; otherwise the profile for the current direction must be ABSENCE.
   */
  public static boolean isZoneInAbsence(AtlanticPassAPCHeatingZone zone) {
    //must use home mode if is off
    if (zone.getHomePassAPCOperatingMode() == PassAPCOperatingModeState.STOP) {
      return isAbsenceDateValid(zone);
    } else {
      return getProifleState(zone) == PassAPCProfileState.ABSENCE;
    }
  }

  /**
   * Covers both manual mode (MANU) and a DEROGATION profile, but only on a zone that is not off,
   * so an off zone left in MANU is reported as off, not as manual.
   */
  public static boolean isDerogation(AtlanticPassAPCHeatingZone zone) {
    return !isOff(zone) && (getModeState(zone) == PassAPCModeState.MANU || getProifleState(zone) == PassAPCProfileState.DEROGATION);
  }

  /**
   * Read from the main component's current operating mode, not from the zone, so the result
   * depends only on the main component.
   */
  public static boolean isDrying(AtlanticPassAPCHeatingZone zone) {
    return zone.getMainComponent().getPassAPCOperatingModeState() == PassAPCOperatingModeState.DRYING;
  }

  public static PassAPCOperatingModeState getLastOperationModeState(AtlanticPassAPCHeatPump mainComponent){
    return mainComponent.getLastPassAPCOperatingModeState();
  }

  /**
   * Anything that is neither zone control nor boiler counts as heat pump, including the base type
   * itself; the tests use instanceof, so subclasses of the boiler or zone-control types are
   * excluded as well.
   */
  public static boolean isMainComponentHeatPump(AtlanticPassAPCHeatPump mainComponent) {
    return !(mainComponent instanceof AtlanticPassAPCZoneControl) && !(mainComponent instanceof AtlanticPassAPCBoiler);
  }

  public static boolean isMainComponentBoiler(AtlanticPassAPCHeatPump mainComponent) {
    return mainComponent instanceof AtlanticPassAPCBoiler;
  }

  public static boolean isMainComponentZoneControl(AtlanticPassAPCHeatPump mainComponent) {
    return mainComponent instanceof AtlanticPassAPCZoneControl;
  }

  /**
   * Uses the zone's current direction; the overloads that take isHeating read the other
   * direction's mode.
   */
  public static PassAPCModeState getModeState(AtlanticPassAPCHeatingZone zone) {
    return getModeState(isHeating(zone), zone);
  }

  /**
   * With an action, the mode comes from that pending action through the zone, so an icon can show
   * the state a command would produce; isHeating is then ignored. Without one, the live heating or
   * cooling mode is used.
   */
  public static PassAPCModeState getModeState(boolean isHeating, AtlanticPassAPCHeatingZone zone, Action action) {
    if (action == null) {
      //L'action est nulle, on doit utiliser la config courante pour l'image
      return getModeState(isHeating, zone);
    } else {
      return zone.getPassAPCHeatingModeFromAction(action);
    }
  }


  /**
   * Cooling is only readable on a heating-and-cooling zone; otherwise UNKNOWN is returned instead
   * of casting. Example: isHeating false on a heating-only zone gives UNKNOWN.
   */
  public static PassAPCModeState getModeState(boolean isHeating, AtlanticPassAPCHeatingZone zone) {
    if (!isHeating && !(zone instanceof AtlanticPassAPCHeatingAndCoolingZone)) {
      return PassAPCModeState.UNKNOWN;
    }

    return isHeating ? zone.getPassAPCHeatingMode() : ((AtlanticPassAPCHeatingAndCoolingZone) (zone)).getPassAPCCoolingMode();
  }

  /**
   * Profile for the zone's current direction, with the same UNKNOWN fallback as getModeState.
   */
  public static PassAPCProfileState getProifleState(AtlanticPassAPCHeatingZone zone) {
    return getProifleState(isHeating(zone), zone);
  }

  /**
   * Cooling on a heating-only zone yields UNKNOWN, which isZoneProg and isZoneInAbsence treat as
   * neither ECO, COMFORT nor ABSENCE.
   */
  public static PassAPCProfileState getProifleState(boolean isHeating, AtlanticPassAPCHeatingZone zone) {
    if (!isHeating && !(zone instanceof AtlanticPassAPCHeatingAndCoolingZone)) {
      return PassAPCProfileState.UNKNOWN;
    }

    return isHeating ? zone.getPassAPCHeatingProfile() : ((AtlanticPassAPCHeatingAndCoolingZone) (zone)).getPassAPCCoolingProfile();
  }

  /**
   * Float.MAX_VALUE is returned for cooling on a heating-only zone; it marks that no such setpoint
   * exists and is not a real temperature.
   */
  public static float getEcoTemperature(boolean isHeating, AtlanticPassAPCHeatingZone zone) {
    if (!isHeating && !(zone instanceof AtlanticPassAPCHeatingAndCoolingZone)) {
      return Float.MAX_VALUE;
    }

    return isHeating ? zone.getEcoHeatingTargetTemperature() : ((AtlanticPassAPCHeatingAndCoolingZone) (zone)).getEcoCoolingTargetTemperature();

  }

  /**
   * Same direction choice and MAX_VALUE fallback as getEcoTemperature, applied to the comfort
   * setpoints.
   */
  public static float getComfortTemperature(boolean isHeating, AtlanticPassAPCHeatingZone zone) {
    if (!isHeating && !(zone instanceof AtlanticPassAPCHeatingAndCoolingZone)) {
      return Float.MAX_VALUE;
    }

    return isHeating ? zone.getComfortHeatingTargetTemperature() : ((AtlanticPassAPCHeatingAndCoolingZone) (zone)).getComfortCoolingTargetTemperature();
  }

  /**
   * Absence setpoints live on the main component, not on the zone, and both getters are on the
   * base main-component type, so no type check is needed for cooling.
   */
  public static float getAbsenceTemperature(boolean isHeating, AtlanticPassAPCHeatPump mainComponent) {
    return isHeating ? mainComponent.getAbsenceHeatingTargetTemperature() : mainComponent.getAbsenceCoolingTargetTemperature();
  }

  /**
   * Gathers the state flags and hands them to getImageForZone; the mode may come from the action,
   * while the profile always comes from the live state.
   */
  public static int createImageResForAction(AtlanticPassAPCHeatingZone zone, Action action, SteerType steerType) {
    boolean isHeating = isHeating(zone);

    boolean isOn = !isOff(zone);
    boolean isDateAbsenceValid = isZoneInAbsence(zone);
    boolean isManual = isDerogation(zone);
    boolean isDrying = isDrying(zone);
    PassAPCModeState modeState = getModeState(isHeating, zone, action);
    PassAPCProfileState profileState = getProifleState(isHeating, zone);
    boolean fromAction = action != null;

    return getImageForZone(isOn, isHeating, isDateAbsenceValid, isManual, isDrying, modeState, profileState, fromAction);
  }

  /**
   * Priority order: a pending action decides alone, otherwise drying, then absence, then off, then
   * manual, then the profile. Example: a cooling zone whose profile is ABSENCE and whose on-off
   * point is OFF gets the cooling absence icon, because absence is checked before off.
   */
  public static int getImageForZone(boolean isOn, boolean isHeating, boolean isDateAbsenceValid, boolean isManual, boolean isDrying, PassAPCModeState modeState, PassAPCProfileState profileState,
                                    boolean fromAction) {

    // For an action preview only the mode is used: STOP gives the off icon, INTERNAL_SCHEDULING
    // the manual icon, and any other mode the plain direction icon.
    if (fromAction) {
      if (modeState == PassAPCModeState.STOP) {
        return !isHeating ? R.drawable.device_state_atlanticpassapczone_cooling_off : R.drawable.device_state_atlanticpassapczone_heating_off;
      } else if (modeState == PassAPCModeState.INTERNAL_SCHEDULING) {
        return !isHeating ? R.drawable.device_state_atlanticpassapczone_cooling_manu : R.drawable.device_state_atlanticpassapczone_heating_manu;
      } else {
        return !isHeating ? R.drawable.device_state_atlanticpassapczone_cooling : R.drawable.device_state_atlanticpassapczone_heating;
      }
    }

    // Drying has one icon for both directions and wins over absence, off and manual.
    if (isDrying) {
      return R.drawable.device_state_atlanticpassapczone_drying;
    }

    // On verifie si le device est en absence/montagne
    if (isDateAbsenceValid) {
      return !isHeating ? R.drawable.device_state_atlanticpassapczone_cooling_absence : R.drawable.device_state_atlanticpassapczone_heating_absence;
    }
    //On verifie si le device est eteint
    if (!isOn) {
      return !isHeating ? R.drawable.device_state_atlanticpassapczone_cooling_off : R.drawable.device_state_atlanticpassapczone_heating_off;
    }
    //On verifie si le device est en manu
    if (isManual) {
      return !isHeating ? R.drawable.device_state_atlanticpassapczone_cooling_manu : R.drawable.device_state_atlanticpassapczone_heating_manu;
    }

    //On regarde le mode programme (vu que le mode manu est forcement eteint on peut dire que l'etat habitat est on
    switch (profileState) {
      case ABSENCE:
        return !isHeating ? R.drawable.device_state_atlanticpassapczone_cooling_absence : R.drawable.device_state_atlanticpassapczone_heating_absence;
      case COMFORT:
        return isHeating ? R.drawable.device_state_atlanticpassapczone_heating_auto_comfort : R.drawable.device_state_atlanticpassapczone_cooling_auto_comfort;
      case ECO:
        return isHeating ? R.drawable.device_state_atlanticpassapczone_heating_auto_eco : R.drawable.device_state_atlanticpassapczone_cooling_auto_eco;
      case STOP:
        return !isHeating ? R.drawable.device_state_atlanticpassapczone_cooling_off : R.drawable.device_state_atlanticpassapczone_heating_off;
      default:
        return !isHeating ? R.drawable.device_state_atlanticpassapczone_cooling : R.drawable.device_state_atlanticpassapczone_heating;
    }
  }

  /**
   * Maps the view's mode position to a localized label; position 2 replaces the ${date}
   * placeholder with the absence end time formatted with its year. Any other position leaves the
   * label empty, and that empty text is still passed on to the label builder.
   */
  public static String getCommandLabelForMode(int modePosition, long absencePeriodEndTime) {
    String labelCommand = "";

    switch (modePosition) {
      case 0:
        labelCommand = Tahoma.CONTEXT.getString(R.string.vendor_atlantic_atlantic_js_commands_auto);
        break;
      case 1:
        labelCommand = Tahoma.CONTEXT.getString(R.string.vendor_hitachi_pacairwater_pac_aw_js_commands_setmanual);
        break;
      case 2:
        labelCommand = Tahoma.CONTEXT.getString(R.string.vendor_atlantic_atlantic_js_commands_absent);
        String formattedAbsencePeriod = getFormattedDateWithYear(absencePeriodEndTime);
        labelCommand = labelCommand.replace("${date}", formattedAbsencePeriod);
        break;
      case 3:
        labelCommand = Tahoma.CONTEXT.getString(R.string.vendor_atlantic_atlantic_js_commands_zoneoff);
        break;
      default:
        break;
    }
    return labelCommand;

  }

  /**
   * Handles zones whose main component is not a boiler. The view must be an
   * AtlanticPassAPCZoneView, as it is cast without a check; the mode position, absence end time
   * and manual temperature are read from it. Main-component and zone commands are kept apart
   * because they are sent as separate actions.
   */
  public static String update(AtlanticPassAPCHeatingZone zone,
                              DeviceView deviceView) {
    AtlanticPassAPCZoneView zoneView = (AtlanticPassAPCZoneView) deviceView;
    int selectedMode = zoneView.getMode();
    long absenceEndDate = zoneView.getAbsenceTime();
    double manuTemperature = zoneView.getManuTemperature();

    ArrayList<Command> zoneCommands = new ArrayList<>();
    ArrayList<Command> mainDeviceCommands = new ArrayList<>();
    AtlanticPassAPCHeatPump mainDevice = zone.getMainComponent();

    // Boiler-driven zones use a different command set (derogation commands instead of on-off
    // points), so they are handed off entirely and the empty lists built above are dropped.
    if (mainDevice instanceof AtlanticPassAPCBoiler) {
      return updateMainBoiler(zone, deviceView);
    }

//            En Cooling le operating mode et un plu complique (c est une combinaison du mode (ABS,STOP ...) have And du operating mode)
    PassAPCOperatingModeState operatingModeState = PassAPCOperatingModeState.UNKNOWN;

    // With no main component, operatingModeState stays UNKNOWN, so no direction switch adds zone
    // commands; an unknown position adds nothing, and only an empty zone action is applied.
    switch (selectedMode) {
      case 0:
        if (isZoneInAbsence(zone)) {
          // En absence on doit d abord sortir de calorifuge pour sortir de l absence
          mainDeviceCommands.add(getCommandForCancelPassAPCAbsence());
        }

//                On remet dans le last PAC operating mode cette condition est utile pour l'absence to have
        if (mainDevice != null) {
          // The main component's last operating mode picks the direction to resume; if that mode
          // and the current fallback are both neither HEATING nor COOLING, the switch adds no zone
          // commands.
          operatingModeState = mainDevice.getLastPassAPCOperatingModeState();
          // When not HEATING or COOLING, that means it was DRYING, so we get the current operating mode.
          if (operatingModeState == PassAPCOperatingModeState.DRYING) {
            operatingModeState = mainDevice.getPassAPCOperatingModeState();
          }
          switch (operatingModeState) {
            case HEATING:
              //Lance le programme
              zoneCommands.add(getCommandForSetPassAPCHeatingCoolingModeState(true, PassAPCModeState.INTERNAL_SCHEDULING));
              // A derogated zone only needs its mode set back to scheduling; a zone that is not
              // derogated may be off (isDerogation is false for off zones), so its on-off point is
              // switched back on and its profile refreshed.
              if (!isDerogation(zone)) {
                //remet le point de on off du have en programme
                zoneCommands.add(getCommandForSetHeatingCoolingOnOffState(true, OnOffState.ON));
                zoneCommands.add(getCommandForRefreshPassAPCHeatingProfile());
              }
              break;
            case COOLING:
              //lance le programme
              zoneCommands.add(getCommandForSetPassAPCHeatingCoolingModeState(false, PassAPCModeState.INTERNAL_SCHEDULING));
              // Same steps as the heating case, with false selecting the cooling variants of the
              // mode, on-off and profile commands.
              if (!isDerogation(zone)) {
                //Reactive le on off du cooling
                zoneCommands.add(getCommandForSetHeatingCoolingOnOffState(false, OnOffState.ON));
                zoneCommands.add(getCommandForRefreshPassAPCCoolingProfile());
              }
              break;
            default:
              break;
          }
        }

        // Both tests use the state before the cancel above is sent, so the main component's
        // operating mode is re-read whenever the zone was off or in absence.
        if (isOff(zone) || isZoneInAbsence(zone)) {
          mainDeviceCommands.add(getCommandForRefreshOperatingMode());
        }
        break;
      case 1:
        if (isZoneInAbsence(zone)) {
          // En absence on doit d abord sortir de calorifuge pour sortir de l absence
          mainDeviceCommands.add(getCommandForCancelPassAPCAbsence());
        }

        // Uses the pre-command state: a main component that is stopped, or in absence, is
        // restarted in its last operating mode, in the same list as the cancel added just above.
        if (isMainOff(zone) || isZoneInAbsence(zone)) {
          //Remet l'unite centrale dans son dernier mode de fonctionnement
          mainDeviceCommands.add(getCommandForSetPassAPCOperatingMode(mainDevice.getLastPassAPCOperatingModeState()));
        }

        if (mainDevice != null) {
          operatingModeState = mainDevice.getLastPassAPCOperatingModeState();
          // When not HEATING or COOLING, that means it was DRYING, so we get the current operating mode.
          if (operatingModeState == PassAPCOperatingModeState.DRYING) {
            operatingModeState = mainDevice.getPassAPCOperatingModeState();
          }
          // Same DRYING fallback as position 0; manual then sets MANU, the setpoint from the view
          // (narrowed from double to float) and a target refresh, in that order within the zone
          // action.
          switch (operatingModeState) {
            case HEATING:
              //active le mode manu
              zoneCommands.add(getCommandForSetPassAPCHeatingCoolingModeState(true, PassAPCModeState.MANU));
              //impose le point de consigne
              zoneCommands.add(getCommandForSetHeatingTargetTemperature((float) manuTemperature));
              //mise a jour du point de consigne
              zoneCommands.add(getCommandForRefreshTargetTemperature());

              // Only a zone that was off or in absence needs its on-off point back ON; the inner
              // test adds an operating-mode refresh only when the main component itself was
              // stopped or in absence, matching the restart queued above.
              if (isOff(zone) || isZoneInAbsence(zone)) {
                //Remet le point de on off du have
                zoneCommands.add(getCommandForSetHeatingCoolingOnOffState(true, OnOffState.ON));
                mainDeviceCommands.add(getCommandForRefreshPassAPCHeatingProfile());
                if (isMainOff(zone) || isZoneInAbsence(zone)) {
                  mainDeviceCommands.add(getCommandForRefreshOperatingMode());
                }
              }
              break;
            case COOLING:
              //active le mode manu
              zoneCommands.add(getCommandForSetPassAPCHeatingCoolingModeState(false, PassAPCModeState.MANU));
              //impose le point de consigne
              zoneCommands.add(getCommandForSetCoolingTargetTemperature((float) manuTemperature));
              //mise a jour du point de consigne
              zoneCommands.add(getCommandForRefreshTargetTemperature());

              if (isOff(zone) || isZoneInAbsence(zone)) {
                //Reactive le on off du cooling
                zoneCommands.add(getCommandForSetHeatingCoolingOnOffState(false, OnOffState.ON));
                zoneCommands.add(getCommandForRefreshPassAPCCoolingProfile());
                if (isMainOff(zone) || isZoneInAbsence(zone)) {
                  mainDeviceCommands.add(getCommandForRefreshOperatingMode());
                }
              }
              break;
            default:
              break;
          }
        }
        break;
      // Absence stops the main component unless it already counts as main off, then turns off the
      // zone's on-off point only if the zone is manual or scheduled. A zone that is already off,
      // or already in absence, is left as is, and the absence window is added to the
      // main-component list after the stop.
      case 2:
//                En absence
        if (!isMainOff(zone)) {
//                On arrete l'unite centrale
          mainDeviceCommands.add(getCommandForSetPassAPCOperatingMode(PassAPCOperatingModeState.STOP));
          mainDeviceCommands.add(getCommandForRefreshOperatingMode());
        }

        if (isDerogation(zone) || isZoneProg(zone)) {
//                    On geree les deroga manuel ou programme
//                    isDerogation            =>  correspond au mode manu sur la zone
//                    isZoneProg              =>  correspond au mode programme sur la zone
          if (mainDevice != null) {
            operatingModeState = mainDevice.getLastPassAPCOperatingModeState();
            // When not HEATING or COOLING, that means it was DRYING, so we get the current operating mode.
            if (operatingModeState == PassAPCOperatingModeState.DRYING) {
              operatingModeState = mainDevice.getPassAPCOperatingModeState();
            }
            switch (operatingModeState) {
              case HEATING:
                zoneCommands.add(getCommandForSetHeatingCoolingOnOffState(true, OnOffState.OFF));
                break;
              case COOLING:
                zoneCommands.add(getCommandForSetHeatingCoolingOnOffState(false, OnOffState.OFF));
                break;
              default:
                break;
            }
          }
        }
//                Ou sinon on ne fait rien  =>  On reste en absence MT
//                on regarde temperature zone
        zoneCommands.add(getCommandForRefreshTargetTemperature());

        // The absence command builder returns a collection, so more than one command may be added;
        // the start time is read from Calendar when the list is built, not when the commands run.
        mainDeviceCommands.addAll(
                getCommandForSetAbsenceStartAndEndDateTimeState(Calendar.getInstance().getTimeInMillis(), absenceEndDate));
        break;

      // Zone off only turns off the zone's on-off point for the last direction and refreshes its
      // profile; the main component keeps running. A running absence is also cancelled on the main
      // component.
      case 3:
        if (isDerogation(zone) || isZoneProg(zone)) {
//                    On geree les deroga manuel ou programme
//                    isDerogation            =>  correspond au mode manu sur la zone
//                    isZoneProg              =>  correspond au mode programme sur la zone
          if (mainDevice != null) {
            operatingModeState = mainDevice.getLastPassAPCOperatingModeState();
            // When not HEATING or COOLING, that means it was DRYING, so we get the current operating mode.
            if (operatingModeState == PassAPCOperatingModeState.DRYING) {
              operatingModeState = mainDevice.getPassAPCOperatingModeState();
            }
            switch (operatingModeState) {
              case HEATING:
                //On desactive le on off pour le chauffage
                zoneCommands.add(getCommandForSetHeatingCoolingOnOffState(true, OnOffState.OFF));
                //On rafraichit le programme
                zoneCommands.add(getCommandForRefreshPassAPCHeatingProfile());
                break;
              case COOLING:
                //On desactive le on off pour le cooling
                zoneCommands.add(getCommandForSetHeatingCoolingOnOffState(false, OnOffState.OFF));
                //On rafraichit le programme du cooling
                zoneCommands.add(getCommandForRefreshPassAPCCoolingProfile());
                break;
              default:
                break;
            }
          }
        }
        if (isZoneInAbsence(zone)) {
//                geree l'absence
          mainDeviceCommands.add(getCommandForCancelPassAPCAbsence());

        }
        break;
      default:
        break;
    }
    // The main-component action, when present, is placed before the zone action in the list; the
    // zone action is always added, even when it has no commands.
    ArrayList<Action> actions = new ArrayList<>();
    if (mainDeviceCommands.size() > 0)
      actions.add(Device.getAction(mainDevice, mainDeviceCommands));

    actions.add(zone.getAction(zoneCommands));

    // The label uses the same mode position and absence end time as the commands, so the shown
    // text matches what was sent.
    String label = DeviceHelper.getLabelForDeviceView(zone, getCommandLabelForMode(selectedMode, absenceEndDate));

    return zone.apply(actions, label, false);
  }


  /**
   * Boiler variant of update: it checks that the main component is a boiler and gets both command
   * lists from getCommandsForBoilerZone. It then applies them the same way as update, and returns
   * null when there is no main component, it is not a boiler, or no commands were built.
   */
  public static String updateMainBoiler(AtlanticPassAPCHeatingZone zone,
                                        DeviceView deviceView) {
    AtlanticPassAPCZoneView zoneView = (AtlanticPassAPCZoneView) deviceView;
    int modePosition = zoneView.getMode();
    long absencePeriod = zoneView.getAbsenceTime();
    zoneView.getManuTemperature();
    zoneView.getDerogTimeInhours();

    AtlanticPassAPCHeatPump mainDevice = zone.getMainComponent();

    if (mainDevice == null) {
      return null;
    }

    if (!(mainDevice instanceof AtlanticPassAPCBoiler)) {
      return null;
    }

    // The instanceof check above ensures this cast succeeds.
    AtlanticPassAPCBoiler boiler = (AtlanticPassAPCBoiler) mainDevice;

    AtlanticCommands atlanticCommands = getCommandsForBoilerZone(zone, deviceView);

    // getCommandsForBoilerZone returns null only for the same two main-component cases already
    // tested above.
    if (atlanticCommands == null) {
      return null;
    }

    List<Command> zoneCommands = atlanticCommands.getZoneCommands();
    List<Command> mainDeviceCommands = atlanticCommands.getMainCommands();

    ArrayList<Action> actions = new ArrayList<>();
    // A main-component action is only built when there is something to send. Example: position 0
    // on an off zone puts the HEATING operating mode here.
    if (mainDeviceCommands.size() > 0) {
      actions.add(Device.getAction(boiler, mainDeviceCommands));
    }

    actions.add(zone.getAction(zoneCommands));
    String label = DeviceHelper.getLabelForDeviceView(zone, getCommandLabelForMode(modePosition, absencePeriod));

    return zone.apply(actions, label, false);
  }

  /**
   * Builds, without sending, the main-component and zone command lists for a boiler zone and
   * returns them as an AtlanticCommands pair. Every mode command passes true for heating, so
   * boiler zones are driven in heating only. Manual is a derogation on top of scheduling, using
   * the view's setpoint and a duration in hours.
   */
  public static AtlanticCommands getCommandsForBoilerZone(AtlanticPassAPCHeatingZone zone, DeviceView deviceView) {
    AtlanticPassAPCZoneView zoneView = (AtlanticPassAPCZoneView) deviceView;
    int modePosition = zoneView.getMode();
    long absencePeriod = zoneView.getAbsenceTime();
    double manualTemperature = zoneView.getManuTemperature();
    int derogationTime = zoneView.getDerogTimeInhours();

    ArrayList<Command> zoneCommands = new ArrayList<>();
    ArrayList<Command> mainDeviceCommands = new ArrayList<>();

    AtlanticPassAPCHeatPump mainDevice = zone.getMainComponent();

    if (mainDevice == null) {
      return null;
    }

    if (!(mainDevice instanceof AtlanticPassAPCBoiler)) {
      return null;
    }

    switch (modePosition) {
      case 0:
        // The double negation means the zone is off or its heating mode is STOP; only then is the
        // boiler set back to HEATING before scheduling. The other branches end a derogation or
        // cancel an absence first.
        if (!(!isOff(zone) && zone.getPassAPCHeatingMode() != PassAPCModeState.STOP)) {
          mainDeviceCommands.add(getCommandForSetPassAPCOperatingMode(PassAPCOperatingModeState.HEATING));
          zoneCommands.add(getCommandForSetPassAPCHeatingCoolingModeState(true, PassAPCModeState.INTERNAL_SCHEDULING));
          zoneCommands.add(getCommandForRefreshPassAPCHeatingMode());
          zoneCommands.add(getCommandForRefreshPassAPCHeatingProfile());
        } else if (isDerogation(zone)) {
          zoneCommands.add(getCommandForSetPassAPCHeatingCoolingModeState(true, PassAPCModeState.INTERNAL_SCHEDULING));
          zoneCommands.add(getCommandForSetDerogationOnOffState(OnOffState.OFF));
          zoneCommands.add(getCommandForRefreshPassAPCHeatingMode());
          zoneCommands.add(getCommandForRefreshPassAPCHeatingProfile());
        } else if (isZoneInAbsence(zone)) {
          mainDeviceCommands.add(getCommandForCancelPassAPCAbsence());
          zoneCommands.add(getCommandForSetPassAPCHeatingCoolingModeState(true, PassAPCModeState.INTERNAL_SCHEDULING));
          zoneCommands.add(getCommandForRefreshPassAPCHeatingMode());
          zoneCommands.add(getCommandForRefreshPassAPCHeatingProfile());
        } else {
          zoneCommands.add(getCommandForSetPassAPCHeatingCoolingModeState(true, PassAPCModeState.INTERNAL_SCHEDULING));
          zoneCommands.add(getCommandForRefreshPassAPCHeatingMode());
          zoneCommands.add(getCommandForRefreshPassAPCHeatingProfile());
        }
        break;
      // Manual keeps INTERNAL_SCHEDULING and adds a derogation: setpoint, derogation ON, duration.
      // Example: a zone already in manual derogation is not scheduled (isZoneProg is false while
      // derogated), so it falls to the last branch, which sends the new setpoint and duration
      // again.
      case 1:
//                En manual
        if (!(!isOff(zone) && zone.getPassAPCHeatingMode() != PassAPCModeState.STOP)) {
          zoneCommands.add(getCommandForSetPassAPCHeatingCoolingModeState(true, PassAPCModeState.INTERNAL_SCHEDULING));
          zoneCommands.add(getCommandForDerogatedTargetTemperature((float) manualTemperature));
          zoneCommands.add(getCommandForSetDerogationOnOffState(OnOffState.ON));
          zoneCommands.add(getCommandForSetDerogationTime(derogationTime));
          zoneCommands.add(getCommandForRefreshPassAPCHeatingMode());
          zoneCommands.add(getCommandForRefreshPassAPCHeatingProfile());
        } else if (isZoneProg(zone)) {
          zoneCommands.add(getCommandForSetPassAPCHeatingCoolingModeState(true, PassAPCModeState.INTERNAL_SCHEDULING));
          zoneCommands.add(getCommandForDerogatedTargetTemperature((float) manualTemperature));
          zoneCommands.add(getCommandForSetDerogationOnOffState(OnOffState.ON));
          zoneCommands.add(getCommandForSetDerogationTime(derogationTime));
          zoneCommands.add(getCommandForRefreshTargetTemperature());
          zoneCommands.add(getCommandForRefreshDerogationRemainingtime());
          zoneCommands.add(getCommandForRefreshPassAPCHeatingMode());
          zoneCommands.add(getCommandForRefreshPassAPCHeatingProfile());
        } else if (isZoneInAbsence(zone)) {
          mainDeviceCommands.add(getCommandForCancelPassAPCAbsence());
          zoneCommands.add(getCommandForSetPassAPCHeatingCoolingModeState(true, PassAPCModeState.INTERNAL_SCHEDULING));
          zoneCommands.add(getCommandForDerogatedTargetTemperature((float) manualTemperature));
          zoneCommands.add(getCommandForSetDerogationOnOffState(OnOffState.ON));
          zoneCommands.add(getCommandForSetDerogationTime(derogationTime));
          zoneCommands.add(getCommandForRefreshTargetTemperature());
          zoneCommands.add(getCommandForRefreshDerogationRemainingtime());
          zoneCommands.add(getCommandForRefreshPassAPCHeatingMode());
          zoneCommands.add(getCommandForRefreshPassAPCHeatingProfile());
        } else {
          zoneCommands.add(getCommandForSetPassAPCHeatingCoolingModeState(true, PassAPCModeState.INTERNAL_SCHEDULING));
          zoneCommands.add(getCommandForDerogatedTargetTemperature((float) manualTemperature));
          zoneCommands.add(getCommandForSetDerogationOnOffState(OnOffState.ON));
          zoneCommands.add(getCommandForSetDerogationTime(derogationTime));
          zoneCommands.add(getCommandForRefreshPassAPCHeatingMode());
          zoneCommands.add(getCommandForRefreshPassAPCHeatingProfile());
        }
        break;
      // Absence sets the window on the main component and the zone mode to ABSENCE, and also ends
      // any derogation. A zone that is on, not STOP and neither scheduled nor derogated, such as
      // one with an ABSENCE profile and a non-MANU mode, matches no branch and gets no commands.
      case 2:
//                En absence
        if (!(!isOff(zone) && zone.getPassAPCHeatingMode() != PassAPCModeState.STOP)) {
          mainDeviceCommands.addAll(
                  getCommandForSetAbsenceStartAndEndDateTimeState(Calendar.getInstance().getTimeInMillis(), absencePeriod));
          zoneCommands.add(getCommandForSetPassAPCHeatingCoolingModeState(true, PassAPCModeState.ABSENCE));
          zoneCommands.add(getCommandForRefreshPassAPCHeatingMode());
          zoneCommands.add(getCommandForRefreshPassAPCHeatingProfile());
        } else if (isZoneProg(zone)) {
          mainDeviceCommands.addAll(
                  getCommandForSetAbsenceStartAndEndDateTimeState(Calendar.getInstance().getTimeInMillis(), absencePeriod));
          zoneCommands.add(getCommandForSetPassAPCHeatingCoolingModeState(true, PassAPCModeState.ABSENCE));
          zoneCommands.add(getCommandForRefreshPassAPCHeatingMode());
          zoneCommands.add(getCommandForRefreshPassAPCHeatingProfile());
        } else if (isDerogation(zone)) {
          mainDeviceCommands.addAll(
                  getCommandForSetAbsenceStartAndEndDateTimeState(Calendar.getInstance().getTimeInMillis(), absencePeriod));
          zoneCommands.add(getCommandForSetPassAPCHeatingCoolingModeState(true, PassAPCModeState.ABSENCE));
          zoneCommands.add(getCommandForSetDerogationOnOffState(OnOffState.OFF));
          zoneCommands.add(getCommandForRefreshPassAPCHeatingMode());
          zoneCommands.add(getCommandForRefreshPassAPCHeatingProfile());
        }
        break;

      // Zone off sets the heating mode to STOP; derogation is also turned off for a derogated zone
      // or a zone in absence, and in absence the main component's absence is cancelled as well.
      case 3:
        //Passer en zone off
        if (isDerogation(zone)) {
          zoneCommands.add(getCommandForSetPassAPCHeatingCoolingModeState(true, PassAPCModeState.STOP));
          zoneCommands.add(getCommandForSetDerogationOnOffState(OnOffState.OFF));
          zoneCommands.add(getCommandForRefreshPassAPCHeatingMode());
          zoneCommands.add(getCommandForRefreshPassAPCHeatingProfile());
        } else if (isZoneInAbsence(zone)) {
          mainDeviceCommands.add(getCommandForCancelPassAPCAbsence());
          zoneCommands.add(getCommandForSetPassAPCHeatingCoolingModeState(true, PassAPCModeState.STOP));
          zoneCommands.add(getCommandForSetDerogationOnOffState(OnOffState.OFF));
          zoneCommands.add(getCommandForRefreshPassAPCHeatingMode());
          zoneCommands.add(getCommandForRefreshPassAPCHeatingProfile());
        } else {
          zoneCommands.add(getCommandForSetPassAPCHeatingCoolingModeState(true, PassAPCModeState.STOP));
          zoneCommands.add(getCommandForRefreshPassAPCHeatingMode());
          zoneCommands.add(getCommandForRefreshPassAPCHeatingProfile());
        }
        break;
      default:
        break;
    }

    // Both lists may be empty (an unknown position, or position 2 with no matching branch); the
    // callers still wrap the zone list in an action.
    return new AtlanticCommands(mainDeviceCommands, zoneCommands);
  }

  /**
   * Sends every refresh command on the zone itself with a refresh label, without the split into
   * main-component and zone actions used by update.
   */
  public static void applyRefresh(AtlanticPassAPCHeatingZone zone) {
    String label = DeviceHelper.getLabelForDeviceView(zone, Tahoma.CONTEXT.getString(R.string.vendor_dedietrich_dedietrich_js_heatingcircuit_commands_refresh));
    zone.applyWithCommand(getRefreshCommands(zone), label, false);
  }

  /**
   * A null zone gives an empty list that cannot be added to; the capacity is only a hint, 2 for
   * heating-only zones and 4 otherwise.
   */
  public static List<Command> getRefreshCommands(AtlanticPassAPCHeatingZone zone) {
    if (zone == null) {
      return Collections.emptyList();
    }

    List<Command> refreshCommands = new ArrayList<>(zone.isHeatingOnly() ? 2 : 4);

    // For heating, always add profile then mode commands
    refreshCommands.add(getCommandForRefreshPassAPCHeatingProfile());
    refreshCommands.add(getCommandForRefreshPassAPCHeatingMode());

    // For heating and cooling,
    // we have to add profile then mode commands but in the right order
    if (!zone.isHeatingOnly()) {
      // Inserting by index puts all profiles before all modes: after adding at 1 the list is
      // heating profile, cooling profile, heating mode, and adding at 3 appends cooling mode.
      // Reversing the two inserts would throw, since index 3 is past the end of a two-element
      // list.
      refreshCommands.add(1, getCommandForRefreshPassAPCCoolingProfile());
      refreshCommands.add(3, getCommandForRefreshPassAPCCoolingMode());
    }

    return refreshCommands;
  }
}
