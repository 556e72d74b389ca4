/*
 * Shows a single-choice dialog for picking the start page: home, favourites, and serenity only
 * when the gateway supports it. The row checked at first comes from the stored startup-page
 * preference, which getPositionForUserPreference maps to an index. Each tap overwrites
 * selectedPosition, and the OK button hands that value to the registered TestDialogListener. The
 * static helpers all use the same string-to-index mapping, with index 0 (home) as the fallback for
 * a missing, empty or unknown value. setShowSerenityAtStartup writes that preference back.
 */
package com.lorvivik.tahoma.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.drarefen.epos.manager.UserPreferencesManager;
import com.drarefen.epos.models.UserPreference;
import com.drarefen.epos.provider.userPreference.EPUserPreferenceRequest;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.manager.NavigationManager;
import com.lorvivik.tahoma.manager.TFeaturesManager;

public class InterfaceDialog extends DialogFragment {
    public static final int INTERFACE_MYHOME = R.string.tahoma_interface_myhome;
    public static final int INTERFACE_MYFAV = R.string.tahoma_interface_myfav;
    public static final int INTERFACE_MYSERE = R.string.tahoma_interface_myserenity;

    /**
     * Replaced in onCreateDialog by an array of two or three labels, whose order (home,
     * favourites, serenity) must match the indices from getPositionForUserPreference.
     */
    private  String[] values = new String[2];
    /**
     * Index of the checked row; set from the preference before the dialog is built and then by
     * every tap, so OK reports the last choice.
     */
    private int selectedPosition=0;
    private TestDialogListener mListener;

    /**
     * @param mListener the mListener to set
     */
    public void setListener(TestDialogListener mListener) {
        // Only one listener is kept; a later call replaces it, and with none set OK reports
        // nothing.
        this.mListener = mListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Serenity takes index 2, so the first two indices stay the same whether or not it is
        // supported.
        if (TFeaturesManager.getInstance().isGatewaySerenitySupported()) {
            values = new String[3];
            values[2] =  Tahoma.CONTEXT.getString(R.string.tahoma_interface_myserenity);
        }
        else{
            values = new String[2];
        }

        values[0] = Tahoma.CONTEXT.getString(R.string.tahoma_interface_myhome);
        values[1] = Tahoma.CONTEXT.getString(R.string.tahoma_interface_myfav);

        TextView textViewTitle = new TextView(getActivity());
        textViewTitle.setText(R.string.tahoma_interface_selectpage);
        textViewTitle.setPadding(10, 10, 10, 10);
        textViewTitle.setTypeface(textViewTitle.getTypeface(), Typeface.BOLD);
        textViewTitle.setTextAppearance(android.R.style.TextAppearance_Medium);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle(textViewTitle);
        // Preselects the row for the stored page name, for example "favourites" gives row 1; no
        // stored preference gives row 0.
        selectedPosition = getPositionForUserPreference(UserPreferencesManager.getInstance().getFirstUserPreferenceByName("com.lorvivik.tahoma.startupPage"));

        // Chain together various setter methods to set the dialog characteristics
        builder.setPositiveButton(R.string.config_common_js_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(mListener != null)
                {
                    // Reports the index of the last tapped item; it stays the preselected item if no item was tapped.
                    mListener.onSelectedPosition(selectedPosition);
                }
            }
        })
                .setNegativeButton(R.string.config_common_js_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                })
                .setSingleChoiceItems(values, selectedPosition, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedPosition = which;
                    }
                });

        AlertDialog modeDialog = builder.create();
        // The built dialog is also handed to NavigationManager before it is returned.
        NavigationManager.getInstance().setReferenceDialog(modeDialog);
        // Create the AlertDialog object and return it
        return modeDialog;

    }
    /**
     * A null preference counts as home (0); otherwise its value goes through the string overload.
     */
    public static int getPositionForUserPreference(UserPreference pref)
    {

        if(pref == null)
            return 0;

        return InterfaceDialog.getPositionForUserPreference(pref.getValue());

    }

    /**
     * Exact, case-sensitive match: "serenity" gives 2 and "favourites" gives 1; "home", an empty
     * or null value and any other text (such as "Home") give 0.
     */
    public static int getPositionForUserPreference(String pref)
    {

        if(StringUtils.isEmpty(pref))
            return 0;

        if(pref.equals("serenity"))
            return 2;
        else if(pref.equals("favourites"))
            return 1;
        else if(pref.equals("home"))
            return 0;

        return 0;

    }

    /**
     * Turns a stored page name into a label resource by way of its index, so "serenity" yields the
     * serenity label and anything unrecognised yields the home label.
     */
    public static int getStringForInterfacePosition(String pref) {
        switch (getPositionForUserPreference(pref)) {
            case 1:
                return R.string.tahoma_interface_myfav;
            case 2:
                return R.string.tahoma_interface_myserenity;
            default:
                return R.string.tahoma_interface_myhome;
        }
    }

    /**
     * Stores whatever page name is passed, not only serenity, under the startup-page preference:
     * an existing entry is updated through its oid, otherwise a new entry is created with that
     * name.
     */
    public static void setShowSerenityAtStartup(String value)
    {
        UserPreference userPref = UserPreferencesManager.getInstance().getFirstUserPreferenceByName("com.lorvivik.tahoma.startupPage");
        if(userPref != null)
        {
            EPUserPreferenceRequest.updateUserPreference(userPref.getOid(), value);
        }

        else
        {
            EPUserPreferenceRequest.createUserPreference("com.lorvivik.tahoma.startupPage", value);
        }
    }

    /* Receives the position selected when the dialog is confirmed. */
    public interface TestDialogListener {
        public void onSelectedPosition(int position);
    }
}
