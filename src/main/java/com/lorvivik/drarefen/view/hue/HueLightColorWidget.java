/*
 * Wraps a colour picker in a layout view and forwards each colour change to one registered
 * listener. Every constructor inflates the layout into this view and sets itself as the picker's
 * listener, so initialColor and register work any time after construction; the picker's finish
 * event is dropped.
 */
package com.lorvivik.drarefen.view.hue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.drarefen.epcolorpicker.EPBasicColorPicker;
import com.lorvivik.tahoma.R;

public class HueLightColorWidget extends RelativeLayout implements EPBasicColorPicker.ColorPickerListener {
    private EPBasicColorPicker colorPicker;

    /**
     * Only one listener is kept: registering again replaces it, and null stops forwarding.
     */
    private HueLightColorWidgetListener mListener = null;

    public HueLightColorWidget(Context context) {
        super(context);
        init(context);
    }

    public HueLightColorWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HueLightColorWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Load the layout for the class
        inflater.inflate(R.layout.controllable_huelight_color, this, true);

        colorPicker = (EPBasicColorPicker) findViewById(R.id.ep_color_picker);
        colorPicker.setColorPickerListener(this);
    }

    public void initialColor(int color) {
        // A value of -1 skips the call, so the picker keeps whatever colour it already has.
        if (color != -1)
            colorPicker.setColor(color);
    }

    public void register(HueLightColorWidgetListener listener) {
        mListener = listener;
    }

    @Override
    public void onColorChanged(int newColor) {
        if (mListener != null) {
            mListener.onColorChanged(newColor);
        }
    }

    @Override
    public void onColorChangeFinish(int newColor) {

    }


}
