/*
 * Shows a two-button garage door control where up means open (position 0) and down means closed
 * (position 100). init preloads both centre bitmaps and builds the click listener, and
 * onFinishInflate binds it to the inflated buttons. stateUp and stateDown are the only writers of
 * position; each also sets button selection and the centre image. initializeWithAction shows the
 * state from the device or the action, and getCommand and getLabelActionGroup turn position into a
 * command and a label.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TDiscretePositionableGarageDoor;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class DiscretePositionableGarageDoorView extends RelativeLayout implements DeviceView
{
	private static final boolean TOUCH_SENSITIVE = true;

	private View.OnClickListener	mOnclickListener;

	private ImageButton	mUp;
	private ImageButton	mDown;

	private ImageView	mCenterImage;

	private Bitmap	mOpen;
	private Bitmap	mClose;

	private int initialPercPos = 0;
	private int position       = 0;
	private boolean isActionPresent = false;

    SteerType mSteerType = SteerType.SteerTypeExecution;

	public DiscretePositionableGarageDoorView(Context context)
	{
		super(context);
		init(context);
	}

	public DiscretePositionableGarageDoorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public DiscretePositionableGarageDoorView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context pContext)
	{
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Both bitmaps are fetched once here and reused on every state change, until clear sets
		// them to null.
		mOpen = ImageCacheHelper.getBitmap(R.drawable.view_rts_garage_ventilation_open);
		mClose = ImageCacheHelper.getBitmap(R.drawable.view_rts_garage_ventilation_close);

		mOnclickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
					case R.id.img_rts_up:
						stateUp();
						DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());

						break;
					case R.id.img_rts_down:
						stateDown();
						DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());

						break;
					default:
						break;
				}
			}
		};

	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		mCenterImage = (ImageView) findViewById(R.id.img_center);

		mUp = (ImageButton) findViewById(R.id.img_rts_up);
		mDown = (ImageButton) findViewById(R.id.img_rts_down);

		mUp.setOnClickListener(mOnclickListener);
		mDown.setOnClickListener(mOnclickListener);
	}

	@Override
	public View initializeWithAction(Device pDevice, Action pAction, SteerType pSteerType)
	{
        mSteerType = pSteerType;

		final TDiscretePositionableGarageDoor _device = (TDiscretePositionableGarageDoor)pDevice;

		// The cast requires a TDiscretePositionableGarageDoor. A null action uses the device's
		// current closure percentage; otherwise the percentage comes from the action.
		final int _percPos = (pAction == null) ? _device.getCurrentClosurePosition() : _device.getClosurePositionFromAction(pAction);
		initialPercPos = _percPos;
		isActionPresent = (pAction != null);
		updateState(_percPos);

		return this;
	}

	/**
	 * Only exactly 0 or 100 changes the display. A value such as 40 matches neither case, so
	 * position keeps its earlier value (0 on a fresh view) and no button is selected.
	 */
	private void updateState(final int pPercPos)
	{
		switch (pPercPos)
		{
			case 0:
				stateUp();
				break;
			case 100:
				stateDown();
				break;
		}
	}

	/**
	 * Needs inflation to be done, since mUp, mDown and mCenterImage are used without null checks.
	 */
	private void stateDown()
	{
		position = 100;
		mUp.setSelected(false);
		mDown.setSelected(true);
		mCenterImage.setImageBitmap(mClose);
	}

	private void stateUp()
	{
		position = 0;
		mUp.setSelected(true);
		mDown.setSelected(false);
		mCenterImage.setImageBitmap(mOpen);
	}

	public int getPosition()
	{
		return position;
	}

	@Override
	public ArrayList<Command> getCommand()
	{
		final ArrayList<Command> _commandList = new ArrayList<Command>(1);
		// Always adds exactly one command, built by DeviceCommandUtils from the current position.
		_commandList.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(position));
		return _commandList;
	}

	@Override
	public String getLabelActionGroup()
	{
		// 100 gives the close text and 0 gives the open text. Any other value fills the set-at
		// template.
		if(position == 100)
		{
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
		}
		else if(position == 0)
		{
			return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
		}
		else
		{
            // For example, position 40 turns "${pos}" into "40".
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + position);
		}
	}

	@Override
	public void clear()
	{
		// After this, a stateUp or stateDown call passes null to setImageBitmap, which leaves the
		// centre image empty.
		mOpen = null;
		mClose = null;
	}

	@Override
	public void registerDeviceViewListener(IDeviceViewListener pDeviceViewListener)
	{

	}
}
