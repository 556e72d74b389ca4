/*
 * Sorts devices for display by comparing their widget names. compare handles same-widget pairs
 * first, ordering most of them by label and sending venetian blinds through sortEVB so they rank
 * by preference value. Every other pair walks a long ladder of widget names, and the first name
 * that either device matches decides the result: -1 when the first argument matches, 1 when the
 * second does. sortEVB also ranks the exterior venetian blinds in the middle of that ladder. The
 * static SORT_GROUP flag, shared by every instance, switches on the grouped widget names and the
 * preference ranking in sortEVB, and pairs no check separates fall back to a case-insensitive
 * alphabetical comparison of the widget names.
 */
package com.lorvivik.tahoma.devices.utils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.OGPDevice;
import com.drarefen.epos.device.overkiz.PositionableAndLockableSlidingWindow;
import com.drarefen.epos.device.overkiz.ThermostatSetPoint;
import com.drarefen.epos.device.overkiz.ValveHeatingTemperatureInterface;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.uiclass.overkiz.ExteriorVenetianBlind;
import com.drarefen.epos.uiclass.overkiz.VenetianBlind;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.devices.TPositionableExteriorVenetianBlind;
import com.lorvivik.tahoma.devices.TTimedOnOff;
import com.lorvivik.tahoma.devices.TTimedOnOffLight;
import com.lorvivik.tahoma.uiclass.TAdjustableSlatsRollerShutter;
import com.lorvivik.tahoma.uiclass.TLight;
import com.lorvivik.tahoma.uiclass.TOnOff;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Comparator over Device that yields a fixed display order, where a negative result puts the first
 * argument first. Most branches return exactly -1 or 1. Only the label comparisons and the final
 * widget comparison return other magnitudes, as String.compareToIgnoreCase does.
 */
public class TahomaDeviceComparator implements Comparator<Device> {

    /**
     * Widgets whose same-widget pairs skip the label ordering and continue to the ladder, so their
     * members can still be split, DimmerLight by protocol and UpDownRollerShutter by isProfalux.
     * The lookup uses List.contains, which is case-sensitive, while the widget tests elsewhere
     * ignore case, so a device reporting "dimmerlight" would not count as an exception. The list
     * is public and can be changed after construction, and its capacity of 2 matches the two
     * entries the constructor adds.
     */
    public final List<String> exceptionGroup = new ArrayList<>(2);

    /**
     * Each new comparator gets its own list holding the same two entries, so editing one
     * instance's list leaves the others unchanged.
     */
    public TahomaDeviceComparator() {
        exceptionGroup.add("DimmerLight");
        exceptionGroup.add("UpDownRollerShutter");
    }

    /**
     * Static and not final, so a change made anywhere affects every comparator at once, and
     * compare and sortEVB read it at each check rather than caching it. When true, grouped widget
     * names such as "RollerShutter" or "Light" get their own rank and sortEVB ranks blinds by
     * preference value. When false, those names are skipped and can only be placed by a later
     * unconditional check or by the alphabetical fallback.
     */
    public static boolean SORT_GROUP = true;

    /**
     * Devices sharing a widget are ordered by label (except for the widgets in {@link #exceptionGroup}),
     * otherwise devices are ordered by widget family, the first matching widget coming first.
     */
    @Override
    public int compare(Device device, Device device2) {
        // A null on either side is reported as equal before any getter is called on it. The rest
        // of the method calls getWidget on both devices without a null test, and getLabel on both
        // for same-widget pairs.
        if (device == null || device2 == null) return 0;
        // Holds the sortEVB result, used both in the same-widget blind branch and again in the
        // blind step of the ladder.
        int sort = 0;
        // Stage one covers only pairs whose widgets are equal ignoring case. Pairs with different
        // widgets skip straight to the ladder below.
        if (device.getWidget().equalsIgnoreCase(device2.getWidget())) {
            // Only the first device's UI class object is inspected. A null UI class skips the
            // blind ranking entirely, so the pair goes straight to the label rules.
            if (device.getUiClass() != null) {
                if ((device.getUiClass() instanceof ExteriorVenetianBlind || device.getUiClass() instanceof VenetianBlind)) {
                    // Blinds sharing a widget are ordered by their preference value before their
                    // label. For example, a blind with preference "90" comes before one with "180"
                    // even if its label sorts later. When both orders give the same result, the
                    // pair falls through to the label comparison.
                    sort = sortEVB(device, device2);
                    // sortEVB is called a second time with the arguments swapped. A real ordering
                    // flips sign when the arguments are swapped. When both calls return the same
                    // non-zero value, the check that fired matched whichever device sat in the
                    // first-argument position, so it says nothing about the pair. Two blinds that
                    // both have preference "90" get -1 from both calls, so the pair falls through
                    // to the label comparison.
                    if (sort != 0 && sort != sortEVB(device2, device)) {
                        return sort;
                    }
                }
            }
            // UpDownRollerShutter is in exceptionGroup, so the general label rule below skips it,
            // and this test restores label order for pairs where both devices pass isProfalux.
            // Mixed pairs go on to the ladder, where the device that fails isProfalux ranks in the
            // first roller-shutter block, ahead of the one that passes.
            if (device.getWidget().equalsIgnoreCase("UpDownRollerShutter") && isProfalux(device) && isProfalux(device2)) {
                return device.getLabel().compareToIgnoreCase(device2.getLabel());
            }
            // Every other same-widget pair is settled by a case-insensitive label comparison, for
            // example "Kitchen" before "living room". This includes same-widget blinds that
            // sortEVB left tied. With the constructor's two entries, only pairs whose widget is
            // spelled exactly DimmerLight, and UpDownRollerShutter pairs where not both pass
            // isProfalux, continue to the ladder.
            if (!exceptionGroup.contains(device.getWidget())) {
                return device.getLabel().compareToIgnoreCase(device2.getLabel());
            }
        }

        // Ladder rule: for each widget name the first device is tested before the second, and the
        // first test that matches returns, so a name's position in this method is its rank. For
        // example, RollerShutter against DoorLock returns -1 here, and the swapped pair returns 1
        // on the second test. Blocks guarded by SORT_GROUP add grouped names ahead of their
        // individual variants.
        if (SORT_GROUP) {
            if (device.getWidget().equalsIgnoreCase("RollerShutter")) return -1;
            if (device2.getWidget().equalsIgnoreCase("RollerShutter")) return 1;
        }

        // Individual roller shutters follow the grouped name in a fixed order: dual, low-speed
        // management, positionable ones failing isProfalux, Uno, dynamic, projection, tilted, and
        // up/down ones failing isProfalux.
        if (device.getWidget().equalsIgnoreCase("PositionableDualRollerShutter"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableDualRollerShutter"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("PositionableRollerShutterWithLowSpeedManagement"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableRollerShutterWithLowSpeedManagement"))
            return 1;
        // PositionableRollerShutter is split by isProfalux. Devices that fail it rank here with
        // the other roller shutters, and devices that pass it rank in the second roller-shutter
        // block below.
        if (device.getWidget().equalsIgnoreCase("PositionableRollerShutter") && !isProfalux(device))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableRollerShutter") && !isProfalux(device2))
            return 1;

        if (device.getWidget().equalsIgnoreCase("PositionableRollerShutterUno"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableRollerShutterUno"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("DynamicShutter"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("DynamicShutter"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("PositionableProjectionRollerShutter"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableProjectionRollerShutter"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("PositionableTiltedRollerShutter"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableTiltedRollerShutter"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("UpDownRollerShutter") && !isProfalux(device))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("UpDownRollerShutter") && !isProfalux(device2))
            return 1;


        // Second roller-shutter block, holding the rollershutter_profalux868 grouped name and the
        // PositionableRollerShutter and UpDownRollerShutter devices that pass isProfalux. It ranks
        // after each roller shutter matched in the block above.
        if (SORT_GROUP) {
            if (device.getWidget().equalsIgnoreCase("rollershutter_profalux868"))
                return -1;
            if (device2.getWidget().equalsIgnoreCase("rollershutter_profalux868"))
                return 1;
        }
        if (device.getWidget().equalsIgnoreCase("PositionableRollerShutter") && isProfalux(device))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableRollerShutter") && isProfalux(device2))
            return 1;
        if (device.getWidget().equalsIgnoreCase("UpDownRollerShutter") && isProfalux(device))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("UpDownRollerShutter") && isProfalux(device2))
            return 1;

        if (SORT_GROUP) {
            // Slat-adjustable shutters: the widget from the orientable constant ranks just before
            // PositionableOrOrientableRollerShutter, and the widget from the progressive constant
            // just before PositionableOrProgressiveOrientableRollerShutter. Both constants are
            // read from TAdjustableSlatsRollerShutter on every call and are only used when
            // SORT_GROUP is true.
            if (device.getWidget().equalsIgnoreCase(TAdjustableSlatsRollerShutter.Companion.getSLATS_CLASS_ORIENTABLE()))
                return -1;
            if (device2.getWidget().equalsIgnoreCase(TAdjustableSlatsRollerShutter.Companion.getSLATS_CLASS_ORIENTABLE()))
                return 1;
        }
        if (device.getWidget().equalsIgnoreCase("PositionableOrOrientableRollerShutter"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableOrOrientableRollerShutter"))
            return 1;
        if (SORT_GROUP) {
            if (device.getWidget().equalsIgnoreCase(TAdjustableSlatsRollerShutter.Companion.getSLATS_CLASS_PROGESSIVE()))
                return -1;
            if (device2.getWidget().equalsIgnoreCase(TAdjustableSlatsRollerShutter.Companion.getSLATS_CLASS_PROGESSIVE()))
                return 1;
        }
        if (device.getWidget().equalsIgnoreCase("PositionableOrProgressiveOrientableRollerShutter"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableOrProgressiveOrientableRollerShutter"))
            return 1;
        if (SORT_GROUP) {
            // With SORT_GROUP true, SwingingShutter ranks here next to UpDownSwingingShutter. With
            // it false, only the unconditional SwingingShutter check much further down applies,
            // which places it after IOGeneric.
            if (device.getWidget().equalsIgnoreCase("SwingingShutter"))
                return -1;
            if (device2.getWidget().equalsIgnoreCase("SwingingShutter"))
                return 1;
        }
        if (device.getWidget().equalsIgnoreCase("UpDownSwingingShutter"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("UpDownSwingingShutter"))
            return 1;
        if (SORT_GROUP) {
            // Exterior screens come in this order: the grouped name, PositionableScreen and
            // PositionableScreenUno devices whose UI class name is ExteriorScreen, AwningValance,
            // PergolaSideScreen, then UpDownExteriorScreen devices failing isProfalux.
            if (device.getWidget().equalsIgnoreCase("ExteriorScreen"))
                return -1;
            if (device2.getWidget().equalsIgnoreCase("ExteriorScreen"))
                return 1;
        }
        // The PositionableScreen widget is split by UI class name: "ExteriorScreen" ranks here and
        // "Screen" ranks later with the other screens. A PositionableScreen with any other class
        // name matches neither test and ends at the alphabetical fallback.
        if (device.getWidget().equalsIgnoreCase("PositionableScreen") && device.getUiClassName().equalsIgnoreCase("ExteriorScreen"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableScreen") && device2.getUiClassName().equalsIgnoreCase("ExteriorScreen"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("PositionableScreenUno") && device.getUiClassName().equalsIgnoreCase("ExteriorScreen"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableScreenUno") && device2.getUiClassName().equalsIgnoreCase("ExteriorScreen"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("AwningValance"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("AwningValance"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("PergolaSideScreen"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("PergolaSideScreen"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("UpDownExteriorScreen") && !isProfalux(device))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("UpDownExteriorScreen") && !isProfalux(device2))
            return 1;

        // UpDownExteriorScreen devices that pass isProfalux rank after the
        // exteriorscreen_profalux868 grouped name, mirroring the roller-shutter split above.
        if (SORT_GROUP) {
            if (device.getWidget().equalsIgnoreCase("exteriorscreen_profalux868"))
                return -1;
            if (device2.getWidget().equalsIgnoreCase("exteriorscreen_profalux868"))
                return 1;
        }
        if (device.getWidget().equalsIgnoreCase("UpDownExteriorScreen") && isProfalux(device))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("UpDownExteriorScreen") && isProfalux(device2))
            return 1;

        if (SORT_GROUP) {
            // Only Awning devices whose UI class name is drop_arm_awning rank here, ahead of
            // DropArmAwning. The null test lets an Awning without a class name fall through, and
            // the plain Awning check further down then catches every remaining Awning when
            // SORT_GROUP is true.
            if (device.getWidget().equalsIgnoreCase("Awning") && device.getUiClassName() != null && device.getUiClassName()
                    .equalsIgnoreCase("drop_arm_awning")) return -1;
            if (device2.getWidget().equalsIgnoreCase("Awning") && device2.getUiClassName() != null && device2.getUiClassName()
                    .equalsIgnoreCase("drop_arm_awning")) return 1;
        }
        if (device.getWidget().equalsIgnoreCase("DropArmAwning"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("DropArmAwning"))
            return 1;

        // Exterior venetian blinds are ranked here by sortEVB, between the awnings and the
        // windows. Only -1 and 1 end the comparison. sortEVB returns 0 when none of its checks
        // matches, and the ladder then continues with windows.
        sort = sortEVB(device, device2);
        if (sort == 1 || sort == -1) return sort;

        if (SORT_GROUP) {
            // With SORT_GROUP true, a Window group whose first member is a
            // PositionableAndLockableSlidingWindow ranks ahead of every individual window widget,
            // while other Window groups rank after DynamicWindow. Both tests read
            // getDevices().get(0), so a TGroupDevice with this widget needs at least one member.
            if (device.getWidget().equalsIgnoreCase("Window") && device instanceof TGroupDevice &&
                    ((TGroupDevice) device).getDevices().get(0) instanceof PositionableAndLockableSlidingWindow) return -1;
            if (device2.getWidget().equalsIgnoreCase("Window") && device2 instanceof TGroupDevice &&
                    ((TGroupDevice) device2).getDevices().get(0) instanceof PositionableAndLockableSlidingWindow) return 1;
        }
        // Individual windows rank in the order positionable, Uno, tilted, dynamic.
        if (device.getWidget().equalsIgnoreCase("PositionableWindow")) return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableWindow")) return 1;

        if (device.getWidget().equalsIgnoreCase("PositionableWindowUno")) return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableWindowUno")) return 1;

        if (device.getWidget().equalsIgnoreCase("PositionableTiltedWindow")) return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableTiltedWindow")) return 1;

        if (device.getWidget().equalsIgnoreCase("DynamicWindow")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DynamicWindow")) return 1;

        if (SORT_GROUP) {
            if (device.getWidget().equalsIgnoreCase("Window") && device instanceof TGroupDevice
                    && !(((TGroupDevice) device).getDevices().get(0) instanceof PositionableAndLockableSlidingWindow))
                return -1;
            if (device2.getWidget().equalsIgnoreCase("Window") && device2 instanceof TGroupDevice
                    && !(((TGroupDevice) device2).getDevices().get(0) instanceof PositionableAndLockableSlidingWindow))
                return 1;
        }
        // The standalone sliding window ranks after the Window groups without a sliding first
        // member, even though a group whose first member is a sliding window ranks before all
        // windows.
        if (device.getWidget().equalsIgnoreCase("PositionableAndLockableSlidingWindow"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableAndLockableSlidingWindow"))
            return 1;

        // Screens come in this order: the grouped name, PositionableScreen and
        // PositionableScreenUno devices whose UI class name is Screen, then tilted, up/down and
        // dynamic screens.
        if (SORT_GROUP) {
            if (device.getWidget().equalsIgnoreCase("Screen")) return -1;
            if (device2.getWidget().equalsIgnoreCase("Screen")) return 1;
        }
        if (device.getWidget().equalsIgnoreCase("PositionableScreen") && device.getUiClassName().equalsIgnoreCase("Screen"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableScreen") && device2.getUiClassName().equalsIgnoreCase("Screen"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("PositionableScreenUno") && device.getUiClassName().equalsIgnoreCase("Screen"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableScreenUno") && device2.getUiClassName().equalsIgnoreCase("Screen"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("PositionableTiltedScreen")) return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableTiltedScreen")) return 1;

        if (device.getWidget().equalsIgnoreCase("UpDownScreen")) return -1;
        if (device2.getWidget().equalsIgnoreCase("UpDownScreen")) return 1;

        if (device.getWidget().equalsIgnoreCase("DynamicScreen")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DynamicScreen")) return 1;

        // Venetian blind widgets that sortEVB does not name rank here after the screens: the
        // grouped name first, then PositionableVenetianBlind, then UpDownVenetianBlind.
        if (SORT_GROUP) {
            if (device.getWidget().equalsIgnoreCase("VenetianBlind")) return -1;
            if (device2.getWidget().equalsIgnoreCase("VenetianBlind")) return 1;
        }
        if (device.getWidget().equalsIgnoreCase("PositionableVenetianBlind"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableVenetianBlind"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("UpDownVenetianBlind")) return -1;
        if (device2.getWidget().equalsIgnoreCase("UpDownVenetianBlind")) return 1;

        // Curtains follow the blinds: the grouped name, then track, up/down and dual up/down
        // curtains.
        if (SORT_GROUP) {
            if (device.getWidget().equalsIgnoreCase("Curtain")) return -1;
            if (device2.getWidget().equalsIgnoreCase("Curtain")) return 1;
        }
        if (device.getWidget().equalsIgnoreCase("CurtainTrackUno")) return -1;
        if (device2.getWidget().equalsIgnoreCase("CurtainTrackUno")) return 1;
        if (device.getWidget().equalsIgnoreCase("UpDownCurtain")) return -1;
        if (device2.getWidget().equalsIgnoreCase("UpDownCurtain")) return 1;
        if (device.getWidget().equalsIgnoreCase("UpDownDualCurtain")) return -1;
        if (device2.getWidget().equalsIgnoreCase("UpDownDualCurtain")) return 1;
        // Gates come next: those with a pedestrian position, cyclic openers, positionable sliding
        // gates, then the open/close variants including the 4T ones. Each name occupies one pair
        // of tests, so moving that pair moves the widget's rank.
        if (device.getWidget().equalsIgnoreCase("PositionableGateWithPedestrianPosition"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableGateWithPedestrianPosition"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("DiscreteGateWithPedestrianPosition"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("DiscreteGateWithPedestrianPosition"))
            return 1;

        if (device.getWidget().equalsIgnoreCase("SlidingDiscreteGateWithPedestrianPosition"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("SlidingDiscreteGateWithPedestrianPosition"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("CyclicGeneric")) return -1;
        if (device2.getWidget().equalsIgnoreCase("CyclicGeneric")) return 1;
        if (device.getWidget().equalsIgnoreCase("CyclicSwingingGateOpener")) return -1;
        if (device2.getWidget().equalsIgnoreCase("CyclicSwingingGateOpener")) return 1;
        if (device.getWidget().equalsIgnoreCase("CyclicSlidingGateOpener")) return -1;
        if (device2.getWidget().equalsIgnoreCase("CyclicSlidingGateOpener")) return 1;
        if (device.getWidget().equalsIgnoreCase("PositionableSlidingGateWithPedestrianPosition"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableSlidingGateWithPedestrianPosition"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("OpenCloseGate")) return -1;
        if (device2.getWidget().equalsIgnoreCase("OpenCloseGate")) return 1;
        if (device.getWidget().equalsIgnoreCase("OpenCloseSlidingGateWithPedestrianPosition"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("OpenCloseSlidingGateWithPedestrianPosition"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("OpenCloseSlidingGate")) return -1;
        if (device2.getWidget().equalsIgnoreCase("OpenCloseSlidingGate")) return 1;
        if (device.getWidget().equalsIgnoreCase("OpenCloseGateWithPedestrianPosition"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("OpenCloseGateWithPedestrianPosition"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("OpenCloseGate4T")) return -1;
        if (device2.getWidget().equalsIgnoreCase("OpenCloseGate4T")) return 1;
        if (device.getWidget().equalsIgnoreCase("OpenCloseSlidingGate4T")) return -1;
        if (device2.getWidget().equalsIgnoreCase("OpenCloseSlidingGate4T")) return 1;
        // Garage doors follow the gates: positionable and partial-position doors, the discrete
        // one, cyclic openers, then up/down and open/close variants.
        if (device.getWidget().equalsIgnoreCase("PositionableGarageDoor")) return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableGarageDoor")) return 1;
        if (device.getWidget().equalsIgnoreCase("PositionableGarageDoorWithPartialPosition"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableGarageDoorWithPartialPosition"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("PositionableSlidingGarageDoor"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableSlidingGarageDoor"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("PositionableSlidingGarageDoorWithPartialPosition"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableSlidingGarageDoorWithPartialPosition"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("DiscretePositionableGarageDoor"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("DiscretePositionableGarageDoor"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("CyclicSlidingGarageOpener")) return -1;
        if (device2.getWidget().equalsIgnoreCase("CyclicSlidingGarageOpener")) return 1;
        if (device.getWidget().equalsIgnoreCase("CyclicGarageDoor")) return -1;
        if (device2.getWidget().equalsIgnoreCase("CyclicGarageDoor")) return 1;
        if (device.getWidget().equalsIgnoreCase("UpDownGarageDoor4T")) return -1;
        if (device2.getWidget().equalsIgnoreCase("UpDownGarageDoor4T")) return 1;
        if (device.getWidget().equalsIgnoreCase("OpenCloseSlidingGarageDoorWithPedestrianPosition"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("OpenCloseSlidingGarageDoorWithPedestrianPosition"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("UpDownGarageDoorWithVentilationPosition"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("UpDownGarageDoorWithVentilationPosition"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("OpenCloseSlidingGarageDoor")) return -1;
        if (device2.getWidget().equalsIgnoreCase("OpenCloseSlidingGarageDoor")) return 1;
        if (device.getWidget().equalsIgnoreCase("OpenCloseSlidingGarageDoor4T"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("OpenCloseSlidingGarageDoor4T"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("UpDownGarageDoor")) return -1;
        if (device2.getWidget().equalsIgnoreCase("UpDownGarageDoor")) return 1;
        // Door and window locks follow the garage doors, then alarm controllers, sirens and
        // cameras, each ranked in the order written.
        if (device.getWidget().equalsIgnoreCase("LockUnlockDoorLockWithUnknownPosition"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("LockUnlockDoorLockWithUnknownPosition"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("UnlockDoorLockWithUnknownPosition")) return -1;
        if (device2.getWidget().equalsIgnoreCase("UnlockDoorLockWithUnknownPosition")) return 1;
        if (device.getWidget().equalsIgnoreCase("DoorLock")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DoorLock")) return 1;
        if (device.getWidget().equalsIgnoreCase("WindowLock")) return -1;
        if (device2.getWidget().equalsIgnoreCase("WindowLock")) return 1;
        if (device.getWidget().equalsIgnoreCase("StatefulAlarmController")) return -1;
        if (device2.getWidget().equalsIgnoreCase("StatefulAlarmController")) return 1;
        if (device.getWidget().equalsIgnoreCase("StatelessAlarmController")) return -1;
        if (device2.getWidget().equalsIgnoreCase("StatelessAlarmController")) return 1;
        if (device.getWidget().equalsIgnoreCase("MyFoxAlarmController")) return -1;
        if (device2.getWidget().equalsIgnoreCase("MyFoxAlarmController")) return 1;
        if (device.getWidget().equalsIgnoreCase("AlarmPanelController")) return -1;
        if (device2.getWidget().equalsIgnoreCase("AlarmPanelController")) return 1;
        if (device.getWidget().equalsIgnoreCase("IOSiren")) return -1;
        if (device2.getWidget().equalsIgnoreCase("IOSiren")) return 1;
        if (device.getWidget().equalsIgnoreCase("RTDOutdoorSiren")) return -1;
        if (device2.getWidget().equalsIgnoreCase("RTDOutdoorSiren")) return 1;
        if (device.getWidget().equalsIgnoreCase("RTDIndoorSiren")) return -1;
        if (device2.getWidget().equalsIgnoreCase("RTDIndoorSiren")) return 1;
        if (device.getWidget().equalsIgnoreCase("GenericCamera")) return -1;
        if (device2.getWidget().equalsIgnoreCase("GenericCamera")) return 1;
        if (device.getWidget().equalsIgnoreCase("MyFoxSecurityCamera")) return -1;
        if (device2.getWidget().equalsIgnoreCase("MyFoxSecurityCamera")) return 1;
        if (device.getWidget().equalsIgnoreCase("JSWCamera")) return -1;
        if (device2.getWidget().equalsIgnoreCase("JSWCamera")) return 1;
        // Dock ranks between the cameras and the awnings.
        if (device.getWidget().equalsIgnoreCase("Dock")) return -1;
        if (device2.getWidget().equalsIgnoreCase("Dock")) return 1;

        // With SORT_GROUP true, any Awning not already ranked as drop-arm ranks here. Horizontal
        // awnings, pergola awnings, dynamic and stretchable pergolas, then bioclimatic pergolas
        // follow.
        if (SORT_GROUP) {
            if (device.getWidget().equalsIgnoreCase("Awning")) return -1;
            if (device2.getWidget().equalsIgnoreCase("Awning")) return 1;
        }
        if (device.getWidget().equalsIgnoreCase("PositionableHorizontalAwning")) return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableHorizontalAwning"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("PositionableHorizontalAwningUno"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableHorizontalAwningUno"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("DynamicAwning")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DynamicAwning")) return 1;
        if (device.getWidget().equalsIgnoreCase("UpDownHorizontalAwning")) return -1;
        if (device2.getWidget().equalsIgnoreCase("UpDownHorizontalAwning")) return 1;
        if (device.getWidget().equalsIgnoreCase("PergolaHorizontalAwning")) return -1;
        if (device2.getWidget().equalsIgnoreCase("PergolaHorizontalAwning")) return 1;
        if (device.getWidget().equalsIgnoreCase("PergolaHorizontalAwningUno"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("PergolaHorizontalAwningUno"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("DynamicPergola")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DynamicPergola")) return 1;
        if (device.getWidget().equalsIgnoreCase("PositionableAndStretchablePergolaScreen")) return -1;
        if (device2.getWidget().equalsIgnoreCase("PositionableAndStretchablePergolaScreen")) return 1;
        if (device.getWidget().equalsIgnoreCase("BioclimaticPergola")) return -1;
        if (device2.getWidget().equalsIgnoreCase("BioclimaticPergola")) return 1;

        // Exterior heating follows the pergolas: the grouped name, then stateless, dimmer, dynamic
        // heater and discrete variants.
        if (SORT_GROUP) {
            if (device.getWidget().equalsIgnoreCase("ExteriorHeatingSystem")) return -1;
            if (device2.getWidget().equalsIgnoreCase("ExteriorHeatingSystem")) return 1;
        }
        if (device.getWidget().equalsIgnoreCase("StatelessExteriorHeating")) return -1;
        if (device2.getWidget().equalsIgnoreCase("StatelessExteriorHeating")) return 1;
        if (device.getWidget().equalsIgnoreCase("DimmerExteriorHeating")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DimmerExteriorHeating")) return 1;
        if (device.getWidget().equalsIgnoreCase("DynamicHeater")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DynamicHeater")) return 1;
        if (device.getWidget().equalsIgnoreCase("DiscreteExteriorHeating")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DiscreteExteriorHeating")) return 1;

        // Lights start here. TimedOnOffLight is split by TTimedOnOffLight.HasTimerState: devices
        // without the timer state rank here among the plain lights, and devices with it rank
        // later, after TLight's timed-light name.
        if (SORT_GROUP) {
            if (device.getWidget().equalsIgnoreCase("Light")) return -1;
            if (device2.getWidget().equalsIgnoreCase("Light")) return 1;
        }
        if (device.getWidget().equalsIgnoreCase("TimedOnOffLight") && !TTimedOnOffLight.HasTimerState(device))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("TimedOnOffLight") && !TTimedOnOffLight.HasTimerState(device2))
            return 1;
        if (device.getWidget().equalsIgnoreCase("StatefulOnOffLight")) return -1;
        if (device2.getWidget().equalsIgnoreCase("StatefulOnOffLight")) return 1;
        // DimmerColorTemperatureLight is split by protocol. A device not on the protocol checked
        // here ranks now, and the others rank last among the lights, after every DynamicLight.
        if (device.getWidget().equalsIgnoreCase("DimmerColorTemperatureLight") && !(device.isProtocol(Protocol.HUE)))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("DimmerColorTemperatureLight") && !(device2.isProtocol(Protocol.HUE)))
            return 1;

        // DynamicLight ranks by its features, which are read through an OGPDevice cast, so a
        // device reporting this widget must be an OGPDevice. A light with colorTemperature but no
        // color ranks here. One with neither feature ranks after DimmerLight, and one with color
        // but no colorTemperature ranks after DimmerRGBColouredLight. A light with both features
        // fails all three tests and ranks at the generic DynamicLight check after
        // DimmerHueSatOrCTLight.
        if (device.getWidget().equalsIgnoreCase("DynamicLight")
                && !((OGPDevice) device).hasFeature("color")
                && ((OGPDevice) device).hasFeature("colorTemperature")) return -1;

        if (device2.getWidget().equalsIgnoreCase("DynamicLight")
                && !((OGPDevice) device2).hasFeature("color")
                && ((OGPDevice) device2).hasFeature("colorTemperature")) return 1;

        if (device.getWidget().equalsIgnoreCase("OnOffLight")) return -1;
        if (device2.getWidget().equalsIgnoreCase("OnOffLight")) return 1;
        // DimmerLight reaches this point even for same-widget pairs because it is in
        // exceptionGroup. Devices not on the protocol checked here rank now, ahead of the colored
        // lights. The rest rank after the hue-saturation lights, so the pair is ordered by
        // protocol rather than by label.
        if (device.getWidget().equalsIgnoreCase("DimmerLight") && !(device.isProtocol(Protocol.HUE)))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("DimmerLight") && !(device2.isProtocol(Protocol.HUE)))
            return 1;

        if (device.getWidget().equalsIgnoreCase("DynamicLight")
                && !((OGPDevice) device).hasFeature("color")
                && !((OGPDevice) device).hasFeature("colorTemperature")) return -1;

        if (device2.getWidget().equalsIgnoreCase("DynamicLight")
                && !((OGPDevice) device2).hasFeature("color")
                && !((OGPDevice) device2).hasFeature("colorTemperature")) return 1;

        if (device.getWidget().equalsIgnoreCase("DimmerRGBColouredLight")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DimmerRGBColouredLight")) return 1;

        if (device.getWidget().equalsIgnoreCase("DynamicLight")
                && ((OGPDevice) device).hasFeature("color")
                && !((OGPDevice) device).hasFeature("colorTemperature")) return -1;

        if (device2.getWidget().equalsIgnoreCase("DynamicLight")
                && ((OGPDevice) device2).hasFeature("color")
                && !((OGPDevice) device2).hasFeature("colorTemperature")) return 1;

        // TLight's timed-light name is used only when SORT_GROUP is true. TimedOnOffLight devices
        // that pass HasTimerState rank right after it.
        if (SORT_GROUP) {
            if (device.getWidget().equalsIgnoreCase(TLight.Companion.getNAME_TIMED_LIGHT())) return -1;
            if (device2.getWidget().equalsIgnoreCase(TLight.Companion.getNAME_TIMED_LIGHT())) return 1;
        }
        if (device.getWidget().equalsIgnoreCase("TimedOnOffLight") && TTimedOnOffLight.HasTimerState(device))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("TimedOnOffLight") && TTimedOnOffLight.HasTimerState(device2))
            return 1;

        // The widget is compared with TLight's class-name constant, and under SORT_GROUP that name
        // ranks ahead of the hue-saturation lights and the protocol-bound DimmerLight and
        // DynamicLight devices that follow.
        if (SORT_GROUP) {
            if (device.getWidget().equalsIgnoreCase(TLight.Companion.getLIGHT_HUE_CLASS_NAME()))
                return -1;
            if (device2.getWidget().equalsIgnoreCase(TLight.Companion.getLIGHT_HUE_CLASS_NAME()))
                return 1;
        }

        if (device.getWidget().equalsIgnoreCase("DimmerHueSaturationLight")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DimmerHueSaturationLight")) return 1;
        if (device.getWidget().equalsIgnoreCase("DimmerHueSatOrCTLight")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DimmerHueSatOrCTLight")) return 1;

        if (device.getWidget().equalsIgnoreCase("DimmerLight") && device.isProtocol(Protocol.HUE))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("DimmerLight") && device2.isProtocol(Protocol.HUE))
            return 1;

        if (device.getWidget().equalsIgnoreCase("DynamicLight")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DynamicLight")) return 1;

        // Protocol-bound DimmerColorTemperatureLight devices rank last among the lights.
        if (device.getWidget().equalsIgnoreCase("DimmerColorTemperatureLight") && device.isProtocol(Protocol.HUE))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("DimmerColorTemperatureLight") && device2.isProtocol(Protocol.HUE))
            return 1;

        // Switches mirror the lights. The TOnOff on/off name comes first, then stateful, dynamic
        // outlet, TimedOnOff without a timer state, dimmer and stateless ones. TimedOnOff devices
        // with a timer state rank after the TOnOff timed name.
        if (SORT_GROUP) {
            if (device.getWidget().equalsIgnoreCase(TOnOff.Companion.getWIDGET_ON_OFF()))
                return -1;
            if (device2.getWidget().equalsIgnoreCase(TOnOff.Companion.getWIDGET_ON_OFF()))
                return 1;
        }
        if (device.getWidget().equalsIgnoreCase("StatefulOnOff")) return -1;
        if (device2.getWidget().equalsIgnoreCase("StatefulOnOff")) return 1;
        if (device.getWidget().equalsIgnoreCase("DynamicOutlet")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DynamicOutlet")) return 1;
        if (device.getWidget().equalsIgnoreCase("TimedOnOff") && !TTimedOnOff.HasTimerState(device))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("TimedOnOff") && !TTimedOnOff.HasTimerState(device2))
            return 1;
        if (device.getWidget().equalsIgnoreCase("DimmerOnOff")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DimmerOnOff")) return 1;
        if (device.getWidget().equalsIgnoreCase("StatelessOnOff")) return -1;
        if (device2.getWidget().equalsIgnoreCase("StatelessOnOff")) return 1;

        if (SORT_GROUP) {
            if (device.getWidget().equalsIgnoreCase(TOnOff.Companion.getWIDGET_TIMED()))
                return -1;
            if (device2.getWidget().equalsIgnoreCase(TOnOff.Companion.getWIDGET_TIMED()))
                return 1;
        }
        if (device.getWidget().equalsIgnoreCase("TimedOnOff") && TTimedOnOff.HasTimerState(device))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("TimedOnOff") && TTimedOnOff.HasTimerState(device2))
            return 1;

        // Heating starts with three individual heater widgets, ranked before any HeatingSystem
        // group.
        if (device.getWidget().equalsIgnoreCase("AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint")) return -1;
        if (device2.getWidget().equalsIgnoreCase("AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint")) return 1;
        if (device.getWidget().equalsIgnoreCase("RTSThermostat")) return -1;
        if (device2.getWidget().equalsIgnoreCase("RTSThermostat")) return 1;
        if (device.getWidget().equalsIgnoreCase("LorvivikPilotWireHeatingInterface")) return -1;
        if (device2.getWidget().equalsIgnoreCase("LorvivikPilotWireHeatingInterface")) return 1;

        // HeatingSystem devices are cast to TGroupDevice and their first member is inspected, so
        // with SORT_GROUP true a device with this widget must be a TGroupDevice with at least one
        // member. Groups whose first member is not a ValveHeatingTemperatureInterface rank here.
        // Groups whose first member is one rank later, just before the standalone valve widget.
        if (SORT_GROUP) {
            if (device.getWidget().equalsIgnoreCase("HeatingSystem") &&
                    !(((TGroupDevice) device).getDevices().get(0) instanceof ValveHeatingTemperatureInterface))
                return -1;
            if (device2.getWidget().equalsIgnoreCase("HeatingSystem") &&
                    !(((TGroupDevice) device2).getDevices().get(0) instanceof ValveHeatingTemperatureInterface))
                return 1;
        }

        if (device.getWidget().equalsIgnoreCase("AtlanticElectricalHeater")) return -1;
        if (device2.getWidget().equalsIgnoreCase("AtlanticElectricalHeater")) return 1;
        if (device.getWidget().equalsIgnoreCase("LorvivikHeatingTemperatureInterface"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("LorvivikHeatingTemperatureInterface"))
            return 1;
        if (SORT_GROUP) {
            if (device.getWidget().equalsIgnoreCase("HeatingSystem") &&
                    ((TGroupDevice) device).getDevices().get(0) instanceof ThermostatSetPoint)
                return -1;
            if (device2.getWidget().equalsIgnoreCase("HeatingSystem") &&
                    ((TGroupDevice) device2).getDevices().get(0) instanceof ThermostatSetPoint)
                return 1;
        }
        // Thermostat setpoint widgets rank next, followed by the heating-and-cooling and heating
        // zone widgets and one more thermostat widget.
        if (device.getWidget().equalsIgnoreCase("ThermostatSetpoint")) return -1;
        if (device2.getWidget().equalsIgnoreCase("ThermostatSetpoint")) return 1;
        if (device.getWidget().equalsIgnoreCase("ProgrammableAndProtectableThermostatSetPoint"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("ProgrammableAndProtectableThermostatSetPoint"))
            return 1;

        if (device.getWidget().equalsIgnoreCase("AtlanticPassAPCHeatingAndCoolingZone"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("AtlanticPassAPCHeatingAndCoolingZone"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("AtlanticPassAPCHeatingZone")) return -1;
        if (device2.getWidget().equalsIgnoreCase("AtlanticPassAPCHeatingZone")) return 1;

        if (device.getWidget().equalsIgnoreCase("LorvivikThermostat")) return -1;
        if (device2.getWidget().equalsIgnoreCase("LorvivikThermostat")) return 1;
        if (SORT_GROUP) {
            if (device.getWidget().equalsIgnoreCase("HeatingSystem") &&
                    ((TGroupDevice) device).getDevices().get(0) instanceof ValveHeatingTemperatureInterface)
                return -1;
            if (device2.getWidget().equalsIgnoreCase("HeatingSystem") &&
                    ((TGroupDevice) device2).getDevices().get(0) instanceof ValveHeatingTemperatureInterface)
                return 1;
        }

        // Valve and thermostat heating interfaces rank after the valve-led HeatingSystem groups.
        // Central HVAC units, air-to-water components, hot water, electrical heaters, bridges,
        // heat pumps and pools follow in the order written.
        if (device.getWidget().equalsIgnoreCase("ValveHeatingTemperatureInterface"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("ValveHeatingTemperatureInterface"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("ThermostatHeatingTemperatureInterface"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("ThermostatHeatingTemperatureInterface"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("DynamicHvacCentralUnit")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DynamicHvacCentralUnit")) return 1;
        if (device.getWidget().equalsIgnoreCase("HitachiAirToWaterMainComponent"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("HitachiAirToWaterMainComponent"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("HitachiAirToWaterHeatingZone"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("HitachiAirToWaterHeatingZone"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("HitachiDHW")) return -1;
        if (device2.getWidget().equalsIgnoreCase("HitachiDHW")) return 1;
        if (device.getWidget().equalsIgnoreCase("LorvivikPilotWireElectricalHeater"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("LorvivikPilotWireElectricalHeater"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("KizOThermV2Bridge")) return -1;
        if (device2.getWidget().equalsIgnoreCase("KizOThermV2Bridge")) return 1;
        if (device.getWidget().equalsIgnoreCase("HeatPump")) return -1;
        if (device2.getWidget().equalsIgnoreCase("HeatPump")) return 1;
        if (device.getWidget().equalsIgnoreCase("HitachiSwimmingPool")) return -1;
        if (device2.getWidget().equalsIgnoreCase("HitachiSwimmingPool")) return 1;

        if (device.getWidget().equalsIgnoreCase("DomesticHotWaterTank")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DomesticHotWaterTank")) return 1;
        if (device.getWidget().equalsIgnoreCase("HitachiAirToAirHeatPump")) return -1;
        if (device2.getWidget().equalsIgnoreCase("HitachiAirToAirHeatPump")) return 1;

        // A grouped name checked only under SORT_GROUP ranks ahead of its controller and heating
        // setpoint widgets. Hot-water setpoints and ventilation inlets, transfers and outlets
        // follow.
        if (SORT_GROUP) {
            if (device.getWidget().equalsIgnoreCase("EvoHome")) return -1;
            if (device2.getWidget().equalsIgnoreCase("EvoHome")) return 1;
        }
        if (device.getWidget().equalsIgnoreCase("EvoHomeController")) return -1;
        if (device2.getWidget().equalsIgnoreCase("EvoHomeController")) return 1;
        if (device.getWidget().equalsIgnoreCase("HeatingSetPoint")) return -1;
        if (device2.getWidget().equalsIgnoreCase("HeatingSetPoint")) return 1;
        if (device.getWidget().equalsIgnoreCase("AtlanticPassAPCDHW")) return -1;
        if (device2.getWidget().equalsIgnoreCase("AtlanticPassAPCDHW")) return 1;
        if (device.getWidget().equalsIgnoreCase("DHWSetPoint")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DHWSetPoint")) return 1;
        if (device.getWidget().equalsIgnoreCase("DimplexVentilationInletOutlet")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DimplexVentilationInletOutlet")) return 1;
        if (device.getWidget().equalsIgnoreCase("VentilationInlet")) return -1;
        if (device2.getWidget().equalsIgnoreCase("VentilationInlet")) return 1;
        if (device.getWidget().equalsIgnoreCase("VentilationTransfer")) return -1;
        if (device2.getWidget().equalsIgnoreCase("VentilationTransfer")) return 1;
        if (device.getWidget().equalsIgnoreCase("VentilationOutlet")) return -1;
        if (device2.getWidget().equalsIgnoreCase("VentilationOutlet")) return 1;
        if (device.getWidget().equalsIgnoreCase("SwimmingPool")) return -1;
        if (device2.getWidget().equalsIgnoreCase("SwimmingPool")) return 1;
        if (device.getWidget().equalsIgnoreCase("IOGeneric")) return -1;
        if (device2.getWidget().equalsIgnoreCase("IOGeneric")) return 1;
        // This second SwingingShutter check is the only one used when SORT_GROUP is false. With
        // the flag true, SwingingShutter devices have already returned at the earlier check and
        // never reach this one.
        if (device.getWidget().equalsIgnoreCase("SwingingShutter")) return -1;
        if (device2.getWidget().equalsIgnoreCase("SwingingShutter")) return 1;
        if (device.getWidget().equalsIgnoreCase("RTSGeneric")) return -1;
        if (device2.getWidget().equalsIgnoreCase("RTSGeneric")) return 1;
        if (device.getWidget().equalsIgnoreCase("DeDietrichHeatingCircuit")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DeDietrichHeatingCircuit")) return 1;
        if (device.getWidget().equalsIgnoreCase("DeDietrichSwimmingPool")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DeDietrichSwimmingPool")) return 1;
        if (device.getWidget().equalsIgnoreCase("DeDietrichDHW")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DeDietrichDHW")) return 1;
        if (device.getWidget().equalsIgnoreCase("RTSGeneric4T")) return -1;
        if (device2.getWidget().equalsIgnoreCase("RTSGeneric4T")) return 1;
        // Pods and media renderers rank after the generic widgets and before the sensors.
        if (device.getWidget().equalsIgnoreCase("Pod")) return -1;
        if (device2.getWidget().equalsIgnoreCase("Pod")) return 1;
        if (device.getWidget().equalsIgnoreCase("MediaRenderer")) return -1;
        if (device2.getWidget().equalsIgnoreCase("MediaRenderer")) return 1;
        // Sensors rank in a fixed order: luminance, temperature, window handle, motion and
        // occupancy, contact and opening, tilt, vibration, rain, wind, then smoke.
        if (device.getWidget().equalsIgnoreCase("LuminanceSensor")) return -1;
        if (device2.getWidget().equalsIgnoreCase("LuminanceSensor")) return 1;
        if (device.getWidget().equalsIgnoreCase("DynamicLightSensor")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DynamicLightSensor")) return 1;
        if (device.getWidget().equalsIgnoreCase("TemperatureSensor")) return -1;
        if (device2.getWidget().equalsIgnoreCase("TemperatureSensor")) return 1;
        if (device.getWidget().equalsIgnoreCase("DynamicTemperatureSensor"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("DynamicTemperatureSensor"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("ThreeWayWindowHandle")) return -1;
        if (device2.getWidget().equalsIgnoreCase("ThreeWayWindowHandle")) return 1;
        if (device.getWidget().equalsIgnoreCase("MotionSensor")) return -1;
        if (device2.getWidget().equalsIgnoreCase("MotionSensor")) return 1;
        if (device.getWidget().equalsIgnoreCase("OccupancySensor")) return -1;
        if (device2.getWidget().equalsIgnoreCase("OccupancySensor")) return 1;
        if (device.getWidget().equalsIgnoreCase("DynamicOccupancySensor")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DynamicOccupancySensor")) return 1;
        if (device.getWidget().equalsIgnoreCase("ContactSensor")) return -1;
        if (device2.getWidget().equalsIgnoreCase("ContactSensor")) return 1;
        if (device.getWidget().equalsIgnoreCase("OpeningSensor")) return -1;
        if (device2.getWidget().equalsIgnoreCase("OpeningSensor")) return 1;
        if (device.getWidget().equalsIgnoreCase("WindowWithTiltSensor")) return -1;
        if (device2.getWidget().equalsIgnoreCase("WindowWithTiltSensor")) return 1;
        if (device.getWidget().equalsIgnoreCase("VibrationSensor")) return -1;
        if (device2.getWidget().equalsIgnoreCase("VibrationSensor")) return 1;
        if (device.getWidget().equalsIgnoreCase("RainSensor")) return -1;
        if (device2.getWidget().equalsIgnoreCase("RainSensor")) return 1;
        if (device.getWidget().equalsIgnoreCase("DynamicRainSensor")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DynamicRainSensor")) return 1;
        if (device.getWidget().equalsIgnoreCase("DynamicWindSensor")) return -1;
        if (device2.getWidget().equalsIgnoreCase("DynamicWindSensor")) return 1;
        if (device.getWidget().equalsIgnoreCase("SmokeSensor")) return -1;
        if (device2.getWidget().equalsIgnoreCase("SmokeSensor")) return 1;

        // Cumulative meters follow the smoke sensor: electric consumption, then production, fossil
        // energy, gas, thermal and water. Water detection and humidity sensors come after them.
        if (device.getWidget().equalsIgnoreCase("CumulativeElectricPowerConsumptionSensor"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("CumulativeElectricPowerConsumptionSensor"))
            return 1;

        if (device.getWidget().equalsIgnoreCase("CumulativeElectricPowerProductionSensor"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("CumulativeElectricPowerProductionSensor"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("CumulativeFossilEnergyConsumptionSensor"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("CumulativeFossilEnergyConsumptionSensor"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("GasHeaterConsumptionSensor"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("GasHeaterConsumptionSensor"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("CumulativeGasConsumptionSensor"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("CumulativeGasConsumptionSensor"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("GasDHWConsumptionSensor"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("GasDHWConsumptionSensor"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("CumulativeThermalEnergyConsumptionSensor"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("CumulativeThermalEnergyConsumptionSensor"))
            return 1;
        if (device.getWidget().equalsIgnoreCase("CumulativeWaterConsumptionSensor"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("CumulativeWaterConsumptionSensor"))
            return 1;

        if (device.getWidget().equalsIgnoreCase("WaterDetectionSensor")) return -1;
        if (device2.getWidget().equalsIgnoreCase("WaterDetectionSensor")) return 1;

        if (device.getWidget().equalsIgnoreCase("RelativeHumiditySensor")) return -1;
        if (device2.getWidget().equalsIgnoreCase("RelativeHumiditySensor")) return 1;

        if (device.getWidget().equalsIgnoreCase("DynamicHumiditySensor"))
            return -1;
        if (device2.getWidget().equalsIgnoreCase("DynamicHumiditySensor"))
            return 1;

        // Remote controllers are the last widgets with a named rank.
        if (device.getWidget().equalsIgnoreCase("RemoteControllerOneWay")) return -1;
        if (device2.getWidget().equalsIgnoreCase("RemoteControllerOneWay")) return 1;
        if (device.getWidget().equalsIgnoreCase("AlarmRemotecontroller")) return -1;
        if (device2.getWidget().equalsIgnoreCase("AlarmRemotecontroller")) return 1;
        if (device.getWidget().equalsIgnoreCase("AlarmRemoteController")) return -1;
        if (device2.getWidget().equalsIgnoreCase("AlarmRemoteController")) return 1;

        // Fallback for pairs no check separated: case-insensitive widget order, which returns the
        // difference of the first differing characters rather than just -1 or 1. For example,
        // "Zwave" against "Alpha" gives a positive value. Widgets named nowhere above therefore
        // sort alphabetically after every widget that is.
        return device.getWidget().compareToIgnoreCase(device2.getWidget());
    }

    /**
     * Plain instanceof test that is false for null. sortEVB uses it so that only TGroupDevice
     * instances go through the sort-order lookup.
     */
    public boolean isGroupDevice(Device device) {
        return (device instanceof TGroupDevice);
    }

    /**
     * Orders exterior venetian blinds; when grouping, blinds with a 90 preference come first, then 180, then the others.
     */
    public int sortEVB(Device a, Device b) {
        // ret is 0 whenever it is returned, meaning no check matched, and compare treats 0 as no
        // ordering.
        int ret = 0;
        // With SORT_GROUP true the order runs as follows. Groups with sort order 90 come first,
        // then individual blinds whose preference value equals "90", then the WithWP and WithWP2
        // widgets whatever their preference. After them come 180 groups and "180" blinds, then
        // groups whose lookup gives -1, then up/down blinds. For example, a
        // PositionableExteriorVenetianBlind with "180" against a
        // PositionableExteriorVenetianBlindWithWP matches no 90 test, and the WithWP test on b
        // returns 1, so the WithWP blind comes first.
        if (SORT_GROUP) {
            if (a.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlind")) {
                ret = 0;
            } else if (b.equals("PositionableExteriorVenetianBlind")) {
                ret = 0;
            }
            // Only an ExteriorVenetianBlind widget on a TGroupDevice is ranked through
            // TGroupDevice.getSortOrderDevice, called with -1. Individual blinds are ranked
            // through TPositionableExteriorVenetianBlind.getPreferenceValue, compared as an exact
            // string.
            if (isGroupDevice(a) && a.getWidget().equalsIgnoreCase("ExteriorVenetianBlind")
                    && TGroupDevice.getSortOrderDevice(a, -1) == 90) return -1;
            if (isGroupDevice(b) && b.getWidget().equalsIgnoreCase("ExteriorVenetianBlind")
                    && TGroupDevice.getSortOrderDevice(b, -1) == 90) return 1;
            if (a.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlind")
                    && TPositionableExteriorVenetianBlind.getPreferenceValue(a).equals("90")) return -1;
            if (b.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlind")
                    && TPositionableExteriorVenetianBlind.getPreferenceValue(b).equals("90")) return 1;
            if (a.getWidget().equalsIgnoreCase("DynamicVenetianBlind")
                    && TPositionableExteriorVenetianBlind.getPreferenceValue(a).equals("90")) return -1;
            if (b.getWidget().equalsIgnoreCase("DynamicVenetianBlind")
                    && TPositionableExteriorVenetianBlind.getPreferenceValue(b).equals("90")) return 1;
            if (a.getWidget().equalsIgnoreCase("ExteriorVenetianBlind")
                    && TPositionableExteriorVenetianBlind.getPreferenceValue(a).equals("90")) return -1;
            if (b.getWidget().equalsIgnoreCase("ExteriorVenetianBlind")
                    && TPositionableExteriorVenetianBlind.getPreferenceValue(b).equals("90")) return 1;
            if (a.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlindUno")
                    && TPositionableExteriorVenetianBlind.getPreferenceValue(a).equals("90")) return -1;
            if (b.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlindUno")
                    && TPositionableExteriorVenetianBlind.getPreferenceValue(b).equals("90")) return 1;
            // The two WithWP widgets rank right after all "90" blinds and ahead of every "180"
            // one, whatever their own preference value.
            if (a.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlindWithWP")) return -1;
            if (b.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlindWithWP")) return 1;
            if (a.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlindWithWP2")) return -1;
            if (b.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlindWithWP2")) return 1;
            if (isGroupDevice(a) && a.getWidget().equalsIgnoreCase("ExteriorVenetianBlind")
                    && TGroupDevice.getSortOrderDevice(a, -1) == 180) return -1;
            if (isGroupDevice(b) && b.getWidget().equalsIgnoreCase("ExteriorVenetianBlind")
                    && TGroupDevice.getSortOrderDevice(b, -1) == 180) return 1;
            if (a.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlind")
                    && TPositionableExteriorVenetianBlind.getPreferenceValue(a).equals("180")) return -1;
            if (b.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlind")
                    && TPositionableExteriorVenetianBlind.getPreferenceValue(b).equals("180")) return 1;
            if (a.getWidget().equalsIgnoreCase("DynamicVenetianBlind")
                    && TPositionableExteriorVenetianBlind.getPreferenceValue(a).equals("180")) return -1;
            if (b.getWidget().equalsIgnoreCase("DynamicVenetianBlind")
                    && TPositionableExteriorVenetianBlind.getPreferenceValue(b).equals("180")) return 1;
            if (a.getWidget().equalsIgnoreCase("ExteriorVenetianBlind")
                    && TPositionableExteriorVenetianBlind.getPreferenceValue(a).equals("180")) return -1;
            if (b.getWidget().equalsIgnoreCase("ExteriorVenetianBlind")
                    && TPositionableExteriorVenetianBlind.getPreferenceValue(b).equals("180")) return 1;
            if (a.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlindUno")
                    && TPositionableExteriorVenetianBlind.getPreferenceValue(a).equals("180")) return -1;
            if (b.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlindUno")
                    && TPositionableExteriorVenetianBlind.getPreferenceValue(b).equals("180")) return 1;
            if (a.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlind")
                    && StringUtils.isEmpty(TPositionableExteriorVenetianBlind.getPreferenceValue(b))) return -1;
            if (b.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlind")
                    && StringUtils.isEmpty(TPositionableExteriorVenetianBlind.getPreferenceValue(b))) return 1;
            if (a.getWidget().equalsIgnoreCase("DynamicVenetianBlind")
                    && StringUtils.isEmpty(TPositionableExteriorVenetianBlind.getPreferenceValue(b))) return -1;
            if (b.getWidget().equalsIgnoreCase("DynamicVenetianBlind")
                    && StringUtils.isEmpty(TPositionableExteriorVenetianBlind.getPreferenceValue(b))) return 1;
            if (a.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlindUno")
                    && StringUtils.isEmpty(TPositionableExteriorVenetianBlind.getPreferenceValue(b))) return -1;
            if (b.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlindUno")
                    && StringUtils.isEmpty(TPositionableExteriorVenetianBlind.getPreferenceValue(b))) return 1;
            // Groups whose getSortOrderDevice result is -1 rank after the 180 blinds and before
            // the up/down blinds.
            if (isGroupDevice(a) && a.getWidget().equalsIgnoreCase("ExteriorVenetianBlind")
                    && TGroupDevice.getSortOrderDevice(a, -1) == -1) return -1;
            if (isGroupDevice(b) && b.getWidget().equalsIgnoreCase("ExteriorVenetianBlind")
                    && TGroupDevice.getSortOrderDevice(b, -1) == -1) return 1;
            // Up/down exterior blinds that fail isProfalux come first here, then the
            // exteriorvenetianblind_profalux868 grouped name. The last UpDownExteriorVenetianBlind
            // test can only match devices that pass isProfalux, since the others have already
            // returned.
            if (a.getWidget().equalsIgnoreCase("UpDownExteriorVenetianBlind") && !isProfalux(a))
                return -1;
            if (b.getWidget().equalsIgnoreCase("UpDownExteriorVenetianBlind") && !isProfalux(b))
                return 1;
            if (a.getWidget().equalsIgnoreCase("exteriorvenetianblind_profalux868")) return -1;
            if (b.getWidget().equalsIgnoreCase("exteriorvenetianblind_profalux868")) return 1;
            if (a.getWidget().equalsIgnoreCase("UpDownExteriorVenetianBlind")) return -1;
            if (b.getWidget().equalsIgnoreCase("UpDownExteriorVenetianBlind")) return 1;
        } else {
            if (a.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlind")) {
                return -1;
            } else if (b.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlind")) {
                return 1;
            }
            if (a.getWidget().equalsIgnoreCase("DynamicVenetianBlind")) return -1;
            if (b.getWidget().equalsIgnoreCase("DynamicVenetianBlind")) return 1;
            if (a.getWidget().equalsIgnoreCase("ExteriorVenetianBlind")) return -1;
            if (b.getWidget().equalsIgnoreCase("ExteriorVenetianBlind")) return 1;
            if (a.getWidget().equalsIgnoreCase(
                    "PositionableExteriorVenetianBlindUno")) return -1;
            if (b.getWidget().equalsIgnoreCase(
                    "PositionableExteriorVenetianBlindUno")) return 1;
            if (a.getWidget().equalsIgnoreCase("UpDownExteriorVenetianBlind")) return -1;
            if (b.getWidget().equalsIgnoreCase("UpDownExteriorVenetianBlind")) return 1;
            if (a.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlindWithWP")) return -1;
            if (b.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlindWithWP")) return 1;
            if (a.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlindWithWP2")) return -1;
            if (b.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlindWithWP2")) return 1;
        }
        // With 0 here, compare's same-widget branch falls through to the label rules, and the
        // ladder moves on past the blinds to the windows.
        return ret;
    }

    /**
     * A null device counts as failing. Otherwise the result is whatever isProtocol returns for the
     * PROFALUX_868 constant.
     */
    private boolean isProfalux(Device device) {
        return device != null && device.isProtocol(Protocol.PROFALUX_868);
    }
}
