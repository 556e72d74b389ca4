/*
 * Comparator classes for sorting devices, remote controllers, device state history values, push
 * subscriptions, schedules and calendar entries. Most compare one numeric or string key in
 * ascending order. The UiClass and device comparators return 1 whenever either side is null. The
 * UiClass one and SortDeviceByLorvivik delegate to the objects' own compareTo.
 */
package com.lorvivik.tahoma.utils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.RemoteControllerOneWay;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.models.PushSubscribedDevice;
import com.drarefen.epos.uiclass.UiClass;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.drarefen.model.ModifiedCommandSchedule;
import com.lorvivik.tahoma.devices.TGroupDevice;
import com.lorvivik.tahoma.models.CalendarCreationObject;

import java.util.Comparator;

/**
 * Different sorting comparator
 */
public class SortUtils {

    /**
     * Comparator to sort remote controllers by group index
     */
    public static class SortHighestIndex implements Comparator<RemoteControllerOneWay> {
        @Override
        public int compare(RemoteControllerOneWay o1, RemoteControllerOneWay o2) {
            // Group indexes are strings parsed as ints, so a non-numeric index throws
            // NumberFormatException; the difference puts lower indexes first, e.g. 2 and 5 give
            // -3.
            int index1 = Integer.parseInt(o1.getGroupIndex());
            int index2 = Integer.parseInt(o2.getGroupIndex());
            return index1 - index2;

        }
    }

    /**
     * Comparator to sort UiClass by Lorvivik Group
     */
    public static class SortUIClassByLorvivik implements Comparator<UiClass> {
        @Override
        public int compare(UiClass uiClass, UiClass other) {
            // A null on either side sorts the first argument after the second.
            return uiClass == null || other == null ? 1 : uiClass.compareTo(other);
        }
    }

    /**
     * Comparison for sorting devices in the devices lists
     */
    public static class SortDeviceByLorvivik implements Comparator<Device> {
        @Override
        public int compare(Device device, Device device2) {

            if (device == null || device2 == null) {
                return 1;
            }
            // Group devices and all other devices end up ordered by the same device compareTo.
            if ((device instanceof TGroupDevice) && (device2 instanceof TGroupDevice)) {
                device.getWidget().compareTo(device2.getWidget());
                return device.compareTo(device2);
            } else {
                return device.compareTo(device2);
            }
        }
    }

    /**
     * Comparison of devices by name in the devices lists
     */
    public static class SortDeviceByName implements Comparator<Device> {
        @Override
        public int compare(Device device, Device device2) {

            if (device == null || device2 == null) {
                return 1;
            }
            if ((device instanceof TGroupDevice) && (device2 instanceof TGroupDevice)) {
                // Labels compare with String.compareTo, which is case-sensitive, so uppercase
                // letters sort before lowercase ones.
                return device.getLabel().compareTo(device2.getLabel());
            } else {
                return device.getLabel().compareTo(device2.getLabel());
            }
        }
    }

    public static class SortByDeviceStateHistoryValue implements Comparator<DeviceStateHistoryValue> {
        @Override
        public int compare(DeviceStateHistoryValue val1, DeviceStateHistoryValue val2) {
            // Orders by numeric value, smallest first.
            return Float.compare(val1.getValue(), val2.getValue());
        }
    }

    public static class SortByDeviceStateHistoryValueByDate implements Comparator<DeviceStateHistoryValue> {
        @Override
        public int compare(DeviceStateHistoryValue val1, DeviceStateHistoryValue val2) {
            // Orders by the when timestamp, oldest first.
            return Long.compare(val1.getWhen(), val2.getWhen());
        }
    }

    public static class SortByDeviceStateHistoryValueStringValueByDate implements Comparator<DeviceStateHistoryValue> {
        @Override
        public int compare(DeviceStateHistoryValue val1, DeviceStateHistoryValue val2) {
            // The string value is parsed as a float, with an empty one counting as 0, so "" sorts
            // before "3.5"; a non-empty string that does not parse throws NumberFormatException.
            Float value1 = StringUtils.isEmpty(val1.getStringValue()) ? 0 : Float.parseFloat(val1.getStringValue());
            Float value2 = StringUtils.isEmpty(val2.getStringValue()) ? 0 : Float.parseFloat(val2.getStringValue());
            return Float.compare(value1, value2);
        }
    }

    public static class SortByPushNotificationDeviceByCreationTime implements Comparator<PushSubscribedDevice> {
        @Override
        public int compare(PushSubscribedDevice val1, PushSubscribedDevice val2) {
            // Creation times are compared as floats, earliest first.
            return Float.compare(val1.getCreatedTime(), val2.getCreatedTime());
        }
    }

    public static class SortByModifiedCommandScehdule implements Comparator<ModifiedCommandSchedule> {
        @Override
        public int compare(ModifiedCommandSchedule val1, ModifiedCommandSchedule val2) {
            // Ascending by getTime; a negative difference puts the first schedule earlier.
            return  val1.getTime() - val2.getTime();
        }
    }

    public static class SortCalCreateObjByTime implements Comparator<CalendarCreationObject> {
        @Override
        public int compare(CalendarCreationObject val1, CalendarCreationObject val2) {
            // Ascending by totalMinutes; for 90 and 480 the result is -390, so the 90-minute entry
            // sorts first.
            return  val1.totalMinutes - val2.totalMinutes;
        }
    }

}
