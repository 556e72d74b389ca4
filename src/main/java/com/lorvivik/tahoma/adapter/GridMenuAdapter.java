package com.lorvivik.tahoma.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.TSKAlarmController;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.fragment.serenity.view.TSKSerenityView;
import com.lorvivik.tahoma.helper.CompatHelper;
import com.lorvivik.tahoma.helper.PicassoHelper;
import com.lorvivik.tahoma.helper.TaHomaTypeHelper;
import com.lorvivik.tahoma.manager.LocalInteractiveNotificationManager;
import com.lorvivik.tahoma.manager.TFeaturesManager;
import com.lorvivik.tahoma.manager.TTSKManager;
import com.lorvivik.tahoma.models.GridMenuItem;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;

/**
 * Main menu grid. Items and the unread notification count are loaded on creation and reloaded on
 * every notifyDataSetChanged.
 */
public class GridMenuAdapter extends BaseAdapter {
    private ArrayList<GridMenuItem> mItems = null;
    private int mColor = Color.WHITE;
    private int notiSize = 0;
    private String tag_message = null;

    private LayoutInflater inflater = null;

    public GridMenuAdapter() {
        super();
        inflater = (LayoutInflater) Tahoma.CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mColor = ColorUtils.getColorFromRes(R.color.grid_menu);
        mColor = ColorUtils.getColorFromRes(R.color.text_dark);
        tag_message = Tahoma.CONTEXT.getString(R.string.tahoma_view_notification_notification_js_title);
        setUp();
    }

    private void setUp() {
        mItems = TaHomaTypeHelper.getMenuItems();
        notiSize = LocalInteractiveNotificationManager.getInstance().getUnreadNotificationsSize();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public GridMenuItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_main_menu, parent, false);
        }

        ImageView icon = (ImageView)convertView.findViewById(R.id.cell_menu_icon);
        TextView title = (TextView)convertView.findViewById(R.id.cell_menu_text);
        TextView text_notify = (TextView)convertView.findViewById(R.id.text_notify);

        GridMenuItem item = getItem(position);

        setBackGroundNull(icon);
        title.setText(item.getName());
        title.setTextColor(mColor);
        title.setAlpha(item.getAlpha());

        boolean needDefaultIcon = true;

        // The alarm state is only shown when the gateway supports it and an alarm with at least
        // one trigger exists. Otherwise the normal icon loads.
        if (position == 1 &&
                TFeaturesManager.getInstance().isGatewaySerenitySupported()) {
            // second item shows the alarm state when an alarm with triggers is present
            TSKAlarmController siren = TTSKManager.getInstance().getTSK();
            if (siren != null && TTSKManager.getInstance().isAtleastOneTriggerPresent()) {
                // The icon is set directly rather than through Picasso, so the colour filter
                // applies to this drawable. An UNKNOWN mode leaves it untinted.
                icon.setImageResource(item.getBitmap());
                EPOSDevicesStates.TSKAlarmMode mode = siren.getCurrentAlarmMode();
                if (mode != EPOSDevicesStates.TSKAlarmMode.UNKNOWN) {
                    setActive(mode != EPOSDevicesStates.TSKAlarmMode.OFF, icon, siren.intrusionDetection());
                }
                needDefaultIcon = false;
            }
        }

        if (needDefaultIcon) {
            PicassoHelper.load(icon, item.getBitmap());
        }


        icon.setAlpha(item.getAlpha());
        icon.setBackgroundColor(Color.TRANSPARENT);

        // The notifications entry is found by its localized name. Its badge shows the unread count
        // only when that count is non-zero.
        if (tag_message.equals(item.getName()) && notiSize != 0) {
            text_notify.setText("" + notiSize);
        } else {
            text_notify.setVisibility(View.GONE);
        }

        CompatHelper.setElevation(icon, R.dimen.elevation_default);

        // The view id carries the item identifier, so click handling can tell which entry was
        // tapped.
        convertView.setId(item.getIdentifier());
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The data is reloaded before super, so the redraw sees fresh items and a fresh count.
        setUp();
        super.notifyDataSetChanged();
    }

    private void setBackGroundNull(ImageView v) {
        v.setBackground(null);
    }

    /**
     * The MULTIPLY tint uses the intrusion colour when intrusion is detected, otherwise the active
     * colour. When off, the tint returns to the menu grey.
     */
    private void setActive(boolean turnOn, ImageView icon, boolean siren) {
        if (turnOn) {
            icon.getDrawable().setColorFilter(siren?
                            TSKSerenityView.COLOR_INTRUSION : TSKSerenityView.COLOR_ACTIVE,
                    PorterDuff.Mode.MULTIPLY);
        } else {
            icon.getDrawable().setColorFilter(ColorUtils.getColorFromRes(R.color.grid_menu),
                    PorterDuff.Mode.MULTIPLY);
        }
    }
}
