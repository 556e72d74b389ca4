/*
 * Shows an arc seek bar for the slat orientation of a BioclimaticPergola device. It converts
 * between the device's 0 to 100 orientation and a 0 to 90 progress value, and the bar works on
 * progress minus 90. initializeWithAction sets the bar, the listener tracks drags back into
 * progress, and getCommand converts progress to a single orientation command.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarefen.arcseekbar.EPArcSeekBar;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.BioclimaticPergola;
import com.drarefen.epos.device.overkiz.DoorLock;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.widgets.BioClimaticPergolaSeekBar;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class BioclimaticPergolaView extends RelativeLayout implements DeviceView, View.OnClickListener {

    private BioClimaticPergolaSeekBar mSeek;
    private DoorLock lock;
    private int progress = 0;

    public BioclimaticPergolaView(Context context) {
        super(context);
        init();
    }


    private void init() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.device_bioclimatic_pergola_view, this, true);
        mSeek = (BioClimaticPergolaSeekBar) findViewById(R.id.seek);
        // The step gap and step size are given in dp and converted to pixels; the gap is negative.
        mSeek.setNbSteps(2);

        float stepsGap = -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());
        mSeek.setStepsGap(stepsGap);
        float stepsSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getContext().getResources().getDisplayMetrics());
        mSeek.setStepsSize(stepsSize);

        mSeek.setOnProgressChangedListener(new EPArcSeekBar.OnEPArcSeekBarChangedListener() {

            @Override
            public void onProgressChanged(EPArcSeekBar circularSeekBar, float barProgress) {
                // Undoes the -90 offset applied when the bar is set, so a bar value of -45 gives
                // progress 45.
                progress = (int) (90 + barProgress);
                Log.d("Ball", "progress " + barProgress);

            }

            @Override
            public void onStopTrackingTouch(EPArcSeekBar circularSeekBar) {
                // Notifies the parent only when the drag ends, not on every change. The parent
                // must be a TouchLinearLayout.
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());

            }
        });


    }


    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {
    }


    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        BioclimaticPergola bio = (BioclimaticPergola) device;
        int value = action == null ? bio.getCurrentSlatesOrientation() : bio.getSlatesOrientationFromAction(action);
        // Int scaling from 0 to 100 onto 0 to 90, so 50 gives 45 and the bar is set to -45.
        progress = value * 90 / 100;
        mSeek.setProgress(progress - 90.0F);
        return this;
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commands = new ArrayList<>(1);
        commands.add(DeviceCommandUtils.getCommandForOrientation(getOrientation()));
        return commands;
    }

    @Override
    public String getLabelActionGroup() {
        // Always an empty label, whatever the orientation.
        return "";
    }

    @Override
    public void clear() {

    }

    @Override
    public void onClick(View v) {
        // Only a click on the centre image counts as a touch.
        if (v.getId() == R.id.image_center) {
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        }
    }


    public int getOrientation() {
        // Inverse of the scaling in initializeWithAction. Both steps truncate, so a round trip can
        // drift: 33 becomes progress 29, which comes back as 32.
        return progress * 100 / 90;
    }


}
