/*
 * Shows a pod with a launch button over a background image, and fires the pod's "pressed" trigger
 * effect when tapped. initializeWithAction finds the device's DiscreteTrigger through the
 * SetupTriggerManager singleton by device URL and keeps its effects map. A tap on the launch
 * button works only if that map has a "pressed" entry. Then it marks the view activated, runs the
 * trigger's test for that effect and asks the listener to dismiss the view. getCommand returns a
 * single placeholder command only after such a tap, and null otherwise.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DiscreteTrigger;
import com.drarefen.epos.models.Effects;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PodView extends LinearLayout implements DeviceView,View.OnClickListener {
    private ImageView mLaunch;
    private ImageView mBg;
    /**
     * Set only by a successful launch tap; getCommand returns a command only when this is true.
     */
    private boolean isActivated = false;
    public static String TAG = "PodView";
    private IDeviceViewListener mListener = null;

    private String deviceUrl;
    /**
     * Effects of the device's trigger, keyed by effect name; stays null if no trigger was found.
     */
    private HashMap<String, List<Effects>> effects;

    public PodView(Context context) {
        super(context);
        init();
    }

    public PodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this; the layout is inflated into this view, so the two image views
     * are found among its children.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.device_pod_view, this, true);
        mLaunch = (ImageView) findViewById(R.id.pod_launch);
        mBg = (ImageView) findViewById(R.id.iv_steer_pod);
        mLaunch.setOnClickListener(this);
    }


    @Override
    public void clear() {
        // Drops the view and listener references; after this, onAttachedToWindow skips the image
        // load and dismissal does nothing.
        mLaunch = null;
        mBg = null;
        mListener = null;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing if no listener is registered or after clear.
     */
    protected void dismissDeviceDetailView() {
        if (mListener != null) {
            mListener.onDeviceViewDismiss();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mBg == null) {
            return;
        }
        // Loaded on each attach rather than in init.
        PicassoHelper.load(mBg, R.drawable.steer_view_pod);
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        deviceUrl = device.getDeviceUrl();
        // When the manager has no trigger for this URL, effects stays null, so taps and getCommand
        // have no effect.
        DiscreteTrigger discreteTrigger = SetupTriggerManager.getInstance().getDiscreteTriggerByUrl(deviceUrl);
        if (discreteTrigger == null) return this;
        effects = discreteTrigger.getEffects();
        if (effects != null && effects.containsKey("pressed")) {
            mLaunch.setAlpha(1f);
        }
        return this;
    }

    @Override
    public ArrayList<Command> getCommand() {
        // Null unless a launch tap happened and effects were loaded; otherwise one Command named
        // "fake".
        if (effects != null && isActivated) {
            ArrayList<Command> c = new ArrayList<>(1);
            Command b = new Command();
            b.setCommandName("fake");
            c.add(b);
            return c;
        }
        return null;
    }

    @Override
    public String getLabelActionGroup() {
        return "";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pod_launch:
                if (effects != null && effects.containsKey("pressed")) {
                    isActivated = true;
                    mLaunch.setAlpha(1f);
                    // Order: mark activated, fire the trigger effect, then dismiss, so a
                    // getCommand call made during dismissal already sees the activation.
                    updateEffects();
                    dismissDeviceDetailView();
                }
                break;
        }

    }

    private void updateEffects() {
        // Looks the trigger up again by the stored URL instead of keeping the instance found
        // during initialization.
        DiscreteTrigger discreteTrigger = SetupTriggerManager.getInstance().getDiscreteTriggerByUrl(deviceUrl);
        discreteTrigger.test("pressed");
    }
}
