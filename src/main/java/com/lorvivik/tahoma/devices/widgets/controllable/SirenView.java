/*
 * Shows a siren as a tappable image with a state caption and an optional battery icon, inflating
 * its children from a layout resource. Callers seed it through initializeWithAction, which stores
 * the on and off images and the listener, then draws the state and battery. A tap on the centre
 * image from OFF switches to ON and schedules a return to OFF five seconds later, while a tap from
 * any other state switches straight to OFF. Every change goes through updateState, which keeps
 * mState, the image and the caption in step, and the listener hears each change made by taps.
 */
package com.lorvivik.tahoma.devices.widgets.controllable;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.EPOSDevicesStates.BatteryState;
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.utils.ColorUtils;

public class SirenView extends RelativeLayout implements View.OnClickListener
{

    public interface SirenViewListener
    {
        public void onStateChanged(OnOffState newValue);
    }

    /**
     * Drawable ids read by updateState; these defaults apply until initializeWithAction replaces
     * them.
     */
    private int steerOffImage = R.drawable.view_siren_indoor_off;

    private int steerOnImage = R.drawable.view_siren_indoor_on;

    private ImageView mImage;

    private ImageView mBatteryImage;

    private TextView mStateString;

    /**
     * When true the ON caption is drawn white instead of red; it is read only inside updateState,
     * so a change shows at the next state redraw.
     */
    private boolean changeTextColor = false;

    /**
     * Starts as UNKNOWN, which a tap treats like ON and turns OFF, because only OFF leads to the
     * switch-on path.
     */
    private OnOffState mState = EPOSDevicesStates.OnOffState.UNKNOWN;

    private SirenViewListener mListener = null;

    public SirenView(Context context)
    {
        super(context);
        init();
    }

    public SirenView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SirenView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Shared by all three constructors: inflates the layout attached to this view, so the three
     * child ids must exist in that layout for the lookups below to find views.
     */
    private void init()
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.device_siren_view, this, true);

        mImage = (ImageView) findViewById(R.id.image_center);
        mBatteryImage = (ImageView) findViewById(R.id.battery);
        mStateString = (TextView) findViewById(R.id.state_text);

        // Only the centre image is wired to this listener, and onClick also checks the id.
        mImage.setOnClickListener(this);
    }

    /**
     * Initiate Siren with its state, battery state, images and listener
     *
     * @param steerOffImage image shown when the siren is off
     * @param steerOnImage image shown when the siren is on
     */
    public void initializeWithAction(OnOffState state, BatteryState batteryState, int steerOffImage, int steerOnImage,
            SirenViewListener listener)
    {
        // Images are stored before updateState so the first draw uses the caller's drawables
        // rather than the indoor defaults.
        this.steerOffImage = steerOffImage;
        this.steerOnImage = steerOnImage;
        this.mState = state;
        this.mListener = listener;
        updateState(state);
        // Passes isRtd false, so NORMAL, NO_DEFECT and FULL still show an icon here, unlike with
        // the one-argument overload.
        initBatteryStateForRTD(batteryState, false);
    }

    /**
     * Treats the device as RTD, which hides the icon for the healthy battery states.
     */
    public void initBatteryStateForRTD(BatteryState batteryState)
    {
        initBatteryStateForRTD(batteryState, true);
    }

    public void initBatteryStateForRTD(BatteryState batteryState, boolean isRtd)
    {
        // -1 means no icon; for example FULL with isRtd true maps to -1, so the icon is set GONE
        // and takes no layout space.
        int res = getBitmapForSirenIoBatteryState(batteryState, isRtd);
        if (res != -1)
        {
            mBatteryImage.setVisibility(View.VISIBLE);
            PicassoHelper.load(mBatteryImage, res);
        }
        else
        {
            mBatteryImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.image_center)
        {
            if (mState == EPOSDevicesStates.OnOffState.OFF)
            {
                mState = EPOSDevicesStates.OnOffState.ON;

                // On this path the view is redrawn before the listener hears ON.
                updateState(mState);
                if (mListener != null)
                {
                    mListener.onStateChanged(mState);
                }

                // switch the siren back off after 5 seconds
                new Handler().postDelayed(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // Runs on the thread whose looper backs the new Handler, the one
                        // delivering the click; it sets OFF without checking mState, so an OFF tap
                        // within the five seconds is followed by another OFF notification.
                        mState = EPOSDevicesStates.OnOffState.OFF;
                        updateState(mState);
                        if (mListener != null)
                        {
                            mListener.onStateChanged(mState);
                        }

                    }
                }, 5000);
            }
            else
            {
                // Reached from ON or UNKNOWN; here the listener is told before the view redraws,
                // the reverse of the switch-on path.
                mState = EPOSDevicesStates.OnOffState.OFF;
                if (mListener != null)
                {
                    mListener.onStateChanged(mState);
                }

                updateState(mState);
            }
        }
    }

    public void updateState(OnOffState newState)
    {
        // The state is stored even for values the switch ignores; newState must not be null, since
        // switching on a null enum throws NullPointerException.
        mState = newState;
        switch (newState)
        {
            // UNKNOWN is drawn exactly like OFF, with the off image and grey caption.
            case UNKNOWN :
            case OFF :
                PicassoHelper.load(mImage, steerOffImage);
                mStateString
                        .setText(getResources().getString(R.string.tahoma_view_securekit_securekit_js_settings_test));
                mStateString.setTextColor(ColorUtils.getColorFromRes(R.color.seperator_grey));
                break;
            case ON :

                PicassoHelper.load(mImage, steerOnImage);
                mStateString.setText(getResources().getString(R.string.tahoma_view_camera_camera_js_recordstop));
                mStateString.setTextColor(ColorUtils.getColorFromRes(changeTextColor ? R.color.white : R.color.red));
                break;
            default :
                break;
        }
    }

    public void setChangeTextColor(boolean changeTextColor)
    {
        this.changeTextColor = changeTextColor;
    }

    public OnOffState getCurrentState()
    {
        return this.mState;
    }

    /**
     * Maps a battery state to a drawable id, or -1 for no icon; isRtd matters only for NO_DEFECT,
     * NORMAL and FULL. MAINTENANCE_REQUIRED reuses the dead icon, UNKNOWN keeps -1, and a null
     * state throws NullPointerException.
     */
    public static int getBitmapForSirenIoBatteryState(BatteryState state, boolean isRtd)
    {
        int res = -1;
        switch (state)
        {
            case DEAD :
                res = R.drawable.battery_dead;
                break;
            case LOW :
                res = R.drawable.battery_low;
                break;
            case MAINTENANCE_REQUIRED :
                res = R.drawable.battery_dead;
                break;
            case NO_DEFECT :
            case NORMAL :
                res = isRtd ? -1 : R.drawable.battery_spent;
                break;
            case FULL :
                res = isRtd ? -1 : R.drawable.battery_full;
                break;
            case UNKNOWN :
                break;
        }
        return res;
    }
}
