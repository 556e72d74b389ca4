/*
 * Hosts SensorListDialog in a DialogFragment. onCreate reads the device URL from the arguments,
 * and onCreateDialog builds the dialog with it, so the URL is null without arguments. Dismissal is
 * passed on to an optional listener.
 */
package com.lorvivik.tahoma.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

public class SensorListDialogFragment extends DialogFragment implements TextView.OnEditorActionListener {
	public static String TAG = DeviceDetailDialogFragment.class.getName();
	public static final String DEVICE_URL = "deviceUrl";

	private String url = null;
	private boolean isDialog = false;
	private DialogInterface.OnDismissListener dismissListener = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			url = getArguments().getString(DEVICE_URL);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new SensorListDialog(getActivity(),url);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}

	/**
	 * The listener is called after the framework's own dismiss handling, and only if one was set.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (dismissListener != null) {
			this.dismissListener.onDismiss(dialog);
		}
	}

	public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}
}
