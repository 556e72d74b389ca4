/*
 * Builds device-related dialogs and classifies devices. In showLockOriginDialog, confirming marks
 * the device's next command as forced, while cancelling calls cancelNextForcedCommand and then
 * notifies the listener; isGarageOrGate decides whether the confirm button appears.
 * getPergolaDialog builds a one-button warning from a custom layout. Both dialogs are returned
 * unshown, so the caller must call show().
 */
package com.lorvivik.tahoma.devices.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.DiscreteGateWithPedestrianPosition;
import com.drarefen.epos.device.overkiz.DiscretePositionableGarageDoor;
import com.drarefen.epos.device.overkiz.PositionableGarageDoor;
import com.drarefen.epos.device.overkiz.PositionableGateWithPedestrianPosition;
import com.drarefen.epos.device.overkiz.PositionableSlidingGarageDoor;
import com.drarefen.epos.device.overkiz.SlidingDiscreteGateWithPedestrianPosition;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.interfaces.device.IDevicePopupListener;

public class DevicePopupHelper {

    /**
     * Returns true only for the six gate and garage door types below; instanceof also accepts
     * their subclasses, and any other device, including null, gives false.
     */
    public static boolean isGarageOrGate(Device device) {

        if (device instanceof DiscreteGateWithPedestrianPosition) {
            return true;
        }

        if (device instanceof DiscretePositionableGarageDoor) {
            return true;
        }

        if (device instanceof PositionableGarageDoor) {
            return true;
        }

        if (device instanceof PositionableGateWithPedestrianPosition) {
            return true;
        }

        if (device instanceof PositionableSlidingGarageDoor) {
            return true;
        }

        if (device instanceof SlidingDiscreteGateWithPedestrianPosition) {
            return true;
        }

        return false;
    }

    public static Dialog showLockOriginDialog(Context context, final Device device, String message, final IDevicePopupListener mListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.tahoma_view_product_product_js_priorityoverride_title);
        builder.setMessage(message);
        // Closing with back or a tap outside runs neither button handler, so the forced flag and
        // the listener are left untouched.
        builder.setCancelable(true);

        // Confirm is left out only for a device that is not a gate or garage door and is locked by
        // a timer, leaving just Cancel; gates and garage doors always get it.
        if (isGarageOrGate(device) || !device.isLockedByTimer()) {
            builder.setPositiveButton(R.string.tahoma_common_js_ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            device.setNextCommandIsForced();
                            dialog.cancel();
                        }
                    });
        }
        builder.setNegativeButton(R.string.tahoma_common_js_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        device.cancelNextForcedCommand();
                        mListener.onCancelPressed();
                        dialog.cancel();
                    }
                });
        return builder.create();
    }

    public static Dialog getPergolaDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView, and findViewById below
        // finds nothing until the content view is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_device_popup);
        // Not cancelable, so the Yes button is the user's only way to close it.
        dialog.setCancelable(false);

        Button btnYes = (Button) dialog.findViewById(R.id.btn_yes);
        Button btnNo = (Button) dialog.findViewById(R.id.btn_no);
        TextView txtDia = (TextView) dialog.findViewById(R.id.txt_dia);

        // The popup layout has two buttons; hiding No leaves a single acknowledgement.
        btnNo.setVisibility(View.GONE);
        txtDia.setText(R.string.vendor_lorvivik_io_pergola_pergola_js_warning);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }
}
