/*
 * Filters a gateway's device list for display according to a set of TahomaDeviceFilterType flags.
 * filterDevices reads the flags once and runs each device through private per-brand predicates. It
 * sets aside radiators that share a coexistence id, media renderers and one-way remotes, so that
 * each group can be reduced to one representative after the loop. FilterSonos and FilterKeyGo hold
 * those groups and pick their coordinator. The result is the plain survivors in input order, then
 * media renderer coordinators, then remotes sorted by name, then one radiator per coexistence
 * group.
 */
package com.lorvivik.tahoma.helper;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint;
import com.drarefen.epos.device.overkiz.AtlanticHeatRecoveryVentilation;
import com.drarefen.epos.device.overkiz.AtlanticPassAPCBoiler;
import com.drarefen.epos.device.overkiz.AtlanticPassAPCHeatPump;
import com.drarefen.epos.device.overkiz.AtlanticPassAPCHeatingZone;
import com.drarefen.epos.device.overkiz.AtlanticPassAPCZoneControl;
import com.drarefen.epos.device.overkiz.DeDietrichHeatingCircuit;
import com.drarefen.epos.device.overkiz.Dock;
import com.drarefen.epos.device.overkiz.HitachiAirToWaterHeatingZone;
import com.drarefen.epos.device.overkiz.HitachiAirToWaterMainComponent;
import com.drarefen.epos.device.overkiz.MediaRenderer;
import com.drarefen.epos.device.overkiz.Pod;
import com.drarefen.epos.device.overkiz.RemoteControllerOneWay;
import com.drarefen.epos.device.overkiz.SmokeSensor;
import com.drarefen.epos.device.overkiz.TSKAlarmController;
import com.drarefen.epos.device.overkiz.TemperatureSensor;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.enums.TahomaDeviceFilterType;
import com.lorvivik.tahoma.manager.TTSKManager;
import com.lorvivik.tahoma.utils.SortUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaHomaDeviceFilterHelper
{
    /**
     * Returns all ten filter types in a fixed order, so passing the result to filterDevices turns
     * on every filter.
     */
    public static List<TahomaDeviceFilterType> getAllFilters()
    {
        List<TahomaDeviceFilterType> list = new ArrayList<>(9);
        list.add(TahomaDeviceFilterType.FilterHitachi);
        list.add(TahomaDeviceFilterType.FilterVerisure);
        list.add(TahomaDeviceFilterType.FilterSerenity);
        list.add(TahomaDeviceFilterType.FilterI2G);
        list.add(TahomaDeviceFilterType.FilterOVPSensors);
        list.add(TahomaDeviceFilterType.FilterLorvivikThermostat);
        list.add(TahomaDeviceFilterType.FilterAtlanticPASSAPCMainComponents);
        list.add(TahomaDeviceFilterType.FilterMediaRenderer);
        list.add(TahomaDeviceFilterType.FilterKeyGo);
        list.add(TahomaDeviceFilterType.FilterIzymo);
        return list;
    }

    /**
     * Copies the varargs into a list and delegates; duplicate flags are harmless because the list
     * overload only tests membership.
     */
    public static List<Device> filterDevices(List<Device> devices, TahomaDeviceFilterType... filter)
    {
        List<TahomaDeviceFilterType> list = new ArrayList<>(filter.length);
        Collections.addAll(list, filter);
        return filterDevices(devices, list);
    }

    /**
     * Always returns a new list, never the input. Null or empty devices and a null filter list
     * give an empty result. An empty filter list still applies the sensor check and still moves
     * one-way remotes to the name-sorted tail, since neither depends on a flag.
     */
    public static List<Device> filterDevices(List<Device> devices, List<TahomaDeviceFilterType> filters)
    {
        if (devices == null || devices.size() == 0 || filters == null)
        {
            return new ArrayList<>();
        }
        List<Device> out = new ArrayList<>(devices.size());
        // Each flag is looked up once here, so the per-device loop only tests booleans.
        boolean isFilterHitachi = filters.contains(TahomaDeviceFilterType.FilterHitachi);
        boolean isFilterVerisure = filters.contains(TahomaDeviceFilterType.FilterVerisure);
        boolean isFilterSerenity = filters.contains(TahomaDeviceFilterType.FilterSerenity);
        boolean isFilteri2g = filters.contains(TahomaDeviceFilterType.FilterI2G);
        boolean isFilterOVPSensors = filters.contains(TahomaDeviceFilterType.FilterOVPSensors);
        boolean isFilterTemperatureThermostat = filters.contains(TahomaDeviceFilterType.FilterLorvivikThermostat);
        boolean isFilterPassApcMainComponents = filters.contains(TahomaDeviceFilterType.FilterAtlanticPASSAPCMainComponents);
        boolean isFilterMediaRenderer = filters.contains(TahomaDeviceFilterType.FilterMediaRenderer);
        boolean isFilterKeyGo = filters.contains(TahomaDeviceFilterType.FilterKeyGo);
        boolean isFilterIzymo = filters.contains(TahomaDeviceFilterType.FilterIzymo);
        // The alarm controller is fetched only when the Serenity filter is on; otherwise it stays
        // null, and the Serenity predicate is then never called.
        TSKAlarmController tsk = null;
        if (isFilterSerenity)
        {
            tsk = TTSKManager.getInstance().getTSK();
        }
        // Maps a coexistence id to the radiators carrying it, in input order; one radiator per id
        // is emitted after the loop.
        HashMap<String, List<AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint>> sorted = new HashMap<>();
        List<MediaRenderer> mediaRenderers = new ArrayList<>();
        // Collects one-way remotes that neither the KeyGo nor the Izymo filter claims; they are
        // kept unreduced but moved to the name-sorted tail.
        List<Device> uiKeyGo = new ArrayList<>();
        List<RemoteControllerOneWay> remotesKeyGo = new ArrayList<>();
        List<RemoteControllerOneWay> remotesIzymo = new ArrayList<>();
        for (Device device : devices)
        {
            boolean add;
            // The first failing predicate rejects the device; predicates for filters that are off
            // are skipped, so a device only has to pass the ones requested.
            if ((isFilterHitachi) && (!(isDevicePresentAfterHitachiDeviceFilter(device))))
                add = false;
            else if (isFilterVerisure && (!(isDevicePresentAfterVerisureDeviceFilter(device))))
                add = false;
            else if (isFilterSerenity && (!(isDevicePresentAfterSerenityDeviceFilter(device, tsk))))
                add = false;
            else if (isFilterPassApcMainComponents && (!isDevicePresentAfterPASSAPCFilter(device)))
                add = false;
            else if (isFilteri2g && (device instanceof AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint)
                    && ((AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) device).getCoExistanceId() != null)
            {
                // Radiators sharing a coexistence id are grouped and resolved after the loop
                AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint d = (AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) device;
                String coexistanceId = d.getCoExistanceId();
                List<AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint> coexistanceRadiators = new ArrayList<>();
                // Reusing the stored list keeps a second radiator with the same id appending to
                // the existing group instead of replacing it.
                if (sorted.containsKey(coexistanceId))
                {
                    coexistanceRadiators = sorted.get(coexistanceId);
                    if (coexistanceRadiators == null)
                        coexistanceRadiators = new ArrayList<>();
                }
                coexistanceRadiators.add(d);
                sorted.put(coexistanceId, coexistanceRadiators);
                add = false;
            } else
            {
                boolean okay = true;
                // A sensor is hidden when one of its associated devices is an Atlantic electrical
                // heater, or a De Dietrich heating circuit, unless the sensor is a
                // TemperatureSensor whose controllable is not the OVP outside temperature one.
                // Example: a temperature sensor tied to a heating circuit with any other
                // controllable stays, while the OVP outside sensor tied to it is dropped.
                // getControllable is reached only for TemperatureSensor instances because of
                // short-circuiting.
                if (device instanceof Sensor)
                {
                    List<Device> associatedDevices = device.getAssociatedDevice();
                    if (associatedDevices != null)
                    {
                        for (Device assocDevices : associatedDevices)
                        {
                            if ((assocDevices instanceof AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint)
                                    || ((assocDevices instanceof DeDietrichHeatingCircuit)
                                    && (!(device instanceof TemperatureSensor)
                                    || device.getControllable().equalsIgnoreCase("ovp:OutsideTemperatureSensorOVPComponent"))))
                            {
                                okay = false;
                                break;
                            }
                        }
                    }
                }
                if (okay)
                {
                    // Media renderers are held back only when their filter is on; otherwise they
                    // go on to the remote check and then to out.
                    if ((isFilterMediaRenderer) && (device instanceof MediaRenderer))
                        mediaRenderers.add((MediaRenderer) device);
                    else if (device instanceof RemoteControllerOneWay)
                    {
                        RemoteControllerOneWay remote = (RemoteControllerOneWay) device;
                        // A KeyGo remote whose filter is off is tested against Izymo next, and
                        // otherwise lands in the unreduced list.
                        if (isFilterKeyGo && remote.isKeyGo())
                            remotesKeyGo.add(remote);
                        else if (isFilterIzymo && remote.isIzymo())
                            remotesIzymo.add(remote);
                        else
                            uiKeyGo.add(device);
                    } else
                        out.add(device);
                }
                add = false;
            }
            if (add)
                out.add(device);
        }
        // Speakers held back above are replaced by one coordinator per group; speakers without a
        // group id and groups without a coordinator disappear here.
        if (isFilterMediaRenderer)
            out.addAll(filterDevicePresentAfterMediaRendererCoordinatorCheck(mediaRenderers));
        // Unclaimed remotes and the reduced KeyGo and Izymo remotes are merged and sorted by name
        // together, so they end up after every device kept in the loop, whatever their input
        // position.
        List<Device> finalList = new ArrayList<>();
        finalList.addAll(uiKeyGo);
        if (isFilterKeyGo)
            finalList.addAll(filterDevicePresentAfterKeyGoGroupId(remotesKeyGo));
        if (isFilterIzymo)
            finalList.addAll(filterDevicePresentAfterKeyGoGroupId(remotesIzymo));
        Collections.sort(finalList, new SortUtils.SortDeviceByName());
        out.addAll(finalList);
        // Radiators grouped above are emitted only here, one for each non-empty group. Group order
        // follows HashMap iteration, not input order.
        if (isFilteri2g)
        {
            Set<Map.Entry<String, List<AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint>>> coExistSets = sorted.entrySet();
            if (coExistSets != null)
            {
                for (Map.Entry<String, List<AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint>> entry : coExistSets)
                {
                    List<AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint> coexistanceRadiators = entry.getValue();
                    boolean isSynchro = true;
                    if (coexistanceRadiators != null)
                    {
                        if (coexistanceRadiators.size() != 0)
                        {
                            // Keep the first non-base radiator of the group, or the first one if all are base
                            Iterator radiatorIterator = coexistanceRadiators.iterator();
                            // A continue inside this do-while(true) jumps to the always-true
                            // condition and takes the next radiator. The break runs after the
                            // first non-BASE radiator is added, or once the iterator is exhausted.
                            // Example: [BASE a, b, c] adds b, while [BASE a, BASE b] adds a
                            // through the isSynchro fallback.
                            do
                            {
                                if (radiatorIterator.hasNext())
                                {
                                    Device i2gDevice = (Device) radiatorIterator.next();
                                    AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint coexistanceDevice = (AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) i2gDevice;
                                    if (coexistanceDevice.getType() == AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint.I2GType.BASE)
                                        continue;
                                    isSynchro = false;
                                    out.add(i2gDevice);
                                }
                                if (isSynchro)
                                    out.add(coexistanceRadiators.get(0));
                                break;
                            } while (true);
                        }
                    }
                }
            }
        }
        return out;
    }

    /**
     * Groups speakers by group id and keeps each group's coordinator; speakers for which
     * StringUtils.isEmpty is true on the group id are skipped. The output order follows HashMap
     * iteration. Example: a group holding A (not coordinator) and B (coordinator) yields only B,
     * and a group with no coordinator yields nothing.
     */
    private static List<MediaRenderer> filterDevicePresentAfterMediaRendererCoordinatorCheck(List<MediaRenderer> unfilteredDevices)
    {
        if (unfilteredDevices == null)
            return new ArrayList<>();
        HashMap<String, FilterSonos> sonos = new HashMap<>();
        for (MediaRenderer speaker : unfilteredDevices)
        {
            if (StringUtils.isEmpty(speaker.getGroupId()))
                continue;
            FilterSonos sonosForGroup = (sonos.get(speaker.getGroupId()));
            if (sonosForGroup == null)
                sonosForGroup = new FilterSonos(speaker);
            else
                sonosForGroup.add(speaker);
            sonos.put(speaker.getGroupId(), sonosForGroup);
        }
        List<MediaRenderer> filteredSet = new ArrayList<>(sonos.keySet().size());
        for (FilterSonos unfilter : sonos.values())
        {
            if (unfilter.getCoordinator() != null)
                filteredSet.add(unfilter.getCoordinator());
        }
        return filteredSet;
    }

    /**
     * Keeps every remote without a group id, plus one coordinator per group id: the remote that
     * sorts last under SortHighestIndex. It then sorts the result by name. Every FilterKeyGo here
     * is built from a remote, so getCoordinator never returns null for them.
     */
    private static List<RemoteControllerOneWay> filterDevicePresentAfterKeyGoGroupId(List<RemoteControllerOneWay> unfilteredDevices)
    {
        if (unfilteredDevices == null)
            return new ArrayList<>();
        HashMap<String, FilterKeyGo> filterKeyGoSorted = new HashMap<>();
        List<RemoteControllerOneWay> noGroupID = new ArrayList<>();
        for (RemoteControllerOneWay remote : unfilteredDevices)
        {
            if (StringUtils.isEmpty(remote.getGroupId()))
            {
                noGroupID.add(remote);
            } else
            {
                FilterKeyGo keyGoForGroup = (filterKeyGoSorted.get(remote.getGroupId()));
                if (keyGoForGroup == null)
                    keyGoForGroup = new FilterKeyGo(remote);
                else
                    keyGoForGroup.add(remote);
                filterKeyGoSorted.put(remote.getGroupId(), keyGoForGroup);
            }
        }
        HashMap<String, FilterKeyGo> filterKeyGo = filterKeyGoSorted;
        List<RemoteControllerOneWay> filteredSet = new ArrayList<>(filterKeyGo.keySet().size());
        filteredSet.addAll(noGroupID);
        Collection<FilterKeyGo> unfilteredKeyGo = filterKeyGo.values();
        for (FilterKeyGo keygo : unfilteredKeyGo)
        {
            if (keygo.getCoordinator() != null)
                filteredSet.add(keygo.getCoordinator());
        }
        Collections.sort(filteredSet, new SortUtils.SortDeviceByName());
        return filteredSet;
    }

    /**
     * Shows either the Hitachi heating zone or its main component. A zone passes only when its
     * main component exists and has a sensor, and a main component passes only when it has no
     * sensor. Any other device passes; null is rejected.
     */
    private static boolean isDevicePresentAfterHitachiDeviceFilter(Device device)
    {
        if (device == null) return false;
        if (device instanceof HitachiAirToWaterHeatingZone)
        {
            HitachiAirToWaterHeatingZone fakeDevice = (HitachiAirToWaterHeatingZone) device;
            HitachiAirToWaterMainComponent hitachiPowerBadge = fakeDevice.getMainComponent();
            if (hitachiPowerBadge != null && hitachiPowerBadge.hasSensor())
                return true;
        } else
        {
            if (device instanceof HitachiAirToWaterMainComponent)
            {
                HitachiAirToWaterMainComponent fakeDevice = (HitachiAirToWaterMainComponent) device;
                if (!fakeDevice.hasSensor())
                    return true;
            } else return true;
        }

        return false;
    }

    private static boolean isDevicePresentAfterPASSAPCZoneFilter(Device device)
    {
        if (device == null) return false;
        return !(device instanceof AtlanticPassAPCHeatingZone) && !(device instanceof AtlanticHeatRecoveryVentilation);
    }

    /**
     * Hides the PASS APC zone control, boiler and heat pump; every other non-null device passes.
     */
    private static boolean isDevicePresentAfterPASSAPCFilter(Device device)
    {
        if (device == null) return false;
        return !(device instanceof AtlanticPassAPCZoneControl) && !(device instanceof AtlanticPassAPCBoiler) && !(device instanceof AtlanticPassAPCHeatPump);
    }

    /**
     * Hides only smoke sensors that use the VERISURE protocol; every other non-null device passes.
     */
    private static boolean isDevicePresentAfterVerisureDeviceFilter(Device device)
    {
        if (device == null) return false;
        if (device.isProtocol(Protocol.VERISURE)
                && (device instanceof SmokeSensor))
            return false;
        return true;
    }

    /**
     * Hides the alarm controller itself. A Pod passes only when its controllable is exactly
     * "internal:PodV2Component", compared case-sensitively, whether or not tsk is null. A Dock
     * follows the same rule when tsk is null and passes otherwise.
     */
    private static boolean isDevicePresentAfterSerenityDeviceFilter(Device device, TSKAlarmController tsk)
    {
        if (device == null) return false;
        if (device instanceof TSKAlarmController)
        {
            return false;
        } else if ((tsk == null) && ((device instanceof Pod) || (device instanceof Dock)))
        {
            return device.getControllable().equals("internal:PodV2Component");
        } else if (device instanceof Pod)
        {
            return device.getControllable().equals("internal:PodV2Component");
        }
        return true;
    }

    /**
     * Holds the one-way remotes that share one group id, so filterDevicePresentAfterKeyGoGroupId
     * can keep a single one of them.
     */
    public static class FilterKeyGo
    {
        private List<RemoteControllerOneWay> keyGoRemotes = new ArrayList<>();

        FilterKeyGo(RemoteControllerOneWay... devices)
        {
            Collections.addAll(keyGoRemotes, devices);
            // The constructor and add both sort, so the coordinator is the last element of the
            // sorted list.
            Collections.sort(keyGoRemotes, new SortUtils.SortHighestIndex());
        }

        public void add(RemoteControllerOneWay device)
        {
            keyGoRemotes.add(device);
            Collections.sort(keyGoRemotes, new SortUtils.SortHighestIndex());
        }

        /**
         * Returns null only for an empty list.
         */
        RemoteControllerOneWay getCoordinator()
        {
            if (keyGoRemotes.size() == 0)
                return null;
            return (keyGoRemotes.get(keyGoRemotes.size() - 1));
        }
    }

    /**
     * Holds the speakers of one group id in insertion order, unsorted.
     */
    public static class FilterSonos
    {
        private List<MediaRenderer> speakers = new ArrayList<>();

        FilterSonos(MediaRenderer... devices)
        {
            Collections.addAll(speakers, devices);
        }

        public void add(MediaRenderer device)
        {
            speakers.add(device);
        }

        /**
         * Returns the first speaker in insertion order whose isCoordinator is true. It returns
         * null when the list is empty or no speaker reports itself coordinator.
         */
        MediaRenderer getCoordinator()
        {
            MediaRenderer mediaRenderer;
            if (speakers.size() == 0)
                return null;
            for (MediaRenderer m : speakers)
            {
                mediaRenderer = m;
                if (mediaRenderer.isCoordinator())
                    return mediaRenderer;
            }
            return null;
        }
    }
}
