/*
 * A compound control that inflates its own layout and drives a lamp's intensity, shutoff timer and
 * bulb image, passing user input to the one registered listener. The arc seek bar is inverted:
 * progress 0 is full intensity and 180 is off, so setIntensity and getIntensity convert between
 * 0..100 and that range. Intensity changes, whether from code or touch, show the timer row when
 * intensity is above zero and hideTimer is false, and hide it otherwise. Timer seek bar moves
 * update its label text and its left margin, and both bars report the raw arc progress to the
 * listener.
 */
package com.lorvivik.drarefen.view.hue;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarefen.arcseekbar.EPArcSeekBar;
import com.drarefen.arcseekbar.EPLabelledArcSeekBar;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Custom view for hue widget
 */

public class HueLightWidget extends RelativeLayout implements
        View.OnClickListener,
        EPArcSeekBar.OnEPArcSeekBarChangedListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * Kept only so getColor can return it; set by setLampColor and not read back from the view.
     */
    private int mColor;
    private CircleImageView mHueType;
    private ImageView mHueTypeImage;
    private EPLabelledArcSeekBar mIntensity;
    private HueLightWidgetListenerI mListener;
    private SeekBar mTimer;
    private TextView mTimerLabel;
    private TextView mTimerTitle;

    /**
     * Read only in setTimerVisibility, so changing it takes effect on the next intensity change.
     */
    public boolean hideTimer = false;

    public HueLightWidget(Context context) {
        super(context);
        init(context);
    }

    public HueLightWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HueLightWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context c) {
        LayoutInflater mInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.controllable_huelight, this, true);
        mIntensity = findViewById(R.id.seekbar_intensity);
        mIntensity.setStartText(Tahoma.CONTEXT.getString(R.string.tahoma_view_agenda_agenda_js_agenda_status_on));
        mIntensity.setEndText(Tahoma.CONTEXT.getString(R.string.tahoma_view_agenda_agenda_js_agenda_status_off));
        mIntensity.setThumb(R.drawable.hue_seek_thumb);
        mIntensity.setOnProgressChangedListener(this);
        mIntensity.setTextColor(ContextCompat.getColor(Tahoma.CONTEXT, R.color.lorvivik_device_yellow));

        mHueType = findViewById(R.id.huetype);
        mHueTypeImage = findViewById(R.id.huetypeImage);

        mTimer = findViewById(R.id.timer);
        mTimerTitle = findViewById(R.id._minutes);
        mTimerLabel = findViewById(R.id.minutes);

        mHueType.setOnClickListener(this);
        mHueTypeImage.setOnClickListener(this);

        mTimer.setOnSeekBarChangeListener(this);
    }

    public void clear(){

    }

    public void setLampColor(int color) {
        mColor = color;
        mHueType.setCircleBackgroundColor(color);
        mHueType.setBorderColor(Color.BLACK);
        mHueType.setBorderWidth(5);
    }

    /**
     * Stores seconds as bar progress at one step per 6 s, so 300 s gives progress 50, which
     * getTimerInSeconds maps back to 300; negative input changes nothing.
     */
    public void setTimer(int seconds){
        if (seconds < 0)
            return;

        mTimer.setProgress(seconds / 6 );
        setTimerText(seconds);
    }

    public void setIntensity(int intensity) {
        // map 0..100% to the inverted arc progress 0..180
        float gradient = (float)(100 - intensity) * 1.8f;
        mIntensity.setProgress(gradient);
        setTimerVisibility(180 - (int) gradient);
    }

    public void setLampType(EPOSDevicesStates.HueLampType type){
        setLampType(type, true);
    }

    /**
     * The helper is always called with true; withImage only decides whether the image is shown or
     * removed from layout.
     */
    public void setLampType(EPOSDevicesStates.HueLampType type, boolean withImage){
        mHueTypeImage.setImageBitmap(DeviceImageHelper.getImageForHueType(type, true));
        mHueTypeImage.setVisibility(withImage ? View.VISIBLE : View.GONE);
    }

    public void isNotHueDevice(){
        mHueTypeImage.setImageBitmap(null);
    }

    public void setLampImage(int resourceId, boolean withImage){
        mHueTypeImage.setImageResource(resourceId);
        mHueTypeImage.setVisibility(withImage ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike the two-argument form, this leaves the image's current visibility unchanged.
     */
    public void setLampImage(int resourceId){
        mHueTypeImage.setImageResource(resourceId);
    }

    public void registerListener(HueLightWidgetListenerI listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The coloured circle and the lamp image both act as the same bulb button.
        if (v.getId() == R.id.huetype
                || v.getId() == R.id.huetypeImage) {
            if (mListener != null) {
                mListener.onBulbClicked();
            }
        }
    }
    // custom listener configuration
    public interface HueLightWidgetListenerI extends IDeviceViewListener {
        /**
         * Receives the raw inverted arc progress (0..180), not the percentage from getIntensity.
         */
        void onProgressChanged(int intensity);
        void onBulbClicked();
        void onStopTrackingTouch();
    }

    @Override
    public void onProgressChanged(EPArcSeekBar arcSeekBar, float progress) {
        // Uses the bar's stored progress rather than the callback value; 180 minus it is zero only
        // when the arc is at the off end.
        setTimerVisibility(180 - mIntensity.getProgress());
        if (mListener != null) {
            mListener.onProgressChanged(mIntensity.getProgress());
        }
    }

    @Override
    public void onStopTrackingTouch(EPArcSeekBar arcSeekBar) {
        if (mListener != null) {
            mListener.onStopTrackingTouch();
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Called for every progress change, including those made by setTimer, so the label and its
        // position always follow the bar.
        setTimerText(getTimerInSeconds());
        setMarginsForTimer();

        if (mListener != null) {
            mListener.onProgressChanged(mIntensity.getProgress());
        }
    }

    private void setMarginsForTimer() {
        MarginLayoutParams layoutParams = (MarginLayoutParams) mTimerLabel.getLayoutParams();
        // Places the label along the bar in proportion to progress, with the multiplication done
        // first so integer division keeps precision; for example progress 50 on a 460 px wide bar
        // gives 50 * 460 / 115 = 200 px.
        int marginLeft = (mTimer.getProgress() * mTimer.getWidth()) / 115;
        layoutParams.setMargins(marginLeft, 0, 0, 0);

        mTimerLabel.setLayoutParams(layoutParams);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mListener != null)
            mListener.onStopTrackingTouch();
    }

    private void setTimerVisibility(int seekbarVal) {
        if (seekbarVal != 0 && !hideTimer) {
            // Only changes the three views when the bar is not already visible, which avoids
            // repeated calls while the arc is being dragged.
            if (mTimer.getVisibility() != VISIBLE){
                mTimer.setVisibility(VISIBLE);
                mTimerTitle.setVisibility(VISIBLE);
                mTimerLabel.setVisibility(VISIBLE);
            }
        } else {
            // INVISIBLE keeps the timer row's space in the layout, so nearby views don't shift
            // when it hides.
            mTimer.setVisibility(INVISIBLE);
            mTimerTitle.setVisibility(INVISIBLE);
            mTimerLabel.setVisibility(INVISIBLE);
        }
    }

    private void setTimerText(int seconds) {
        if (seconds == 0){
            mTimerLabel.setText(R.string.vendor_lorvivik2_hue_hue_js_commands_off);
        }else {
            // Integer division gives whole minutes, so 90 s shows as "1'".
            mTimerLabel.setText(seconds / 60 + "\'");
        }
    }

    public int getTimerInSeconds(){
        if (getIntensity() == 0)
            return 0; //0 is sent if the light is off

        // Maps progress in steps of ten to whole minutes: 1..10 gives 60 s, 41..50 gives 300 s,
        // 81..99 all give 540 s and only exactly 100 gives 600 s; anything else falls through to
        // 0.
        int progress = mTimer.getProgress();
        if (progress == 0)
            return 0;
        if (progress <= 10)
            return 60;    //1'
        if (progress <= 20)
            return 120;   //2'
        if (progress <= 30)
            return 180;   //3'
        if (progress <= 40)
            return 240;   //4'
        if (progress <= 50)
            return 300;   //5'
        if (progress <= 60)
            return 360;   //6'
        if (progress <= 70)
            return 420;   //7'
        if (progress <= 80)
            return 480;   //8'
        if (progress <= 99)
            return 540;   //9'
        if (progress == 100)
            return 600;   // 10'

        return 0;
    }

    public int getColor(){
        return mColor;
    }

    public int getIntensity(){
        //convert the inverted arc progress 0..180 to 0..100%
        return (int) (((180 - mIntensity.getProgress()) / 180f ) * 100);
    }
}
