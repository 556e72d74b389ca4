package com.lorvivik.tahoma.fragment.serenity.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.manager.DeviceManager;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.models.TTSKIntrusionAlert;
import com.lorvivik.tahoma.utils.ColorUtils;
import com.lorvivik.tahoma.utils.DateUtils;

/**
 * Class presenting an history entry.
 * </br>
 *
 */
public class ListItemSerenityHistory extends LinearLayout implements View.OnClickListener
{
	/**
	 * Interface to inform the view hosting the list item about the events :
	 * <ol>
	 * <li>a TTSKIntrusionAlert has been clicked</li>
	 * </ol>
	 *
	 */
	public interface SerenityHistoryListener
	{
		/**
		 * Method called when the TTSKIntrusionAlert is clicked
		 *
		 * @param item the TTSKIntrusionAlert clicked
		 */
		void onAlertClicked(TTSKIntrusionAlert item);
	}

	private TextView mDate;
	private ImageView mIcon;
	private SerenityHistoryListener mListener;
	public TTSKIntrusionAlert item;


	/**
	 * Create the container view
	 *
	 * @param context context
	 */
	public ListItemSerenityHistory(Context context)
	{
		super(context);
		init();
	}


	/**
	 * Initialize the UI components
	 */
	private void init()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_item_serenity_history, this, true);

		mIcon = (ImageView) findViewById(R.id.serenity_history_image);
		mDate = (TextView) findViewById(R.id.serenity_history_text);

		// Both the date and the icon forward clicks to the listener with this row's item.
		mDate.setOnClickListener(this);
		mIcon.setOnClickListener(this);
	}


	/**
	 * Called when a view has been clicked.
	 *
	 * @param view The view that was clicked.
	 */
	@Override
	public void onClick(View view)
	{
		// Clicks are ignored until init(item, listener) has set a listener.
		if (mListener == null)
		{
			return;
		}

		mListener.onAlertClicked(item);
	}

	//region Public methods


	/**
	 * Initialize the host view. This method must be call before displaying this view.
	 *
	 * @param item     entry to display
	 * @param listener listener to receive view's events
	 */
	public ListItemSerenityHistory init(TTSKIntrusionAlert item, SerenityHistoryListener listener)
	{
		// Must run before the row is shown, as onClick and refreshColorIfInt read item. Returns
		// this so a row can be built and added in one expression.
		mListener = listener;
		this.item = item;

		// The siren icon stays for INTRUSION, SOS and any other type; only BATTERY replaces it.
		int iconId = R.drawable.icon_tsk_alert_siren;
		String text = "";
		switch (item.getType())
		{
			case INTRUSION:
				// The leading spaces separate this text from the date it is appended to.
				text = "   " + Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_events_alarmtriggered);
				break;
			case SOS:
				text = "   " + Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_events_sostriggered);
				break;
			case BATTERY:
				iconId = R.drawable.icon_tsk_alert_sensor_battery;
				// The resource name is the lowercased fault type, plus "_on_battery" when the
				// sensor reports a battery power source.
				String message = "core_errors_js_protocolerrors_" + item.getFaultType().toLowerCase();
				Device device = DeviceManager.getInstance().getDeviceByUrl(item.getDeviceUrl());
				// For an unknown device the text stays empty and only the date is shown.
				if (device != null)
				{
					text = "   " + device.getLabel();
					if (device instanceof Sensor)
					{
						if (((Sensor) device).getPowerSourceType() == EPOSDevicesStates.PowerSourceType.BATTERY)
						{
							message += "_on_battery";
						}
					}
					// Look up the string resource id by its name
					int id = Tahoma.CONTEXT.getResources().getIdentifier(message, "string", Tahoma.PACKAGE_NAME);
					// getIdentifier returns 0 when no string has that name, and the label is then
					// shown alone.
					if (id != 0)
						text += " - " + Tahoma.CONTEXT.getString(id);
				}
				break;
		}

		mIcon.setImageResource(iconId);

		// Rows start in the inactive color; the host recolors the top row while an alarm is
		// active.
		refreshColorIfInt(false);

		String sEventDate = DateUtils.getFormattedDateFull(item.getTime());
		mDate.setText(sEventDate + text);
		return this;
	}


	/**
	 * Refresh the component in needed
	 *
	 * @param active <b>true</b> to set the alarm color, <b>false</b> to set the history color
	 */
	public void refreshColorIfInt(boolean active)
	{
		// Red only when active and the type is INTRUSION or SOS. Other non-BATTERY types get grey,
		// and BATTERY icons are never tinted. mutate keeps the tint off the other rows' icons,
		// which share the drawable's state.
		if ((item.getType() == TTSKIntrusionAlert.TSKAlertType.INTRUSION || item.getType() == TTSKIntrusionAlert.TSKAlertType.SOS) && active)
		{
			mIcon.getDrawable().mutate().setColorFilter(ColorUtils.getColorFromRes(R.color.lorvivik_device_red), PorterDuff.Mode.MULTIPLY);
		}
		else if (item.getType() != TTSKIntrusionAlert.TSKAlertType.BATTERY)
		{
			mIcon.getDrawable().mutate().setColorFilter(ColorUtils.getColorFromRes(R.color.grey), PorterDuff.Mode.MULTIPLY);
		}
	}

	//endregion
}
