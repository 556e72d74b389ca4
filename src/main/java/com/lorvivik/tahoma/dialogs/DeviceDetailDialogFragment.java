/*
 * Wraps an IDeviceDetailDialog in a DialogFragment, handing it the device URL, virtual flag and
 * steer type, and listening for its list clicks. The URL comes from the constructor or, when
 * arguments are set, from the DEVICE_URL and IS_VIRTUAL entries read in onCreate. On dismiss it
 * cancels the device's pending forced command, then notifies a one-shot listener and the owning
 * TahomaFragment.
 */
package com.lorvivik.tahoma.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.DeviceManager;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.fragment.TahomaFragment;
import com.lorvivik.tahoma.manager.NavigationManager;

public class DeviceDetailDialogFragment extends DialogFragment
        implements IDeviceDetailDialog.DeviceDialogListener
{
    public static String TAG = "DeviceDetailDialogFragment";

    public interface onDeviceDetailDismissListener
    {
       public abstract void onDeviceDetailDismiss();
    }

    public static final String DEVICE_URL = "deviceUrl";

    public static final String IS_VIRTUAL = "isVirtual";

    private String url = null;

    private boolean isVirtual = false;

    private TahomaFragment tahomaFragment = null;

    private onDeviceDetailDismissListener mListener = null;

    private SteerType mSteer = SteerType.SteerTypeExecution;

    /**
     * Public no-argument constructor the framework uses to recreate the fragment; such instances
     * get url and isVirtual only from arguments.
     */
    public DeviceDetailDialogFragment() {}

    /**
     * tahomaFragment is set only here and not saved in arguments, so a recreated instance skips
     * the forwarding in onDismiss.
     */
    public DeviceDetailDialogFragment(String url, TahomaFragment tahomaFragment)
    {
        this.url = url;
        this.tahomaFragment = tahomaFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            // Replaces any constructor URL whenever arguments exist; a missing key yields null.
            this.url = getArguments().getString(DEVICE_URL);
            this.isVirtual = getArguments().getBoolean(IS_VIRTUAL, false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // mSteer is read only here, so setSteerType must be called before the dialog is created.
        IDeviceDetailDialog dialog = new IDeviceDetailDialog(getActivity(), this.url, this.isVirtual, mSteer);
        dialog.registerListener(this);
        return dialog;
    }

    public void registerListener(onDeviceDetailDismissListener listener)
    {
        this.mListener = listener;
    }

    public void setSteerType(SteerType type)
    {
        mSteer = type;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // A URL unknown to DeviceManager gives null and the cancel is skipped.
        Device device = DeviceManager.getInstance().getDeviceByUrl(url);
        if (device != null)
        {
            device.cancelNextForcedCommand();
        }

        if (mListener != null)
        {
            mListener.onDeviceDetailDismiss();
            // Cleared after one call so a repeated dismiss does not notify again.
            mListener = null;
        }
        if (tahomaFragment != null)
        {
            tahomaFragment.onDismiss(dialog);
        }
    }

    @Override
    public void OnJSWListClicked(String deviceUrl)
    {
        // The extras carry the clicked URL passed in, not this fragment's own url.
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_URL, deviceUrl);
        bundle.putInt("activity_type", 10);
        NavigationManager.getInstance().startLandscapeActivity(getActivity(), bundle);
    }
}
