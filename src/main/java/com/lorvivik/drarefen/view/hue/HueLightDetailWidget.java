/*
 * The widget inflates its layout once, builds the recipe and preset buttons, and registers itself
 * with its colour and temperature children. Every pick, whether a recipe, a preset, a free colour
 * or a white light, ends in notifyChanged and reaches the one registered listener.
 * initialiseWithType must run for each light before setInitialMode or a tab click, because it
 * fills mTabAvailable and the tab titles that the tab indices are counted against. A white-light
 * pick is also kept aside so that reqNotifyTempValues can send it again.
 */
package com.lorvivik.drarefen.view.hue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;

/**
 * Detail panel of a Hue light: tabs for light recipes, colour presets, a free colour and a white
 * light, shown according to what the light can do. Each choice is reported to the listener.
 */
public class HueLightDetailWidget extends LinearLayout implements HueLightColorWidgetListener, HueLightTemperatureWidgetListener {

    /**
     * Tab indices also index mPanels, mTabAvailable and the keys passed to initialiseWithType, so
     * all four must stay in this order.
     */
    private static final int TAB_RECIPES = 0;
    private static final int TAB_PRESETS = 1;
    private static final int TAB_COLOR = 2;
    private static final int TAB_WHITE = 3;

    /**
     * Colour strings, each passed to Color.parseColor both to paint its swatch and on click;
     * parseColor throws IllegalArgumentException on text it cannot read.
     */
    private static final String[] PRESETS = new String[]{
            HueConstants.PRESET_ONE,
            HueConstants.PRESET_TWO,
            HueConstants.PRESET_THREE,
            HueConstants.PRESET_FOUR,
            HueConstants.PRESET_FIVE,
            HueConstants.PRESET_SIX
    };

    private static final HueReceiptsType[] RECIPES = new HueReceiptsType[]{
            HueReceiptsType.typeRelax,
            HueReceiptsType.typeConcentrate,
            HueReceiptsType.typeReading,
            HueReceiptsType.typeEnergise
    };

    private ImageView mLampType;
    private LinearLayout mTabs;
    private View[] mPanels;
    private HueLightColorWidget mColorWidget;
    private HueTemperatureColorWidget mTemperatureWidget;
    private HueLightDetailWidgetListener mListener;

    /**
     * Intensity sent with every report; initialiseWithType sets it, and a recipe replaces it with
     * the recipe's brightness.
     */
    private int mIntensity;
    /**
     * White-light temperature waiting for reqNotifyTempValues, or -1 when none is pending; any
     * colour, preset or recipe pick clears it.
     */
    private int mTemperature = -1;
    private int mTemperatureColor;
    /**
     * All false until initialiseWithType runs, so before then firstAvailableTab falls back to
     * TAB_COLOR.
     */
    private boolean[] mTabAvailable = new boolean[4];

    public HueLightDetailWidget(Context context) {
        super(context);
        init(context);
    }

    public HueLightDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HueLightDetailWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.controllable_huelight_detail, this, true);
        mLampType = findViewById(R.id.hue_detail_lamp_type);
        mTabs = findViewById(R.id.hue_detail_tabs);
        mColorWidget = findViewById(R.id.hue_detail_color);
        mTemperatureWidget = findViewById(R.id.hue_detail_white);
        mPanels = new View[]{
                findViewById(R.id.hue_detail_recipes),
                findViewById(R.id.hue_detail_presets),
                mColorWidget,
                mTemperatureWidget
        };
        // From here on, colour picks come back through onColorChanged and bar touches through
        // onColorTemperatureChanged.
        mColorWidget.register(this);
        mTemperatureWidget.registerListener(this);
        // The casts require the recipes and presets views of the layout to be LinearLayouts.
        buildRecipes((LinearLayout) mPanels[TAB_RECIPES]);
        buildPresets((LinearLayout) mPanels[TAB_PRESETS]);
    }

    public void registerListener(HueLightDetailWidgetListener listener) {
        mListener = listener;
    }

    /**
     * Sets the panel up for a light: its colour and intensity, the tabs its type offers (titled
     * from keys: recipes, presets, colour, white light) and the image of its lamp.
     */
    public void initialiseWithType(int color, int intensity, HueLightWidgetType type, EPOSDevicesStates.HueLampType lampType, int[] keys) {
        mIntensity = intensity;
        // Drops a white light picked for an earlier light so that it is not sent again for this
        // one.
        mTemperature = -1;
        mColorWidget.initialColor(color);
        mLampType.setImageBitmap(DeviceImageHelper.getImageForHueType(lampType, false));

        // For example, DimmerHueSatOrCTLight gets all four tabs, DimmerColorTemperatureLight gets
        // recipes and white, and DimmerRGBColouredLight gets presets and colour. Any other type
        // gets no tab.
        boolean colour = type == HueLightWidgetType.DimmerHueSatOrCTLight
                || type == HueLightWidgetType.DimmerHueSaturationLight
                || type == HueLightWidgetType.DimmerRGBColouredLight;
        boolean white = type == HueLightWidgetType.DimmerHueSatOrCTLight
                || type == HueLightWidgetType.DimmerColorTemperatureLight;
        mTabAvailable[TAB_RECIPES] = white;
        mTabAvailable[TAB_PRESETS] = colour;
        mTabAvailable[TAB_COLOR] = colour;
        mTabAvailable[TAB_WHITE] = white;

        // Titles are rebuilt on every call, one per available tab, in tab order.
        mTabs.removeAllViews();
        // Keys past the fourth are ignored, and a tab whose index is not below keys.length gets no
        // title.
        for (int i = 0; i < keys.length && i < mTabAvailable.length; i++) {
            if (!mTabAvailable[i]) {
                continue;
            }
            final int tab = i;
            TextView title = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.controllable_huelight_detail_tab, mTabs, false);
            // setText with an int takes a string resource id, so keys holds string resource ids
            // indexed by tab.
            title.setText(keys[i]);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
            mTabs.addView(title);
        }
        showTab(firstAvailableTab());
    }

    /**
     * Opens the tab matching the light's current mode: white light for CT, colour for HS, the
     * first tab otherwise.
     */
    public void setInitialMode(EPOSDevicesStates.HueColorState mode) {
        // A mode whose tab the light lacks falls back to the first available tab; for example, CT
        // on a DimmerRGBColouredLight opens presets.
        if (mode == EPOSDevicesStates.HueColorState.CT && mTabAvailable[TAB_WHITE]) {
            showTab(TAB_WHITE);
        } else if (mode == EPOSDevicesStates.HueColorState.HS && mTabAvailable[TAB_COLOR]) {
            showTab(TAB_COLOR);
        } else {
            showTab(firstAvailableTab());
        }
    }

    public void hideLampType() {
        hideLampType(true);
    }

    public void hideLampType(boolean hide) {
        mLampType.setVisibility(hide ? GONE : VISIBLE);
    }

    public void setHueLampImage(int resourceId) {
        mLampType.setImageResource(resourceId);
    }

    /**
     * Hides the tab titles, leaving only the open tab.
     */
    public void hideOptions() {
        mTabs.setVisibility(GONE);
    }

    /**
     * Reports the white light last picked on the temperature bar, unless a colour, preset or
     * recipe was picked after it, so that the latest value is kept when the panel closes.
     */
    public void reqNotifyTempValues() {
        // With nothing pending, nothing is sent. Sending does not clear the pending value, so a
        // second call sends it again.
        if (mTemperature != -1) {
            notifyChanged(0, 0, mTemperatureColor, mTemperature, EPOSDevicesStates.HueColorState.CT, mIntensity);
        }
    }

    @Override
    public void onColorChanged(int newColor) {
        // Cleared first so that a later reqNotifyTempValues cannot replace this colour with an
        // older white light.
        mTemperature = -1;
        float[] hsv = new float[3];
        // colorToHSV gives hue in degrees from 0 to 360 and saturation from 0 to 1, which is
        // turned into a whole percent by truncation. Pure blue gives hue 240 and saturation 100,
        // and a saturation of 0.456 gives 45.
        Color.colorToHSV(newColor, hsv);
        notifyChanged((int) hsv[0], (int) (hsv[1] * 100), newColor, -1, EPOSDevicesStates.HueColorState.HS, mIntensity);
    }

    @Override
    public void onColorTemperatureChanged(int temperature, int color) {
        // Kept so that reqNotifyTempValues can send the last bar touch again.
        mTemperature = temperature;
        mTemperatureColor = color;
        notifyChanged(0, 0, color, temperature, EPOSDevicesStates.HueColorState.CT, mIntensity);
    }

    private void notifyChanged(int hue, int saturation, int color, int temp, EPOSDevicesStates.HueColorState mode, int intensity) {
        if (mListener != null) {
            // isFavorites is always false from this widget, and with no listener registered the
            // pick is dropped.
            mListener.onHueLightChanged(hue, saturation, color, temp, false, mode, intensity);
        }
    }

    private int firstAvailableTab() {
        for (int i = 0; i < mTabAvailable.length; i++) {
            if (mTabAvailable[i]) {
                return i;
            }
        }
        return TAB_COLOR;
    }

    private void showTab(int tab) {
        for (int i = 0; i < mPanels.length; i++) {
            // Panels exist for all four tabs but titles only for available ones, so the panel is
            // chosen by tab index and the title by counting the available tabs before it.
            mPanels[i].setVisibility(i == tab ? VISIBLE : GONE);
        }
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setSelected(false);
        }
        // For DimmerRGBColouredLight, tabs 1 and 2 are available; showTab(TAB_COLOR) counts one
        // available tab before 2 and so selects the second title.
        int index = 0;
        for (int i = 0; i < tab; i++) {
            if (mTabAvailable[i]) {
                index++;
            }
        }
        // Guards a tab with no title, such as the TAB_COLOR fallback of firstAvailableTab when the
        // type offers no tab.
        if (index < mTabs.getChildCount()) {
            mTabs.getChildAt(index).setSelected(true);
        }
    }

    /**
     * A recipe sets a white light with its own temperature and intensity.
     */
    private void buildRecipes(LinearLayout panel) {
        for (final HueReceiptsType recipe : RECIPES) {
            TextView button = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.controllable_huelight_detail_recipe, panel, false);
            button.setText(HueLightViewI.getStringForRecette(recipe));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecipeClicked(recipe);
                }
            });
            panel.addView(button);
        }
    }

    private void onRecipeClicked(HueReceiptsType recipe) {
        String color;
        int temperature;
        int brightness;
        // default also covers typeEnergise, so any recipe value outside the first three gets the
        // energise settings.
        switch (recipe) {
            case typeRelax:
                color = HueConstants.COLOR_RELAX;
                temperature = HueConstants.TEMP_RELAX;
                brightness = HueConstants.BRIGHTNESS_RELAX;
                break;
            case typeConcentrate:
                color = HueConstants.COLOR_CONCENTRATE;
                temperature = HueConstants.TEMP_CONCENTRATE;
                brightness = HueConstants.BRIGHTNESS_CONCENTRATE;
                break;
            case typeReading:
                color = HueConstants.COLOR_READING;
                temperature = HueConstants.TEMP_READING;
                brightness = HueConstants.BRIGHTNESS_READING;
                break;
            default:
                color = HueConstants.COLOR_ENERGISE;
                temperature = HueConstants.TEMP_ENERGISE;
                brightness = HueConstants.BRIGHTNESS_ENERGISE;
                break;
        }
        // The recipe's brightness becomes the intensity for later colour and white-light reports
        // too.
        mIntensity = brightness;
        mTemperature = -1;
        // Reported as a white light: hue and saturation 0, the recipe's temperature, and its
        // brightness as intensity.
        notifyChanged(0, 0, Color.parseColor(color), temperature, EPOSDevicesStates.HueColorState.CT, brightness);
    }

    /**
     * A preset sets a colour; the second one comes with its own hue and saturation.
     */
    private void buildPresets(LinearLayout panel) {
        for (final String preset : PRESETS) {
            View swatch = LayoutInflater.from(getContext()).inflate(R.layout.controllable_huelight_detail_preset, panel, false);
            // Each swatch is a filled circle of its preset colour with a 2-pixel border.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.parseColor(preset));
            circle.setStroke(2, ContextCompat.getColor(getContext(), R.color.hue_detail_preset_border));
            swatch.setBackground(circle);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int color = Color.parseColor(preset);
                    // The second preset is sent with its fixed hue and saturation from
                    // HueConstants instead of values worked out from its colour. The other presets
                    // go through onColorChanged, the same path as a free colour pick.
                    if (HueConstants.PRESET_TWO.equals(preset)) {
                        mTemperature = -1;
                        notifyChanged(HueConstants.PRESET_TWO_HUE, HueConstants.PRESET_TWO_SAT, color, -1, EPOSDevicesStates.HueColorState.HS, mIntensity);
                    } else {
                        onColorChanged(color);
                    }
                }
            });
            panel.addView(swatch);
        }
    }
}
