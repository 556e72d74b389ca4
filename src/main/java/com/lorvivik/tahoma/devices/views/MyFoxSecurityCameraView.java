/*
 * Shows a security camera device by inflating its layout and recording the site and camera ids
 * from the device. It sends no commands and offers no action-group label, so it can only be
 * displayed and not steered.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.MyFoxSecurityCamera;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.protect.sdk.CameraManagerFragment;
import com.lorvivik.protect.sdk.model.LorvivikProtectDevice;
import com.lorvivik.protect.sdk.model.LorvivikProtectSite;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class MyFoxSecurityCameraView extends RelativeLayout implements DeviceView {
    public static String TAG = MyFoxSecurityCameraView.class.getSimpleName();

    private LorvivikProtectDevice mDevice;
    private CameraManagerFragment mManager;
    private LorvivikProtectSite mSite;
    private Handler mHandler = new Handler();
    private String deviceId;
    private String siteId;

    public MyFoxSecurityCameraView(Context context) {
        super(context);
        init();
    }

    public MyFoxSecurityCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyFoxSecurityCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MyFoxSecurityCameraView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.device_myfoxsecuritycamer_view, this, true);
    }

    @Override
    public View initializeWithAction(Device pDevice, Action pAction, SteerType pSteerType) {
        // The cast requires a MyFoxSecurityCamera; any other device type throws
        // ClassCastException.
        MyFoxSecurityCamera device = (MyFoxSecurityCamera) pDevice;
        siteId = device.getSiteId();
        deviceId = device.getCameraId();
        return this;
    }

    @Override
    public ArrayList<Command> getCommand() {
        // Always empty, so an action built from this view carries no command.
        return new ArrayList<>(1);
    }

    @Override
    public String getLabelActionGroup() {
        // Callers receive null rather than an empty label.
        return null;
    }

    /**
     * Nothing is registered by this view, so there is nothing to release.
     */
    @Override
    public void clear() {
        
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
        
    }
}
