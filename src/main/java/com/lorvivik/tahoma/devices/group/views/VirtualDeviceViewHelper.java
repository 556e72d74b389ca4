/*
 * Static checks and a factory for grouped device controls: one rejects lists that mix
 * PositionableExteriorVenetianBlind devices with RTS devices, one requires a single concrete
 * class, and one inflates the RTS control layout from the application-wide context.
 */
package com.lorvivik.tahoma.devices.group.views;

import android.view.LayoutInflater;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlind;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;

import java.util.List;

public class VirtualDeviceViewHelper {

    /**
     * Multiple EVB ovk devices is OK; multiple RTS devices is OK; EVB ovk devices mixed with RTS devices is not.
     */
    public static boolean isSameTypeEVB(List<Device> devices) {
        int evbCount = 0, rtsCount = 0;
        for (Device device : devices) {
            if (device instanceof PositionableExteriorVenetianBlind) {
                evbCount++;
            } else if (device.isProtocol(Protocol.RTS)) {
                rtsCount++;
            }
        }
        // Devices that are neither blinds nor RTS are not counted, so [blind, RTS] gives false
        // while [blind, other] or an empty list gives true.
        return evbCount == 0 || rtsCount == 0;
    }

    public static boolean isSameType(List<Device> devices) {
        // Null lists and lists with fewer than two devices pass; classes must match exactly, so a
        // subclass counts as a different type from its parent.
        if (devices != null && devices.size() >= 2) {
            Device device = devices.get(0);
            for (Device d : devices) {
                if (!(device.getClass().equals(d.getClass()))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static VirtualRTSView getVirtualRtsView() {
        return (VirtualRTSView) LayoutInflater.from(Tahoma.CONTEXT).inflate(R.layout.virtual_device_rts_potrait, null, false);
    }
}
